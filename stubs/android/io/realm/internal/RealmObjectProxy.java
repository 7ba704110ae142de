// Stand-in for Realm (io.realm), whose engine is an Android-only native library: the in-memory
// store keeps plain objects, so no model is ever a proxy.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
