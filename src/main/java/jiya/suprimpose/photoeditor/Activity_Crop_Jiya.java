/*
 * Lets the user crop the image held in Activity_PhotoEditor_Jiya.edBitmap. onCreate scales that
 * bitmap to the screen with resizeBitmap, hands it to a CropImageView, and wires buttons that set
 * either a free crop or a fixed width:height ratio on that view. Done replaces the shared static
 * bitmap with the cropped result and closes; Back closes and leaves it unchanged. Alongside this,
 * a Facebook banner and interstitial and an AdMob interstitial load when Jiya_Const.isActive_adMob
 * is set, and the static counter ad_flag, advanced by some ratio buttons through addLoad, decides
 * when an interstitial is shown.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import jiya.photo.blender.R;
import jiya.suprimpose.photoeditor.crop.CropImageView;

public class Activity_Crop_Jiya extends Activity{
	Button custom,square;
	
	Button ratio1,ratio2,ratio3,ratio4,ratio5,ratio6,ratio7,ratio8,ratio9,ratio10,ratio11,ratio12,ratio13,ratio14,ratio15;
	Bitmap bitmap;
	CropImageView cropimage;
	RelativeLayout rel,header,footer;
	Button done;
	Typeface ttf,ttf1;
	TextView headertext;
	Animation bottomDown,bottomUp;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	/**
	 * Static, so the count is shared by every instance of this activity and carries over when the
	 * activity is closed and reopened in the same process.
	 */
	public static int ad_flag=0;
	private com.facebook.ads.AdView adView;
	private com.facebook.ads.InterstitialAd interstitialAd;
	
	/**
	 * Loads the next AdMob interstitial. onCreate calls it once, and onAdClosed calls it again so
	 * a fresh ad starts loading after each one closes.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}
	
	/**
	 * Counts ratio-button taps. On exactly the third tap the Facebook interstitial is shown if it
	 * is loaded, without a reset. Taps four and five do nothing. From the sixth tap on, the AdMob
	 * interstitial is shown once it is loaded, and the counter then returns to 0. If the AdMob ad
	 * is not ready, the counter keeps rising and each later tap retries: taps 6 and 7 may find
	 * nothing, and tap 8 shows the ad and resets.
	 */
	public void addLoad() {
		ad_flag++;
		if(ad_flag==3)
		{
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
		}
		else if(ad_flag>=6)
		{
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
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_crop_jiya);
		// The banner is created only when ads are active, which is why onDestroy checks adView for
		// null.
		if(Jiya_Const.isActive_adMob)
		{
			RelativeLayout adViewContainer = (RelativeLayout)
					findViewById(R.id.adViewContainer);
			adView = new com.facebook.ads.AdView(this,
					Jiya_Const.FB_BANNER_PUB_ID,
					com.facebook.ads.AdSize.BANNER_320_50);
			adViewContainer.addView(adView);
			adView.loadAd();
		}
		
		// Created whatever the ad flag says, so onDestroy can destroy it without a null check; it
		// only loads when ads are active.
		interstitialAd = new com.facebook.ads.InterstitialAd(this,
				Jiya_Const.FB_INTRESTITIAL_AD_PUB_ID);
		
		if(Jiya_Const.isActive_adMob)
		{
			interstitialAd.loadAd();
			try{
				interstitialAd
						.setAdListener(new InterstitialAdListener() {

							@Override
							public void onError(
									Ad arg0,
									AdError arg1) {
							}

							@Override
							public void onAdLoaded(
									Ad arg0) {
							}

							@Override
							public void onAdClicked(
									Ad arg0) {

							}

							@Override
							public void onInterstitialDisplayed(
									Ad arg0) {

							}

							@Override
							public void onInterstitialDismissed(
									Ad arg0) {
								// Starts loading the next Facebook interstitial as soon as one is
								// dismissed, so a later third tap in addLoad can find a loaded ad.
								interstitialAd.loadAd();
							}

							@Override
							public void onLoggingImpression(Ad arg0) {
								
							}
						});
			}catch(Exception e){
				
			}
		}
		
		// Constructed unconditionally because addLoad and DoneClickListener call isLoaded on it;
		// when ads are inactive it is never loaded.
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		if(Jiya_Const.isActive_adMob)
		{
			try{

				mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
				mInterstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						requestNewInterstitial();
					}

					public void onAdLoaded() {
					}
				});

				requestNewInterstitial();
			}catch(Exception e){
				
			}
		}
		header=(RelativeLayout)findViewById(R.id.header);
		rel=(RelativeLayout)findViewById(R.id.rel);
		footer=(RelativeLayout)findViewById(R.id.footer);
		footer.setVisibility(View.INVISIBLE);
		cropimage=(CropImageView)findViewById(R.id.cropimage);
		done=(Button)findViewById(R.id.done);
		
		
		
		custom=(Button)findViewById(R.id.cutom);
		square=(Button)findViewById(R.id.square);
	
		
		ratio1=(Button)findViewById(R.id.ratio1);
		ratio2=(Button)findViewById(R.id.ratio2);
		ratio3=(Button)findViewById(R.id.ratio3);
		ratio4=(Button)findViewById(R.id.ratio4);
		ratio5=(Button)findViewById(R.id.ratio5);
		ratio6=(Button)findViewById(R.id.ratio6);
		ratio7=(Button)findViewById(R.id.ratio7);
		ratio8=(Button)findViewById(R.id.ratio8);
		ratio9=(Button)findViewById(R.id.ratio9);
		ratio10=(Button)findViewById(R.id.ratio10);
		ratio11=(Button)findViewById(R.id.ratio11);
		ratio12=(Button)findViewById(R.id.ratio12);
		ratio13=(Button)findViewById(R.id.ratio13);
		ratio14=(Button)findViewById(R.id.ratio14);
		ratio15=(Button)findViewById(R.id.ratio15);
		
		headertext=(TextView)findViewById(R.id.headertext);
		
		bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_up);
		bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_down);
		// Made visible just before the slide-up animation starts, which overrides the INVISIBLE
		// setting above.
		footer.setVisibility(View.VISIBLE);
		footer.startAnimation(bottomUp);
		ttf=Typeface.createFromAsset(getAssets(), "Aspergit.otf");
		ttf1=Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
		headertext.setTypeface(ttf1);
		custom.setTypeface(ttf,Typeface.BOLD);
		square.setTypeface(ttf,Typeface.BOLD);
		
		
		bitmap=Activity_PhotoEditor_Jiya.edBitmap;
		// forcal is subtracted from the screen height in resizeBitmap; it defaults to 102 when the
		// starting intent does not carry it.
		bitmap=resizeBitmap(bitmap,getIntent().getIntExtra("forcal", 102));
		cropimage.setImageBitmap(bitmap);
		findViewById(R.id.btn_bck).setOnClickListener(new BackClickListener());
		done.setOnClickListener(new DoneClickListener());
		custom.setOnClickListener(new CustomRatioClickListener());
		square.setOnClickListener(new SquareRatioClickListener());
		ratio1.setOnClickListener(new Ratio1To2ClickListener());
		ratio2.setOnClickListener(new Ratio2To1ClickListener());
		ratio3.setOnClickListener(new Ratio2To3ClickListener());
		ratio4.setOnClickListener(new Ratio3To2ClickListener());
		ratio5.setOnClickListener(new Ratio3To4ClickListener());
		
		/* ratio==width:height */
		
		ratio6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ratio buttons six to fifteen set their ratio directly and do not call addLoad,
				// so they never advance the ad counter.
				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(3, 5);
			}
		});
		
		ratio7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(4, 3);
			}
		});
		
		ratio8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(4, 5);
			}
		});
		
		ratio9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(4, 7);
			}
		});
		
		ratio10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(5, 3);
			}
		});
		
		ratio11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(5, 4);
			}
		});
		
		 ratio12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(5, 6);
			}
		});
		
		 ratio13.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(5, 7);
			}
		});
		
		 ratio14.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(9, 16);
			}
		});
		
		 ratio15.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(16, 9);
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		if(adView!=null)
		{
			adView.destroy();
		}
		interstitialAd.destroy();
		super.onDestroy();
	}

	class BackClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Closing without cropping leaves Activity_PhotoEditor_Jiya.edBitmap as it was.
			finish();
			
		}
	}
	class DoneClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// show does not hold back the steps below. The crop is taken and the activity finishes
			// right after it returns, whether or not an ad appeared.
			if(mInterstitialAd.isLoaded())
			{
				mInterstitialAd.show();
			}
			bitmap=cropimage.getCroppedImage();
			// Writing the crop into the editor's static field is how the result reaches
			// Activity_PhotoEditor_Jiya; no intent result is set.
			Activity_PhotoEditor_Jiya.edBitmap=bitmap;
			finish();
		}

	}




	
	
	class CustomRatioClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
		 addLoad();
			// With the ratio unfixed, the crop window can be dragged to any width and height.
			cropimage.setFixedAspectRatio(false);
		}

	}
	class SquareRatioClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
		 addLoad();
			// addLoad runs before the ratio changes, so an interstitial may appear over the crop
			// screen on this tap.
			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(1, 1);
		}

	}
	
	
	class Ratio1To2ClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
		 addLoad();
			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(1, 2);
		}

	}
	
	class Ratio2To1ClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
		 addLoad();
			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(2, 1);
		}

	}
	
	class Ratio2To3ClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
		 addLoad();
			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(2, 3);
		}

	}
	
	class Ratio3To2ClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
		 addLoad();
			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(3, 2);
		}

	}
	
	class Ratio3To4ClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
		 addLoad();
			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(3, 4);
		}

	}
	
	/* Scales the crop image to fit the screen area. */
	Bitmap resizeBitmap(Bitmap bit,int forcal){
		
	
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float wr =dm.widthPixels;// screen width
		float hr =dm.heightPixels-forcal;// screen height minus forcal
		float wd=bit.getWidth();		// wd=related to width of bit;
		float he=bit.getHeight();		// he=related to height of bit;
		float rat1=wd/he;
		float rat2=he/wd;
		
		// Branch order matters: width overflow is handled first. E.g. 2000x1500 on a 1080-wide
		// screen gives 1080x810. A result taller than hr is then fitted to hr below.
		if(wd>wr){
			wd=wr;
			he=wd*rat2;
		}else if(he>hr){
			he=hr;
			wd=he*rat1;
		}else
		if(rat1>0.75F){
			// Wide or mildly tall images fit the width. For example, 800x600 on a 1080x1920 screen
			// with forcal 102 gives hr 1818; rat1 is 1.33, so the result is 1080x810.
			wd=wr;
			he=wd*rat2;
		}else if(rat2>1.5F){
			// Images more than 1.5 times taller than wide fit the height. For example, 600x1200
			// has rat2 2.0, so height becomes 1818 and width 909.
			he=hr;
			wd=he*rat1;
		}else{
			// This branch is reached only when rat1 is at most 0.75 and rat2 is at most 1.5, so
			// width:height lies between 2:3 and 3:4. For example, 700x1000 becomes 1080x1542.86.
			wd=wr;
			he=wd*rat2;
		}
		// Any branch that fitted the width can still overflow the height. Here it is clamped to hr
		// and the width is recomputed from the same ratio, so the proportions are kept.
		if(he>hr){
			he=hr;
			wd=he*rat1;
		}
		
		// With filter false the scaling does no bilinear filtering. The int casts truncate, so
		// 1542.86 becomes 1542.
		return Bitmap.createScaledBitmap(bit, (int)wd,(int) he, false);
	}
	/**
	* Check Network available
	*/
private boolean isNetworkAvailable() {
	// Returns true only when an active network exists and reports itself connected;
	// getActiveNetworkInfo gives null when there is no active network.
	ConnectivityManager connectivityManager
			= (ConnectivityManager)
			getSystemService(CONNECTIVITY_SERVICE);
	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	return activeNetworkInfo != null && activeNetworkInfo.isConnected();
}
	
}
