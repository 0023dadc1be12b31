/*
 * Holds a list response: a position given as two boxed Doubles, null when a key is absent, and a
 * list of stations, all filled by Gson from the keys named on each field.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//wrapper
public class ResponseStations extends ResponseWrapper {
    @SerializedName(value = "posizione_latitudine")
    private Double mLatitude;

    @SerializedName(value = "posizione_longitudine")
    private Double mLongitude;

    /**
     * Gson builds elements from the declared type, so each entry is a plain Station even if the
     * JSON carries extra keys.
     */
    @SerializedName(value = "distributori")
    private List<Station> mStations;

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        this.mLatitude = latitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        this.mLongitude = longitude;
    }

    public List<Station> getStation() {
        return mStations;
    }

    public void setStation(List<Station> station) {
        mStations = station;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
