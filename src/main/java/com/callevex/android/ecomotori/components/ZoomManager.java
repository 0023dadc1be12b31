/*
 * Maps zoom to radius in fixed steps; for example, zoom 14 gives 5 and zoom 8.5 gives 50.
 */
package com.callevex.android.ecomotori.components;

/**
 * The search radius in km for a camera zoom: the further the map is zoomed out, the wider.
 */
public class ZoomManager {

    public static int getZoomLevel(float zoom) {
        if (zoom >= 15) return 2;
        if (zoom >= 13) return 5;
        if (zoom >= 11) return 10;
        if (zoom >= 9) return 20;
        return 50;
    }
}
