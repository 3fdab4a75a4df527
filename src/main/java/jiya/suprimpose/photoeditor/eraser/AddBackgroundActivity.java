/*
 * Shows the eraser's static cut-out over a colour picked from a row of buttons, changing only the
 * view's background while choosing. Done flattens the colour and the cut-out into a new bitmap of
 * the cut-out's size, stores it in the launcher's static resultBitmap, and opens the editor with
 * action MAIN, the same way the launcher's own Done does.
 */
package jiya.suprimpose.photoeditor.eraser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import jiya.photo.blender.R;
import jiya.suprimpose.photoeditor.Activity_Main_Jiya;
import jiya.suprimpose.photoeditor.Activity_PhotoEditor_Jiya;

/** The cut-out (EraserActivity.bitmap) over a plain colour; Done opens the editor on it. */
public class AddBackgroundActivity extends Activity {
    ImageView image;
    /** The chosen colour button's own colour, the first one's until another is tapped. */
    int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addbackground);
        ((TextView) findViewById(R.id.headertext)).setTypeface(
                Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf"));
        image = (ImageView) findViewById(R.id.image);
        // Reads the eraser's static bitmap, which must be set before this screen opens.
        image.setImageBitmap(EraserActivity.bitmap);
        ViewGroup colors = (ViewGroup) findViewById(R.id.colors);
        for (int i = 0; i < colors.getChildCount(); i++) {
            // Every colour button needs a ColorDrawable background, or the cast in the listener
            // throws.
            colors.getChildAt(i).setOnClickListener(new ColorClickListener());
        }
        // Clicking the first button in code sets both the field and the preview background, so
        // color is never unset.
        colors.getChildAt(0).performClick();
        findViewById(R.id.btn_bck).setOnClickListener(new BackClickListener());
        findViewById(R.id.done).setOnClickListener(new DoneClickListener());
    }

    class ColorClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            color = ((ColorDrawable) v.getBackground()).getColor();
            // Only the view's background changes; the cut-out's pixels stay untouched until Done.
            image.setBackgroundColor(color);
        }
    }

    class DoneClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Bitmap cut = EraserActivity.bitmap;
            Bitmap result = Bitmap.createBitmap(cut.getWidth(), cut.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // The colour is filled first and the cut-out drawn over it, so its transparent parts
            // take the colour. Example: a 500 by 600 cut-out gives a 500 by 600 result.
            canvas.drawColor(color);
            canvas.drawBitmap(cut, 0, 0, null);
            Activity_Main_Jiya.resultBitmap = result;
            startActivity(new Intent(AddBackgroundActivity.this, Activity_PhotoEditor_Jiya.class)
                    .setAction(Intent.ACTION_MAIN));
        }
    }

    class BackClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
