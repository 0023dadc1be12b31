// Stand-in for Google Maps (a renderer, not rebuilt): marker images, from a resource or a bitmap.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {

    /**
     * Needs no maps initialisation, unlike the real factory; bitmap decodes the resource on its
     * first call.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static final class BitmapDescriptor {
        private Bitmap bitmap;
        private final int resourceId;

        BitmapDescriptor(Bitmap bitmap, int resourceId) {
            this.bitmap = bitmap;
            this.resourceId = resourceId;
        }

        public Bitmap bitmap(Resources resources) {
            if (bitmap == null && resourceId != 0) bitmap = BitmapFactory.decodeResource(resources, resourceId);
            return bitmap;
        }
    }
}
