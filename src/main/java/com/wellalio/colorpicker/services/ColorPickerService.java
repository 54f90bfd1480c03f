/*
 * Runs as a foreground service that captures the screen through MediaProjection and shows a
 * draggable picker widget over other apps. A launch action, carrying the projection consent result
 * code and intent, starts the capture and then adds the widget. A stop action removes only the
 * widget; the capture and its background thread end in onDestroy. Frames go to a surface supplied
 * by ColorPickerUtil. The picked color is passed in through setPickedColor and shown while the
 * widget is dragged.
 */
package com.wellalio.colorpicker.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.wellalio.colorpicker.R;
import com.wellalio.colorpicker.utils.ColorPickerUtil;

public class ColorPickerService extends Service{

	public static final String ACTION_LAUNCH_WIDGET = "a_launch_widget";
	public static final String ACTION_STOP_WIDGET = "a_stop_widget";
	public static final String EXTRA_RESULT_CODE = "resultCode";
	public static final String EXTRA_RESULT_INTENT = "resultIntent";

	private static final int NOTIFICATION_ID = 2000;
	private static final String CP_CHANNEL = "colorpicker channel";
	private static final String TAG = "CPService";

	private WindowManager windowManager;
	private Handler handler;
	private MediaProjectionManager mgr;
	private int resultCode;
	private Intent resultIntent;
	private MediaProjection projection;
	private VirtualDisplay virtualDisplay;
	private static final String VD_NAME =
			"wellalio.colourpicker virtualDisplay";
	private static final int VD_FLAGS = DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC |
					DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY;
	private View picker_widget;
	private WindowManager.LayoutParams layout_params_picker_widget;
	private NotificationManager notificationManager;
	/**
	 * A thread can be started only once, so startCapture relies on the launch guard in
	 * onStartCommand to run at most once per service instance.
	 */
	private final HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
	private int pickedColor;
	private Point lastTouch = new Point(0, 0);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, -1);
		resultIntent = intent.getParcelableExtra(EXTRA_RESULT_INTENT);
		switch (intent.getAction()){
			case ACTION_LAUNCH_WIDGET: {
				// A launch delivered again to the running service keeps its one capture and widget.
				if (picker_widget != null) break;
				startCapture();
				createPickerWidget();
				break;
			}
			case ACTION_STOP_WIDGET: {
				removePickerWidget();
				break;
			}
		}
		Log.d(TAG, "resultCode = " + resultCode);
		// Not sticky, so the system does not recreate the service after killing it.
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Notification channels exist only from Android O, and the channel is created only when it
		// is absent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			if (notificationManager.getNotificationChannel(CP_CHANNEL) == null)
				notificationManager.createNotificationChannel(
						new NotificationChannel(CP_CHANNEL, "CP_Channel",
								NotificationManager.IMPORTANCE_DEFAULT));
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CP_CHANNEL);
		builder.setContentTitle("Picker is active");
		// Enters the foreground in onCreate, before any command arrives, so the service is already
		// in the foreground when capture starts in onStartCommand.
		startForeground(NOTIFICATION_ID, builder.build());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The widget may never have been added, or a stop action may have removed it already.
		if (picker_widget != null && picker_widget.getParent() != null)
			windowManager.removeView(picker_widget);
		// The capture and its thread end with the service.
		stopCapture();
		handlerThread.quitSafely();
	}

	private void createPickerWidget(){
		picker_widget = LayoutInflater.from(this).inflate(R.layout.widget_picker, null);
		// TYPE_APPLICATION_OVERLAY is required from Android O; older versions use TYPE_PHONE.
		int overlay = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
		// Not focusable, so key input keeps going to the app underneath while the widget still
		// takes its own touches.
		layout_params_picker_widget = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, overlay, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// With CENTER gravity, x and y are offsets from the screen centre, so (0, 0) places the
		// widget in the middle.
		layout_params_picker_widget.gravity = Gravity.CENTER;
		picker_widget.setOnTouchListener(new View.OnTouchListener() {
			private int initialX;
			private  int initialY;
			private  float initialTouchX;
			private float initialTouchY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					// Records where the window and the finger were at the press, so that moves can
					// be applied as deltas.
					case MotionEvent.ACTION_DOWN: {
						initialX = layout_params_picker_widget.x;
						initialY = layout_params_picker_widget.y;
						initialTouchX = event.getRawX();
						initialTouchY = event.getRawY();
						break;
					}
					case MotionEvent.ACTION_UP: {
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						// E.g. pressed at raw (500, 800) with the window at (0, 0), then moved to
						// (530, 760): x becomes 30 and y becomes -40.
						layout_params_picker_widget.x = initialX + (int) (event.getRawX() - initialTouchX);
						layout_params_picker_widget.y = initialY + (int) (event.getRawY() - initialTouchY);
						windowManager.updateViewLayout(picker_widget, layout_params_picker_widget);
						// The swatch and the hex label are refreshed with the latest picked color
						// only during drag moves.
						picker_widget.findViewById(R.id.color).setBackgroundColor(pickedColor);
						((TextView) (picker_widget.findViewById(R.id.color_hex_value)))
								.setText(Integer.toHexString(pickedColor));
						lastTouch.x = layout_params_picker_widget.x;
						lastTouch.y = layout_params_picker_widget.y;
						break;
					}
				}
				// Returning true from the down event is what keeps the following move events
				// coming to this listener.
				return true;
			}
		});
		windowManager.addView(picker_widget, layout_params_picker_widget);
	}

	private void removePickerWidget(){
		// The widget field stays set, and the capture keeps running after this.
		windowManager.removeView(picker_widget);
	}

	private void startCapture() {
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		ColorPickerUtil colorPickerUtil = new ColorPickerUtil(this);
		mgr = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
		// A projection that is still held is reused rather than requested again.
		if (projection == null)
			projection = mgr.getMediaProjection(resultCode, resultIntent);
		System.out.println("resultCode = " + resultCode);
		MediaProjection.Callback cb = new MediaProjection.Callback() {
			@Override
			public void onStop() {
				// Runs on the handler thread when the projection ends, and releases the display
				// that fed the surface.
				virtualDisplay.release();
			}
		};
		// The callback is registered before the capture starts, as Android 14 requires. Display
		// size comes from ColorPickerUtil and frames go to its surface. Callbacks run on the
		// background handler.
		projection.registerCallback(cb, handler);
		virtualDisplay = projection.createVirtualDisplay(VD_NAME, colorPickerUtil.getWidth(), colorPickerUtil.getHeight(),
				getResources().getDisplayMetrics().densityDpi, VD_FLAGS, colorPickerUtil.getSurface(), null, handler);
	}

	/**
	 * Stops the projection, releases the display and clears the field, so a second call does
	 * nothing.
	 */
	public void stopCapture(){
			if (projection != null) {
				projection.stop();
				virtualDisplay.release();
				projection = null;
			}
	}

	public WindowManager getWindowManager(){
		return windowManager;
	}

	/**
	 * Null until startCapture has run.
	 */
	public Handler getHandler(){
		return handler;
	}

	/**
	 * Only stored here; the widget shows the color on its next drag move.
	 */
	public void setPickedColor(int color){
		pickedColor = color;
	}

	/**
	 * Requires the widget to exist. Returns the top-left corner of the picker view in screen
	 * pixels, not lastTouch, which holds the window's offset from the centre.
	 */
	public Point getPointLocation(){
		System.out.println("initialTouchX = " + lastTouch.x + " initialTouchY = " + lastTouch.y);
		int[] coord = new int[2];
		picker_widget.findViewById(R.id.picker).getLocationOnScreen(coord);
		return new Point(coord[0], coord[1]);
	}

}
