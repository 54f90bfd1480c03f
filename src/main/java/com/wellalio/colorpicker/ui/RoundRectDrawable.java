package com.wellalio.colorpicker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.wellalio.colorpicker.utils.Util;

/**
 * Rounded 64dp square filled with a single colour.
 */
public class RoundRectDrawable extends ShapeDrawable {
    private Paint paint;
    private final int SIZE_IN_DP = 64;
    private final int BORDER_RAD = 32; // border radius in dp
    private int color;
    private float rad; // border radius in px

    private boolean isInitialized = false; // wether it has been called the 'initialize' method

    public RoundRectDrawable(Context context, int color) {
        this.color = color;
        rad = Util.dpToPx(context, BORDER_RAD);
        // Eight values, an x and a y radius for each of the four corners, converted from dp to px.
        float radii[] = {rad, rad, rad, rad, rad, rad, rad, rad};
        setShape(new RoundRectShape(radii, null, null));
        setIntrinsicHeight((int) Util.dpToPx(context, SIZE_IN_DP));
        setIntrinsicWidth((int) Util.dpToPx(context, SIZE_IN_DP));
    }

    /**
     * Initialize the paint
     */
    private void initialize() {
        if (!isInitialized) {
            paint = new Paint();
            paint.setAntiAlias(true);
            isInitialized = true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        initialize();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.color);

        RectF rectF = new RectF(getBounds());
        // The corners use the dp-converted radius given to the shape. The rectangle comes from the
        // bounds, not the intrinsic size.
        canvas.drawRoundRect(rectF, rad, rad, paint);
    }

    public void setColor(int color) {
        this.color = color;
        // invalidateSelf makes the new colour appear without the owner forcing a redraw.
        invalidateSelf();
    }
}
