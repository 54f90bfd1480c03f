/*
 * Draws a horizontal strip of all 360 hues with a circular slider, and reports the hue under the
 * slider as a packed colour int. Its height is the smaller of the offered size and a 32 dp
 * default. The strip geometry is fixed on the first draw, once the size is known. A touch down
 * jumps the slider to the finger and moves drag it within the strip; each change recolours the
 * slider's inner disc and notifies the single optional listener.
 */
package com.wellalio.colorpicker.colorView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellalio.colorpicker.utils.ColorUtil;
import com.wellalio.colorpicker.utils.Util;

public class HueBar extends View implements View.OnTouchListener {


    private static final int SAT = 100;

    private static final int LUM = 50;

    private static final int r_increment = 256 * 256;
    private static final int g_increment = 256;
    private static final int b_increment = 1;
    private int height;
    private float outer_slider_radius;
    private Paint paint, outer_slider_paint, inner_slider_paint;

    //OnHueChosenListener
    private onColorChosenListener onColorChosenListener;

    private float strokeWidth;
    private float slider_x, slider_width;
    private int width;

    private boolean isInitialized = false;
    private final int MAX_HEIGHT_SIZE_DP = 32; //default height in dp
    private int heightDefaultSize;

    public HueBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        heightDefaultSize = (int)Util.dpToPx(context, MAX_HEIGHT_SIZE_DP);

        setOnTouchListener(this);
    }

    public HueBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        heightDefaultSize = (int)Util.dpToPx(context, MAX_HEIGHT_SIZE_DP);

        setOnTouchListener(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // super.onMeasure has already set the width from its spec; only the height is replaced
        // here.
        height = getMeasure(heightMeasureSpec, heightDefaultSize);

        width = getMeasuredWidth();

        setMeasuredDimension(width, height);
    }

    /**
     * For example, with a default of d pixels, EXACTLY or AT_MOST 500 gives min(500, d), and
     * UNSPECIFIED gives d.
     */
    private int getMeasure(int measureSpec, int defaultSize) {
        //EXACTLY and AT_MOST both define a size value; the result never exceeds the default size
        int measureSize = View.MeasureSpec.getSize(measureSpec);
        int mode = View.MeasureSpec.getMode(measureSpec);

        //unspecified: no size given, use the default
        if (mode != View.MeasureSpec.AT_MOST && mode != View.MeasureSpec.EXACTLY)
        {
            measureSize = defaultSize;
        } else {
            //use the minimum value
            measureSize = Math.min(measureSize, defaultSize);
        }
        return measureSize; //this will be the height of the view.           
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initialize();

        drawColors(canvas);

        drawSlider(canvas);
    }

    private void initialize() {
        if (!isInitialized) {
            width = getWidth();

            height = getHeight();

            paint = new Paint();
            outer_slider_paint = new Paint();
            inner_slider_paint = new Paint();
            outer_slider_paint.setColor(Color.BLACK);


            // Each hue takes width / 360 pixels so the 360 lines span the whole width. With a
            // width of 720, each line is 2 px wide and the slider is 40 px.
            strokeWidth = (width / 360f);

            paint.setStrokeWidth(strokeWidth);

            slider_width = strokeWidth * 20;

            // The outer circle's diameter is 0.6 of the height, wider than the strip drawn from
            // 0.3 to 0.7 of the height. The inner disc's diameter of 0.4 of the height matches the
            // strip.
            outer_slider_radius = height * 6 / 10f / 2f;

            // width / 2 is integer division, done before the float subtraction.
            slider_x = width / 2 - slider_width;

            isInitialized = true;

            inner_slider_paint.setAntiAlias(true);
            outer_slider_paint.setAntiAlias(true);
        }
    }

    private void drawColors(Canvas canvas) {

        for (int i = 0; i < 360; i++) {
            paint.setColor(ColorUtil.HSLToColor(i, SAT, LUM));

            // Draws a vertical line at x = i * strokeWidth in hue i, at saturation 100 and
            // luminance 50.
            canvas.drawLine(i * strokeWidth, 3 * height / 10f, i * strokeWidth, 7 * height / 10f, paint);

        }
    }

    private void drawSlider(Canvas canvas) {

        canvas.drawCircle(slider_x, height / 2f, outer_slider_radius, outer_slider_paint);

        canvas.drawCircle(slider_x, height / 2f, height * 4 / 10f / 2f, inner_slider_paint);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            // A down event places the slider at the finger with no clamping; only moves are
            // clamped.
            case MotionEvent.ACTION_DOWN:
                slider_x = event.getX();
                applyColors();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Adding the truncated difference moves the slider to within one pixel of the
                // finger.
                slider_x += (int) (event.getX() - slider_x);

                if (slider_x < 0)
                    slider_x = 0;

                // Keeps slider_x between 0 and width - slider_width. With width 720 and
                // slider_width 40, a finger at 710 stops the slider at 680.
                if (slider_x + slider_width > width) {
                    slider_x = width - slider_width;
                }

                applyColors();
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                break;

        }
        // Returns true for every event, so the bar consumes every gesture that starts on it.
        return true;
    }

    private void applyColors() {
        if (onColorChosenListener != null)
            onColorChosenListener.colorChosen(getColorFromXPos(slider_x));

        //Set inner slider as well
        inner_slider_paint.setColor(getColorFromXPos(slider_x));
    }

    private int getColorFromXPos(float x) {
        // Maps x linearly to a hue in degrees: x 180 on a 720-wide bar gives hue 90.
        return ColorUtil.HSLToColor((int) ((x / width) * 360), SAT, LUM);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnColorChosenListener(onColorChosenListener listener) {
        this.onColorChosenListener = listener;
    }

    /**
     * Receives the packed colour int for the hue under the slider.
     */
    public interface onColorChosenListener {
        void colorChosen(int color);
    }
}
