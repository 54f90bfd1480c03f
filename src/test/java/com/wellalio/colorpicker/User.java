package com.wellalio.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app through its screens as a user does. */
public class User {

    public final ActivityController<MainActivity> controller;
    public MainActivity activity;

    private User(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the app on the phone as it stands. */
    public static User starts() {
        User user = new User(Robolectric.buildActivity(MainActivity.class).setup());
        idle();
        return user;
    }

    /** The activity made anew with its saved state, as after a rotation. */
    public void recreates() {
        controller.recreate();
        activity = controller.get();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays out and draws a frame of the screen, as the phone does before the user touches it. */
    public void frame() {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public void drawer(int entry) {
        ((DrawerLayout) view(R.id.container)).openDrawer(Gravity.LEFT, false);
        ((NavigationView) view(R.id.drawer)).getMenu().performIdentifierAction(entry, 0);
        idle();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the open dialog's field and presses its positive button. */
    public static void answer(int field, String text) {
        ((EditText) dialog().findViewById(field)).setText(text);
        confirm();
    }

    public static void confirm() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Creates a palette through the palettes screen's button and name dialog. */
    public void createsPalette(String name) {
        drawer(R.id.drawer_color_palettes);
        view(R.id.fg_pal_fab).performClick();
        idle();
        answer(R.id.dig_ap_editText, name);
    }
}
