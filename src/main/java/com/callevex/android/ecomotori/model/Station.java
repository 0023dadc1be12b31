/*
 * Describes one station as parsed by Gson: each field is filled from the JSON key named on it, and
 * most values stay as the Strings received. A few methods turn them into usable values. isHighway
 * and isClosed read a flag string as a boolean, getPosition parses the two coordinate strings into
 * a map LatLng, and compareTo orders stations by distance so a list can be sorted nearest first.
 * toString turns the object back into JSON.
 */
package com.callevex.android.ecomotori.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Station implements Comparable<Station>{

    /**
     * Fields are protected, so subclasses such as ResponseStationDetails reach them directly, and
     * Gson fills inherited fields too when it parses a subclass. This distance is the only value
     * compareTo looks at.
     */
    @SerializedName(value = "distanza")
    protected Double mDistance;

    @SerializedName(value = "indirizzo")
    protected String mAddress;

    @SerializedName(value = "comune")
    protected String mCity;

    @SerializedName(value = "descrizione")
    protected String mDescription;

    @SerializedName(value = "bandiera")
    protected String mFlagPath; //URI

    @SerializedName(value = "insegna")
    protected String mFlag; //TITLE

    @SerializedName(value = "telefono")
    protected String mPhone;

    /**
     * Coordinates arrive as Strings and are parsed to numbers only in getPosition.
     */
    @SerializedName(value = "latitudine")
    protected String mLatitude;

    @SerializedName(value = "longitudine")
    protected String mLongitude;

    /**
     * A list of per-fuel prices, kept apart from the single-fuel fields mFuelID, mPrice and
     * mCurrency further down.
     */
    @SerializedName(value = "prezzi")
    protected ArrayList<FuelPrice> mFuels;

    /**
     * autostradale serve se è autostradale
     * chiuso serve per capire se è aperto
     **/
    @SerializedName(value = "chiuso")
    protected String mIsClosed;

    @SerializedName(value = "autostradale")
    protected String mIsHighway;

    //fisso

    @SerializedName(value = "n_colonnine")
    protected String mNumberColumn;

    @SerializedName(value = "n_postazioni")
    protected String mNumberPlace;

    /**
     * Boxed Integer, like the fuel id and price below, so a missing key leaves it null rather than
     * 0.
     */
    @SerializedName(value = "iddistributore")
    protected Integer mStationID;

    @SerializedName(value = "prese_tipo1")
    protected String mSocketType1;

    @SerializedName(value = "prese_tipo2")
    protected String mSocketType2;

    @SerializedName(value = "prese_tipo3A")
    protected String mSocketType3A;

    @SerializedName(value = "prese_tipo3C")
    protected String mSocketType3C;

    @SerializedName(value = "prese_combo2")
    protected String mSocketCombo2;

    @SerializedName(value = "prese_chademo")
    protected String mSocketChademo;


    //benzina

    @SerializedName(value = "valuta")
    protected String mCurrency;

    @SerializedName(value = "idcarburante")
    protected Integer mFuelID;

    @SerializedName(value = "costo")
    protected Double mPrice;

    @SerializedName(value = "datarilevamento")
    protected String mLastUpdatePrice;

    //getter setter


    public ArrayList<FuelPrice> getFuel() {
        return mFuels;
    }

    /**
     * Stores the given list itself, not a copy, so later changes made by the caller show up here.
     */
    public void setFuel(ArrayList<FuelPrice> fuel) {
        this.mFuels = fuel;
    }

    public String getNumberColumn() {
        return mNumberColumn;
    }

    public void setNumberColumn(String numberColumn) {
        mNumberColumn = numberColumn;
    }

    public String getNumberPlace() {
        return mNumberPlace;
    }

    public void setNumberPlace(String numberPlace) {
        mNumberPlace = numberPlace;
    }

    public String getSocketType1() {
        return mSocketType1;
    }

    public void setSocketType1(String socketType1) {
        mSocketType1 = socketType1;
    }

    public String getSocketType2() {
        return mSocketType2;
    }

    public void setSocketType2(String socketType2) {
        mSocketType2 = socketType2;
    }

    public String getSocketType3A() {
        return mSocketType3A;
    }

    public void setSocketType3A(String socketType3A) {
        mSocketType3A = socketType3A;
    }

    public String getSocketType3C() {
        return mSocketType3C;
    }

    public void setSocketType3C(String socketType3C) {
        mSocketType3C = socketType3C;
    }

    public String getSocketCombo2() {
        return mSocketCombo2;
    }

    public void setSocketCombo2(String socketCombo2) {
        mSocketCombo2 = socketCombo2;
    }

    public String getSocketChademo() {
        return mSocketChademo;
    }

    public void setSocketChademo(String socketChademo) {
        mSocketChademo = socketChademo;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public String getFlagPath() {
        return mFlagPath;
    }

    public void setFlagPath(String flagPath) {
        mFlagPath = flagPath;
    }

    public Integer getStationID() {
        return mStationID;
    }

    public void setStationID(Integer stationID) {
        mStationID = stationID;
    }

    public Integer getFuelID() {
        return mFuelID;
    }

    public void setFuelID(Integer fuelID) {
        mFuelID = fuelID;
    }

    public Double getPrice() {
        return mPrice;
    }

    public void setPrice(Double price) {
        mPrice = price;
    }

    public String getLastUpdatePrice() {
        return mLastUpdatePrice;
    }

    public void setLastUpdatePrice(String lastUpdatePrice) {
        mLastUpdatePrice = lastUpdatePrice;
    }

    public Double getDistance() {
        return mDistance;
    }

    public void setDistance(Double distance) {
        mDistance = distance;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getAddres() {
        return mAddress;
    }

    public void setAddres(String addres) {
        mAddress = addres;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getIsHighway() {
        return mIsHighway;
    }

    public void setIsHighway(String isHighway) {
        mIsHighway = isHighway;
    }

    public String getFlag() {
        return mFlag;
    }

    public void setFlag(String flag) {
        mFlag = flag;
    }

    public String getIsClosed() {
        return mIsClosed;
    }

    public void setIsClosed(String isClosed) {
        mIsClosed = isClosed;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * True only when the string parses to exactly 1. "0", "2", null, or text that is not a whole
     * number all give false, because any parse failure is caught.
     */
    public boolean isHighway() {
        try {
            return ((Integer.valueOf(mIsHighway)) == 1);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same rule as isHighway, applied to the closed flag: "1" means closed, and anything
     * unparsable, including null, counts as open.
     */
    public boolean isClosed() {
        try {
            return ((Integer.valueOf(mIsClosed)) == 1);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses both coordinate strings. If either is null or not a number, the whole position falls
     * back to (0, 0), so callers cannot tell that fallback from a real point at zero latitude and
     * longitude.
     */
    public LatLng getPosition() {
        LatLng latLng;
        try {
            double latitude = Double.parseDouble(mLatitude);
            double longitude = Double.parseDouble(mLongitude);
            // Reached only after both parses succeed, so a valid latitude is never paired with a
            // default longitude.
            latLng = new LatLng(latitude, longitude);
        } catch (Exception e) {
            latLng = new LatLng(0, 0);
        }

        return latLng;
    }

    /**
     * Orders by distance ascending: a station at 1.5 compared with one at 2.0 returns -1, so
     * sorting puts the nearer one first. Equal distances return 0.
     */
    @Override
    public int compareTo(Station o) {
        // Compares unboxed doubles, so both stations need a non-null distance.
        return this.mDistance > (o.mDistance) ? +1 : this.mDistance < (o.mDistance) ? -1 : 0;
    }

    /**
     * Gson writes every non-null field, including the nested price list, and skips null ones by
     * default.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
