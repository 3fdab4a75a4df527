/*
 * Acts on Robolectric as a user and the clock would: idle and waitForWorker run due main-looper
 * work, picture and file make a test photo and write it to external storage, and touch, drag,
 * pinch and slide send input straight to a view or bar. Gestures end with a short idle, so what
 * the view posts has run before a test asserts.
 */
package jiya.suprimpose.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** What the tests do as a user would: pictures to pick or share, touches, waits. */
public class TestSupport {

    /**
     * Moves the main looper's clock on by millis and runs the tasks that fall due in that span,
     * postDelayed ones included.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits out a screen's worker thread (it sleeps about a second), then runs what it posted. */
    public static void waitForWorker() throws InterruptedException {
        // The sleep is real time because the worker is a real thread; the idle after it then runs
        // whatever the worker posted to the main looper.
        Thread.sleep(1300);
        idle(100);
    }

    /** A w x h picture of one colour with a square of another from (x, y) to (x + size, y + size). */
    public static Bitmap picture(int w, int h, int color, int x, int y, int size, int squareColor) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        Paint paint = new Paint();
        paint.setColor(squareColor);
        // Right and bottom edges are exclusive: size 10 at (0, 0) fills pixels 0..9 on both axes,
        // and size 0 draws nothing, leaving a plain picture.
        new Canvas(b).drawRect(x, y, x + size, y + size, paint);
        return b;
    }

    /** Writes the picture as a PNG file in external storage, as a gallery holds it. */
    public static Uri file(Bitmap b, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** One finger down at the first point, through the others, up at the last. */
    public static void drag(View v, float... xy) {
        // xy needs an even, non-zero count. drag(v, 20, 250, 60, 250) sends DOWN (20, 250), MOVE
        // (60, 250), UP (60, 250), and a single pair is a tap.
        touch(v, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(v, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(v, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        idle(50);
    }

    /** Two fingers at (x, y +- from) move to (x, y +- to) and lift. */
    public static void pinch(View v, float x, float y, float from, float to) {
        // pinch(v, 160, 150, 20, 40) puts fingers at y 130 and 170 and moves them to 110 and 190,
        // doubling their span.
        touch(v, MotionEvent.ACTION_DOWN, x, y - from);
        // Pointer index 1 is packed above ACTION_POINTER_INDEX_SHIFT, naming the second finger.
        twoFingers(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, from);
        twoFingers(v, MotionEvent.ACTION_MOVE, x, y, to);
        twoFingers(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, to);
        touch(v, MotionEvent.ACTION_UP, x, y - to);
        idle(50);
    }

    private static void twoFingers(View v, int action, float x, float y, float d) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i].x = x;
            coords[i].y = i == 0 ? y - d : y + d;
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Moves a bar as a finger does: the listener hears the change, then the finger lifting. */
    public static void slide(SeekBar bar, int progress) {
        // setProgress notifies the listener only when the value changes; onStopTrackingTouch is
        // called by hand because setProgress never sends it.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Whether two colours are within tolerance on every channel. */
    public static boolean near(int a, int b, int tolerance) {
        // With tolerance 2, grey 227 matches 229 on each channel but not 230.
        return Math.abs(Color.alpha(a) - Color.alpha(b)) <= tolerance
                && Math.abs(Color.red(a) - Color.red(b)) <= tolerance
                && Math.abs(Color.green(a) - Color.green(b)) <= tolerance
                && Math.abs(Color.blue(a) - Color.blue(b)) <= tolerance;
    }
}
