// Stand-in for Firebase Realtime Database (not served here): a small working replacement that
// serves a database held in a JSON file, named by the system property "firebase.database.json".
package com.google.firebase.database;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.json";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
