/*
 * Turns a station into a marker bitmap by filling a layout supplied by the caller, measuring it at
 * its natural size and drawing it onto an ARGB canvas. MarkersCache spares that work for repeated
 * keys. Each cache miss overwrites the image and text of the same layout, so a caller can reuse
 * one inflated view for every marker.
 */
package com.callevex.android.ecomotori.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.android.ecomotori.R;
import com.callevex.android.ecomotori.model.BitmapCacheObject;
import com.callevex.android.ecomotori.model.Station;
import com.callevex.android.ecomotori.utils.MarkersCache;

import java.util.Locale;

/**
 * Draws a station's marker: the marker layout with its price on the brand's marker image.
 */
public class MarkerHelper {

    /**
     * Bitmaps are cached by price and marker image; markerRes 0 draws the layout's own image,
     * marker_ecomotori, whatever the shared layout showed before.
     */
    public static Bitmap createStationMarker(Context context, Station station, View layout, int markerRes) {
        // The key pairs price with marker image only, so two stations of the same brand and price
        // share one bitmap.
        BitmapCacheObject key = new BitmapCacheObject(station.getPrice(), markerRes);
        Bitmap bitmap = MarkersCache.getInstance().getCache().get(key);
        // A cache hit returns before the layout is touched.
        if (bitmap != null) return bitmap;

        ((ImageView) layout.findViewById(R.id.marker_image)).setImageResource(markerRes != 0 ? markerRes : R.drawable.marker_ecomotori);
        ((TextView) layout.findViewById(R.id.marker_price)).setText(station.getPrice() == 0
                ? context.getString(R.string.n_d) : String.format(Locale.ITALY, "%.3f", station.getPrice()));

        // UNSPECIFIED lets the layout take its natural size. layout must follow measure so the
        // children have positions before draw.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        // The bitmap is exactly the measured size, so marker sizes vary with the price text.
        bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        MarkersCache.getInstance().getCache().put(key, bitmap);
        return bitmap;
    }
}
