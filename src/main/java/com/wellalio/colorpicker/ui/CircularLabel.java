/*
 * A drawable that paints a filled circle at its intrinsic size, with up to two label characters
 * drawn in black over the centre. The size and text size are fixed from dp values in the
 * constructor. The Paint and the text bounds are built on the first draw and kept from then on.
 * setColor changes the fill used by later draws.
 */
package com.wellalio.colorpicker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.wellalio.colorpicker.utils.Util;

public class CircularLabel extends ShapeDrawable {
        private String label;
        private final int TEXT_SIZE_IN_DP = 24;
        private final int SIZE_IN_DP = 64;
        private Paint paint;
        private float textSize;
        private float radius;
        private int color;
        private Rect textBounds;

        private boolean isInitialized = false; // wether it has been called the 'initialize' method

        public CircularLabel(Context context, String label) {
            // Only labels longer than three characters keep their first two characters, so
            // "Purple" draws "Pu". Null or shorter labels leave label null, and only the circle is
            // drawn.
            if(label != null && label.length() > 3){
                this.label = label.substring(0,2);
            }
            this.color = -564;
            setShape(new OvalShape());
            setIntrinsicHeight((int)Util.dpToPx(context,SIZE_IN_DP));
            setIntrinsicWidth((int)Util.dpToPx(context,SIZE_IN_DP));
            textSize = Util.dpToPx(context,TEXT_SIZE_IN_DP);
        }

        /**
         * Initialize the paint, the radius and the text bounds
         */
        private void initialize() {
            if (!isInitialized) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                // getMinimumHeight falls back on the intrinsic height, so radius holds the full
                // diameter, and radius/2 in draw is the centre of the circle.
                radius = getMinimumHeight();
                isInitialized = true;
                textBounds = new Rect();
                if(label != null) paint.getTextBounds(label, 0, label.length(), textBounds);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            initialize();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.color);
            canvas.drawCircle(getIntrinsicWidth()/2.0F, getIntrinsicHeight()/2.0F, getIntrinsicHeight()/2.0F, paint);
            paint.setColor(Color.BLACK);
            // The y in drawText is the baseline, so half the text height is added to centre the
            // text; with a 128 px diameter and text 30 px wide and 20 px tall, x is 49 and y is
            // 74.
            if(label != null) canvas.drawText(label, radius/2-textBounds.width()/2.0F, radius/2+textBounds.height()/2.0F,paint);
        }

        public void setColor(int color) {
            this.color = color;
        }
}
