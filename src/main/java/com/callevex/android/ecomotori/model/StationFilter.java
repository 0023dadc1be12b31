/*
 * Holds two int flags, each read as true only when it equals exactly 1; 0, 2 or -1 read as false.
 */
package com.callevex.android.ecomotori.model;

public class StationFilter {
    private int isOpen;
    private int isHighway;

    public StationFilter(int isOpen, int isHighway) {
        this.isOpen = isOpen;
        this.isHighway = isHighway;
    }

    public boolean isOpen(){
        return this.isOpen==1;
    }

    public boolean isHighway(){
        return this.isHighway==1;
    }
}
