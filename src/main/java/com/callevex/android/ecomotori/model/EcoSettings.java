package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;

/**
 * Object that hold filters that user setup
 */
public class EcoSettings {
    private int mFuelID;

    /**
     * This is stored as an int, not a boolean. getOpenNow returns the raw value, which is 0 until
     * it is set.
     */
    private int mOpenNow;

    private boolean mOnlyHighway;

    /**
     * Like the other fields, this starts at its default, false or 0, until a setter runs.
     */
    private boolean mAll;

    public int getFuelID() {
        return mFuelID;
    }

    public void setFuelID(int fuelID) {
        this.mFuelID = fuelID;
    }

    public int getOpenNow() {
        return mOpenNow;
    }

    public void setOpenNow(int openNow) {
        this.mOpenNow = openNow;
    }

    public boolean isOnlyHighway() {
        return mOnlyHighway;
    }

    public void setOnlyHighway(boolean onlyHighway) {
        this.mOnlyHighway = onlyHighway;
    }

    public boolean isAll() {
        return mAll;
    }

    public void setAll(boolean all) {
        this.mAll = all;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
