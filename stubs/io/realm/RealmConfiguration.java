// Stand-in for the Realm library (in-memory): names a Realm, i.e. its path.
package io.realm;

import android.content.Context;

public final class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {

        private final String directory;
        private String name = "default.realm";

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            directory = context.getFilesDir().getAbsolutePath();
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        /** Every store of this stand-in lives in memory, so there is nothing to change. */
        public Builder inMemory() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(directory + "/" + name);
        }
    }
}
