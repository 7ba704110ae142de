// Stand-in for Realm (io.realm), whose engine is an Android-only native library: the in-memory
// store has no file, schema or migration, so the settings are taken and dropped.
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder name(String name) {
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
