/*
 * Lets the user place movable stickers over a photo and returns the combined image to the editor
 * through the static field Activity_PhotoEditor_Jiya.edBitmap. onCreate reads that bitmap, scales
 * it to the screen with resizeBitmap, sizes the container rel to the result, and gives all 30
 * sticker buttons a handler. Each handler adds a half-scale ImageView to sticker_rel and advances
 * count. The remove button uses count to take stickers off newest first. Every sticker added also
 * goes through addLoad, which counts taps and shows one of two interstitial ads at set counts.
 * Done copies rel's drawing cache back into the static field and finishes, while Back finishes
 * without writing anything.
 */
package jiya.suprimpose.photoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import jiya.photo.blender.R;
import jiya.suprimpose.photoeditor.eraser.MultiTouchListener;

public class Activity_Sticker_Jiya extends Activity {
    ImageView image;
    /**
     * Holds the resized photo shown in image, and its pixel size also becomes the size of rel, the
     * area that Done captures.
     */
    Bitmap bitmap;
    /**
     * sticker_rel is the parent of every added sticker, and its children stay in the order they
     * were added, which the remove handler depends on.
     */
    RelativeLayout rel, header, sticker_rel, footer;
    Button st1, st2, st3, st4, st5, st6, st7, st8, st9, st10, st11, st12, st13, st14,
            st15, st16, st17, st18, st19, st20, st21, st22, st23, st24, st25, st26, st27, st28,
            st29, st30, done, remove;
    TextView headertext;
    /**
     * Index in sticker_rel of the newest sticker, with -1 meaning none has been added; it goes up
     * by one after every addView and down by one after every removeViewAt, because remove uses it
     * directly as the child index.
     */
    int count = -1;
    Animation bottomUp, bottomDown;
    Typeface ttf, ttf1;

