// Stand-in for Realm (io.realm), whose engine is an Android-only native library: a query over the
// stored objects of one class.
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }
}
