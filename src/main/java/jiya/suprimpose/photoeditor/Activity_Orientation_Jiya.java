/*
 * Each button transforms whatever is currently shown, not the incoming picture, so turns and flips
 * compose: two right turns give 180 degrees. The chosen button's matrix goes to createBitmap,
 * which swaps width and height for quarter turns.
 */
package jiya.suprimpose.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import jiya.photo.blender.R;

/** Rotates by 90 degrees and flips, each on top of the ones before. */
public class Activity_Orientation_Jiya extends Activity_Tool_Jiya {

    @Override
    int layout() {
        return R.layout.activity_orientation_jiya;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnClickListener listener = new TurnClickListener();
        findViewById(R.id.rotate_left).setOnClickListener(listener);
        findViewById(R.id.rotate_right).setOnClickListener(listener);
        findViewById(R.id.flip_horizontal).setOnClickListener(listener);
        findViewById(R.id.flip_vertical).setOnClickListener(listener);
    }

    class TurnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Matrix matrix = new Matrix();
            // An unknown id leaves the identity matrix, which just copies result.
            switch (v.getId()) {
                case R.id.rotate_left:
                    matrix.postRotate(-90);
                    break;
                case R.id.rotate_right:
                    matrix.postRotate(90);
                    break;
                case R.id.flip_horizontal:
                    matrix.postScale(-1, 1);
                    break;
                case R.id.flip_vertical:
                    matrix.postScale(1, -1);
                    break;
            }
            // Passing result rather than bitmap is what makes each step build on the last.
            show(Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true));
        }
    }
}
