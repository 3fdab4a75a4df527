/*
 * Runs the background-eraser screen. After layout it loads the image from the launching intent's
 * data, or a bundled demo image while the first-run tutorial is on, and fits it to the canvas. It
 * stacks two DrawingView layers: a green-tinted copy underneath and the editable image on top.
 * Tool taps go through onClick to setSelected, which highlights the tool, shows its seek-bar panel
 * and advances the static ad_pos counter that times two interstitials. In tutorial mode,
 * DrawingView's action callbacks enable one tool at a time through actionCompleted. Saving copies
 * the final bitmap into the static bitmap field, writes it on a worker thread, then offers
 * follow-up screens.
 */
package jiya.suprimpose.photoeditor.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jiya.photo.blender.R;
import jiya.suprimpose.photoeditor.Activity_Main_Jiya;
import jiya.suprimpose.photoeditor.Jiya_Const;

public class EraserActivity extends Activity implements OnClickListener {
    /**
     * dv is the editable top layer and dv1 the tinted copy beneath it. Both stay null until
     * importImageFromUri runs after the first layout pass, so onClick checks dv before any tool
     * can reach them.
     */
    private DrawingView dv, dv1;
    private RelativeLayout inside_cut_lay, outside_cut_lay, main_rel;
    private ImageButton auto_btn, erase_btn, restore_btn, lasso_btn, zoom_btn;
    private TextView txt_desc;
    String filename;
    private SeekBar offset_seekbar, offset_seekbar1, offset_seekbar2,
            radius_seekbar, threshold_seekbar;
    private RelativeLayout offset_seekbar_lay;
    private TextView headertext;
    private RelativeLayout rel_desc, rel_up, rel_down, rel_arrow_up;
    private LinearLayout lay_threshold_seek, lay_offset_seek, lay_lasso_cut,
            rel_auto, rel_restore, rel_instr;
    private RelativeLayout rel_color;
    private RelativeLayout  rel_zoom, rel_lasso;
    private ImageButton add_image_btn, save_image_btn;
    private Animation animSlideUp, animSlideDown, scale_anim;
    private ImageButton undo_btn, redo_btn, btn_up;
    private RelativeLayout rel_up_btns, rel_down_btns;
    /**
     * Holds the image to save. onClick sets it from dv.getFinalBitmap() just before saveBitmap,
     * whose worker thread reads it. Because it is static, it belongs to the class rather than to
     * one activity instance.
     */
    public static Bitmap bitmap;
    /**
     * btnArr, btnArr1, txtArr and txtArr1 are index-aligned: 0 erase, 1 auto, 2 lasso, 3 restore,
     * 4 zoom, covering both the upper and lower button rows. setSelected walks all four with one
     * index, so they must keep the same order and length.
     */
    private View[] btnArr = new View[5];
    private View[] btnArr1 = new View[5];
    private TextView[] txtArr = new TextView[5];
    private TextView[] txtArr1 = new TextView[5];

    /**
     * Read from the "needForTut" preference, which defaults to true, so the first launch runs the
     * tutorial. The tutorial exits only by writing false and finishing; this field itself never
     * changes during an instance.
     */
    private boolean isTutOpen;
    private static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;

    // Admob InterstitialAd
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Counts setSelected calls. At exactly 4 the com.facebook.ads interstitial is shown if loaded,
     * and from 8 on the Google Mobile Ads one is. The close and dismiss listeners reset it to 0
     * once it has reached 8. It is static, so the count carries across instances in the same
     * process.
     */
    public static int ad_pos = 0;

    Typeface ttf1;

    // Facebook InterstitialAd
    private InterstitialAd interstitialAd;

    TextView txt_erase, txt_auto, txt_lasso, txt_restore, txt_zoom;
    TextView txt_erase1, txt_auto1, txt_lasso1, txt_restore1, txt_zoom1;

    private LinearLayout logo_ll;
    private AdView adView;

