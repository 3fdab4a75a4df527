/*
 * Base for every tool screen. onCreate sets up the full-screen layout the subclass names, takes
 * the editor's shared picture into bitmap and shows it. Subclasses redraw by calling show, which
 * records result and updates the preview together. Seek bars reach the subclass's apply through
 * ChangeListener. Done copies getResult into the editor's static field, and Back finishes without
 * touching it.
 */
package jiya.suprimpose.photoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import jiya.photo.blender.R;

/**
 * The editor's tool screens: they show Activity_PhotoEditor_Jiya.edBitmap as it will come out.
 * Back leaves edBitmap as it was, Done writes the result to it.
 */
abstract class Activity_Tool_Jiya extends Activity {
    /** The picture as it came in, and as it will come out. */
    Bitmap bitmap, result;
    ImageView image;

    /**
     * The layout each subclass names must contain headertext, image, btn_bck and done, which
     * onCreate looks up.
     */
    abstract int layout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(layout());
        ((TextView) findViewById(R.id.headertext)).setTypeface(
                Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf"));
        image = (ImageView) findViewById(R.id.image);
        // Read only once, at creation, so later changes to edBitmap don't reach this screen.
        bitmap = Activity_PhotoEditor_Jiya.edBitmap;
        // Until a subclass shows something else, result is the incoming picture, so Done with no
        // change writes it back as it was.
        show(bitmap);
        findViewById(R.id.btn_bck).setOnClickListener(new BackClickListener());
        findViewById(R.id.done).setOnClickListener(new DoneClickListener());
    }

    /** Works out the result again from the screen's controls. */
    void apply() {
    }

    /** What Done writes to edBitmap. */
    Bitmap getResult() {
        return result;
    }

    void show(Bitmap b) {
        result = b;
        // Where getResult isn't overridden, what Done writes is exactly what is on screen.
        image.setImageBitmap(b);
    }

    /** The picture through a colour matrix. */
    static Bitmap filter(Bitmap b, ColorMatrix matrix) {
        // Same size as the input, in ARGB_8888; the paint's colour filter transforms every pixel
        // as it is drawn.
        Bitmap out = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(b, 0, 0, paint);
        return out;
    }

    /** The picture with a drawable stretched over all of it, at alpha (0 to 255). */
    Bitmap lay(Bitmap b, int drawable, int alpha) {
        Bitmap out = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(b, 0, 0, null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // 255 is fully opaque, and 0 leaves the picture as it is.
        paint.setAlpha(alpha);
        // The drawable is decoded afresh on each call and scaled with filtering to the picture's
        // size, whatever its own aspect ratio.
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), drawable), null,
                new Rect(0, 0, b.getWidth(), b.getHeight()), paint);
        return out;
    }

    class ChangeListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every progress change, including ones made in code, triggers a full recompute.
            apply();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class BackClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class DoneClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Done goes through getResult so a screen that draws views over the picture can
            // snapshot them instead of result.
            Activity_PhotoEditor_Jiya.edBitmap = getResult();
            finish();
        }
    }
}
