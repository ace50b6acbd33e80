/*
 * Stand-in for the Firebase Realtime Database client and its server: a small working database
 * kept in memory, one root for the process. Not the real client.
 */
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}
