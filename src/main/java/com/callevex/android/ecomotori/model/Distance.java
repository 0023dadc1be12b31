/*
 * An immutable pair set in the constructor; getKey returns the text to show.
 */
package com.callevex.android.ecomotori.model;

/**
 * A search radius: the text shown, such as "2 Km", and its kilometres.
 */
public class Distance {
    private String mKey;
    private int mKilometres;

    public Distance(String key, int kilometres) {
        mKey = key;
        mKilometres = kilometres;
    }

    public String getKey() {
        return mKey;
    }
}
