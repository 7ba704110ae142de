// Stand-in for Realm (io.realm), whose engine is an Android-only native library that does not run
// on the JVM: an in-memory store of objects per class, kept for the life of the process. Setting a
// default configuration opens a new, empty store; writes must happen inside a transaction.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static Map<Class<?>, List<RealmObject>> store;
    private boolean inTransaction;

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        // Every call empties the store, unlike Realm, which keeps the data already in its file.
        store = new HashMap<>();
    }

    public static Realm getDefaultInstance() {
        if (store == null)
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        return new Realm();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) (List<?>) objectsOf(clazz));
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        objectsOf(clazz).clear();
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        List<RealmObject> objects = objectsOf(object.getClass());
        Object key = primaryKeyOf(object);
        objects.removeIf(stored -> Objects.equals(primaryKeyOf(stored), key));
        // Stores the caller's own object, unlike Realm, which returns a managed copy. Later edits
        // to that object therefore change the stored data, even outside a transaction.
        objects.add(object);
        return object;
    }

    private static List<RealmObject> objectsOf(Class<?> clazz) {
        return store.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private void checkInTransaction() {
        if (!inTransaction)
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    private static Object primaryKeyOf(RealmObject object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                try {
                    field.setAccessible(true);
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(object.getClass().getName() + " has no primary key");
    }
}
