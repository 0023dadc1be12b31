// Stand-in for Google Maps (a renderer, not rebuilt): the place a panorama shows.
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaLocation {
    public final LatLng position;

    public StreetViewPanoramaLocation(LatLng position) {
        // The Maps class also holds the panorama id and links.
        this.position = position;
    }
}
