// Stand-in for Google Maps (a renderer, not rebuilt): what a new marker starts with.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    String title;
    LatLng position;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        // Null is kept here; the Maps class throws IllegalArgumentException.
        this.position = position;
        return this;
    }
}
