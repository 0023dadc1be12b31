/*
 * Holds two drawable resource ids, one for normal markers and one for highway markers. Both are
 * fixed at construction because there are no setters.
 */
package com.callevex.android.ecomotori.model;

public class Markers {
    private int mNormalMarkerRes;

    private int mHighwayMarkerRes;

    public Markers(int normalMarkerRes, int highwayMarkerRes) {
        this.mNormalMarkerRes = normalMarkerRes;
        this.mHighwayMarkerRes = highwayMarkerRes;
    }

    public int getHighwayMarkerRes() {
        return mHighwayMarkerRes;
    }

    public int getNormalMarkerRes() {
        return mNormalMarkerRes;
    }
}
