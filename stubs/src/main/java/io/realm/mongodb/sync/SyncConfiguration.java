// Stand-in for Realm's SyncConfiguration: a user's realm, kept in memory on this device only.
package io.realm.mongodb.sync;

import io.realm.RealmConfiguration;
import io.realm.mongodb.User;

public class SyncConfiguration extends RealmConfiguration {
    private SyncConfiguration(User user) {
        super(user.getId() + ".realm");
    }

    public static final class Builder {
        private final User user;

        public Builder(User user) {
            this.user = user;
        }

        public SyncConfiguration build() {
            return new SyncConfiguration(user);
        }
    }
}
