/*
 * Shows one saved image, whose file path arrives in the "path" intent extra, and lets the user
 * delete it, share it through a chooser or send it to Instagram. onCreate builds the banner ad
 * first, then findById binds the views and attaches the listeners, then the file is decoded into
 * the image view. The three click listeners are instance fields, so they are already built when
 * findById attaches them. Deleting removes the file, asks the media scanner to rescan the path and
 * shows a progress dialog, then after 1.5 seconds returns to MainQwtActivity. The back button and
 * the hardware back key both finish with RESULT_OK and a slide-in/fade-out transition.
 */
package com.telmebex.picturequoteseditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageViewActivity extends Activity {

	ImageButton btnBack;
	ImageButton buttonDelete;
	ImageButton  buttonShare;
	Button buttonShareInInsta;
	ImageView imageView;
	private AdView adView;
	String imagePath;
	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the activity,
	 * which is the main thread; the delayed delete runnable therefore runs where it may dismiss
	 * the dialog and start an activity.
	 */
	Handler handler = new Handler();
	/**
	 * Replaced by a new dialog on each delete tap; the delayed runnable dismisses whichever one
	 * was assigned last.
	 */
	ProgressDialog pd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		
		// Must come after setContentView, because initBannerAd looks up banner_container in the
		// inflated layout.
		initBannerAd();
		findById();
		// The path comes from the "path" extra; when it is absent nothing is decoded and the
		// delete and both share buttons do nothing.
		imagePath = getIntent().getStringExtra("path");
		if (imagePath != null) {
			// decodeFile returns null for a file it cannot decode, which leaves the view without a
			// bitmap.
			imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		}
	}

	// /////////////Find by ID()////////
	private void findById() {
		imageView = (ImageView) findViewById(R.id.ivScreen);

		buttonDelete = (ImageButton) findViewById(R.id.btnDelete);
		buttonDelete.setOnClickListener(deleteImage);

		buttonShare = (ImageButton) findViewById(R.id.btnShare);
		buttonShare.setOnClickListener(shareImage);
		
		/////////set click on Insta button ///////////
		buttonShareInInsta = (Button) findViewById(R.id.btnShareInInsta);
		buttonShareInInsta.setOnClickListener(shareImageInInsta);
		
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		// Routes through onBackPressed so this button gives the same result and animation as the
		// hardware back key.
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			     onBackPressed();
			}
		});
	}

	OnClickListener deleteImage = new OnClickListener() {

		// Posted 1500 ms after a delete tap; it closes the dialog and reopens MainQwtActivity with
		// CLEAR_TOP, so activities stacked above an existing instance are finished.
		Runnable runnabledelete = new Runnable() {
			@Override
			public void run() {
				pd.dismiss();
				// Drops any other pending post of this same runnable, so several quick delete taps
				// start MainQwtActivity only once.
				handler.removeCallbacks(runnabledelete);
				Intent i = new Intent(ImageViewActivity.this,
						MainQwtActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		};

		@Override
		public void onClick(View v) {

			if (imagePath == null) {
				return;
			}
			File fileimg = new File(imagePath);
			// The delete is attempted only for an existing file, and its boolean result is not
			// checked.
			if (fileimg.exists()) {
				fileimg.delete();

			}
			// The rescan runs even when the file was already gone, so the media store catches up
			// with the path no longer having a file.
			MediaScannerConnection.scanFile(ImageViewActivity.this,
					new String[] { imagePath }, null, null);
			pd = new ProgressDialog(ImageViewActivity.this);
			pd.setMessage("Deleting Image...");
			pd.show();
			handler.postDelayed(runnabledelete, 1500);
		}
	};

	///////// OnclickListener for button insta Share image /////////////////
	
	OnClickListener shareImageInInsta = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if (imagePath == null) {
				return;
			}
			// Used only as an installed-check: the package manager returns null when no launchable
			// Instagram package is present.
			Intent intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
			if (intent != null) {
			Intent shareintent= new Intent();
			shareintent.setAction(Intent.ACTION_SEND);
			shareintent.setPackage("com.instagram.android");
			try {
				// Copies the file into the media store and returns a content URI string, or null
				// on failure; on null or FileNotFoundException the intent is still sent, but
				// without a stream extra.
				String url = MediaStore.Images.Media.insertImage(getContentResolver(),
						imagePath, "I am Happy", "Share happy !");
				if (url != null) {
					shareintent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			shareintent.setType("image/jpeg");
			
			startActivity(shareintent);
			}
			else {
				// Without Instagram, a toast is shown and the store's details page for the package
				// is opened in a new task.
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Toast.makeText(getApplicationContext(), "Instagram is not installed ! Please Download..", Toast.LENGTH_LONG).show();
				intent1.setData(Uri.parse("market://details?id="+"com.instagram.android"));
				startActivity(intent1);
			}


		}
	};
	
	///////// OnclickListener for button Share image /////////////////
	
	OnClickListener shareImage = new OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			if (imagePath == null) {
				return;
			}
			Intent sharing = new Intent(Intent.ACTION_SEND);
			sharing.putExtra(Intent.EXTRA_SUBJECT, "No Image Crop");
			sharing.setType("image/*");
			sharing.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
					imagePath)));
			sharing.putExtra(Intent.EXTRA_TEXT, "image");
			startActivity(Intent.createChooser(sharing, "Share Image"));
		}
	};

	@Override
	protected void onDestroy() {
		// adView is created in initBannerAd during onCreate, so it is set by the time the activity
		// is destroyed.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
/////////////// onBackPressed set anim/////////////////////////
	@Override
	public void onBackPressed() {
		
		// The result intent carries no extras; the caller only receives RESULT_OK.
		Intent resultIntent  = new Intent();
		setResult(Activity.RESULT_OK, resultIntent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
		finish();
	}
	
	///////////////// initBannerAd() /////////////////
	private void initBannerAd() {
		// A 90-dp banner whose placement id is read from string resources; it is added to
		// banner_container before loadAd requests content.
		adView = new AdView(this, getResources().getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_90);
		// Add the ad view to your activity layout
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adContainer.addView(adView);
		// Request an ad
		adView.loadAd();
	}

}
