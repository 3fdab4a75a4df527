/*
 * Hosts the main editing screen: it loads a picture, either shared in through an ACTION_SEND
 * intent or handed over as Activity_Main_Jiya.resultBitmap, shows it, and opens a separate tool
 * screen for each footer button. The working image lives in the static edBitmap, which onResume
 * redraws whenever this screen returns to the front. The untouched first image is kept in bitmap,
 * and the compare button switches between the two while held. Done stamps the logo strip onto
 * edBitmap, saves it as a PNG on a worker thread, and passes the file path to the share screen.
 * Most actions also step the shared counter in addLoad, which decides when an interstitial is
 * shown.
 */
package jiya.suprimpose.photoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnScrollChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jiya.photo.blender.R;
import jiya.suprimpose.photoeditor.eraser.ImageUtils;

public class Activity_PhotoEditor_Jiya extends Activity {

    /**
     * edBitmap is the working image this screen shows on resume and the base for the saved result;
     * resultBitmap holds that base with the logo merged into its bottom-right corner, written just
     * before saving.
     */
    static Bitmap edBitmap, resultBitmap;
    Animation bottomUp, bottomDown, blink;
    TextView headertext;
    ImageView image, img_blink;
    /**
     * Static, so the count carries across every instance of this screen; addLoad steps it and
     * resets it.
     */
    public static int ad_flag = 0;
    Button enhancer, crop, orientation, effects, overlays, frames, border, stickers, text, done, compare;
    RelativeLayout header, footer, rel, allrel, forcalrel;
    LinearLayout linearlayout, logo_ll;
    HorizontalScrollView scrollView;
    /**
     * The image as first loaded, before any tool ran; compare shows it while pressed.
     */
    Bitmap bitmap;
    Typeface ttf, ttf1;
    /**
     * Full path of the last saved PNG; it is set on the save thread and read later by the dismiss
     * listener.
     */
    String filename;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Loads the next gms interstitial; it is called once at start and again from onAdClosed, so a
     * fresh ad is ready for the next addLoad.
     */
    private void requestNewInterstitial(){
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Paces interstitials by click count: call 1 does nothing, call 2 shows the com.facebook.ads
     * ad if it has loaded, call 3 does nothing, and call 4 shows the gms ad and resets the count
     * to 0. If the gms ad isn't loaded at call 4, the count keeps growing and every later call
     * tries again until one shows.
     */
    public void addLoad() {
        ad_flag++;
        if (ad_flag == 2) {

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }

        } else if (ad_flag >= 4) {
            // mInterstitialAd is created in onCreate whatever the ad flag says, so this call never
            // sees null once onCreate has run.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                ad_flag = 0;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photoeditor_jiya);

        // The banner is created only under this flag, which is why onDestroy checks adView for
        // null.
        if (Jiya_Const.isActive_adMob) {
            RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            adView = new AdView(this, Jiya_Const.FB_BANNER_PUB_ID, AdSize.BANNER_320_50);
            adViewContainer.addView(adView);
            adView.loadAd();
        }

        // Created whatever the flag says, so onDestroy can destroy it unconditionally; it is only
        // loaded when the flag is set.
        this.interstitialAd = new InterstitialAd(this, Jiya_Const.FB_INTRESTITIAL_AD_PUB_ID);
        if (Jiya_Const.isActive_adMob) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Starts loading a new ad as soon as one is dismissed, so the next call 2
                        // in addLoad has one ready.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            } catch (Exception ignored) {
            }
        }

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Jiya_Const.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
                mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }
                });
                requestNewInterstitial();
            } catch (Exception ignored) {
            }
        }

        allrel = (RelativeLayout) findViewById(R.id.allrel);
        header = (RelativeLayout) findViewById(R.id.header);
        footer = (RelativeLayout) findViewById(R.id.footer);
        // Hidden first and shown again below, so the footer appears through the bottom_up
        // animation.
        footer.setVisibility(View.INVISIBLE);
        rel = (RelativeLayout) findViewById(R.id.rel);
        forcalrel = (RelativeLayout) findViewById(R.id.forcalrel);
        headertext = (TextView) findViewById(R.id.headertext);
        enhancer = (Button) findViewById(R.id.enhancer);
        crop = (Button) findViewById(R.id.crop);
        orientation = (Button) findViewById(R.id.orientation);
        effects = (Button) findViewById(R.id.effects);
        overlays = (Button) findViewById(R.id.overlays);
        frames = (Button) findViewById(R.id.frames);
        border = (Button) findViewById(R.id.border);
        stickers = (Button) findViewById(R.id.stickers);
        text = (Button) findViewById(R.id.text);
        done = (Button) findViewById(R.id.done);
        compare = (Button) findViewById(R.id.compare);
        image = (ImageView) findViewById(R.id.image);
        logo_ll = (LinearLayout) findViewById(R.id.logo_ll);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        img_blink = (ImageView) findViewById(R.id.img_blink);

        bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);
        blink = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);
        footer.setVisibility(View.VISIBLE);
        footer.startAnimation(bottomUp);
        // The blinking hint stays until the footer scroll view is scrolled; the scroll listeners
        // below clear it.
        img_blink.startAnimation(blink);

        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        // Only ACTION_SEND and ACTION_MAIN load an image; any other action leaves bitmap and
        // edBitmap unchanged.
        if (receivedAction.equals(Intent.ACTION_SEND)) {
            Uri receivedUri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (receivedUri != null) {
                try {

                    // The shared URI is turned into a file path, resampled into a fixed file on
                    // external storage, and decoded from there, so each share overwrites the same
                    // file.
                    String filepath = getRealPathFromURI(receivedUri);
                    String new_loc = Environment.getExternalStorageDirectory() + "/MUS.png";
                    ImageUtils.resampleImageAndSaveToNewLocation(filepath, new_loc);

                    bitmap = BitmapFactory.decodeFile(new_loc);
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Scales the picture to the screen while keeping its aspect ratio, for example
                    // on a 1080x1920 screen: 2000x1500 is too wide, so it becomes 1080x810;
                    // 600x800 has rat1 = 0.75 and rat2 ≈ 1.33, so it falls to the last branch and
                    // becomes 1080x1440; 500x1000 has rat2 = 2 > 1.5 and becomes 960x1920.
                    float wr = dm.widthPixels, hr = dm.heightPixels, wd = bitmap.getWidth(), he = bitmap.getHeight();
                    float rat1 = wd / he, rat2 = he / wd;
                    // The order of the branches matters: oversize width is checked before oversize
                    // height, and the ratio checks only decide how a picture that already fits is
                    // enlarged, either to full width or to full height.
                    if (wd > wr) {
                        wd = wr;
                        he = wd * rat2;
                    } else if (he > hr) {
                        he = hr;
                        wd = he * rat1;
                    } else if (rat1 > 0.75) {
                        wd = wr;
                        he = wd * rat2;
                    } else if (rat2 > 1.5) {
                        he = hr;
                        wd = he * rat1;
                    } else {
                        wd = wr;
                        he = wd * rat2;
                    }
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) wd, (int) he, false);
                    edBitmap = bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.no_picture, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else if (receivedAction.equals(Intent.ACTION_MAIN)) {
            bitmap = Activity_Main_Jiya.resultBitmap;
            edBitmap = Activity_Main_Jiya.resultBitmap;
        }
        // bitmap is null here if the action was neither SEND nor MAIN, or the shared intent had no
        // stream.
        image.setImageBitmap(bitmap);

        ttf = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
        ttf1 = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");

        headertext.setTypeface(ttf1);
        done.setTypeface(ttf, Typeface.BOLD);
        compare.setTypeface(ttf, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt1)).setTypeface(ttf, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt2)).setTypeface(ttf, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt3)).setTypeface(ttf, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt4)).setTypeface(ttf, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt5)).setTypeface(ttf, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt6)).setTypeface(ttf, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt7)).setTypeface(ttf, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt8)).setTypeface(ttf, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt9)).setTypeface(ttf, Typeface.BOLD);

        findViewById(R.id.btn_bck).setOnClickListener(new BackClickListener());

        // View.setOnScrollChangeListener exists from API 23; older devices fall back to the
        // tree-wide scroll callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            scrollView
                    .setOnScrollChangeListener(new ScrollChangeListener());

        } else {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(
                    new ScrollChangedListener());
        }

        enhancer.setOnClickListener(new EnhancerClickListener());
        crop.setOnClickListener(new CropClickListener());
        orientation.setOnClickListener(new OrientationClickListener());
        effects.setOnClickListener(new EffectsClickListener());
        overlays.setOnClickListener(new OverlaysClickListener());
        frames.setOnClickListener(new FramesClickListener());

        border.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addLoad();
                startActivity(new Intent(Activity_PhotoEditor_Jiya.this, Activity_Border_Jiya.class));
            }
        });

        stickers.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addLoad();
                Intent i = new Intent(Activity_PhotoEditor_Jiya.this, Activity_Sticker_Jiya.class);
                // The height of forcalrel is passed as "forcal" so the opened screen can size its
                // work area; the crop and text buttons do the same.
                i.putExtra("forcal", forcalrel.getHeight());
                startActivity(i);
            }
        });

        text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addLoad();
                Intent i = new Intent(Activity_PhotoEditor_Jiya.this, Activity_Text_Jiya.class);
                i.putExtra("forcal", forcalrel.getHeight());
                startActivity(i);
            }
        });

        done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }

                // The logo strip is made visible just long enough to render it into a
                // drawing-cache bitmap, then hidden again, so it is never seen on screen but still
                // ends up in the saved image.
                logo_ll.setVisibility(View.VISIBLE);
                logo_ll.setDrawingCacheEnabled(true);
                Bitmap logo = Bitmap.createBitmap(logo_ll.getDrawingCache());
                logo_ll.setDrawingCacheEnabled(false);
                logo_ll.setVisibility(View.INVISIBLE);
                // edBitmap is the base, so every change the tools have made is in the file, with
                // the logo in its bottom-right corner.
                resultBitmap = mergelogo(edBitmap, logo);
                // Show a progress dialog while the image is saved
                final ProgressDialog ringProgressDialog = ProgressDialog.show(Activity_PhotoEditor_Jiya.this, "", getString(R.string.save_image_), true);
                ringProgressDialog.setCancelable(false);
                // Saving runs off the UI thread. The dialog can't be cancelled, so the user waits
                // until it is dismissed, and the dismiss listener then moves on to sharing.
                new Thread(new SaveImageRunnable(ringProgressDialog)).start();
                ringProgressDialog.setOnDismissListener(new ImageSavedDismissListener());


            }

            // Writes resultBitmap to DCIM/Superimpose/Photo_<millis>.png. It dismisses the dialog
            // only on success, after a one-second pause, and on the failure paths it passes the
            // dialog to ImageUtils.saveFailed instead.
            class SaveImageRunnable implements Runnable {

                final ProgressDialog ringProgressDialog;

                SaveImageRunnable(ProgressDialog ringProgressDialog) {
                    this.ringProgressDialog = ringProgressDialog;
                }

                public void run() {
                    try {

                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Superimpose");

                        // mkdirs is tried only when the folder is missing; the save fails only if
                        // it is missing and can't be created.
                        if (!file.exists() && !file.mkdirs()) {
                            Log.d("", "Can't create directory to save image.");
                            ImageUtils.saveFailed(Activity_PhotoEditor_Jiya.this, ringProgressDialog, "Can't create directory to save image.");
                        } else {
                            // Uses the current time in milliseconds as the name, so saves made at
                            // different moments never overwrite each other.
                            String pictureName = "Photo_" + System.currentTimeMillis() + ".png";
                            filename = file.getPath() + File.separator + pictureName;
                            File pictureFile = new File(filename);
                            try {
                                if (!pictureFile.exists()) {
                                    pictureFile.createNewFile();
                                }
                                FileOutputStream oStream = new FileOutputStream(pictureFile);
                                try {
                                    // PNG is lossless, so the quality value 10 has no effect on
                                    // the output; a false return from compress is turned into an
                                    // exception so the catch reports the failure.
                                    if (!resultBitmap.compress(Bitmap.CompressFormat.PNG, 10, oStream)) {
                                        throw new IOException("Can't write " + filename);
                                    }
                                    oStream.flush();
                                } finally {
                                    oStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ImageUtils.saveFailed(Activity_PhotoEditor_Jiya.this, ringProgressDialog, getString(R.string.save_failed));
                                return;
                            }

                            // The one-second pause runs before dismiss(), so the dismiss listener
                            // attached after start() is in place by the time the dialog closes.
                            Thread.sleep(1000);
                            ringProgressDialog.dismiss();
                        }
                    } catch (Exception ignored) {

                    }
                }
            }

            // Runs when the dialog closes after a successful save: it confirms the path in a
            // toast, registers the file with the media store, and opens the share screen with
            // "way" set to "editer" and the file path.
            class ImageSavedDismissListener implements DialogInterface.OnDismissListener {
                public void onDismiss(DialogInterface dialog) {
                    Toast.makeText(getApplicationContext(), getString(R.string.saved) + " " + filename,
                            Toast.LENGTH_SHORT).show();
                    addImageGallery(new File(filename));

                    Intent i = new Intent(Activity_PhotoEditor_Jiya.this, Activity_Share_Jiya.class);
                    i.putExtra("way", "editer");
                    i.putExtra("path", filename);
                    startActivity(i);
                }
            }
        });


        // Holding the button shows the first loaded image, and releasing it restores the edited
        // one. Returning true claims the gesture, so ACTION_UP is also delivered here; each
        // release also counts toward addLoad.
        compare.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        image.setImageBitmap(bitmap);
                        break;
                    case MotionEvent.ACTION_UP:
                        addLoad();
                        image.setImageBitmap(edBitmap);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Returns a new bitmap the size of the photo, with the photo drawn at the origin and the logo
     * drawn in the bottom-right corner. For a 1080x810 photo and a 300x100 logo, the logo starts
     * at (780, 710).
     */
    Bitmap mergelogo(Bitmap bitmap, Bitmap logo) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        float wr = bitmap.getWidth(), hr = bitmap.getHeight(), wd = logo.getWidth(), he = logo.getHeight();
        float rat1 = wd / he, rat2 = he / wd;
        // The logo is rescaled only when it is wider or taller than the photo, keeping its ratio;
        // for example, a 1200x200 logo on a 1080-wide photo becomes 1080x180. Width is checked
        // first, so only one of the two fits is applied.
        if (wd > wr) {
            wd = wr;
            logo = Bitmap.createScaledBitmap(logo, (int) wd, (int) (wd * rat2), false);
        } else if (he > hr) {
            he = hr;
            logo = Bitmap.createScaledBitmap(logo, (int) (he * rat1), (int) he, false);
        }
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        // The offsets come from the possibly rescaled logo, so its right and bottom edges line up
        // with the photo's.
        canvas.drawBitmap(logo, bitmap.getWidth() - logo.getWidth(), bitmap.getHeight() - logo.getHeight(), null);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the shared working image whenever the screen returns, so any change made to
        // edBitmap while another screen was in front is shown.
        image.setImageBitmap(edBitmap);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The banner exists only when the flag was set, while the com.facebook.ads interstitial
        // was always created in onCreate.
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Looks up the MediaStore DATA column of the first row for a content URI; when the resolver
     * returns no cursor, it uses the URI's own path, as for file URIs.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null,
                null, null);
        if (cursor == null) { // No content provider result; use the URI path directly
            result = contentURI.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // getColumnIndex returns -1 when the provider has no DATA column; onCreate's catch
                // handles any failure from this lookup.
                result = cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Adds a row for the saved PNG to the external images table, so gallery apps can list it.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Opens the frames tool after counting the click in addLoad; the overlays, effects,
     * orientation and enhancer listeners below follow the same pattern.
     */
    class FramesClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            startActivity(new Intent(Activity_PhotoEditor_Jiya.this, Activity_Frames_Jiya.class));
        }
    }

    class OverlaysClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            startActivity(new Intent(Activity_PhotoEditor_Jiya.this, Activity_Overlays_Jiya.class));
        }
    }

    class EffectsClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            startActivity(new Intent(Activity_PhotoEditor_Jiya.this, Activity_Effects_Jiya.class));
        }
    }

    class OrientationClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            startActivity(new Intent(Activity_PhotoEditor_Jiya.this, Activity_Orientation_Jiya.class));
        }
    }

    /**
     * The crop screen also receives the "forcal" height, like stickers and text.
     */
    class CropClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            Intent i = new Intent(Activity_PhotoEditor_Jiya.this, Activity_Crop_Jiya.class);
            i.putExtra("forcal", forcalrel.getHeight());
            startActivity(i);
        }
    }

    class EnhancerClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            startActivity(new Intent(Activity_PhotoEditor_Jiya.this, Activity_CBSS_Jiya.class));
        }
    }

    /**
     * Used below API 23: this tree-wide callback fires on any scroll in the window, and the first
     * one removes the blinking hint for good.
     */
    class ScrollChangedListener implements
            ViewTreeObserver.OnScrollChangedListener {

        @Override
        public void onScrollChanged() {
            img_blink.clearAnimation();
            img_blink.setVisibility(View.GONE);
        }
    }

    /**
     * Used from API 23: the hint is removed only once the horizontal offset passes the value
     * getMaxScrollAmount returns, so a small nudge keeps it blinking.
     */
    class ScrollChangeListener implements OnScrollChangeListener {

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY,
                int oldScrollX, int oldScrollY) {

            if (scrollView.getMaxScrollAmount() < scrollX) {
                img_blink.clearAnimation();
                img_blink.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back only closes this screen; nothing is saved.
     */
    class BackClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
