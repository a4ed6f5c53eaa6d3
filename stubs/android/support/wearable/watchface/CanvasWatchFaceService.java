// Stand-in for the wearable watch-face framework's CanvasWatchFaceService, which no registry
// serves: the host's part, not rebuilt. The host creates the engine, gives it a surface to draw
// on (setSurface), ticks it each minute and passes taps on; invalidate() draws one frame.
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends Service {

    public static final int TAP_TYPE_TAP = 2;

    public abstract Engine onCreateEngine();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class Engine {
        private Bitmap surface;

        public void onCreate(SurfaceHolder holder) {
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /** Host: the surface the face is drawn on. */
        public void setSurface(Bitmap surface) {
            this.surface = surface;
        }

        public void invalidate() {
            if (surface != null) {
                onDraw(new Canvas(surface), new Rect(0, 0, surface.getWidth(), surface.getHeight()));
            }
        }
    }
}
