// Stand-in for Realm's RealmModel: the marker of classes a realm stores.
package io.realm;

public interface RealmModel {
}
