// Stand-in for Realm: names an in-memory store and the rules for opening it.
package io.realm;

public final class RealmConfiguration {
    final String name;
    final long schemaVersion;
    final boolean allowQueriesOnUiThread;
    final boolean allowWritesOnUiThread;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder b) {
        name = b.name;
        schemaVersion = b.schemaVersion;
        allowQueriesOnUiThread = b.allowQueriesOnUiThread;
        allowWritesOnUiThread = b.allowWritesOnUiThread;
        deleteRealmIfMigrationNeeded = b.deleteRealmIfMigrationNeeded;
    }

    public String getRealmFileName() {
        return name;
    }

    /**
     * A configuration can be built here without calling Realm.init first, but Realm's own Builder
     * throws IllegalStateException when Realm.init(Context) has not been called.
     */
    public static final class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private boolean allowQueriesOnUiThread = true;
        private boolean allowWritesOnUiThread = true;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            allowQueriesOnUiThread = allow;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            allowWritesOnUiThread = allow;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
