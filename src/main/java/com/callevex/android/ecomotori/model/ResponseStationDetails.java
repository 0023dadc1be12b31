/*
 * Extends Station with extra keys that Gson reads from the same JSON object, so one parse fills
 * both the inherited station fields and the ones declared here. Each field is a plain value with a
 * getter and setter, and toString turns the whole object back into JSON.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ResponseStationDetails extends Station {
    @SerializedName(value = "orari")
    private Orario mHours;
    /**
     * Read and written through getNote and setNote, whose names differ from the field's.
     */
    @SerializedName(value = "note_orario")
    private String mNotes;

    @SerializedName(value = "codice")
    private String mStationCode;

    /**
     * The four street-view values stay Strings as received; nothing here parses them to numbers.
     */
    @SerializedName(value = "heading_googlestreet")
    private String mGoogleStreetHeading;

    @SerializedName(value = "latitudine_googlestreet")
    private String mGoogleStreetLatitude;

    @SerializedName(value = "longitudine_googlestreet")
    private String mGoogleStreetLongitude;

    @SerializedName(value = "pitch_googlestreet")
    private String mGoogleStreetPitch;

    public String getStationCode() {
        return mStationCode;
    }

    public void setStationCode(String stationCode) {
        mStationCode = stationCode;
    }

    public String getNote() {
        return mNotes;
    }

    public void setNote(String note) {
        mNotes = note;
    }

    public String getGoogleStreetLatitude() {
        return mGoogleStreetLatitude;
    }

    public void setGoogleStreetLatitude(String mGoogleStreetLatitude) {
        this.mGoogleStreetLatitude = mGoogleStreetLatitude;
    }

    public String getGoogleStreetLongitude() {
        return mGoogleStreetLongitude;
    }

    public void setGoogleStreetLongitude(String mGoogleStreetLongitude) {
        this.mGoogleStreetLongitude = mGoogleStreetLongitude;
    }

    public String getGoogleStreetHeading() {
        return mGoogleStreetHeading;
    }

    public void setGoogleStreetHeading(String mGoogleStreetHeading) {
        this.mGoogleStreetHeading = mGoogleStreetHeading;
    }

    public String getGoogleStreetPitch() {
        return mGoogleStreetPitch;
    }

    public void setGoogleStreetPitch(String mGoogleStreetPitch) {
        this.mGoogleStreetPitch = mGoogleStreetPitch;
    }

    public Orario getHour() {
        return mHours;
    }

    public void setHour(Orario schedule) {
        mHours = schedule;
    }

    /**
     * Gson also serializes the inherited Station fields, and by default it leaves out any field
     * that is null.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


}
