/*
 * Checks the wheel (ColorView), the hue bar (HueBar) and the disk (CanvaView) as a screen would
 * use them. place measures each view at an exact size, lays it out at the origin and draws it once
 * before any touch arrives. User then sends taps or down/move/up touches in view pixels. The tests
 * compare the colours the registered listeners received, in order, with ColorUtil.HSLToColor
 * values.
 */
package com.wellalio.colorpicker.colorView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.wellalio.colorpicker.User;
import com.wellalio.colorpicker.utils.ColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The two colour views that no screen places, laid out and drawn as a screen would. */
@RunWith(RobolectricTestRunner.class)
public class ColorViewsTest {

    /**
     * Both measure specs are EXACTLY, but a view may still settle on its own size; the layout uses
     * the measured size, not the asked one, and the draw uses a bitmap of that same size.
     */
    private static void place(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void touchOnTheHueWheelRingPicksThatHueForEveryListener() {
        ColorView wheel = new ColorView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        place(wheel, 400, 400);
        List<Integer> first = new ArrayList<>(), second = new ArrayList<>();
        wheel.addOnColorChosenListeners(color -> first.add(color.getColor()));
        wheel.addOnColorChosenListeners(color -> second.add(color.getColor()));

        // The ring's middle lies 16dp of padding plus half of its 12dp width inside the edge.
        User.tap(wheel, 200, 400 - 22);
        User.tap(wheel, 22, 200);
        // This tap at the centre is inside the ring, not on it, so it must add no colour: each
        // expected list holds only the two ring taps.
        User.tap(wheel, 200, 200);

        // The bottom of the ring gives hue 90 and the left edge hue 180, both at full saturation
        // and half lightness.
        List<Integer> expected = List.of(ColorUtil.HSLToColor(90, 100, 50), ColorUtil.HSLToColor(180, 100, 50));
        assertEquals(expected, first);
        assertEquals(expected, second);
        // After the centre tap picks nothing, the wheel still holds the last hue picked, 180.
        assertEquals((int) expected.get(1), wheel.getColor().getColor());
    }

    @Test
    public void touchAndDragOnTheHueBarPickTheHueUnderTheFinger() {
        HueBar bar = new HueBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // At 360 px wide the bar gives one degree per pixel, so x 90 picks hue 90 and x 200 picks
        // hue 200; the ACTION_UP at the same point adds no third colour.
        place(bar, 360, 32);
        List<Integer> chosen = new ArrayList<>();
        bar.setOnColorChosenListener(chosen::add);

        User.touch(bar, MotionEvent.ACTION_DOWN, 90, 16);
        User.touch(bar, MotionEvent.ACTION_MOVE, 200, 16);
        User.touch(bar, MotionEvent.ACTION_UP, 200, 16);

        assertEquals(List.of(ColorUtil.HSLToColor(90, 100, 50), ColorUtil.HSLToColor(200, 100, 50)), chosen);
    }

    @Test
    public void viewsMadeWithAStyleArgumentWorkAsInflatedOnes() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> chosen = new ArrayList<>();
        // These views are built in code, with no attribute set and style 0, to check that they
        // need no XML attributes.
        CanvaView disk = new CanvaView(context, null, 0);
        place(disk, 400, 400);
        disk.addOnColorChosenListener(color -> chosen.add(color.getColor()));
        // On the 400 px disk, 50 px right of the centre gives hue 0 at 33 saturation.
        User.tap(disk, 250, 200);
        ColorView wheel = new ColorView(context, null, 0);
        place(wheel, 400, 400);
        wheel.addOnColorChosenListeners(color -> chosen.add(color.getColor()));
        User.tap(wheel, 200, 400 - 22);
        HueBar bar = new HueBar(context, null, 0);
        place(bar, 360, 200);

        assertEquals(List.of(ColorUtil.HSLToColor(0, 33, 50), ColorUtil.HSLToColor(90, 100, 50)), chosen);
        // The bar was measured EXACTLY at 200 high yet laid out 32 high, so its own measuring
        // fixes its height.
        assertEquals(32, bar.getHeight());
    }
}
