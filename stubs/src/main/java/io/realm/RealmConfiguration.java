// Stand-in for Realm's RealmConfiguration: names the in-memory store that Realm.getInstance opens.
package io.realm;

public class RealmConfiguration {
    private final String realmFileName;

    protected RealmConfiguration(String realmFileName) {
        this.realmFileName = realmFileName;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public static class Builder {
        private String fileName = "default.realm";

        public Builder() {
        }

        /**
         * Accepts a null or empty name in this stub, unlike Realm's Builder.name, which throws
         * IllegalArgumentException.
         */
        public Builder name(String filename) {
            fileName = filename;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(fileName);
        }
    }
}
