// Stand-in for Google Maps (a renderer, not rebuilt): the map keeps a camera, works out its visible
// region from the camera and its view's size (Web Mercator, 256 dp tiles), holds markers and shows
// each at its projected point. Each camera move is reported from the main looper, as the real map
// does; a tap on a marker's image reaches the marker listener, any other tap the map listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerListener;
    private OnMapClickListener mapListener;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        view.invalidate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) cameraListener.onCameraChange(camera);
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Ignores the type and draws no tiles, where the real map switches its base map.
     */
    public void setMapType(int type) {
    }

    /**
     * Does nothing, where the real map throws a SecurityException without location permission and
     * shows the user's position.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, new Runnable() {
            @Override
            public void run() {
                view.invalidate();
            }
        });
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapListener = listener;
    }

    public static final class UiSettings {
        /**
         * These setters are empty, so no zoom buttons or compass ever appear, unlike the real map.
         */
        public void setZoomControlsEnabled(boolean enabled) {
        }

        public void setCompassEnabled(boolean enabled) {
        }
    }

    public static final class VisibleRegion {
        public final LatLngBounds latLngBounds;

        VisibleRegion(LatLngBounds latLngBounds) {
            this.latLngBounds = latLngBounds;
        }
    }

    /** Screen points of the current camera: the camera target sits at the view's centre. */
    public final class Projection {
        private final double world = 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        private final int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        private final int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;

        private double x(LatLng p) {
            return (p.longitude + 180) / 360 * world;
        }

        private double y(LatLng p) {
            double sin = Math.sin(Math.toRadians(p.latitude));
            return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        }

        public Point toScreenLocation(LatLng p) {
            return new Point((int) Math.round(x(p) - x(camera.target) + width / 2.0),
                    (int) Math.round(y(p) - y(camera.target) + height / 2.0));
        }

        public LatLng fromScreenLocation(Point p) {
            double x = x(camera.target) + p.x - width / 2.0;
            double y = y(camera.target) + p.y - height / 2.0;
            return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))), x / world * 360 - 180);
        }

        public VisibleRegion getVisibleRegion() {
            return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, 0))));
        }
    }

    private final class MapView extends View {
        private final Paint paint = new Paint();

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(232, 240, 216));
        }

        private Bitmap image(Marker marker) {
            return marker.icon() != null ? marker.icon().bitmap(getResources()) : null;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Projection projection = getProjection();
            for (Marker marker : markers) {
                Point p = projection.toScreenLocation(marker.getPosition());
                Bitmap image = image(marker);
                if (image != null) {
                    canvas.drawBitmap(image, p.x - image.getWidth() / 2f, p.y - image.getHeight(), paint);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y, 12, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the lifting of a finger acts; unlike the real map, drags and pinches never move
            // or zoom the camera.
            if (event.getAction() != MotionEvent.ACTION_UP) return true;
            Projection projection = getProjection();
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                Point p = projection.toScreenLocation(marker.getPosition());
                Bitmap image = image(marker);
                int w = image != null ? image.getWidth() : 24, h = image != null ? image.getHeight() : 24;
                if (Math.abs(event.getX() - p.x) <= w / 2f && event.getY() <= p.y && event.getY() >= p.y - h) {
                    if (markerListener != null && markerListener.onMarkerClick(marker)) return true;
                    // With no listener, or a false return, only the camera centres on the marker;
                    // the real map also opens the marker's info window.
                    moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                    return true;
                }
            }
            if (mapListener != null) mapListener.onMapClick(projection.fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
            return true;
        }
    }
}
