// Stand-in for Firebase Realtime Database's read error: the in-memory database never cancels a
// read, so none is ever made.
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
