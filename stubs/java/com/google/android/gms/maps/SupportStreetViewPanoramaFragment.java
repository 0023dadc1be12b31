// Stand-in for Google Maps (a renderer, not rebuilt): the fragment that shows a street view panorama.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportStreetViewPanoramaFragment extends Fragment {
    private StreetViewPanorama panorama;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return panorama().view;
    }

    private StreetViewPanorama panorama() {
        if (panorama == null) panorama = new StreetViewPanorama(getActivity());
        return panorama;
    }

    /**
     * Posts the callback even before the view exists; the real fragment waits for its panorama.
     */
    public void getStreetViewPanoramaAsync(final OnStreetViewPanoramaReadyCallback callback) {
        final StreetViewPanorama ready = panorama();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStreetViewPanoramaReady(ready);
            }
        });
    }
}
