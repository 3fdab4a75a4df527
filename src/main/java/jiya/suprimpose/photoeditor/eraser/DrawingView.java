/*
 * Holds an editable ARGB copy of the given picture, drawn into through its own canvas, plus a list
 * of snapshots for undo and redo. Touches act only while touch clearing is on. Each event moves
 * the brush point, and down and move extend a path that erase and restore strokes paint straight
 * into the picture. On lift, a stroke or auto fill saves a snapshot, while a lasso closes and
 * waits for enableInsideCut. Every save drops any redo snapshots first, then tells the undo/redo
 * and action listeners.
 */
package jiya.suprimpose.photoeditor.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows a picture at its own size and cuts it out. Modes: 0 nothing (zoom), 1 erase under a round
 * brush, 2 auto (a tap clears the connected pixels of about the tapped colour), 3 lasso (a closed
 * path, then enableInsideCut clears inside or outside it), 4 restore the first picture under the
 * brush, 5 only shows the picture. Strokes act at the finger's point moved up by the offset.
 */
public class DrawingView extends View {

    public interface ActionListener {
        /** 1, 2 and 4 after their strokes, 5 when a lasso is closed, 3 when the lasso cut is made. */
        void onActionCompleted(int mode);
    }

    public interface UndoRedoListener {
        void enableUndo(boolean enable);

        void enableRedo(boolean enable);
    }

    /**
     * The working picture: every edit draws into it through canvas, and onDraw shows it.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    /** The picture after each change, the first one as it came in; current is the one shown. */
    private final ArrayList<Bitmap> changes = new ArrayList<Bitmap>();
    /**
     * Index into changes of the snapshot that matches bitmap; entries after it are redo history.
     */
    private int current;
    private int MODE;
    /**
     * touchClear gates all touch handling, touching shows the brush circle, and lassoClosed lets
     * enableInsideCut act.
     */
    private boolean touchClear, touching, lassoClosed;
    /**
     * Threshold per colour channel for auto; offset and brush radius in screen pixels. They start
     * where the eraser puts its bars' thumbs.
     */
    private int threshold = 30, offset = 200, radius = 18;
    /**
     * Sizes meant in screen pixels are divided by this to get view pixels.
     */
    private float scale = 1;
    /** Where the brush acts, in the picture's pixels. */
    private float pointX, pointY;
    private final Path path = new Path();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ActionListener actionListener;
    private UndoRedoListener undoRedoListener;

