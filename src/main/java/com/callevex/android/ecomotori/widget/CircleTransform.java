/*
 * Picasso transformation that turns a bitmap into a round marker icon. It pads the image with
 * white, scales it to a square of 32 dp, then draws it as a circle inside a thin white ring. Each
 * step replaces the bitmap and recycles the one it came from, so the caller's input must not be
 * used after transform.
 */
package com.callevex.android.ecomotori.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    private Context context;

    public CircleTransform(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Adds 70 px of white on every side, so a 100x100 source becomes 240x240 before scaling.
        source = addBorder(source, 70);
        // Código para hacer que el Bitmap se redondee.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        // Scaling to size x size ignores the aspect ratio; with a display density of 2 both sides
        // become 64 px.
        source = Bitmap.createScaledBitmap(source, size, size, true);

        int size2 = Math.min(source.getWidth(), source.getHeight());

        // Centres the crop; after the square scale above, both offsets come out 0.
        int x = (source.getWidth() - size2) / 2;
        int y = (source.getHeight() - size2) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size2, size2);
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size2, size2, source.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size2 / 2f;

        Paint paintWhite = new Paint();
        paintWhite.setColor(Color.WHITE);
        paintWhite.setAntiAlias(true);
        canvas.drawCircle(r, r, r, paintWhite);
        // The image circle's radius is 3 px smaller than the white circle's, leaving a 3 px ring:
        // for size2 64 the radii are 32 and 29.
        canvas.drawCircle(r, r, r - 3, paint);

        squaredBitmap.recycle();
        return bitmap;
    }

    private Bitmap addBorder(Bitmap bmp, int borderSize) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        bmp.recycle();
        return bmpWithBorder;
    }

    @Override
    public String key() {
        // The key includes the current time in milliseconds, so calls made in different
        // milliseconds give different keys.
        return "circle" + System.currentTimeMillis();
    }
}