    /**
     * Static, so the tap count is shared by every instance of this activity and carries over when
     * the activity is reopened; addLoad is the only code here that changes it.
     */
    public static int ad_flag = 0;
    private AdView adView;
    /**
     * Facebook Audience Network interstitial, which addLoad shows when the counter is exactly 5.
     */
    private InterstitialAd interstitialAd;
    /**
     * Google Mobile Ads interstitial, which addLoad shows once the counter reaches 10 or more.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Loads a fresh Google interstitial into mInterstitialAd; it runs once at setup and again each
     * time that ad closes, so that addLoad usually finds one ready. mInterstitialAd must already
     * be constructed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Called before every sticker is added. Trace: taps 1 to 4 do nothing, and tap 5 shows the
     * Facebook ad if it has loaded; otherwise that chance passes. Taps 6 to 9 do nothing. From tap
     * 10 on, every tap tries the Google ad, and the counter goes back to 0 only when that ad is
     * actually shown, so while no ad has loaded, taps 11, 12 and so on keep retrying.
     */
    public void addLoad() {
        ad_flag++;
        if (ad_flag == 5) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        } else if (ad_flag >= 10) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                ad_flag = 0;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which is why these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker_jiya);
        // The banner is created only when the ad flag is on; otherwise adView stays null, which
        // onDestroy checks for.
        if (Jiya_Const.isActive_adMob) {
            RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            adView = new AdView(this, Jiya_Const.FB_BANNER_PUB_ID, AdSize.BANNER_320_50);
            adViewContainer.addView(adView);
            adView.loadAd();
        }
        // Created even when ads are off, so onDestroy always has an object to call destroy on; it
        // is only loaded when the flag is set.
        interstitialAd = new InterstitialAd(this, Jiya_Const.FB_INTRESTITIAL_AD_PUB_ID);
        if (Jiya_Const.isActive_adMob) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reloads after every dismissal, so a later tap 5 can find a loaded ad.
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


            } catch (Exception e) {

            }
        }
        // Constructed even when ads are off, because addLoad calls isLoaded on it without a null
        // check; with ads off it simply never loads, and tap 10 and later do nothing.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Jiya_Const.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        // Requests the next ad once this one closes; addLoad has already reset the
                        // counter when it was shown.
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });


                requestNewInterstitial();
            } catch (Exception e) {

            }
        }
        header = (RelativeLayout) findViewById(R.id.header);
        rel = (RelativeLayout) findViewById(R.id.rel);
        footer = (RelativeLayout) findViewById(R.id.footer);
        // Hidden first and then shown with the bottom_up animation further down, so the footer
        // slides in instead of just appearing.
        footer.setVisibility(View.INVISIBLE);
        sticker_rel = (RelativeLayout) findViewById(R.id.sticker_rel);
        image = (ImageView) findViewById(R.id.image);
        done = (Button) findViewById(R.id.done);
        remove = (Button) findViewById(R.id.remove);
        headertext = (TextView) findViewById(R.id.headertext);

        st1 = (Button) findViewById(R.id.st1);
        st2 = (Button) findViewById(R.id.st2);
        st3 = (Button) findViewById(R.id.st3);
        st4 = (Button) findViewById(R.id.st4);
        st5 = (Button) findViewById(R.id.st5);
        st6 = (Button) findViewById(R.id.st6);
        st7 = (Button) findViewById(R.id.st7);
        st8 = (Button) findViewById(R.id.st8);
        st9 = (Button) findViewById(R.id.st9);
        st10 = (Button) findViewById(R.id.st10);
        st11 = (Button) findViewById(R.id.st11);
        st12 = (Button) findViewById(R.id.st12);
        st13 = (Button) findViewById(R.id.st13);
        st14 = (Button) findViewById(R.id.st14);
        st15 = (Button) findViewById(R.id.st15);
        st16 = (Button) findViewById(R.id.st16);
        st17 = (Button) findViewById(R.id.st17);
        st18 = (Button) findViewById(R.id.st18);
        st19 = (Button) findViewById(R.id.st19);
        st20 = (Button) findViewById(R.id.st20);
        st21 = (Button) findViewById(R.id.st21);
        st22 = (Button) findViewById(R.id.st22);
        st23 = (Button) findViewById(R.id.st23);
        st24 = (Button) findViewById(R.id.st24);
        st25 = (Button) findViewById(R.id.st25);
        st26 = (Button) findViewById(R.id.st26);
        st27 = (Button) findViewById(R.id.st27);
        st28 = (Button) findViewById(R.id.st28);
        st29 = (Button) findViewById(R.id.st29);
        st30 = (Button) findViewById(R.id.st30);

        bottomUp = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottomDown = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.bottom_down);
        // The footer is made visible just before its slide-in animation starts.
        footer.setVisibility(View.VISIBLE);
        footer.startAnimation(bottomUp);

        // Takes the bitmap the editor left in the static field; it must be non-null here, because
        // resizeBitmap reads its width straight away.
        bitmap = Activity_PhotoEditor_Jiya.edBitmap;
        ttf = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
        ttf1 = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
        headertext.setTypeface(ttf1);

        //resize
        bitmap = resizeBitmap(bitmap, getIntent().getIntExtra("forcal", 102));
        // The scaled copy is shown; the "forcal" extra given to resizeBitmap just above is the
        // number of pixels kept free of the screen height, and it is 102 when the intent has no
        // such extra.
        image.setImageBitmap(bitmap);
        // rel gets the exact pixel size of the scaled photo, so the drawing-cache capture in Done
        // covers only the photo area with the stickers on top of it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rel
                .getLayoutParams();
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        rel.setLayoutParams(params);
        // Back only finishes, so edBitmap keeps the photo it had when this screen opened and any
        // stickers placed here are discarded.
        findViewById(R.id.btn_bck).setOnClickListener(new BackClickListener());
        // Buttons st1 to st8 use the named listener classes further down and st9 to st30 use
        // anonymous ones; all 30 follow the same steps and differ only in the drawable they add.
        st1.setOnClickListener(new AddSticker1ClickListener());
        st2.setOnClickListener(new AddSticker2ClickListener());
        st3.setOnClickListener(new AddSticker3ClickListener());
        st4.setOnClickListener(new AddSticker4ClickListener());
        st5.setOnClickListener(new AddSticker5ClickListener());
        st6.setOnClickListener(new AddSticker6ClickListener());
        st7.setOnClickListener(new AddSticker7ClickListener());
        st8.setOnClickListener(new AddSticker8ClickListener());

        st9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The ad counter is advanced before the sticker is added, so this tap may open an
                // interstitial over the screen.
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st9);
                // Each sticker gets its own new MultiTouchListener, so touches on one sticker are
                // handled separately from the others.
                im.setOnTouchListener(new MultiTouchListener());
                // The sticker starts at half its drawable size; scaling uses the view's pivot,
                // which is its centre by default.
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                // addView appends the sticker as the last child, so its index is the old count
                // plus one.
                sticker_rel.addView(im);
                // count is incremented after the add, so it now equals the index of the child just
                // appended.
                count++;
                // There is now at least one sticker, so the remove button is shown.
                remove.setVisibility(View.VISIBLE);
            }
        });

        st10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same sequence as st9, here with drawable st10.
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st10);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st11.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st11);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st12);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st13.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st13);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st14.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st14);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st15.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st15);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st16.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st16);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st17.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st17);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st18.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st18);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st19.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st19);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });
        // Same sequence as st9, here with drawable st20.
        st20.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st20);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st21.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st21);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st22.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st22);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st23.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st23);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st24.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st24);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st25.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st25);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st26.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st26);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st27.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st27);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st28.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st28);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        st29.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st29);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        // Last of the anonymous handlers; the same sequence as st9, with drawable st30.
        st30.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                addLoad();
                ImageView im = new ImageView(Activity_Sticker_Jiya.this);
                im.setImageResource(R.drawable.st30);
                im.setOnTouchListener(new MultiTouchListener());
                im.setScaleX(0.5f);
                im.setScaleY(0.5f);
                sticker_rel.addView(im);
                count++;
                remove.setVisibility(View.VISIBLE);
            }
        });

        // Removes stickers newest first. Trace: after three adds count is 2, and three clicks
        // remove children 2, 1 and 0. The third click takes the count == 0 branch, which also
        // hides the button and sets count to -1. Any further click matches neither branch and does
        // nothing.
        remove.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (count > 0) {

                    sticker_rel.removeViewAt(count);
                    count--;
                } else if (count == 0) {
                    sticker_rel.removeViewAt(count);
                    remove.setVisibility(View.INVISIBLE);
                    count--;

                }
            }
        });
        // Builds the final image from what rel currently draws: the photo plus every sticker still
        // in sticker_rel.
        done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rel.setDrawingCacheEnabled(true);

                // The cache is copied with createBitmap because the cached bitmap belongs to the
                // view, and turning the cache off on the next line releases it.
                Activity_PhotoEditor_Jiya.edBitmap = Bitmap.createBitmap(rel
                        .getDrawingCache());

                rel.setDrawingCacheEnabled(false);
                // No activity result is set; the edited image reaches the caller only through the
                // static field assigned just above.
                finish();
            }
        });

    }

    /**
     * Scales the photo to fit inside the screen width and the screen height minus forcal, keeping
     * its aspect ratio. Small photos are scaled up, not just large ones scaled down. Example with
     * a 1080x1920 screen and forcal 102, so hr is 1818: a 600x1200 photo fits as it is, rat1 is
     * 0.5 and rat2 is 2.0, so the rat2 branch gives height 1818 and width 909. A 600x700 photo has
     * rat1 of about 0.857, so it fills the width, giving 1080x1260.
     */
    Bitmap resizeBitmap(Bitmap bit, int forcal) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // hr is the usable height. If forcal were equal to or larger than the screen height, the
        // target height would not be positive, and createScaledBitmap would reject it.
        float wr = dm.widthPixels, hr = dm.heightPixels - forcal;
        float wd = bit.getWidth(), he = bit.getHeight();
        // Both ratios come from the original size, so whichever side is fixed, the other one is
        // derived from it and the aspect ratio is kept.
        float rat1 = wd / he;
        float rat2 = he / wd;
        // The tests run in order and only the first match applies. A 2000x1500 photo is wider than
        // 1080, so it becomes 1080x810. A result taller than hr is fitted to hr after them.
        if (wd > wr) {
            wd = wr;
            // The width is capped at the screen width, and the height follows through rat2.
            he = wd * rat2;
        } else if (he > hr) {
            he = hr;
            wd = he * rat1;
        } else if (rat1 > 0.75f) {
            // Reached only when the photo already fits. When it is wider than 3:4 it is scaled up
            // to the full screen width; for example, 600x700 becomes 1080x1260 on a 1080-pixel
            // screen.
            wd = wr;
            he = wd * rat2;
        } else if (rat2 > 1.5f) {
            // Tall photos (height more than 1.5 times the width) are scaled up to the full usable
            // height.
            he = hr;
            wd = he * rat1;
        } else {
            // The remaining shapes, with rat1 at most 0.75 and rat2 at most 1.5, fill the width.
            // For example, 500x700 becomes 1080x1512.
            wd = wr;
            he = wd * rat2;
        }
        if (he > hr) {
            he = hr;
            wd = he * rat1;
        }
        // The float sizes are truncated by the int casts, so 1542.86 becomes 1542. With filter set
        // to false the scaling does no bilinear filtering.
        return Bitmap
                .createScaledBitmap(bit, (int) wd, (int) he, false);
    }

    /**
     * Returns true only when there is an active network and it reports itself as connected; when
     * getActiveNetworkInfo returns null, the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                CONNECTIVITY_SERVICE
        );
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        // The banner exists only when the ad flag was on in onCreate, hence the null check.
        // interstitialAd is always constructed in onCreate.
        if (adView != null) {
            adView.destroy();
        }
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Closes the screen without writing edBitmap, so the placed stickers are discarded.
     */
    class BackClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Listener for st1, with the same steps as the anonymous handlers: count a tap for ads, add a
     * half-scale touch-enabled sticker, advance count and show remove.
     */
    class AddSticker1ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            ImageView im = new ImageView(Activity_Sticker_Jiya.this);
            im.setImageResource(R.drawable.st1);
            im.setOnTouchListener(new MultiTouchListener());
            im.setScaleX(0.5f);
            im.setScaleY(0.5f);
            sticker_rel.addView(im);
            count++;
            remove.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener for st2, which adds drawable st2 with the same steps.
     */
    class AddSticker2ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            ImageView im = new ImageView(Activity_Sticker_Jiya.this);
            im.setImageResource(R.drawable.st2);
            im.setOnTouchListener(new MultiTouchListener());
            im.setScaleX(0.5f);
            im.setScaleY(0.5f);
            sticker_rel.addView(im);
            count++;
            remove.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener for st3, which adds drawable st3.
     */
    class AddSticker3ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            ImageView im = new ImageView(Activity_Sticker_Jiya.this);
            im.setImageResource(R.drawable.st3);
            im.setOnTouchListener(new MultiTouchListener());
            im.setScaleX(0.5f);
            im.setScaleY(0.5f);
            sticker_rel.addView(im);
            count++;
            remove.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener for st4, which adds drawable st4.
     */
    class AddSticker4ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            ImageView im = new ImageView(Activity_Sticker_Jiya.this);
            im.setImageResource(R.drawable.st4);
            im.setOnTouchListener(new MultiTouchListener());
            im.setScaleX(0.5f);
            im.setScaleY(0.5f);
            sticker_rel.addView(im);
            count++;
            remove.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener for st5, which adds drawable st5.
     */
    class AddSticker5ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            ImageView im = new ImageView(Activity_Sticker_Jiya.this);
            im.setImageResource(R.drawable.st5);
            im.setOnTouchListener(new MultiTouchListener());
            im.setScaleX(0.5f);
            im.setScaleY(0.5f);
            sticker_rel.addView(im);
            count++;
            remove.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener for st6, which adds drawable st6.
     */
    class AddSticker6ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            ImageView im = new ImageView(Activity_Sticker_Jiya.this);
            im.setImageResource(R.drawable.st6);
            im.setOnTouchListener(new MultiTouchListener());
            im.setScaleX(0.5f);
            im.setScaleY(0.5f);
            sticker_rel.addView(im);
            count++;
            remove.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener for st7, which adds drawable st7.
     */
    class AddSticker7ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            ImageView im = new ImageView(Activity_Sticker_Jiya.this);
            im.setImageResource(R.drawable.st7);
            im.setOnTouchListener(new MultiTouchListener());
            im.setScaleX(0.5f);
            im.setScaleY(0.5f);
            sticker_rel.addView(im);
            count++;
            remove.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener for st8, the last named one, which adds drawable st8; after it, count again holds
     * the index of the newest child in sticker_rel.
     */
    class AddSticker8ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            addLoad();
            ImageView im = new ImageView(Activity_Sticker_Jiya.this);
            im.setImageResource(R.drawable.st8);
            im.setOnTouchListener(new MultiTouchListener());
            im.setScaleX(0.5f);
            im.setScaleY(0.5f);
            sticker_rel.addView(im);
            count++;
            remove.setVisibility(View.VISIBLE);
        }
    }
}
