// Stand-in for Google Maps (a renderer, not rebuilt): told when the panorama can be used.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
