/*
 * Pairs a station id with a fuel id as a value key: two keys are equal when both ids match, and
 * hashCode agrees with that.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;

public class StationKey {
    private int stationID;
    private int fuelID;

    public StationKey(int stationID, int fuelID) {
        this.stationID = stationID;
        this.fuelID = fuelID;
    }

    public int getStationID() {
        return stationID;
    }

    /**
     * Changing an id after the key is stored in a hash-based collection leaves it filed under its
     * old hash.
     */
    public void setStationID(int stationID) {
        this.stationID = stationID;
    }

    public int getFuelID() {
        return fuelID;
    }

    public void setFuelID(int fuelID) {
        this.fuelID = fuelID;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StationKey that = (StationKey) o;

        if (fuelID != that.fuelID) return false;
        if (stationID != that.stationID) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // For station 2 and fuel 5, the hash is 31*2+5 = 67.
        int result = stationID;
        result = 31 * result + fuelID;
        return result;
    }
}
