// Stand-in for Realm's ErrorCode: the App's reasons for a refusal.
package io.realm.mongodb;

public enum ErrorCode {
    NETWORK_IO_EXCEPTION,
    BAD_REQUEST,
    ACCOUNT_NAME_IN_USE,
    INVALID_EMAIL_PASSWORD
}
