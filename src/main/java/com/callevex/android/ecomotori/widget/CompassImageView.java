/*
 * ImageView that draws its image turned by a stored number of degrees about its centre;
 * setDirection updates the angle and schedules a redraw.
 */
package com.callevex.android.ecomotori.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CompassImageView extends ImageView {

    private int direction;

    public CompassImageView(Context context) {
        super(context);
    }

    public CompassImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int h = this.getHeight();
        int w = this.getWidth();
        // Rotating the canvas before super.onDraw turns the whole image clockwise for positive
        // values; on a 100x100 view the pivot is (50, 50).
        canvas.rotate(direction, w / 2, h / 2);
        super.onDraw(canvas);
    }

    public void setDirection(int direction) {
        this.direction = direction;
        this.invalidate();
    }

}
