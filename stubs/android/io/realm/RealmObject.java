// Stand-in for Realm (io.realm), whose engine is an Android-only native library: base class of the
// stored models.
package io.realm;

public abstract class RealmObject {
}
