/*
 * Three buttons, each bound to its own frame drawable, replace the preview with the incoming
 * picture plus that frame at full opacity. A new choice replaces the last one rather than stacking
 * on it, because lay always starts from bitmap.
 */
package jiya.suprimpose.photoeditor;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import jiya.photo.blender.R;

/** One frame picture at a time, stretched over the whole picture. */
public class Activity_Frames_Jiya extends Activity_Tool_Jiya {

    @Override
    int layout() {
        return R.layout.activity_frames_jiya;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.frame1).setOnClickListener(new FrameClickListener(R.drawable.frame1));
        findViewById(R.id.frame2).setOnClickListener(new FrameClickListener(R.drawable.frame2));
        findViewById(R.id.frame3).setOnClickListener(new FrameClickListener(R.drawable.frame3));
    }

    class FrameClickListener implements OnClickListener {
        /**
         * The drawable resource this button draws, fixed when the listener is built.
         */
        final int drawable;

        FrameClickListener(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public void onClick(View v) {
            show(lay(bitmap, drawable, 255));
        }
    }
}
