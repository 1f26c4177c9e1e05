// Stand-in for Realm's AppConfiguration: the id of the (stand-in) App.
package io.realm.mongodb;

public class AppConfiguration {
    private final String appId;

    private AppConfiguration(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private final String appId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public AppConfiguration build() {
            return new AppConfiguration(appId);
        }
    }
}