    /**
     * Builds a fresh request and loads it into mInterstitialAd. It runs once at startup and again
     * after every close, so a new ad can be ready for the next time ad_pos reaches 8.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, because the platform rejects
        // features requested after content is set. Keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser_jiya);

        // The banner is created only when the ad flag is on. Otherwise adView stays null, which is
        // why onDestroy checks it.
        if (Jiya_Const.isActive_adMob) {
            // Banner Ads

            RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            // Instantiate an AdView view
            adView = new AdView(this, Jiya_Const.FB_BANNER_PUB_ID,
                    AdSize.BANNER_320_50);

            // Add the ad view to your activity layout
            adViewContainer.addView(adView);

            // Request an ad
            adView.loadAd();
        }
        // Facebook Interstitial Ad
        interstitialAd = new InterstitialAd(this, Jiya_Const.FB_INTRESTITIAL_AD_PUB_ID);
        // The com.facebook.ads interstitial object is always constructed above, so onDestroy and
        // the save path can use it without a null risk. It is only loaded and given a listener
        // when the flag is on.
        if (Jiya_Const.isActive_adMob) {

            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        if (ad_pos >= 8) {
                            ad_pos = 0;
                        }

                        // Reloads after each dismissal so a new ad can be ready for the next show,
                        // whether the fourth selection or the save button triggers it.
                        interstitialAd.loadAd();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial loaded callback

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Interstitial ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Interstitial ad impression logged callback
                    }
                });
            } catch (Exception e) {
            }
        }
        // Admob interstitial
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // The Google Mobile Ads interstitial follows the same pattern. It resets the counter after
        // closing once it has reached 8, then requests another ad.
        if (Jiya_Const.isActive_adMob) {
            try {
                mInterstitialAd
                        .setAdUnitId(getString(R.string.admob_interstitial));
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        if (ad_pos >= 8) {
                            ad_pos = 0;
                        }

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

        // Each animation is loaded once. showButtonsLayout reuses the same Animation objects and
        // installs a new listener on each call, replacing the previous one.
        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        scale_anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.scale_anim);

        // ttf1 is used for the header and the save dialog's options. ttf is applied bold to every
        // tool and seek-bar label below.
        ttf1 = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
        Typeface ttf = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
        initUI();

        logo_ll = (LinearLayout) findViewById(R.id.logo_ll);
        TextView tp;
        tp = (TextView) findViewById(R.id.headertext);
        tp.setTypeface(ttf1);

        tp = (TextView) findViewById(R.id.txt_offset);
        tp.setTypeface(ttf, Typeface.BOLD);

        tp = (TextView) findViewById(R.id.txt_offset1);
        tp.setTypeface(ttf, Typeface.BOLD);

        tp = (TextView) findViewById(R.id.txt_offset2);
        tp.setTypeface(ttf, Typeface.BOLD);

        tp = (TextView) findViewById(R.id.txt_radius);
        tp.setTypeface(ttf, Typeface.BOLD);

        tp = (TextView) findViewById(R.id.txt_threshold);
        tp.setTypeface(ttf, Typeface.BOLD);

        tp = (TextView) findViewById(R.id.txt_inside);
        tp.setTypeface(ttf, Typeface.BOLD);

        tp = (TextView) findViewById(R.id.txt_outside);
        tp.setTypeface(ttf, Typeface.BOLD);

        txt_erase = (TextView) findViewById(R.id.txt_erase);
        txt_auto = (TextView) findViewById(R.id.txt_auto);
        txt_lasso = (TextView) findViewById(R.id.txt_lasso);
        txt_restore = (TextView) findViewById(R.id.txt_restore);
        txt_zoom = (TextView) findViewById(R.id.txt_zoom);

        txt_erase1 = (TextView) findViewById(R.id.txt_erase1);
        txt_auto1 = (TextView) findViewById(R.id.txt_auto1);
        txt_lasso1 = (TextView) findViewById(R.id.txt_lasso1);
        txt_restore1 = (TextView) findViewById(R.id.txt_restore1);
        txt_zoom1 = (TextView) findViewById(R.id.txt_zoom1);

        txt_erase.setTypeface(ttf, Typeface.BOLD);
        txt_auto.setTypeface(ttf, Typeface.BOLD);
        txt_lasso.setTypeface(ttf, Typeface.BOLD);
        txt_restore.setTypeface(ttf, Typeface.BOLD);
        txt_zoom.setTypeface(ttf, Typeface.BOLD);

        txt_erase1.setTypeface(ttf, Typeface.BOLD);
        txt_auto1.setTypeface(ttf, Typeface.BOLD);
        txt_lasso1.setTypeface(ttf, Typeface.BOLD);
        txt_restore1.setTypeface(ttf, Typeface.BOLD);
        txt_zoom1.setTypeface(ttf, Typeface.BOLD);

        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        isTutOpen = sharedpreferences.getBoolean("needForTut", true);

        // Posting defers the import until main_rel has been measured, so its getWidth and
        // getHeight are real sizes when importImageFromUri resizes the bitmap. A direct call here
        // would see a 0 by 0 container.
        main_rel.post(new Runnable() {
            @Override
            public void run() {
                importImageFromUri(getIntent().getData());
            }
        });

        // The tutorial starts with the lower bar and its up arrow showing, the tool row hidden,
        // and every tool disabled. The user must open the tool row, and showButtonsLayout then
        // enables erase as the first step.
        if (isTutOpen) {
            rel_up_btns.setVisibility(View.GONE);
            rel_down_btns.setVisibility(View.VISIBLE);
            rel_arrow_up.setVisibility(View.VISIBLE);

            auto_btn.setEnabled(false);
            erase_btn.setEnabled(false);
            restore_btn.setEnabled(false);
            lasso_btn.setEnabled(false);
            zoom_btn.setEnabled(false);
            rel_up_btns.setEnabled(false);
            add_image_btn.setEnabled(false);
            save_image_btn.setEnabled(false);
            headertext.setText(getResources().getString(R.string.tutorial));
        }
    }

    /**
     * Looks up every view the activity keeps and routes button clicks to onClick. It also installs
     * the seek-bar listeners, which all write into dv and so assume an image has been imported.
     */
    private void initUI() {
        rel_arrow_up = (RelativeLayout) findViewById(R.id.rel_arrow_up);
        rel_auto = (LinearLayout) findViewById(R.id.rel_auto);
        rel_color = (RelativeLayout) findViewById(R.id.rel_color);
        rel_restore = (LinearLayout) findViewById(R.id.rel_restore);
        rel_lasso = (RelativeLayout) findViewById(R.id.rel_lasso);
        rel_zoom = (RelativeLayout) findViewById(R.id.rel_zoom);
        rel_desc = (RelativeLayout) findViewById(R.id.rel_desc);
        rel_instr = (LinearLayout) findViewById(R.id.rel_instr);
        offset_seekbar_lay = (RelativeLayout) findViewById(R.id.offset_seekbar_lay);
        headertext = (TextView) findViewById(R.id.headertext);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        main_rel = (RelativeLayout) findViewById(R.id.main_rel);
        lay_threshold_seek = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        lay_offset_seek = (LinearLayout) findViewById(R.id.lay_offset_seek);
        lay_lasso_cut = (LinearLayout) findViewById(R.id.lay_lasso_cut);
        inside_cut_lay = (RelativeLayout) findViewById(R.id.inside_cut_lay);
        outside_cut_lay = (RelativeLayout) findViewById(R.id.outside_cut_lay);
        undo_btn = (ImageButton) findViewById(R.id.btn_undo);
        redo_btn = (ImageButton) findViewById(R.id.btn_redo);
        btn_up = (ImageButton) findViewById(R.id.btn_up);
        rel_up_btns = (RelativeLayout) findViewById(R.id.rel_up_btns);
        rel_down_btns = (RelativeLayout) findViewById(R.id.rel_down_btns);
        rel_down = (RelativeLayout) findViewById(R.id.rel_down);

        rel_up = (RelativeLayout) findViewById(R.id.rel_up);
        auto_btn = (ImageButton) findViewById(R.id.auto_btn);
        erase_btn = (ImageButton) findViewById(R.id.erase_btn);
        restore_btn = (ImageButton) findViewById(R.id.restore_btn);
        lasso_btn = (ImageButton) findViewById(R.id.lasso_btn);
        zoom_btn = (ImageButton) findViewById(R.id.zoom_btn);
        add_image_btn = (ImageButton) findViewById(R.id.add_image_btn);
        save_image_btn = (ImageButton) findViewById(R.id.save_image_btn);

        rel_up.setOnClickListener(this);
        btn_up.setOnClickListener(this);
        rel_down.setOnClickListener(this);
        add_image_btn.setOnClickListener(this);
        undo_btn.setOnClickListener(this);
        redo_btn.setOnClickListener(this);
        // Undo and redo start disabled. DrawingView's UndoRedoListener, set in importImageFromUri,
        // turns them on once there is history.
        undo_btn.setEnabled(false);
        redo_btn.setEnabled(false);
        save_image_btn.setOnClickListener(this);
        erase_btn.setOnClickListener(this);
        auto_btn.setOnClickListener(this);
        lasso_btn.setOnClickListener(this);
        restore_btn.setOnClickListener(this);
        zoom_btn.setOnClickListener(this);

        inside_cut_lay.setOnClickListener(this);
        outside_cut_lay.setOnClickListener(this);

        // Layouts are stored in parallel with the labels below. Index i in each array must refer
        // to the same tool.
        btnArr[0] = findViewById(R.id.erase_btn_lay);
        btnArr[1] = findViewById(R.id.auto_btn_lay);
        btnArr[2] = findViewById(R.id.lasso_btn_lay);
        btnArr[3] = findViewById(R.id.restore_btn_lay);
        btnArr[4] = findViewById(R.id.zoom_btn_lay);

        btnArr1[0] = findViewById(R.id.erase_btn_lay1);
        btnArr1[1] = findViewById(R.id.auto_btn_lay1);
        btnArr1[2] = findViewById(R.id.lasso_btn_lay1);
        btnArr1[3] = findViewById(R.id.restore_btn_lay1);
        btnArr1[4] = findViewById(R.id.zoom_btn_lay1);

        txtArr[0] = (TextView) findViewById(R.id.txt_erase);
        txtArr[1] = (TextView) findViewById(R.id.txt_auto);
        txtArr[2] = (TextView) findViewById(R.id.txt_lasso);
        txtArr[3] = (TextView) findViewById(R.id.txt_restore);
        txtArr[4] = (TextView) findViewById(R.id.txt_zoom);

        txtArr1[0] = (TextView) findViewById(R.id.txt_erase1);
        txtArr1[1] = (TextView) findViewById(R.id.txt_auto1);
        txtArr1[2] = (TextView) findViewById(R.id.txt_lasso1);
        txtArr1[3] = (TextView) findViewById(R.id.txt_restore1);
        txtArr1[4] = (TextView) findViewById(R.id.txt_zoom1);

        offset_seekbar = (SeekBar) findViewById(R.id.offset_seekbar);
        offset_seekbar1 = (SeekBar) findViewById(R.id.offset_seekbar1);
        offset_seekbar2 = (SeekBar) findViewById(R.id.offset_seekbar2);
        // One listener serves all three offset bars, so the erase, auto and lasso panels all write
        // the same single offset in dv. Releasing whichever bar is visible sets it.
        OnSeekBarChangeListener sl = new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The offset is the bar's progress less 300, the mapping setSelected uses.
                dv.setOffset(seekBar.getProgress() - 300);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        };

