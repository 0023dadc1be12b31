/*
 * Keeps one shared LruCache of marker bitmaps keyed by BitmapCacheObject. It is created on the
 * first getInstance call, and callers read and write it through getCache.
 */
package com.callevex.android.ecomotori.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.callevex.android.ecomotori.model.BitmapCacheObject;

public class MarkersCache {
    private LruCache<BitmapCacheObject, Bitmap> cache;

    private static MarkersCache instance;

    private MarkersCache() {
        // LruCache counts each entry as one unless sizeOf is overridden, so this holds up to 1024
        // bitmaps and evicts the least recently used one past that.
        cache = new LruCache<BitmapCacheObject, Bitmap>(1024);
    }

    public static MarkersCache getInstance() {
        if (instance == null) {
            instance = new MarkersCache();
        }
        return instance;
    }

    public LruCache<BitmapCacheObject, Bitmap> getCache() {
        return cache;
    }
}
