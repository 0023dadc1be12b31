/*
 * Holds one fuel price entry that Gson reads from JSON. Each @SerializedName binds a JSON key to
 * its field, so the keys, not the Java names, define the format. The update date stays as an
 * unparsed string.
 */
package com.callevex.android.ecomotori.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class FuelPrice {
    @SerializedName(value = "idcarburante")
    private Integer mFuelID;

    @SerializedName(value = "nomecarburante")
    private String mFuelName;

    /**
     * The price is boxed, so a missing key leaves it null rather than 0.0, and callers must check
     * for null before unboxing.
     */
    @SerializedName(value = "costo")
    private Double mFuelPrice;

    @SerializedName(value = "datarilevamento")
    private String mPriceUpdateDate;

    @SerializedName(value = "valuta")
    private String mPriceValue;

    public Integer getFuelID() {
        return mFuelID;
    }

    public void setFuelID(Integer mFuelID) {
        this.mFuelID = mFuelID;
    }

    public String getFuelName() {
        return mFuelName;
    }

    public void setFuelName(String mFuelName) {
        this.mFuelName = mFuelName;
    }

    public Double getFuelPrice() {
        return mFuelPrice;
    }

    public void setFuelPrice(Double mFuelPrice) {
        this.mFuelPrice = mFuelPrice;
    }

    public String getPriceUpdateDate() {
        return mPriceUpdateDate;
    }

    public void setPriceUpdateDate(String mPriceUpdateDate) {
        this.mPriceUpdateDate = mPriceUpdateDate;
    }

    public String getPriceValue() {
        return mPriceValue;
    }

    public void setPriceValue(String mPriceValue) {
        this.mPriceValue = mPriceValue;
    }

    @Override
    public String toString() {
        // Gson writes the annotated names, such as idcarburante and costo, and drops null fields
        // under its default settings.
        Gson gson = new Gson();
        return gson.toJson(this);
    }


}
