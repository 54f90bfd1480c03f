/*
 * Drives the floating picker from the drawer switch through to the overlay widget. Turning the
 * switch on first needs the overlay permission (asked through a dialog and the settings screen),
 * then screen-capture consent, which ScreenCapture answers. After that MainActivity starts
 * ColorPickerService, which adds the widget as a window and shows the colour of the screen pixel
 * under it. The tests paint pictures into the service's virtual display, or feed frames straight
 * to ColorPickerUtil, then poll the widget's swatch. They also check that switching off,
 * ACTION_STOP_WIDGET and destroy remove the widget, and that destroy also ends the capture.
 */
package com.wellalio.colorpicker.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.navigation.NavigationView;
import com.wellalio.colorpicker.Host;
import com.wellalio.colorpicker.R;
import com.wellalio.colorpicker.User;
import com.wellalio.colorpicker.utils.ColorPickerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.List;

import capture.ScreenCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics give real pixel data, so the red and blue picture drawn into the display can be
 * read back as colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingPickerTest {

    /**
     * The toast text the activity shows whenever a permission step is refused.
     */
    private static final String CANT = "Can't launch widget, please grant necessary permissions";
    private User user;
    private SwitchCompat drawerSwitch;

    @Before
    public void start() throws Exception {
        Host.newPhone();
        user = User.starts();
        NavigationView drawer = user.view(R.id.drawer);
        // Drops any activity-for-result started during launch, so that the next read in switchOn
        // sees only the request the switch caused.
        shadowOf(user.activity).getNextStartedActivityForResult();
        drawerSwitch = drawer.getMenu().findItem(R.id.drawer_launch_switch_item).getActionView().findViewById(R.id.drawer_switch);
    }

    /**
     * Checks the switch, runs pending main-thread work, and returns the activity-for-result
     * request this caused, or null when none was started.
     */
    private IntentForResult switchOn() {
        drawerSwitch.setChecked(true);
        User.idle();
        return shadowOf(user.activity).getNextStartedActivityForResult();
    }

    /**
     * Sends the result back to the activity as if the settings or consent screen had finished,
     * then runs the work it queues.
     */
    private void answer(IntentForResult request, int resultCode, Intent data) {
        shadowOf(user.activity).receiveResult(request.intent, resultCode, data);
        User.idle();
    }

    /** The host's part: the service that MainActivity started, created and started as Android does. */
    private ServiceController<ColorPickerService> startedService() {
        // Takes the start intent MainActivity sent and runs create and onStartCommand with flags 0
        // and start id 1, as the system would.
        Intent start = shadowOf(user.activity).getNextStartedService();
        return Robolectric.buildService(ColorPickerService.class, start).create().startCommand(0, 1);
    }

    private static List<View> overlays(ColorPickerService service) {
        // Robolectric's window manager shadow keeps every view added as a window, so the count
        // shows whether the widget is there.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private static View widget(ColorPickerService service) {
        List<View> views = overlays(service);
        // Takes the most recently added window to be the widget.
        return views.get(views.size() - 1);
    }

    /** Drags the widget by (dx, dy) from where it is, as a finger does. */
    private static void drag(View widget, int dx, int dy) {
        // The points are in widget coordinates, so only the difference dx, dy moves it;
        // drag(widget, 0, 0) touches it without moving it.
        User.touch(widget, MotionEvent.ACTION_DOWN, 100, 100);
        User.touch(widget, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        User.touch(widget, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    /** The swatch colour once the widget, nudged by nothing, shows the given colour. */
    private static int swatchOnceItShows(View widget, int expected) throws Exception {
        // Capture results arrive asynchronously, so this tries up to 100 rounds 20 ms apart, about
        // 2 s in all. Each round touches the widget in place, then reads the swatch. It returns
        // the last colour read, so a timeout shows up as a failed equality in the caller.
        int shown = 0;
        for (int i = 0; i < 100 && shown != expected; i++) {
            Thread.sleep(20);
            drag(widget, 0, 0);
            shown = ((ColorDrawable) widget.findViewById(R.id.color).getBackground()).getColor();
        }
        return shown;
    }

    private static VirtualDisplay display(ColorPickerService service) throws Exception {
        // Reads the service's private virtualDisplay field, the display that ScreenCapture.show
        // paints into.
        Field field = ColorPickerService.class.getDeclaredField("virtualDisplay");
        field.setAccessible(true);
        return (VirtualDisplay) field.get(service);
    }

    /** A screen whose left half is red and right half blue. */
    private static Bitmap redAndBlue(ColorPickerService service) {
        Point size = new Point();
        // getRealSize gives the full display size; the blue rectangle starts at size.x / 2, e.g.
        // at 160 on a 320 px wide screen.
        service.getWindowManager().getDefaultDisplay().getRealSize(size);
        Bitmap screen = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        screen.eraseColor(0xFFFF0000);
        Paint blue = new Paint();
        blue.setColor(0xFF0000FF);
        new Canvas(screen).drawRect(size.x / 2f, 0, size.x, size.y, blue);
        return screen;
    }

    @Test
    public void widgetShowsTheScreenColourUnderItAndStopsWithTheSwitch() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        IntentForResult consent = switchOn();
        // consent() carries the projection binder that the service needs to start capturing.
        answer(consent, ScreenCapture.ALLOWED, ScreenCapture.consent());
        ServiceController<ColorPickerService> service = startedService();
        View widget = widget(service.get());
        Bitmap screen = redAndBlue(service.get());

        ScreenCapture.show(screen, display(service.get()));
        // The widget starts over the left, red half of the picture.
        assertEquals(0xFFFF0000, swatchOnceItShows(widget, 0xFFFF0000));
        assertEquals("ffff0000", ((TextView) widget.findViewById(R.id.color_hex_value)).getText().toString());

        // Moving right by three quarters of the width, e.g. 240 px on a 320 px screen, puts the
        // widget over the blue half.
        drag(widget, screen.getWidth() * 3 / 4, 0);
        ScreenCapture.show(screen, display(service.get()));
        assertEquals(0xFF0000FF, swatchOnceItShows(widget, 0xFF0000FF));
        assertEquals("ff0000ff", ((TextView) widget.findViewById(R.id.color_hex_value)).getText().toString());

        drawerSwitch.setChecked(false);
        User.idle();
        // Turning the switch off makes the activity stop the service.
        assertEquals(ColorPickerService.class.getName(),
                shadowOf(user.activity).getNextStoppedService().getComponent().getClassName());
        int before = overlays(service.get()).size();
        service.destroy();
        // Destroying the service removes exactly one window, the widget.
        assertEquals(before - 1, overlays(service.get()).size());
    }

    @Test
    public void missingOverlayPermissionIsAskedForFirst() {
        IntentForResult settings = switchOn();
        // Without the overlay permission, no activity is started at first; a dialog asks first.
        assertNull(settings);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        User.idle();
        settings = shadowOf(user.activity).getNextStartedActivityForResult();
        // The dialog's positive button opens the system overlay-permission settings.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // Cancelling that screen leaves the permission off, so the activity shows CANT.
        answer(settings, Activity.RESULT_CANCELED, null);
        assertEquals(CANT, ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        // setChecked only calls listeners when the state changes, so the switch is set off before
        // it is turned on again.
        drawerSwitch.setChecked(false);
        IntentForResult consent = switchOn();
        // Once overlays are allowed, the next request is the media projection consent screen.
        assertTrue(consent.intent.getComponent().getClassName().contains("MediaProjectionPermission"));
    }

    @Test
    public void onApi23TheOverlaySettingAloneLetsThePickerStart() {
        ShadowSettings.setCanDrawOverlays(true);
        // Pretends the device runs API 23 (M); the finally block puts back API 35
        // (VANILLA_ICE_CREAM) so the following tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            assertTrue(switchOn().intent.getComponent().getClassName().contains("MediaProjectionPermission"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void aRepeatedLaunchKeepsOneWidgetAndDestroyEndsTheCapture() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        answer(switchOn(), ScreenCapture.ALLOWED, ScreenCapture.consent());
        Intent launch = shadowOf(user.activity).getNextStartedService();
        ServiceController<ColorPickerService> service =
                Robolectric.buildService(ColorPickerService.class, launch).create().startCommand(0, 1);
        int widgets = overlays(service.get()).size();
        // A second start command with the same intent leaves the window count unchanged, so only
        // one widget exists.
        service.startCommand(0, 2);
        assertEquals(widgets, overlays(service.get()).size());

        // The stop action removes the widget but leaves the service running until destroy.
        service.withIntent(new Intent(launch).setAction(ColorPickerService.ACTION_STOP_WIDGET)).startCommand(0, 3);
        User.idle();
        assertEquals(widgets - 1, overlays(service.get()).size());
        Handler capture = service.get().getHandler();
        int displayId = display(service.get()).getDisplay().getDisplayId();
        service.destroy();
        // Handler.post returns false once its looper has quit, which shows that destroy ended the
        // capture thread's loop.
        assertFalse(capture.post(() -> { }));
        // The display manager no longer knows the display id, so the virtual display was released.
        assertNull(((DisplayManager) service.get().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(displayId));

        // A service that never showed its widget ends as quietly.
        Robolectric.buildService(ColorPickerService.class).create().destroy();
    }

    @Test
    public void refusedConsentStartsNoService() {
        ShadowSettings.setCanDrawOverlays(true);
        // A refused consent shows CANT and starts no service.
        answer(switchOn(), Activity.RESULT_CANCELED, null);
        assertEquals(CANT, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(user.activity).getNextStartedService());
    }

    /** A frame whose rows are padded past the screen's width, all of it grey but one pixel. */
    private static ImageReader paddedFrame(int width, int height, int x, int y, int color) {
        // The bitmap is 8 px wider than the screen, so each row has 32 bytes of padding. With
        // width 320 a row is 1312 bytes, not 1280, and a reader that used width * 4 would land on
        // the wrong pixel.
        Bitmap padded = Bitmap.createBitmap(width + 8, height, Bitmap.Config.ARGB_8888);
        padded.eraseColor(0xFF808080);
        padded.setPixel(x, y, color);
        int rowStride = padded.getRowBytes();
        ByteBuffer pixels = ByteBuffer.allocate(rowStride * height);
        padded.copyPixelsToBuffer(pixels);
        // copyPixelsToBuffer leaves the position at the end, so rewind is needed for the reader to
        // start at byte 0.
        pixels.rewind();
        // Mockito builds the image chain: a reader whose latest image has one plane, 4 bytes per
        // pixel, with the padded row stride.
        Image.Plane plane = mock(Image.Plane.class);
        when(plane.getBuffer()).thenReturn(pixels);
        when(plane.getPixelStride()).thenReturn(4);
        when(plane.getRowStride()).thenReturn(rowStride);
        Image image = mock(Image.class);
        when(image.getPlanes()).thenReturn(new Image.Plane[]{plane});
        ImageReader reader = mock(ImageReader.class);
        when(reader.acquireLatestImage()).thenReturn(image);
        return reader;
    }

    @Test
    public void pixelIsReadFromPaddedRowsAndOffTheFrameGivesTheFallback() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        answer(switchOn(), ScreenCapture.ALLOWED, ScreenCapture.consent());
        ColorPickerService service = startedService().get();
        View widget = widget(service);
        // The one non-grey pixel is placed at the widget's point, so reading it proves the pixel
        // was found through the row stride.
        Point at = service.getPointLocation();
        // This helper is fed frames directly instead of through the virtual display.
        ColorPickerUtil util = new ColorPickerUtil(service);

        util.onImageAvailable(paddedFrame(util.getWidth(), util.getHeight(), at.x, at.y, 0xFF11AA33));
        assertEquals(0xFF11AA33, swatchOnceItShows(widget, 0xFF11AA33));

        drag(widget, -1000, 0);
        util.onImageAvailable(paddedFrame(util.getWidth(), util.getHeight(), 0, 0, 0xFF11AA33));
        // After a 1000 px move left the point is off the frame, so the fallback 0x0FFFFFFF is
        // shown; the green pixel at (0, 0) must not be picked.
        assertEquals(0x0FFFFFFF, swatchOnceItShows(widget, 0x0FFFFFFF));
    }
}
