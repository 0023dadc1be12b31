/*
 * Carries an error report about a station as a body that Gson serializes. It has the same
 * descriptive keys as a new-station request plus four error_ flags that mark which parts are
 * reported as wrong. Each field is bound to its key by @SerializedName, so the annotation values,
 * not the Java names, define the wire format.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportErrorBody {
    @SerializedName(value = "posgps")
    private String mPosition;

    @SerializedName(value = "segnalatore")
    private String mReporter;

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
    private String mFerial;

    @SerializedName(value = "prefestivi")
    private String mPreDay;

    @SerializedName(value = "festivi")
    private String mHolyday;

    @SerializedName(value = "note")
    private String mNote;

    /**
     * The flags are primitive booleans, so each defaults to false and is always written to the
     * JSON. The String fields differ: Gson omits them when they are null.
     */
    @SerializedName(value = "error_posgps")
    private boolean mPostionError;

    @SerializedName(value = "error_indirizzo")
    private boolean mAddressError;

    @SerializedName(value = "error_orari")
    private boolean mHoursError;

    @SerializedName(value = "error_carburanti")
    private boolean mFuelsError;

    public String getReporter() {
        return mReporter;
    }

    public void setReporter(String mReporter) {
        this.mReporter = mReporter;
    }

    public boolean isPostionError() {
        return mPostionError;
    }

    public void setPostionError(boolean postionError) {
        this.mPostionError = postionError;
    }

    public boolean isAddressError() {
        return mAddressError;
    }

    public void setAddressError(boolean addressError) {
        this.mAddressError = addressError;
    }

    public boolean isHoursError() {
        return mHoursError;
    }

    public void setHoursError(boolean hoursError) {
        this.mHoursError = hoursError;
    }

    public boolean isFuelsError() {
        return mFuelsError;
    }

    public void setFuelsError(boolean fuelsError) {
        this.mFuelsError = fuelsError;
    }

    public List<Integer> getFuel() {
        return mFuels;
    }

    public void setFuel(List<Integer> fuels) {
        this.mFuels = fuels;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        this.mPosition = position;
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

    public String getPreDay() {
        return mPreDay;
    }

    public void setPreDay(String preDay) {
        this.mPreDay = preDay;
    }

    public String getHolyday() {
        return mHolyday;
    }

    public void setHolyday(String holyday) {
        this.mHolyday = holyday;
    }

    public String getFerial() {
        return mFerial;
    }

    public void setFerial(String ferial) {
        this.mFerial = ferial;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        this.mNote = note;
    }

    @Override
    public String toString() {
        // Gson writes the annotated keys, such as error_orari, together with every flag value, and
        // skips String and list fields left unset.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
