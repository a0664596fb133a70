/* Stand-in for Firebase Realtime Database's DatabaseError (not served here): the in-process
   database never cancels a listener, so none is ever made; only the type and getMessage() exist. */
package com.google.firebase.database;

public class DatabaseError {

    private String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
