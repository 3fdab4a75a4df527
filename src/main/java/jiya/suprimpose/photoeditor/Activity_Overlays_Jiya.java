/*
 * Picking an overlay stores its drawable and redraws, and moving the strength bar redraws with the
 * same overlay. Both paths go through apply, which always starts from the incoming bitmap, so only
 * one overlay is ever on the picture.
 */
package jiya.suprimpose.photoeditor;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;

import jiya.photo.blender.R;

/** One overlay picture at a time over the whole picture, as strongly as the bar says. */
public class Activity_Overlays_Jiya extends Activity_Tool_Jiya {
    SeekBar strength;
    /** The overlay's drawable, 0 until one is chosen. */
    int overlay;

    @Override
    int layout() {
        return R.layout.activity_overlays_jiya;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strength = (SeekBar) findViewById(R.id.strength);
        findViewById(R.id.overlay1).setOnClickListener(new OverlayClickListener(R.drawable.overlay1));
        findViewById(R.id.overlay2).setOnClickListener(new OverlayClickListener(R.drawable.overlay2));
        findViewById(R.id.overlay3).setOnClickListener(new OverlayClickListener(R.drawable.overlay3));
        strength.setOnSeekBarChangeListener(new ChangeListener());
    }

    @Override
    void apply() {
        // Bar moves made before any overlay is picked do nothing.
        if (overlay != 0) {
            // Integer maths turns the percentage into alpha: 50 gives 50 × 255 / 100 = 127.
            show(lay(bitmap, overlay, strength.getProgress() * 255 / 100));
        }
    }

    class OverlayClickListener implements OnClickListener {
        final int drawable;

        OverlayClickListener(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public void onClick(View v) {
            overlay = drawable;
            apply();
        }
    }
}
