/*
 * Carries the data for a new-station submission as a body that Gson serializes. Each field is
 * bound to its JSON key by @SerializedName, so renaming a Java field leaves the wire format
 * unchanged, while changing an annotation value changes it. The getter and setter names follow
 * their own spelling, such as getAddres and getWorkDay, and are not tied to the keys.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewStationRequest {
    @SerializedName(value = "posgps")
    private String mLocation;

    @SerializedName(value = "segnalatore")
    private String mSender;

    /**
     * Holds fuel IDs as Integers. The list is stored by reference, so any later change the caller
     * makes to it shows up in the serialized body.
     */
    @SerializedName(value = "carburanti")
    private List<Integer> mFuels;

    @SerializedName(value = "indirizzo")
    private String mAddress;

    @SerializedName(value = "telefono")
    private String mPhone;

    /**
     * The three schedule fields are plain strings, not the Orario types, so any formatting must be
     * done before they are set.
     */
    @SerializedName(value = "feriali")
    private String mWorkDays;

    @SerializedName(value = "prefestivi")
    private String mBeforeHoliday;

    @SerializedName(value = "festivi")
    private String mHolidays;

    @SerializedName(value = "note")
    private String notes;

    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        this.mSender = sender;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public List<Integer> getFuel() {
        return mFuels;
    }

    public void setFuel(List<Integer> fuels) {
        this.mFuels = fuels;
    }

    public String getAddres() {
        return mAddress;
    }

    public void setAddres(String address) {
        this.mAddress = address;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getWorkDay() {
        return mWorkDays;
    }

    public void setWorkDay(String workDays) {
        this.mWorkDays = workDays;
    }

    public String getBeforeHoliday() {
        return mBeforeHoliday;
    }

    public void setBeforeHoliday(String beforeHoliday) {
        this.mBeforeHoliday = beforeHoliday;
    }

    public String getHoliday() {
        return mHolidays;
    }

    public void setHoliday(String holidays) {
        this.mHolidays = holidays;
    }

    public String getNote() {
        return notes;
    }

    public void setNote(String notes) {
        this.notes = notes;
    }

    @Override
    public String toString() {
        // Under Gson's default settings, unset fields are left out of the JSON rather than sent as
        // null.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
