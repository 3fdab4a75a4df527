/*
 * Each touch event's pointer positions are mapped through the view's own matrix. They are then
 * averaged into a centroid and, with two or more fingers, into their mean distance from it.
 * Whenever the set of fingers changes, these values are recorded together with the view's
 * translation and scale. Each move then applies the change since that record, and the callbacks
 * mark the first finger down and the last one up.
 */
package jiya.suprimpose.photoeditor.eraser;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Moves its view with one finger and scales it with two. The gesture is measured in the parent's
 * coordinates, which do not change as the view moves and scales.
 */
public class MultiTouchListener implements OnTouchListener {

    public interface TouchCallbackListener {
        /** A touch starts. */
        void onTouchCallback(View view);

        /** The last finger lifts. */
        void onTouchUpCallback(View view);
    }

    private TouchCallbackListener touchCallbackListener;
    /** Where the fingers were, how far apart, and the view's state when the set of fingers last changed. */
    private float startX, startY, startSpan, startTranslationX, startTranslationY, startScale;

    public void setOnTouchCallbackListener(TouchCallbackListener listener) {
        touchCallbackListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // On POINTER_UP the lifting finger is still in the event, so its index is kept and it is
        // left out. The new start then comes from the fingers that stay, and the view doesn't jump
        // when one lifts.
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = event.getPointerCount();
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        // Event coordinates are relative to the view as currently drawn. Mapping them through its
        // matrix undoes its translation and scale, so positions stay comparable while the view
        // moves under the finger.
        view.getMatrix().mapPoints(points);

        float x = 0, y = 0;
        int fingers = 0;
        for (int i = 0; i < count; i++) {
            if (i != lifted) {
                x += points[i * 2];
                y += points[i * 2 + 1];
                fingers++;
            }
        }
        // fingers is never 0: a lifted index exists only on POINTER_UP, which always carries at
        // least two pointers.
        x /= fingers;
        y /= fingers;
        // E.g. fingers at (0,0) and (100,0) have centroid (50,0) and span 50; spread to (-50,0)
        // and (150,0) the span is 100, doubling the scale.
        float span = 0;
        if (fingers > 1) {
            for (int i = 0; i < count; i++) {
                if (i != lifted) {
                    span += Math.hypot(points[i * 2] - x, points[i * 2 + 1] - y);
                }
            }
            span /= fingers;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchCallbackListener != null) {
                    touchCallbackListener.onTouchCallback(view);
                }
            // ACTION_DOWN falls through on purpose so that the first finger also records the
            // start.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                startX = x;
                startY = y;
                startSpan = span;
                startTranslationX = view.getTranslationX();
                startTranslationY = view.getTranslationY();
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(startTranslationX + x - startX);
                view.setTranslationY(startTranslationY + y - startY);
                // One finger only moves the view; startSpan is 0 when two fingers began on one
                // spot, which would divide by zero.
                if (fingers > 1 && startSpan > 0) {
                    view.setScaleX(startScale * span / startSpan);
                    view.setScaleY(startScale * span / startSpan);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchCallbackListener != null) {
                    touchCallbackListener.onTouchUpCallback(view);
                }
                break;
        }
        // Returning true claims the gesture, so the following move and up events come to this
        // listener.
        return true;
    }
}
