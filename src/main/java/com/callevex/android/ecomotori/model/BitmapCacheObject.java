/*
 * Pairs a fuel price with a marker resource id and defines value equality and hashing over both
 * fields. Two instances built from the same price and resource compare equal and hash alike, so
 * they can act as keys in hash-based collections.
 */
package com.callevex.android.ecomotori.model;

public class BitmapCacheObject {

    private Double mFuelPrice;
    
    private Integer mMarkerResource;

    public BitmapCacheObject(Double fuelPrice, Integer markerResource) {
        this.mFuelPrice = fuelPrice;
        this.mMarkerResource = markerResource;
    }

    public Double getFuelPrice() {
        return mFuelPrice;
    }
    
    public void setFuelPrice(Double fuelPrice) {
        this.mFuelPrice = fuelPrice;
    }

    public Integer getMarkerResource() {
        return mMarkerResource;
    }

    public void setMarkerResource(Integer markerResource) {
        this.mMarkerResource = markerResource;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // A null argument or a different class has already returned false before this cast.
        BitmapCacheObject that = (BitmapCacheObject) o;

        // Both fields must be non-null, because each one is dereferenced here without a check.
        if (!mFuelPrice.equals(that.mFuelPrice)) return false;
        return mMarkerResource.equals(that.mMarkerResource);
    }

    @Override public int hashCode() {
        // Combines the two hashes as 31*h(price)+h(resource); for example, hashes 5 and 2 give
        // 31*5+2 = 157.
        int result = mFuelPrice.hashCode();
        result = 31 * result + mMarkerResource.hashCode();
        return result;
    }

    @Override public String toString() {
        return "BitmapCacheObject{" +
                "mFuelPrice=" + mFuelPrice +
                ", mMarkerResource=" + mMarkerResource +
                '}';
    }
}
