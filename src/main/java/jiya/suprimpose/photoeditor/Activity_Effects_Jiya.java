/*
 * Each button replaces the preview with the incoming picture run through one fixed colour matrix.
 * Effects therefore don't combine: sepia tapped after negative gives plain sepia. The three
 * buttons share one listener, which tells them apart by view id.
 */
package jiya.suprimpose.photoeditor;

import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import jiya.photo.blender.R;

/** Black and white, sepia and negative, each on the picture as it came in. */
public class Activity_Effects_Jiya extends Activity_Tool_Jiya {

    @Override
    int layout() {
        return R.layout.activity_effects_jiya;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnClickListener listener = new EffectClickListener();
        findViewById(R.id.black_white).setOnClickListener(listener);
        findViewById(R.id.sepia).setOnClickListener(listener);
        findViewById(R.id.negative).setOnClickListener(listener);
    }

    class EffectClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            ColorMatrix matrix = new ColorMatrix();
            // An id not listed here leaves the identity matrix, which shows the picture unchanged.
            switch (v.getId()) {
                case R.id.black_white:
                    // Saturation 0 turns every pixel into its weighted grey.
                    matrix.setSaturation(0);
                    break;
                case R.id.sepia:
                    matrix.set(new float[]{
                            0.393f, 0.769f, 0.189f, 0, 0,
                            0.349f, 0.686f, 0.168f, 0, 0,
                            0.272f, 0.534f, 0.131f, 0, 0,
                            0, 0, 0, 1, 0});
                    break;
                case R.id.negative:
                    // Each colour channel becomes 255 minus itself, while the last row keeps
                    // alpha.
                    matrix.set(new float[]{
                            -1, 0, 0, 0, 255,
                            0, -1, 0, 0, 255,
                            0, 0, -1, 0, 255,
                            0, 0, 0, 1, 0});
                    break;
            }
            show(filter(bitmap, matrix));
        }
    }
}
