/*
 * Bundles five request values, set once by the constructor and only read through getters
 * afterwards.
 */
package com.callevex.android.ecomotori.model;

//wrapper
public class RequestWrapper {
    private String mPosition;
    private String mAddress;
    private int mOpenFilter;
    private int mRadius;
    private int mFuel;

    /**
     * Position and address are both String, and the three ints share a type, so swapped arguments
     * still compile.
     */
    public RequestWrapper(String position,String address, int openFilter, int radius, int fuel) {
        mPosition = position;
        mAddress = address;
        mOpenFilter = openFilter;
        mRadius = radius;
        mFuel = fuel;
    }

    public int getOpenFilter() {
        return mOpenFilter;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPosition() {
        return mPosition;
    }

    public int getRadius() {
        return mRadius;
    }

    public int getFuel() {
        return mFuel;
    }
}
