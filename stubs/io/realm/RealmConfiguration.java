// Stand-in for the Realm library (in-memory): names a Realm, i.e. its path, and says whether its
// data goes when it is last closed.
package io.realm;

import android.content.Context;

public final class RealmConfiguration {

    private final String path;
    private final boolean inMemory;

    private RealmConfiguration(String path, boolean inMemory) {
        this.path = path;
        this.inMemory = inMemory;
    }

    public String getPath() {
        return path;
    }

    public boolean isInMemory() {
        return inMemory;
    }

    public static class Builder {

        private final String directory;
        private String name = "default.realm";
        private boolean inMemory;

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

        /** Every store of this stand-in lives in memory; an in-memory one is dropped on its last close. */
        public Builder inMemory() {
            inMemory = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(directory + "/" + name, inMemory);
        }
    }
}
