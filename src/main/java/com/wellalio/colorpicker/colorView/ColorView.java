/*
 * Draws a colour wheel of 360 one-degree hue segments with a draggable slider on its ring, a
 * centre disc filled with the chosen colour, and that colour's hex code above the disc. Geometry
 * is computed on the first draw, since the view's size is only known after layout. A touch on the
 * ring moves the slider, converts its angle into a hue, and stores the colour in one shared
 * MyColor. That same instance is then passed to every registered listener.
 */
package com.wellalio.colorpicker.colorView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.wellalio.colorpicker.models.MyColor;
import com.wellalio.colorpicker.utils.ColorUtil;
import com.wellalio.colorpicker.utils.Util;

import java.util.ArrayList;

public class ColorView extends View implements View.OnTouchListener {

    /**
     * Pixel size of the view; height is capped at width so the drawing fits a square.
     */
    private int width, height;

    private Paint paint, circlePaint;

    private final int ARC_WIDTH = 12; //arc border  width in dp

    private final int PADDING = 16; //padding in dp

    private final int TEXTSIZE = 32; //text size in dp

    private final int MAX_HUE = 239; //Max hue value    
    private final int MAX_SAT = 240; //Max saturation value
    private final int MAX_LUM = 240; //Max luminance value

    private boolean isInitialized = false;

    private float slider_cx, slider_cy; //slider position has x and y cartisian co ordinates

    private Rect colorTextBounds;

    private float radius_circle; //to store the radius of the color wheel

    private float strokeWidth; //store width of the hues on the chart

    private MyColor selectedColor = new MyColor();

    private final int DRAW_LUM = MAX_LUM / 2;

    private ArrayList<OnColorChosenListener> listeners = new ArrayList<>();

    /**
     * SLIDER_RADIUS is truncated to 9 dp by the int cast in the constructors before it is
     * converted to pixels.
     */
    private float textSize, padding, arcWidth, sliderRadius, SLIDER_RADIUS = 9.6f;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(this);

        arcWidth = Util.dpToPx(context, ARC_WIDTH);
        padding = Util.dpToPx(context, PADDING);
        textSize = Util.dpToPx(context, TEXTSIZE);
        sliderRadius = Util.dpToPx(context, (int)SLIDER_RADIUS);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOnTouchListener(this);

        arcWidth = Util.dpToPx(context, ARC_WIDTH);
        padding = Util.dpToPx(context, PADDING);
        textSize = Util.dpToPx(context, TEXTSIZE);
        sliderRadius = Util.dpToPx(context, (int)SLIDER_RADIUS);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the measured height equal the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Runs once, on the first onDraw, because getWidth and getHeight return zero before layout.
     * The slider starts at angle 0, the right edge of the ring, midway through the band from
     * radius_circle - arcWidth to radius_circle.
     */
    public void initialize() {
        if (!isInitialized) {
            width = getWidth();
            height = Math.min(width, getHeight());

            radius_circle = width / 2.0f - padding;

            strokeWidth = width / MAX_HUE;

            slider_cx = (float) (width / 2.0 + (radius_circle - arcWidth / 2) * Math.cos(0));

            slider_cy = (float) (width / 2.0 + (radius_circle - arcWidth / 2) * Math.sin(0));

            colorTextBounds = new Rect();

            paint = new Paint();

            circlePaint = new Paint();

            paint.setAntiAlias(true);

            isInitialized = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initialize();

        Log.d("ColorView", "width = " + width + " height = " + height);

        drawHues(canvas);

        drawSlider(canvas);

        drawInnerCircle(canvas);

        drawColorText(canvas);

        invalidate();
    }

    private void drawHues(Canvas canvas) {

        //setting the paint width to the length of one degree of the circle's circumference
        paint.setStrokeWidth((float) (radius_circle * 2 * Math.PI / 360));

        // Each degree i draws a radial line from radius_circle - arcWidth out to radius_circle,
        // coloured with hue i at saturation 100 and luminance 50, so the 360 lines join into a
        // ring.
        for (int i = 0; i < 360; i++) {
            float x = (float) (width / 2.0 + radius_circle * Math.cos(Util.degToRadians(i)));

            float y = (float) (width / 2.0 + radius_circle * Math.sin(Util.degToRadians(i)));

            paint.setColor(ColorUtil.HSLToColor(i, 100, 50));

            float x1 = (float) (width / 2.0 + (radius_circle - arcWidth) * Math.cos(Math.toRadians(i)));

            float y1 = (float) (width / 2.0 + (radius_circle - arcWidth) * Math.sin(Math.toRadians(i)));

            canvas.drawLine(x1, y1, x, y, paint);
        }
    }

    private void drawSlider(Canvas canvas) {

        //Draw Shadow
        paint.setColor(0x10000000);
        // Four translucent black discs shrinking from 19/15 to 16/15 of arcWidth stack into a soft
        // shadow. The white disc of radius arcWidth and the colour disc of sliderRadius are then
        // drawn over them.
        canvas.drawCircle(slider_cx, slider_cy, arcWidth * 19 / 15, paint);
        paint.setColor(0x13000000);
        canvas.drawCircle(slider_cx, slider_cy, arcWidth * 18 / 15, paint);
        paint.setColor(0x17000000);
        canvas.drawCircle(slider_cx, slider_cy, arcWidth * 17 / 15, paint);
        paint.setColor(0x20000000);
        canvas.drawCircle(slider_cx, slider_cy, arcWidth * 16 / 15, paint);

        //Draw White outline
        paint.setColor(Color.WHITE);
        canvas.drawCircle(slider_cx, slider_cy, arcWidth, paint);

        //Draw Selected color
        paint.setColor(selectedColor.getColor());
        canvas.drawCircle(slider_cx, slider_cy, sliderRadius, paint);
    }

    private void drawInnerCircle(Canvas canvas) {
        //Draw Shadow
        paint.setColor(0x17000000);
        canvas.drawCircle(width / 2f, height / 2f, (float) (.42 * radius_circle), paint);
        paint.setColor(0x20000000);
        canvas.drawCircle(width / 2f, height / 2f, (float) (.41 * radius_circle), paint);

        paint.setColor(selectedColor.getColor());
        canvas.drawCircle(width / 2f, height / 2f, (float) (.4 * radius_circle), paint);
    }

    private void drawColorText(Canvas canvas) {
        paint.setColor(Color.WHITE);

        paint.setTextSize(textSize);

        // Integer.toHexString of an opaque ARGB colour gives eight digits, so skipping the first
        // two drops the alpha byte: 0xFF3366CC becomes "ff3366cc" and then "#3366CC".
        String hexacode = Integer.toHexString(selectedColor.getColor());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('#');

        for (int i = 2; i < hexacode.length(); ++i) {
            stringBuilder.append(hexacode.charAt(i));
        }
        hexacode = stringBuilder.toString().toUpperCase();

        paint.getTextBounds(hexacode, 0, hexacode.length(), colorTextBounds);

        // The text is centred horizontally using its measured bounds. Its baseline sits half a
        // radius above the centre, clear of the colour disc, whose radius is 0.4 of the wheel's.
        canvas.drawText(hexacode, (width / 2f) - (colorTextBounds.width() / 2f), height / 2f - radius_circle * .5f, paint);
    }

    /**
     * Accepts touches in a band 2 * arcWidth either side of the outer edge, wider than the drawn
     * ring. With radius_circle 300 and arcWidth 30, it accepts distances strictly between 240 and
     * 360.
     */
    private boolean isTouchingArc(float x, float y) {

        float x_rel = x - width / 2.0f;
        float y_rel = y - width / 2.0f;

        double distance = Math.sqrt(Math.pow(x_rel, 2.0) + Math.pow(y_rel, 2.0));

        if (distance > radius_circle - 2 * arcWidth && distance < radius_circle + 2 * arcWidth)
            return true;
        else
            return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // A gesture whose down event falls off the ring is not consumed, so the framework sends no
        // further events of that gesture to this listener. A move that leaves the band leaves the
        // slider where it is.
        if (isTouchingArc(motionEvent.getX(), motionEvent.getY())) {

            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:

                    // The slider must move before getColorFromPos, which reads the new slider
                    // coordinates.
                    setSliderPos(motionEvent.getX(), motionEvent.getY());

                    selectedColor.setColor(getColorFromPos());

                    updateListeners(selectedColor);

                    invalidate();

                    return true;
                case MotionEvent.ACTION_UP:
                    return true;
            }


            return false;
        }
        return false;
    }

