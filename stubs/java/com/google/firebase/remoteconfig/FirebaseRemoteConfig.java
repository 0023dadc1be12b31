// Stand-in for Firebase Remote Config: nothing is ever fetched, so every flag reads false, as
// Firebase reads a key it never fetched.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
