/*
 * Draws a touchable colour wheel. A hue/saturation disk sits at the centre and a ring around it
 * shows lightness for the currently picked hue and saturation. Geometry is computed once, on the
 * first onDraw, because the view has no size before layout. Touches on the disk set sc_hue, sc_sat
 * and selected_color. Touches on the ring move the ring slider and set lightness. Every touch then
 * notifies the listeners and requests a redraw. Drawing reads the same fields, and ColorUtil
 * supplies the extra markers for the current harmony.
 */
package com.wellalio.colorpicker.colorView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellalio.colorpicker.models.MyColor;
import com.wellalio.colorpicker.utils.ColorUtil;
import com.wellalio.colorpicker.utils.Util;

import java.util.ArrayList;

public class CanvaView extends View implements View.OnTouchListener, HueView {
    private float padding;
    /**
     * PADDING and INTER_SPACE are in dp. Both constructors convert them to pixels in padding and
     * inter_space.
     */
    private final int PADDING = 16;
    private final int INTER_SPACE = 16;

    private Paint paint_hue;
    private Paint paint_slider;
    private float width;
    private float height;

    //Positions pointer
    private float pPointer_radius;
    private float pPointer_cx;
    private float pPointer_cy;
    /**
     * Outer radius of the hue/saturation disk. Saturation is 100 at this radius and falls to 0 at
     * the centre.
     */
    private float radius_circle;
    
    //Outer Pointer
    private float outer_arc_width;
    private float aPointer_cx;
    private float aPointer_cy;
    private float outer_arc_radius;
    private float inter_space;//the spaceing between the aPointer and the hue pointer

    /**
     * Last hue (0 to 359) and saturation (0 to 100) picked on the disk. drawOuterArc paints the
     * ring with them, so before the first pick the ring uses hue 0 and saturation 0.
     */
    private int sc_hue;
    private int sc_sat;
    /**
     * Set by init once the geometry has been computed from the laid-out size.
     */
    private boolean isInitialized = false;
    
    //event listener
    private ArrayList<OnColorChosenListener> listeners = new ArrayList<OnColorChosenListener>();
    
    //ranges
    final int MAX_SAT = 100;
    final int MAX_HUE = 360;
    final int MAX_LUM = 100;

    /**
     * One instance for the view's whole life. Listeners and getSelectedColor receive this same
     * object.
     */
    private MyColor selected_color;
    private ColorUtil.COLOR_HARMONY current_harmony;

