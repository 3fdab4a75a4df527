/*
 * Two entry modes share one layout, and the main extra picks between them. On a plain launch only
 * the pick button works, and the chosen photo's Uri goes straight to the eraser. In the other mode
 * the eraser's cut-out sits in rel over a background the user picks, where it can be dragged and
 * faded. Done then snapshots rel into the static resultBitmap for the editor. Both picks return
 * through onActivityResult and are told apart by request code.
 */
package jiya.suprimpose.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import jiya.photo.blender.R;
import jiya.suprimpose.photoeditor.eraser.EraserActivity;
import jiya.suprimpose.photoeditor.eraser.ImageUtils;
import jiya.suprimpose.photoeditor.eraser.MultiTouchListener;

/**
 * The launcher: picks a photo and opens the eraser on it. Opened with extra main = "no", it also
 * lays the cut-out (EraserActivity.bitmap) over a background photo picked the same way, and Done
 * opens the editor on the two together.
 */
public class Activity_Main_Jiya extends Activity {
    /** The picture the editor opens with action MAIN. */
    public static Bitmap resultBitmap;
    /**
     * Request codes for the two picks; onActivityResult compares against them.
     */
    static final int PICK_PHOTO = 1, PICK_BACKGROUND = 2;
    RelativeLayout area, rel;
    ImageView background, cutout;
    /** Whether a background has been picked. */
    boolean hasBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_jiya);
        ((TextView) findViewById(R.id.headertext)).setTypeface(
                Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf"));
        area = (RelativeLayout) findViewById(R.id.area);
        rel = (RelativeLayout) findViewById(R.id.rel);
        background = (ImageView) findViewById(R.id.background);
        cutout = (ImageView) findViewById(R.id.cutout);
        findViewById(R.id.pick).setOnClickListener(new PickClickListener(PICK_PHOTO));

        // The constant comes first, so a missing extra, which yields null, simply keeps the plain
        // launch mode.
        if ("no".equals(getIntent().getStringExtra("main"))) {
            findViewById(R.id.hint).setVisibility(View.GONE);
            // Reads the eraser's static bitmap, which must already be set before this mode is
            // opened.
            cutout.setImageBitmap(EraserActivity.bitmap);
            cutout.setOnTouchListener(new MultiTouchListener());
            View pick_bg = findViewById(R.id.pick_bg);
            pick_bg.setVisibility(View.VISIBLE);
            pick_bg.setOnClickListener(new PickClickListener(PICK_BACKGROUND));
            SeekBar opacity = (SeekBar) findViewById(R.id.opacity);
            opacity.setVisibility(View.VISIBLE);
            opacity.setOnSeekBarChangeListener(new OpacityChangeListener());
            View done = findViewById(R.id.done);
            done.setVisibility(View.VISIBLE);
            done.setOnClickListener(new DoneClickListener());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no Uri, is ignored.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        if (requestCode == PICK_PHOTO) {
            startActivity(new Intent(this, EraserActivity.class).setData(uri));
        } else if (requestCode == PICK_BACKGROUND) {
            try {
                // The picked background is fitted to the area's size at this moment.
                Bitmap b = ImageUtils.resizeBitmap(ImageUtils.getResampleImageBitmap(uri, this),
                        area.getWidth(), area.getHeight());
                background.setImageBitmap(b);
                // Sizing rel to the background bitmap makes the later snapshot cover exactly the
                // background.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rel.getLayoutParams();
                params.width = b.getWidth();
                params.height = b.getHeight();
                rel.setLayoutParams(params);
                // Set only after a successful load, so a failed read leaves Done refusing.
                hasBackground = true;
            } catch (IOException e) {
                // A failed read is only logged, and the screen stays as it was.
                e.printStackTrace();
            }
        }
    }

    class PickClickListener implements OnClickListener {
        final int requestCode;

        PickClickListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(View v) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            // Both picks open the same chooser; only the request code tells the results apart.
            startActivityForResult(pick, requestCode);
        }
    }

    class OpacityChangeListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is read as a percentage: 50 gives alpha 0.5.
            cutout.setAlpha(progress / 100f);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class DoneClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (!hasBackground) {
                Toast.makeText(Activity_Main_Jiya.this, R.string.no_background, Toast.LENGTH_SHORT).show();
                return;
            }
            // Draws the background with the cut-out where it stands.
            rel.setDrawingCacheEnabled(true);
            // The cache is copied before it is disabled, so the pixels survive when the cache is
            // dropped.
            resultBitmap = Bitmap.createBitmap(rel.getDrawingCache());
            rel.setDrawingCacheEnabled(false);
            startActivity(new Intent(Activity_Main_Jiya.this, Activity_PhotoEditor_Jiya.class)
                    .setAction(Intent.ACTION_MAIN));
        }
    }
}
