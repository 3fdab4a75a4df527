/*
 * Fits the incoming picture to the screen height left after the controls and sizes rel to match.
 * The user can then add white, shadowed TextViews over it, each draggable through its own touch
 * listener. Nothing is drawn into the pixels while editing. Done takes getResult, which snapshots
 * rel's drawing cache, so the texts are baked in where they stand.
 */
package jiya.suprimpose.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jiya.photo.blender.R;
import jiya.suprimpose.photoeditor.eraser.ImageUtils;
import jiya.suprimpose.photoeditor.eraser.MultiTouchListener;

/** Lays typed texts over the picture, each moved and scaled on its own. */
public class Activity_Text_Jiya extends Activity_Tool_Jiya {
    RelativeLayout rel, text_rel;
    EditText text_input;

    @Override
    int layout() {
        return R.layout.activity_text_jiya;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rel = (RelativeLayout) findViewById(R.id.rel);
        text_rel = (RelativeLayout) findViewById(R.id.text_rel);
        text_input = (EditText) findViewById(R.id.text_input);

        // Fitted to the screen less the editor's controls, like Stickers.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The forcal extra is the height kept for controls, 102 pixels when absent. Example: a
        // 1080 by 1920 screen passes bounds of 1080 by 1818.
        show(ImageUtils.resizeBitmap(bitmap, dm.widthPixels,
                dm.heightPixels - getIntent().getIntExtra("forcal", 102)));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rel.getLayoutParams();
        // Matching rel to the shown bitmap makes getResult's snapshot the picture's size.
        params.width = result.getWidth();
        params.height = result.getHeight();
        rel.setLayoutParams(params);
        findViewById(R.id.add).setOnClickListener(new AddClickListener());
    }

    /** The picture with the texts where they stand. */
    @Override
    Bitmap getResult() {
        rel.setDrawingCacheEnabled(true);
        // The cache is copied before it is disabled, so the returned bitmap outlives the dropped
        // cache.
        Bitmap b = Bitmap.createBitmap(rel.getDrawingCache());
        rel.setDrawingCacheEnabled(false);
        return b;
    }

    class AddClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            String text = text_input.getText().toString();
            // Empty input adds nothing.
            if (text.length() == 0) {
                return;
            }
            TextView tv = new TextView(Activity_Text_Jiya.this);
            tv.setText(text);
            // The 32 is in scaled pixels, the unit setTextSize uses by default.
            tv.setTextSize(32);
            tv.setTextColor(Color.WHITE);
            tv.setShadowLayer(3, 1, 1, Color.BLACK);
            tv.setOnTouchListener(new MultiTouchListener());
            text_rel.addView(tv);
            // Clearing the box readies it for the next text.
            text_input.setText("");
        }
    }
}
