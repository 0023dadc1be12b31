// Stand-in for Google Maps (a renderer, not rebuilt): the panorama keeps its place and camera and shows them as text; a new place is reported
// from the main looper after setPosition returns, as the real panorama does.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    final TextView view;
    private StreetViewPanoramaLocation location;
    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(1, 0, 0);
    private OnStreetViewPanoramaChangeListener listener;

    StreetViewPanorama(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(120, 144, 156));
        view.setTextColor(Color.WHITE);
        view.setText("Street View");
    }

    public void setStreetNamesEnabled(boolean enabled) {
    }

    public void setUserNavigationEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    /**
     * Always reports a location, even where no imagery exists, where the real panorama reports
     * null.
     */
    public void setPosition(LatLng position) {
        location = new StreetViewPanoramaLocation(position);
        show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStreetViewPanoramaChange(location);
            }
        });
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        this.listener = listener;
    }

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return camera;
    }

    /**
     * Applies the camera at once and ignores the duration, where the real panorama animates over
     * it.
     */
    public void animateTo(StreetViewPanoramaCamera camera, long duration) {
        this.camera = camera;
        show();
    }

    private void show() {
        view.setText("Street View\n" + location.position.latitude + ", " + location.position.longitude
                + "\n" + camera.bearing + "° / " + camera.tilt + "°");
    }
}
