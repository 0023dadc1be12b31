// Stand-in for Google Maps (a renderer, not rebuilt): a marker held by the map that drew it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final Runnable redraw;
    private final String title;
    private final LatLng position;
    private BitmapDescriptorFactory.BitmapDescriptor icon;

    /**
     * The Maps class has no public constructor; its markers come from GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable redraw) {
        this.title = options.title;
        this.position = options.position;
        this.owner = owner;
        this.redraw = redraw;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    // For the map that draws it.
    public BitmapDescriptorFactory.BitmapDescriptor icon() {
        return icon;
    }

    public void setIcon(BitmapDescriptorFactory.BitmapDescriptor icon) {
        this.icon = icon;
        redraw.run();
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }
}
