// Stand-in for the phone's screen capture, which Robolectric, the host here, does not have: the
// answer of the consent screen, the media projection behind it, and the picture of the screen
// that the phone mirrors into the app's virtual display. Used by the start and the tests only.
package capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.IMediaProjection;
import android.os.RemoteException;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class ScreenCapture {

    /** The result intent of the consent screen when the user allows the capture. */
    public static Intent consent() {
        Intent result = new Intent();
        result.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Projection().asBinder());
        return result;
    }

    public static final int ALLOWED = Activity.RESULT_OK;

    /** Shows the picture on the screen: the phone mirrors it into the virtual display's surface. */
    public static void show(Bitmap screen, VirtualDisplay display) {
        Surface surface = display.getSurface();
        Canvas canvas = surface.lockHardwareCanvas();
        canvas.drawBitmap(screen, 0, 0, null);
        surface.unlockCanvasAndPost(canvas);
    }

    /** The projection that the system grants with the consent; stopping it tells its callbacks. */
    static class Projection extends IMediaProjection.Stub {
        private final List<IMediaProjectionCallback> callbacks = new ArrayList<>();

        @Override
        public void start(IMediaProjectionCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void stop() throws RemoteException {
            for (IMediaProjectionCallback callback : callbacks) {
                callback.onStop();
            }
        }

        @Override
        public boolean canProjectAudio() {
            return false;
        }

        @Override
        public boolean canProjectVideo() {
            return true;
        }

        @Override
        public boolean canProjectSecureVideo() {
            return false;
        }

        @Override
        public int applyVirtualDisplayFlags(int flags) {
            return flags;
        }

        @Override
        public void registerCallback(IMediaProjectionCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void unregisterCallback(IMediaProjectionCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public android.app.ActivityOptions.LaunchCookie getLaunchCookie() {
            return null;
        }

        @Override
        public int getTaskId() {
            return -1;
        }

        @Override
        public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) {
        }

        @Override
        public void setTaskId(int taskId) {
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void notifyVirtualDisplayCreated(int displayId) {
        }
    }
}