    public CanvaView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = Util.dpToPx(context, PADDING);
        inter_space = Util.dpToPx(context, INTER_SPACE);
        selected_color = new MyColor();
        current_harmony = ColorUtil.COLOR_HARMONY.COMPLEMENTARY;
        setOnTouchListener(this);
    }

    public CanvaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = Util.dpToPx(context, PADDING);
        inter_space = Util.dpToPx(context, INTER_SPACE);
        selected_color = new MyColor();
        current_harmony = ColorUtil.COLOR_HARMONY.COMPLEMENTARY;
        setOnTouchListener(this);
    }

    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the measured height follows the width
        // and the view is laid out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        init();
        drawHues(canvas);
        drawPointers(canvas);
        drawOuterArc(canvas);
        drawOuterArcSlider(canvas);
        invalidate();
    }

    /**
     * Worked example: width 1000 with padding and inter_space at 32 px gives outer_arc_width 50,
     * radius_circle 500 - 114 = 386, outer_arc_radius 468 and pPointer_radius 40. The ring
     * therefore spans radii 418 to 468.
     */
    private void init(){
        if (!isInitialized){
            width = getWidth();
            height = Math.min(width, getHeight());
            outer_arc_width = width / 20;
            radius_circle = width / 2 - (padding + inter_space + outer_arc_width);
            paint_hue = new Paint();
            paint_hue.setAntiAlias(true);
            paint_slider = new Paint();
            paint_slider.setAntiAlias(true);
            pPointer_cx = width / 2;
            pPointer_cy = height / 2;
            pPointer_radius = outer_arc_width * .8f;

            outer_arc_radius = (radius_circle + inter_space + outer_arc_width);
            // The ring slider starts at 45 degrees on the ring's mid-radius. In the example above
            // that radius is 443, giving about (813, 813). Both coordinates are centred on width /
            // 2.
            aPointer_cx = (radius_circle + inter_space + outer_arc_width / 2) * (float) Math.cos(Math.toRadians(45)) + width / 2;
            aPointer_cy = (radius_circle + inter_space + outer_arc_width / 2) * (float) Math.sin(Math.toRadians(45)) + width / 2;
            isInitialized = true;
        }
    }//end init

    /**
     * y takes the values 100, 97, ..., 1, which is 34 disks drawn largest first. Each smaller,
     * less saturated disk paints over the centre of the previous one.
     */
    private void drawHues(Canvas canvas){
        // concentric disks, from full saturation at the rim down to the centre
        for (int y = MAX_SAT; y > 0; y-= 3) {
            int[] color = new int[MAX_HUE];
            for (int x = 0; x < MAX_HUE; x++) {
                color[x] = ColorUtil.HSLToColor(x, y, 50);
            }
            // The 360 colours are spread evenly around the centre, starting at 3 o'clock and going
            // clockwise. Hue x therefore lies at about x degrees, which matches the atan2 angles
            // used in getColorFromPos.
            SweepGradient grad = new SweepGradient(width/2, height/2, color, null);
            paint_hue.setShader(grad);
            canvas.drawCircle(width / 2, height / 2, radius_circle * ((float)y / (float)MAX_SAT), paint_hue);
        }//end for
    }
    
    private void drawPointers(Canvas canvas){
        paint_slider.setColor(Color.WHITE);
        canvas.drawCircle(pPointer_cx, pPointer_cy, pPointer_radius, paint_slider);
        // The white disk drawn first shows as a 20% rim around the selected colour.
        paint_slider.setColor(selected_color.getColor());
        canvas.drawCircle(pPointer_cx, pPointer_cy, pPointer_radius * .8f, paint_slider);

        drawHarmonyPointers(canvas);
    }

    private void drawHarmonyPointers(Canvas canvas){
        if (current_harmony != null) {
            int harmoniesColors[] = ColorUtil.getHarmoniesFromColor(selected_color.getColor(), current_harmony);
            // Drawing starts at index 1, so entry 0 of the harmony array gets no marker here.
            for (int i = 1 ; i < harmoniesColors.length ; i++){
                drawPointerFromColor(harmoniesColors[i], canvas);
            }//end for
        }
    }

    private void drawPointerFromColor(int color, Canvas canvas) {
        int a_hue = ColorUtil.getHueFromColor(color);
        // Saturation comes from the selected colour, not from the harmony colour, so every marker
        // sits at the main pointer's distance from the centre.
        int c_sat = ColorUtil.getSatFromColor(selected_color.getColor());
        double c_dist = radius_circle * ((float)c_sat / (float)MAX_SAT);
        // The hue in degrees becomes radians: hue 90 gives PI/2, which on screen is straight below
        // the centre. With saturation 50 and radius_circle 386, the marker sits 193 px away.
        double hue_rad = a_hue / (float) (MAX_HUE / 2) * Math.PI;
        float cx = (float) (c_dist * Math.cos(hue_rad)) + width / 2;
        float cy = (float) (c_dist * Math.sin(hue_rad)) + height / 2;
        paint_slider.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, pPointer_radius * .8f, paint_slider);
    }
    
    //Outer Arc
    private void drawOuterArcSlider(Canvas canvas){
        paint_slider.setColor(Color.WHITE);
        canvas.drawCircle(aPointer_cx, aPointer_cy, pPointer_radius, paint_slider);
    }
    
    private void setOuterSliderPos(float x, float y){
        // atan only returns angles from -PI/2 to PI/2. For touches left of the centre, PI is added
        // to reach the opposite half.
        float angle = (float) Math.atan((y - width / 2) / (x - width / 2));
        if ((x - width / 2) < 0) {
            aPointer_cx = (radius_circle + inter_space + outer_arc_width / 2) * (float) Math.cos(angle + (Math.PI)) + width / 2;
            aPointer_cy = (radius_circle + inter_space + outer_arc_width / 2) * (float) Math.sin(angle + (Math.PI)) + width / 2;
        }else {
            aPointer_cx = (radius_circle + inter_space + outer_arc_width / 2) * (float) Math.cos(angle) + width / 2;
            aPointer_cy = (radius_circle + inter_space + outer_arc_width / 2) * (float) Math.sin(angle) + width / 2;
        }
    }
    
    private boolean isTouchingOuterArc(float x, float y){
        float dist = (float) Util.dist(x, y);
        // Expects offsets from the centre. There is no outer bound, so any touch beyond the disk's
        // gap, including the view's corners, moves the slider.
        return (dist >= radius_circle + inter_space);
    }
    
    private void drawOuterArc(Canvas canvas){
        int colorANG = MAX_LUM;
        int strokeANG = colorANG * 2;
        // Stroke width is the circumference divided by 100, while the strokes are only 1.8 degrees
        // apart. Neighbouring strokes overlap and leave no gaps.
        paint_slider.setStrokeWidth((float) (2 * Math.PI * (outer_arc_radius) / colorANG));
        // For 200 strokes, sub equals i up to 100, then 100 - i % 100. So i = 100 gives 100, i =
        // 150 gives 50, and i = 199 gives 1.
        for (int i = 0; i < strokeANG; i++) {
            // lightness rises over the first half of the ring and falls back over the second
            int sub = i > colorANG ? colorANG - i % colorANG : i;
            paint_slider.setColor(ColorUtil.HSLToColor(sc_hue, sc_sat, sub));
            float x_start = (float) ((outer_arc_radius - outer_arc_width) * Math.cos(Math.toRadians((float)i / (float)strokeANG * 360)) + width / 2);
            float y_start = (float) ((outer_arc_radius - outer_arc_width) * Math.sin(Math.toRadians((float)i / (float)strokeANG * 360)) + width / 2);
            
            float x_end = (float) ((outer_arc_radius) * Math.cos(Math.toRadians((float)i / (float)strokeANG * 360)) + width / 2);
            float y_end = (float) ((outer_arc_radius) * Math.sin(Math.toRadians((float)i / (float)strokeANG * 360)) + width / 2);
            canvas.drawLine(x_start, y_start, x_end, y_end, paint_slider);
        }
    }

    @Override
    public boolean onTouch(final View view, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // Only touches inside the disk move the main pointer and reset lightness to 50.
                // getColorFromPos is called here for its side effect on sc_hue and sc_sat.
                if (Util.dist(ev.getX() - width / 2, ev.getY() - height / 2) <= radius_circle){
                    pPointer_cx = ev.getX();
                    pPointer_cy = ev.getY();
                    // The HSL setters keep the colour's hue, saturation and lightness with it.
                    getColorFromPos(pPointer_cx, pPointer_cy);
                    selected_color.setHue(sc_hue);
                    selected_color.setSat(sc_sat);
                    selected_color.setLum(MAX_LUM / 2);
                }            
                // This check is independent of the disk check, so one touch event can change hue
                // and saturation, lightness, or neither.
                if (isTouchingOuterArc(ev.getX() - width / 2, ev.getY() - height / 2)){
                    setOuterSliderPos(ev.getX(), ev.getY());
                    // The lightness under the slider, as drawOuterArc lays it out: stroke i of 200
                    // sits at i * 1.8 degrees.
                    int stroke = (int) (Math.toDegrees(Math.atan2(ev.getY() - height / 2, ev.getX() - width / 2) + 2 * Math.PI) % 360 / 1.8);
                    // Example: a touch straight above the centre gives atan2 -PI/2. Adding 2PI
                    // gives 270 degrees, which is stroke 150 and lightness 100 - 50 = 50. A touch
                    // directly to the right is stroke 0 and lightness 0.
                    selected_color.setLum(stroke > MAX_LUM ? MAX_LUM - stroke % MAX_LUM : stroke);
                }
                // Listeners are notified on every DOWN or MOVE, even when the touch lands on
                // neither the disk nor the ring.
                updateListeners(selected_color);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // UP is consumed so the gesture stays with this view. Any other action returns
                // false.
                return true;
        }
        return false;
    }
    
    private int getColorFromPos(float x, float y){
        // Saturation is distance over radius_circle, truncated. A point 193 px from the centre
        // with radius_circle 386 gives 50.
        sc_sat = (int) (((float) Util.dist(x - width / 2, y - height / 2) / radius_circle) * MAX_SAT);
        // Adding 2PI keeps the angle positive before the modulo. For a point straight below the
        // centre, PI/2 + 2PI is 450 degrees, which becomes hue 90.
        sc_hue = (int) Math.toDegrees((float) Math.atan2(y - height / 2, x - width / 2) + (2 * Math.PI));
        sc_hue = Math.abs(sc_hue % MAX_HUE);
        return  ColorUtil.HSLToColor(sc_hue, sc_sat, MAX_LUM / 2);
    }


    /**
     * Listeners are called in registration order. Callers in this class pass selected_color
     * itself, so listeners receive the live, mutable object.
     */
    public void updateListeners(MyColor col){
        for (OnColorChosenListener listener : listeners){
            listener.onColorChosen(col);
        }
    }

    @Override
    public MyColor getSelectedColor() {
        // Returns the live object rather than a copy. Changing it changes what the view draws and
        // what later listeners receive.
        return this.selected_color;
    }

    @Override
    public void setColor(int color) {
        // Only the stored colour changes. The pointer position, sc_hue, sc_sat and the listeners
        // are left untouched.
        this.selected_color.setColor(color);
    }

    @Override
    public void addOnColorChosenListener(OnColorChosenListener l){
        // Duplicates are kept, so a listener added twice is called twice. The class has no removal
        // method.
        this.listeners.add(l);
    }

    @Override
    public ColorUtil.COLOR_HARMONY getCurrentHarmony() {
        return this.current_harmony;
    }

    @Override
    public void setHarmony(ColorUtil.COLOR_HARMONY harmony) {
        // Null is accepted, and drawHarmonyPointers then draws no markers. Listeners are notified
        // with the unchanged colour.
        this.current_harmony = harmony;
        updateListeners(selected_color);
    }
}
