/*
 * Pads the picture with a solid colour band whose width comes from a seek bar, and redraws it on
 * each colour tap or bar move. apply always builds a new, larger bitmap from the untouched
 * incoming picture, so borders never stack, and show hands that bitmap to the base class as the
 * result.
 */
package jiya.suprimpose.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.SeekBar;

import jiya.photo.blender.R;

/** A plain border around the picture, which grows by its width on each side. */
public class Activity_Border_Jiya extends Activity_Tool_Jiya {
    SeekBar width;
    ViewGroup colors;
    /** The chosen colour button's own colour, the first one's until another is tapped. */
    int color;

    @Override
    int layout() {
        return R.layout.activity_border_jiya;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        width = (SeekBar) findViewById(R.id.width);
        colors = (ViewGroup) findViewById(R.id.colors);
        for (int i = 0; i < colors.getChildCount(); i++) {
            colors.getChildAt(i).setOnClickListener(new ColorClickListener());
        }
        // Every colour button needs a ColorDrawable background, or the cast throws; at least one
        // child must exist.
        color = ((ColorDrawable) colors.getChildAt(0).getBackground()).getColor();
        width.setOnSeekBarChangeListener(new ChangeListener());
        // One apply here shows the starting border before any control is touched.
        apply();
    }

    @Override
    void apply() {
        int b = width.getProgress();
        // Example: a 400 by 300 picture with progress 10 becomes 420 by 320, with the picture
        // drawn at (10, 10).
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth() + 2 * b, bitmap.getHeight() + 2 * b,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The fill comes first and the picture is drawn over it, so only the band keeps the
        // colour; transparent pixels in the picture let the colour show through.
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, b, b, null);
        show(out);
    }

    class ColorClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            color = ((ColorDrawable) v.getBackground()).getColor();
            apply();
        }
    }
}
