// Stand-in for Firebase Remote Config: nothing is fetched. The system property remoteconfig.<key>
// plays the console's part: a flag reads true when that property is "true", and false when it is
// unset, as Firebase reads a key it never fetched.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, reads true; Firebase also takes values such as 1, yes or on.
        return Boolean.getBoolean("remoteconfig." + key);
    }
}