    public DrawingView(Context context) {
        super(context);
        for (Paint paint : new Paint[]{erasePaint, restorePaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        // CLEAR makes pixels under a stroke transparent, while SRC with the first picture as
        // shader copies its pixels back, alpha included.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.MAGENTA);
    }

    public void setImageBitmap(Bitmap b) {
        // A mutable copy, so edits never draw on the caller's bitmap; setHasAlpha lets cleared
        // pixels stay transparent even if the source had no alpha.
        bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.setHasAlpha(true);
        canvas = new Canvas(bitmap);
        // The first picture, never changed: restore paints from it and undo goes back to it.
        Bitmap first = b.copy(Bitmap.Config.ARGB_8888, false);
        restorePaint.setShader(new BitmapShader(first, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A new picture discards all history, and current 0 leaves no undo or redo.
        changes.clear();
        changes.add(first);
        current = 0;
        // requestLayout is needed because onMeasure sizes the view to the bitmap.
        requestLayout();
        invalidate();
    }

    public void setMODE(int mode) {
        MODE = mode;
        // Switching mode drops any unfinished lasso.
        path.reset();
        lassoClosed = false;
    }

    public void enableTouchClear(boolean enable) {
        touchClear = enable;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** The picture is shown at this scale; brush and offset keep their size on screen. */
    public void updateOnScale(float scale) {
        this.scale = scale;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        undoRedoListener = listener;
    }

    public Bitmap getFinalBitmap() {
        // An immutable copy, so later edits don't change what the caller got.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap == null) {
            return;
        }
        c.drawBitmap(bitmap, 0, 0, null);
        linePaint.setStrokeWidth(2 / scale);
        if (MODE == 3) {
            c.drawPath(path, linePaint);
        }
        if (touching) {
            // The circle shows the brush at the offset point; radius 18 at scale 1.5 draws 12 view
            // pixels.
            c.drawCircle(pointX, pointY, radius / scale, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event to other handlers.
        if (!touchClear || bitmap == null) {
            return false;
        }
        pointX = event.getX();
        // The offset is in screen pixels, so it is divided by scale: offset 200 at scale 2 puts
        // the point 100 view pixels above the finger.
        pointY = event.getY() - offset / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Every touch starts a new path, even in lasso mode, so a second lasso replaces
                // the first.
                path.reset();
                lassoClosed = false;
                path.moveTo(pointX, pointY);
                // The zero-length segment with round caps lets a tap that never moves still paint
                // a dot.
                path.lineTo(pointX, pointY);
                drawStroke();
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(pointX, pointY);
                // The whole path so far is stroked again on each move.
                drawStroke();
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // Erase and restore add the last point, stroke once more, then save; resetting the
                // path makes the next touch begin clean.
                if (MODE == 1 || MODE == 4) {
                    path.lineTo(pointX, pointY);
                    drawStroke();
                    path.reset();
                    saveChange(MODE);
                } else if (MODE == 2) {
                    // Auto acts only at the lift point, so the route taken while down doesn't
                    // matter; the cast truncates, so 10.7 becomes 10.
                    autoClear((int) pointX, (int) pointY);
                    path.reset();
                    saveChange(MODE);
                } else if (MODE == 3) {
                    // close joins the last point back to the first, so any loop makes a closed
                    // shape.
                    path.close();
                    lassoClosed = true;
                    if (actionListener != null) {
                        // Mode 5 tells the listener that a lasso is waiting for a cut; no snapshot
                        // is saved yet.
                        actionListener.onActionCompleted(5);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    private void drawStroke() {
        // Modes 2 and 3 only build the path and draw nothing into the picture.
        Paint paint = MODE == 1 ? erasePaint : MODE == 4 ? restorePaint : null;
        if (paint != null) {
            // The width is the brush diameter in view pixels: radius 18 at scale 1 gives a 36
            // pixel stroke.
            paint.setStrokeWidth(2 * radius / scale);
            canvas.drawPath(path, paint);
        }
    }

    /** Clears the pixels connected to (x, y) whose channels are each within threshold of its colour. */
    private void autoClear(int x, int y) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Points off the picture, which the offset makes possible, do nothing, and neither does a
        // tap on a pixel that is already transparent.
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int target = pixels[y * w + x];
        if (Color.alpha(target) == 0) {
            return;
        }
        // w × h slots always suffice, since each pixel is pushed at most once: it turns
        // transparent when pushed, and near rejects transparent pixels.
        int[] stack = new int[w * h];
        int top = 0;
        // Every pixel is compared with the tapped colour, not with its neighbour, so the fill
        // can't drift gradually across a gradient.
        pixels[y * w + x] = Color.TRANSPARENT;
        stack[top++] = y * w + x;
        while (top > 0) {
            int p = stack[--top];
            int px = p % w;
            // Left and right are dropped at row ends so the fill can't wrap to another row; up and
            // down off the picture fall outside 0..w*h and are skipped below.
            int[] next = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, p - w, p + w};
            for (int n : next) {
                if (n >= 0 && n < w * h && near(pixels[n], target)) {
                    pixels[n] = Color.TRANSPARENT;
                    stack[top++] = n;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Transparent pixels never match, which keeps cleared areas out and stops the fill revisiting.
     * Example: threshold 30 and target (200, 100, 50) accept (225, 80, 50) but not (231, 100, 50).
     */
    private boolean near(int color, int target) {
        return Color.alpha(color) != 0
                && Math.abs(Color.red(color) - Color.red(target)) <= threshold
                && Math.abs(Color.green(color) - Color.green(target)) <= threshold
                && Math.abs(Color.blue(color) - Color.blue(target)) <= threshold;
    }

    /** Clears inside (true) or outside (false) the closed lasso. */
    public void enableInsideCut(boolean inside) {
        if (!lassoClosed) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The winding fill covers the lasso's inside and the inverse fill covers the rest of the
        // bitmap, so CLEAR empties one or the other.
        path.setFillType(inside ? Path.FillType.WINDING : Path.FillType.INVERSE_WINDING);
        canvas.drawPath(path, paint);
        // The normal fill is restored before the next lasso path starts.
        path.setFillType(Path.FillType.WINDING);
        path.reset();
        lassoClosed = false;
        // Saved as mode 3, which tells the listener that the cut has been made.
        saveChange(3);
        invalidate();
    }

    private void saveChange(int mode) {
        // Saving after an undo first drops the redo snapshots past current. Example: with changes
        // 0 to 4 and current 2, snapshots 3 and 4 go and the new one becomes 3.
        while (changes.size() > current + 1) {
            changes.remove(changes.size() - 1);
        }
        // Each snapshot is a full immutable copy, so memory grows by one picture per change.
        changes.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        current++;
        notifyUndoRedo();
        if (actionListener != null) {
            actionListener.onActionCompleted(mode);
        }
    }

    public void undoChange() {
        if (current > 0) {
            showChange(current - 1);
        }
    }

    public void redoChange() {
        if (current < changes.size() - 1) {
            showChange(current + 1);
        }
    }

    private void showChange(int index) {
        current = index;
        // Without this clear, pixels the snapshot has transparent would keep the current picture's
        // colour under the drawn snapshot.
        bitmap.eraseColor(Color.TRANSPARENT);
        canvas.drawBitmap(changes.get(index), 0, 0, null);
        notifyUndoRedo();
        invalidate();
    }

    private void notifyUndoRedo() {
        if (undoRedoListener != null) {
            // Undo is possible above the first snapshot, and redo below the last.
            undoRedoListener.enableUndo(current > 0);
            undoRedoListener.enableRedo(current < changes.size() - 1);
        }
    }
}