        offset_seekbar.setOnSeekBarChangeListener(sl);

        offset_seekbar1.setOnSeekBarChangeListener(sl);

        offset_seekbar2.setOnSeekBarChangeListener(sl);

        radius_seekbar = (SeekBar) findViewById(R.id.radius_seekbar);
        radius_seekbar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The radius is the raw progress value, applied only when the finger
                        // lifts. For example, the initial thumb at 18 gives a radius of 18 on the
                        // first release.
                        dv.setRadius(seekBar.getProgress());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                    }
                });

        threshold_seekbar = (SeekBar) findViewById(R.id.threshold_seekbar);
        threshold_seekbar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The threshold is progress plus 10, so it never falls below 10. For
                        // example, releasing the bar at its initial 20 sets a threshold of 30.
                        dv.setThreshold(seekBar.getProgress() + 10);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                    }
                });

    }

    /**
     * Every click on this screen's buttons and cut options arrives here. Most cases first change
     * dv, then adjust the visible panels, and add tutorial hints when isTutOpen is set.
     */
    @Override
    public void onClick(View v) {

        // Until importImageFromUri has created dv, the only working button is the one that leaves
        // the screen. Every other tap shows a warning toast instead.
        if (dv == null && v.getId() != R.id.add_image_btn) {
            Toast.makeText(this,
                    getResources().getString(R.string.import_img_warning),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {
            case R.id.add_image_btn:
                // Closes this screen, returning to whichever activity launched it.
                finish();
                break;
            case R.id.save_image_btn:
                // The ad is shown if one is loaded, but saving goes ahead either way.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }


                // The final image is stored in the static field before the save thread starts
                // reading it. The save always uses PNG here, which keeps erased areas transparent.
                bitmap = dv.getFinalBitmap();
                saveBitmap(true);
                break;

            // Chooses the lasso cut direction in dv and reveals the offset panel. Clearing both
            // animations stops the pulsing that actionCompleted starts for the mode-5 step.
            case R.id.outside_cut_lay: {
                offset_seekbar_lay.setVisibility(RelativeLayout.VISIBLE);
                dv.enableInsideCut(false);
                inside_cut_lay.clearAnimation();
                outside_cut_lay.clearAnimation();
                break;
            }

            // The same as the outside case, but it tells dv to cut inside the lasso.
            case R.id.inside_cut_lay: {

                offset_seekbar_lay.setVisibility(RelativeLayout.VISIBLE);
                dv.enableInsideCut(true);
                inside_cut_lay.clearAnimation();
                outside_cut_lay.clearAnimation();
            }
            break;
            case R.id.rel_up:
            // The arrow button and the lower bar both open the tool row.
            case R.id.btn_up:
                showButtonsLayout(true);
                break;
            case R.id.btn_undo: {
                // A non-cancelable spinner covers the undo. undoChange is posted to the UI thread
                // because it changes a view. The worker then sleeps 500 ms so the spinner stays
                // visible briefly before it is dismissed.
                final ProgressDialog ringProgressDialog = ProgressDialog
                        .show(this, "", getString(R.string.undoing) + "...", true);
                ringProgressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dv.undoChange();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ringProgressDialog.dismiss();
                    }
                }).start();
            }
            break;

            case R.id.btn_redo: {
                // This mirrors undo: redoChange runs on the UI thread while the worker holds the
                // spinner for 500 ms.
                final ProgressDialog ringProgressDialog = ProgressDialog
                        .show(this, "", getString(R.string.redoing) + "...", true);
                ringProgressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dv.redoChange();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ringProgressDialog.dismiss();
                    }
                }).start();

            }
            break;
            case R.id.rel_down:
                // Collapses the tool row. showButtonsLayout ignores this while the tutorial is on.
                showButtonsLayout(false);
                break;
            case R.id.erase_btn:
                // Every drawing tool follows the same sequence: highlight it through setSelected,
                // let dv take touches, drop any pan or zoom listener from main_rel, switch mode,
                // redraw and collapse the row. In the tutorial, it also swaps in that tool's hint
                // and stops the button's pulse.
                setSelected(R.id.erase_btn_lay, true);
                dv.enableTouchClear(true);
                main_rel.setOnTouchListener(null);
                // 1: erase
                dv.setMODE(1);
                dv.invalidate();
                showButtonsLayout(false);

                if (isTutOpen) {

                    rel_color.setVisibility(RelativeLayout.GONE);
                    txt_desc.setText(getResources().getString(
                            R.string.drag_color));
                    rel_desc.setVisibility(RelativeLayout.VISIBLE);

                    erase_btn.clearAnimation();
                }
                break;
            case R.id.auto_btn:
                // setSelected runs first, so ad counting and panel switching happen before dv's
                // mode changes.
                setSelected(R.id.auto_btn_lay, true);
                dv.enableTouchClear(true);
                main_rel.setOnTouchListener(null);
                // 2: automatic erase
                dv.setMODE(2);
                dv.invalidate();
                showButtonsLayout(false);

                if (isTutOpen) {

                    rel_auto.setVisibility(RelativeLayout.GONE);
                    txt_desc.setText(getResources()
                            .getString(R.string.targate_drag));
                    rel_desc.setVisibility(RelativeLayout.VISIBLE);
                    auto_btn.clearAnimation();
                }
                break;
            case R.id.lasso_btn:
                // Once the lasso shape is complete, DrawingView reports mode 5, which hides the
                // offset panel, or in the tutorial shows the inside and outside choices.
                setSelected(R.id.lasso_btn_lay, true);
                dv.enableTouchClear(true);
                main_rel.setOnTouchListener(null);
                // 3: lasso
                dv.setMODE(3);
                dv.invalidate();
                showButtonsLayout(false);

                if (isTutOpen) {

                    rel_lasso.setVisibility(RelativeLayout.GONE);
                    txt_desc.setText(getResources().getString(
                            R.string.draw_lasso));
                    rel_desc.setVisibility(RelativeLayout.VISIBLE);
                    lasso_btn.clearAnimation();
                }
                break;
            case R.id.restore_btn:
                // Restore is the only tool that makes the green dv1 layer visible, through
                // setSelected.
                setSelected(R.id.restore_btn_lay, true);
                dv.enableTouchClear(true);
                main_rel.setOnTouchListener(null);
                // 4: restore
                dv.setMODE(4);
                dv.invalidate();
                showButtonsLayout(false);

                if (isTutOpen) {

                    rel_restore.setVisibility(RelativeLayout.GONE);
                    txt_desc.setText(getResources().getString(R.string.drag_bw));
                    rel_desc.setVisibility(RelativeLayout.VISIBLE);
                    restore_btn.clearAnimation();
                }
                break;
            case R.id.zoom_btn:
                // Zoom turns off drawing touches on dv and gives main_rel a MultiTouchListener, so
                // gestures move and scale the whole container instead of editing pixels. The
                // listener is created fresh each time this tool is picked.
                dv.enableTouchClear(false);
                MultiTouchListener touchListener = new MultiTouchListener();
                main_rel.setOnTouchListener(touchListener);

                setSelected(R.id.zoom_btn_lay, true);
                // 0: zoom / no drawing
                dv.setMODE(0);
                dv.invalidate();
                showButtonsLayout(false);
                if (isTutOpen) {
                    rel_zoom.setVisibility(RelativeLayout.GONE);
                    txt_desc.setText(getResources().getString(
                            R.string.zoom_pinch));
                    rel_desc.setVisibility(RelativeLayout.VISIBLE);
                    zoom_btn.clearAnimation();

                    // In the tutorial, zoom is the last step. The first lift of the finger after a
                    // gesture restores the lower bar and shows the closing instruction dialog.
                    touchListener
                            .setOnTouchCallbackListener(new MultiTouchListener.TouchCallbackListener() {

                                @Override
                                public void onTouchUpCallback(View view) {
                                    rel_down_btns.setVisibility(View.VISIBLE);
                                    rel_up_btns.setVisibility(View.GONE);

                                    rel_desc.setVisibility(View.GONE);
                                    final Dialog dialog = new Dialog(
                                            EraserActivity.this);
                                    dialog.getWindow().requestFeature(
                                            Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.instructiondialog);
                                    Button btn = (Button) dialog
                                            .findViewById(R.id.ok);
                                    btn.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Editor edit = sharedpreferences
                                                    .edit();
                                            // commit writes synchronously, so the flag is stored
                                            // before finish() ends the screen and the next launch
                                            // skips the tutorial.
                                            edit.putBoolean("needForTut", false);
                                            edit.commit();
                                            finish();
                                        }
                                    });
                                    dialog.show();

                                }

                                @Override
                                public void onTouchCallback(View view) {

                                }
                            });
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shown after a successful save. One choice opens AddBackgroundActivity and the other opens
     * Activity_Main_Jiya with the extra "main" set to "no". Either way, the dialog is dismissed
     * and the new activity is started.
     */
    private void initDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_save);
        TextView btn_add_bg = (TextView) dialog.findViewById(R.id.btn_add_bg);
        btn_add_bg.setTypeface(ttf1);
        btn_add_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(EraserActivity.this,
                        AddBackgroundActivity.class));
            }
        });
        TextView btn_superimpose = (TextView) dialog.findViewById(R.id.btn_superimpase);
        btn_superimpose.setTypeface(ttf1);
        btn_superimpose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(EraserActivity.this, Activity_Main_Jiya.class);
                ii.putExtra("main", "no");
                startActivity(ii);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes the static bitmap to DCIM/Superimpose on a worker thread behind a non-cancelable
     * spinner. The file is named Photo_ plus the current milliseconds, with .png when inPNG is
     * true, otherwise .jpg. A successful write dismisses the spinner, which fires the dismiss
     * listener below to toast the path and open initDialog. Failures hand the spinner and a
     * message to ImageUtils.saveFailed instead.
     */
    private void saveBitmap(final boolean inPNG) {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "",
                getString(R.string.save_image_), true);
        ringProgressDialog.setCancelable(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    File pictureFileDir = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            "/Superimpose");

                    // mkdirs is tried only when the folder is missing. If it fails, nothing is
                    // written and the dialog closes with a warning.
                    if (!pictureFileDir.exists()
                            && !pictureFileDir.mkdirs()) {
                        Log.d("",
                                "Can't create directory to save image.");
                        ImageUtils.saveFailed(EraserActivity.this, ringProgressDialog,
                                "Can't create directory to save image.");

                    } else {
                        String photoFile = "Photo_"
                                + System.currentTimeMillis();
                        if (inPNG)
                            photoFile += ".png";
                        else
                            photoFile += ".jpg";
                        // filename is a field so the dismiss listener, running later on the UI
                        // thread, can show the saved path.
                        filename = pictureFileDir.getPath() + File.separator
                                + photoFile;
                        File pictureFile = new File(filename);

                        try {
                            if (!pictureFile.exists())
                                pictureFile.createNewFile();
                            FileOutputStream ostream = new FileOutputStream(
                                    pictureFile);
                            boolean written;
                            try {
                                if (inPNG)
                                    written = bitmap.compress(Bitmap.CompressFormat.PNG,
                                            100, ostream);
                                else {
                                    // JPEG stores no alpha, so the image is first drawn over a
                                    // solid white canvas of the same size, and erased areas come
                                    // out white. The temporary bitmap is recycled once compressed.
                                    Bitmap newBitmap = Bitmap.createBitmap(
                                            bitmap.getWidth(), bitmap.getHeight(),
                                            bitmap.getConfig());
                                    Canvas canvas = new Canvas(newBitmap);
                                    canvas.drawColor(Color.WHITE);
                                    canvas.drawBitmap(bitmap, 0, 0, null);
                                    written = newBitmap.compress(Bitmap.CompressFormat.JPEG,
                                            100, ostream);
                                    newBitmap.recycle();
                                }

                                ostream.flush();
                            } finally {
                                // The stream is closed in finally even if compress throws, so the
                                // file handle is released either way.
                                ostream.close();
                            }
                            // compress returns false when it cannot encode. Turning that into an
                            // IOException sends this case through the same failure branch as other
                            // write errors.
                            if (!written)
                                throw new IOException("Can't write " + filename);
                            // The media scanner broadcast asks the system to index the new file so
                            // it appears in gallery apps.
                            sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(pictureFile)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ImageUtils.saveFailed(EraserActivity.this, ringProgressDialog,
                                    getString(R.string.save_failed));
                            return;
                        }
                        // The one-second pause keeps the spinner up. Its dismissal then drives the
                        // success toast and the follow-up dialog.
                        Thread.sleep(1000);

                        ringProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }).start();

        // Dismiss listeners run on the UI thread, so this is where the toast and the next dialog
        // are created after the worker finishes.
        ringProgressDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Toast.makeText(
                        getApplicationContext(),
                        getString(R.string.saved) + " "
                                + filename,
                        Toast.LENGTH_SHORT).show();
                initDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // adView exists only when the banner was enabled in onCreate. interstitialAd is always
        // constructed there, so it is destroyed without a check.
        if (adView != null) {
            adView.destroy();
        }
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // During the tutorial, back asks whether to skip. Skip stores needForTut as false and
        // finishes, while the continue button has no listener and just closes the alert. Outside
        // the tutorial, back behaves normally.
        if (isTutOpen) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.tut_ext_title))
                    .setIcon(R.drawable.icon)
                    .setMessage(
                            getResources().getString(R.string.tut_ext_msg))
                    .setPositiveButton(
                            getResources().getString(R.string.skip),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Editor edit = sharedpreferences.edit();
                                    edit.putBoolean("needForTut", false);
                                    edit.commit();
                                    finish();
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(R.string.cont), null)
                    .show();
        } else
            super.onBackPressed();
    }

    /**
     * Slides the tool row open or closed. Opening only animates when the row is not already
     * visible. The lower bar is hidden at the end of the slide, and in the tutorial that is also
     * when erase becomes the first enabled, pulsing tool.
     */
    private void showButtonsLayout(boolean open) {

        if (open) {

            if (rel_up_btns.getVisibility() != View.VISIBLE) {
                rel_up_btns.setVisibility(View.VISIBLE);
                rel_up_btns.startAnimation(animSlideUp);
                animSlideUp.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rel_down_btns.setVisibility(View.INVISIBLE);
                        if (isTutOpen) {
                            rel_arrow_up.setVisibility(View.GONE);
                            rel_color.setVisibility(RelativeLayout.VISIBLE);
                            erase_btn.setEnabled(true);
                            erase_btn.startAnimation(scale_anim);
                        }

                    }
                });
            }
        } else {
            // Closing does nothing while the tutorial runs, so the tool row stays open between
            // steps. Otherwise the lower bar appears as the slide starts, and the upper row is
            // removed when it ends.
            if (!isTutOpen) {
                if (rel_up_btns.getVisibility() == View.VISIBLE) {
                    rel_up_btns.startAnimation(animSlideDown);
                    animSlideDown.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            rel_down_btns.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            rel_up_btns.setVisibility(View.GONE);

                        }
                    });

                }
            }

        }
    }

    /**
     * Builds both drawing layers from scratch on each call. The bitmap comes from the demo
     * drawable in tutorial mode, or from a resampled read of the URI otherwise, and is then
     * resized to main_rel's measured size. An IOException from loading shows a toast and finishes
     * the screen before any view is attached.
     */
    private void importImageFromUri(Uri selectedImageUri) {
        dv = new DrawingView(this);
        dv1 = new DrawingView(this);

        try {
            Bitmap b;
            if (isTutOpen) {
                b = BitmapFactory.decodeResource(getResources(),
                        R.drawable.demo_img);
            } else {
                b = ImageUtils.getResampleImageBitmap(selectedImageUri, this);
            }

            b = ImageUtils
                    .resizeBitmap(b, main_rel.getWidth(), main_rel.getHeight());

            // dv gets the image and dv1 its green-tinted copy. dv starts in mode 0 with touch
            // drawing off, so nothing changes until a tool is chosen.
            dv.setImageBitmap(b);
            dv1.setImageBitmap(getGreenLayerBitmap(b));
            dv.enableTouchClear(false);
            dv.setMODE(0);
            dv.invalidate();

            // Under the offset + 300 mapping used in setSelected, 500 corresponds to an offset of
            // 200. The bars' listeners act only when a finger lifts, so these only position the
            // thumbs.
            offset_seekbar.setProgress(500);
            radius_seekbar.setProgress(18);
            threshold_seekbar.setProgress(20);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.no_picture, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        RelativeLayout rlp = (RelativeLayout) findViewById(R.id.main_rel_parent);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlp.getLayoutParams();
        layoutParams.addRule(RelativeLayout.END_OF);

        // The container is emptied and its scale reset to 1, so a previous pinch zoom does not
        // carry over. dv1 is added first so it lies beneath dv.
        main_rel.removeAllViews();
        main_rel.setScaleX(1);
        main_rel.setScaleY(1);
        main_rel.addView(dv1);
        main_rel.addView(dv);
        rlp.setLayoutParams(layoutParams);
        // dv1 is the green preview layer shown while restoring
        dv1.setMODE(5);
        dv1.enableTouchClear(false);
        dv.invalidate();
        dv1.setVisibility(View.GONE);

        // Swaps the undo and redo icons between their active and greyed versions and enables or
        // disables the button to match. setBGDrawable posts to the UI thread, so these callbacks
        // work from any thread.
        dv.setUndoRedoListener(new DrawingView.UndoRedoListener() {

            @Override
            public void enableUndo(boolean e) {
                if (e)
                    setBGDrawable(undo_btn, R.drawable.ic_undo, e);
                else
                    setBGDrawable(undo_btn, R.drawable.ic_undo_1, e);

            }

            @Override
            public void enableRedo(boolean e) {

                if (e)
                    setBGDrawable(redo_btn, R.drawable.ic_redo, e);
                else
                    setBGDrawable(redo_btn, R.drawable.ic_redo_1, e);
            }
        });

        // In the tutorial, each completed action advances to the next step. Otherwise only mode 5,
        // the finished lasso shape, matters, and it hides the offset panel.
        if (isTutOpen) {
            dv.setActionListener(new DrawingView.ActionListener() {

                @Override
                public void onActionCompleted(int mode) {
                    actionCompleted(mode);
                }
            });
        } else {
            dv.setActionListener(new DrawingView.ActionListener() {
                @Override
                public void onActionCompleted(final int mode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mode == 5) {
                                offset_seekbar_lay.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
    }

    // Advances the tutorial to the next tool once the current mode's action is done
    private void actionCompleted(final int mode) {
        // The steps run erase (1), then auto (2), lasso (3), restore (4) and zoom. Each branch
        // hides the current hint, shows the next tool's hint, pulses and enables that tool, and
        // disables the one just finished. Mode 5 shows the inside and outside choices in
        // rel_instr, and the mode-3 branch later hides them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mode == 2) {
                    rel_desc.setVisibility(RelativeLayout.GONE);
                    rel_lasso.setVisibility(RelativeLayout.VISIBLE);

                    lasso_btn.startAnimation(scale_anim);
                    lasso_btn.setEnabled(true);
                    auto_btn.setEnabled(false);
                }
                if (mode == 1) {
                    rel_desc.setVisibility(RelativeLayout.GONE);
                    rel_auto.setVisibility(RelativeLayout.VISIBLE);

                    auto_btn.startAnimation(scale_anim);
                    auto_btn.setEnabled(true);
                    erase_btn.setEnabled(false);
                }
                if (mode == 4) {
                    rel_desc.setVisibility(RelativeLayout.GONE);

                    rel_zoom.setVisibility(RelativeLayout.VISIBLE);

                    zoom_btn.startAnimation(scale_anim);
                    zoom_btn.setEnabled(true);
                    restore_btn.setEnabled(false);

                }
                if (mode == 3) {
                    rel_instr.setVisibility(RelativeLayout.GONE);
                    rel_restore.setVisibility(RelativeLayout.VISIBLE);

                    restore_btn.startAnimation(scale_anim);
                    restore_btn.setEnabled(true);
                    lasso_btn.setEnabled(false);

                }
                if (mode == 5) {

                    rel_desc.setVisibility(RelativeLayout.GONE);
                    rel_instr.setVisibility(RelativeLayout.VISIBLE);

                    outside_cut_lay.startAnimation(scale_anim);
                    inside_cut_lay.startAnimation(scale_anim);
                    offset_seekbar_lay.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * Posts to the UI thread, so callers on any thread can use it. The background and enabled
     * state are set together, so the icon always matches whether the button responds.
     */
    public void setBGDrawable(final ImageView iv, final int id,
                              final boolean b) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv.setBackgroundResource(id);
                iv.setEnabled(b);
            }
        });
    }

    /**
     * Returns a new bitmap of the same size and config. The original is drawn first, then the
     * whole canvas is filled with green at alpha 80 of 255. For example, a white pixel becomes
     * about (175, 255, 175) and a transparent one becomes a faint green.
     */
    public Bitmap getGreenLayerBitmap(Bitmap originalBitmap) {

        Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(), originalBitmap.getConfig());

        Canvas c = new Canvas(resultBitmap);
        Paint p = new Paint();
        p.setColor(Color.GREEN);
        p.setAlpha(80);
        c.drawBitmap(originalBitmap, 0f, 0f, null);
        c.drawPaint(p);

        return resultBitmap;
    }

    public void setSelected(int id, boolean selection) {
        // Every tool selection counts toward ads. The fourth call tries the com.facebook.ads
        // interstitial, and every call from the eighth on tries the Google Mobile Ads one until
        // its close listener resets the count. If that ad is not loaded, the count keeps rising
        // and the next selection tries again.
        Log.e("adpos", "" + ad_pos);
        ad_pos++;
        if (ad_pos == 4) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        } else if (ad_pos >= 8) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        }

        // Only the tool whose layout id matches is highlighted, in both rows at once. All others
        // get a transparent background and black text, and selection set to false clears the match
        // too.
        for (int i = 0; i < btnArr.length; i++) {
            if (btnArr[i].getId() != id) {
                btnArr[i].setBackgroundColor(Color.TRANSPARENT);
                btnArr1[i].setBackgroundColor(Color.TRANSPARENT);
                txtArr[i].setTextColor(Color.BLACK);
                txtArr1[i].setTextColor(Color.BLACK);
            } else {
                if (selection) {
                    btnArr[i].setBackgroundColor(getResources().getColor(
                            R.color.selected));
                    btnArr1[i].setBackgroundColor(getResources().getColor(
                            R.color.selected));
                    txtArr[i].setTextColor(Color.WHITE);
                    txtArr1[i].setTextColor(Color.WHITE);
                } else {
                    btnArr[i].setBackgroundColor(Color.TRANSPARENT);
                    btnArr1[i].setBackgroundColor(Color.TRANSPARENT);
                    txtArr[i].setTextColor(Color.BLACK);
                    txtArr1[i].setTextColor(Color.BLACK);
                }
            }
        }

        if (id == R.id.erase_btn_lay) {
            // The bars map offset to progress as offset plus 300. For example, an offset of 200
            // shows as 500. Erase and restore share offset_seekbar, while auto and lasso each sync
            // their own bar to the same shared value.
            offset_seekbar.setProgress(dv.getOffset() + 300);
            lay_offset_seek.setVisibility(View.VISIBLE);
            lay_threshold_seek.setVisibility(View.GONE);
            lay_lasso_cut.setVisibility(View.GONE);

            headertext.setText(getResources().getString(R.string.erase));
        }

        if (id == R.id.auto_btn_lay) {
            offset_seekbar1.setProgress(dv.getOffset() + 300);
            lay_offset_seek.setVisibility(View.GONE);
            lay_threshold_seek.setVisibility(View.VISIBLE);
            lay_lasso_cut.setVisibility(View.GONE);

            headertext.setText(getResources().getString(R.string.auto));

        }
        if (id == R.id.lasso_btn_lay) {
            offset_seekbar2.setProgress(dv.getOffset() + 300);
            lay_offset_seek.setVisibility(View.GONE);
            lay_threshold_seek.setVisibility(View.GONE);
            lay_lasso_cut.setVisibility(View.VISIBLE);
            headertext.setText(getResources().getString(R.string.lasso));

        }
        if (id == R.id.restore_btn_lay) {
            offset_seekbar.setProgress(dv.getOffset() + 300);
            lay_offset_seek.setVisibility(View.VISIBLE);
            lay_threshold_seek.setVisibility(View.GONE);
            lay_lasso_cut.setVisibility(View.GONE);

            headertext.setText(getResources().getString(R.string.restore));
        }
        if (id == R.id.zoom_btn_lay) {

            lay_offset_seek.setVisibility(View.GONE);
            lay_threshold_seek.setVisibility(View.GONE);
            lay_lasso_cut.setVisibility(View.GONE);

            headertext.setText(getResources().getString(R.string.zoom));
        }

        // The green dv1 layer is visible only while restore is the active tool.
        if (id == R.id.restore_btn_lay) {
            dv1.setVisibility(View.VISIBLE);
        } else {
            dv1.setVisibility(View.GONE);
        }

        // Every tool except zoom passes main_rel's current pinch scale to dv, so drawing accounts
        // for any zoom applied in the zoom tool.
        if (id != R.id.zoom_btn_lay) {
            dv.updateOnScale(main_rel.getScaleX());
        }
    }

    /**
     * Reports true only when there is an active network and it is connected. A null active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