    /**
     * The touch distance from the centre is discarded; only its direction is kept, so the slider
     * snaps onto the middle of the ring.
     */
    private void setSliderPos(float x, float y) {

        float x_rel = x - width / 2f;
        float y_rel = y - width / 2f;

        // atan of y/x only covers -90 to 90 degrees, so 180 degrees is added for touches left of
        // centre. For example, x_rel -10 and y_rel 0 give atan(-0) plus pi, which places the
        // slider at the left edge. When x_rel is 0, the division gives infinity and atan yields
        // plus or minus 90 degrees, straight below or above the centre.
        float angle = (float) Math.atan(y_rel / x_rel);

        if (x_rel < 0f) {

            slider_cx = (float) (width / 2.0 + (radius_circle - arcWidth / 2) * Math.cos(angle + Math.PI));

            slider_cy = (float) (width / 2.0 + (radius_circle - arcWidth / 2) * Math.sin(angle + Math.PI));
        } else {
            slider_cx = (float) (width / 2.0 + (radius_circle - arcWidth / 2) * Math.cos(angle));

            slider_cy = (float) (width / 2.0 + (radius_circle - arcWidth / 2) * Math.sin(angle));
        }
    }

    private int getColorFromPos() {

        // The angle is taken about the wheel's centre, (width / 2, width / 2).
        float angle = (float) Math.atan2(slider_cy - width / 2f, slider_cx - width / 2f);

        // atan2 returns -pi to pi, and adding 2pi makes the angle positive before % 360. A slider
        // straight above the centre (-90 degrees on screen) gives 270, and one at the right edge
        // gives 360 % 360 = 0, matching the degrees used in drawHues.
        int hue = Math.abs((int) Math.toDegrees(angle + Math.PI * 2) % 360);

        // The hue is written into selectedColor here; onTouch then passes the returned colour to
        // its setColor.
        selectedColor.setHue(hue);

        return ColorUtil.HSLToColor(selectedColor.getHue(), 100, 50);
    }

    /**
     * Returns the live instance, so callers see later selections without calling again.
     */
    public MyColor getColor() {
        return selectedColor;
    }

    public void addOnColorChosenListeners(OnColorChosenListener onColorChosenListener) {
        listeners.add(onColorChosenListener);
    }

    /**
     * Every listener receives the same MyColor object, in registration order.
     */
    public void updateListeners(MyColor selectedColor) {
        for (OnColorChosenListener onColorChosenListener : listeners) {
            onColorChosenListener.onColorChosen(selectedColor);
        }
    }
}
