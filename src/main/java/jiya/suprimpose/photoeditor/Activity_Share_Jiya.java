/*
 * Reads the path extra once in onCreate, decodes that file into the preview, and keeps the path
 * for Share. Share hands a file Uri for the same path to a chooser of image receivers, and Back
 * just finishes.
 */
package jiya.suprimpose.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import jiya.photo.blender.R;

/** Shows the saved picture (extra "path") and offers it to other apps. */
public class Activity_Share_Jiya extends Activity {
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_jiya);
        ((TextView) findViewById(R.id.headertext)).setTypeface(
                Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf"));
        path = getIntent().getStringExtra("path");
        ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btn_bck).setOnClickListener(new BackClickListener());
        findViewById(R.id.share).setOnClickListener(new ShareClickListener());
    }

    class ShareClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/*");
            // The receiving app gets the path as a file Uri and must be able to read that location
            // itself.
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            // createChooser makes the system list the matching apps each time, under the share
            // string as title.
            startActivity(Intent.createChooser(send, getString(R.string.share)));
        }
    }

    class BackClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
