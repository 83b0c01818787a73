/*
 * Stand-in for io.realm.RealmConfiguration (Realm Java 10, whose native library cannot load on
 * this JVM): the settings the app gives its in-memory Realm. The file path names the store, as a
 * Realm file would; nothing is written to it.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    final String path;
    final long schemaVersion;
    final RealmMigration migration;
    final boolean allowWritesOnUiThread;

    private RealmConfiguration(Builder builder) {
        this.path = builder.path;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.allowWritesOnUiThread = builder.allowWritesOnUiThread;
    }

    public static class Builder {
        private final String path;
        private long schemaVersion;
        private RealmMigration migration;
        private boolean allowWritesOnUiThread;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration.");
            }
            path = new File(Realm.applicationContext.getFilesDir(), "default.realm").getAbsolutePath();
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 or higher: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            this.allowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        /** An in-memory store has no file to compact. */
        public Builder compactOnLaunch() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
