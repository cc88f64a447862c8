/*
 * Builds a quote picture on one screen: a background bitmap shown in ivPhotoImages with the
 * editable CustomTextView text1 on top, both inside flEditor, and saves that frame as a PNG whose
 * path goes to ImageViewActivity. The background comes from asset wallpapers or gradients, a
 * picked color, a gallery image or a camera shot, and the last two pass through CropImage when
 * their orientation or shape calls for it. croppedImage holds the committed background and is
 * mirrored into BitmapUtils.tempBitmap, while effects and filters run on ImageUtill.tempbitmap in
 * AsyncTasks and only show previews until an Apply snapshots the image view back into
 * croppedImage. Tool strips are LinearLayouts toggled between GONE and VISIBLE with a 200 ms open
 * or close animation, and onBackPressed closes them one at a time before its exit flow. onCreate
 * must list the asset folders before FIND_VIEW_BY_ID, which decodes the startup wallpaper from
 * those lists and creates the drawer toggle that onPostCreate syncs.
 */
package com.telmebex.picturequoteseditor;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telmebex.Exit;
import com.pelletix.CustomTextView;
import com.database.Category;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jabistudio.androidjhlabs.filter.DiffuseFilter;
import com.mellabex.utils.AndroidUtils;
import com.mellabex.utils.BackBgBlur;
import com.mellabex.utils.BitmapUtils;
import com.mellabex.utils.ImageUtill;
import com.mellabex.utils.LightenEffect;
import com.mellabex.utils.UtilsText;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class MainQwtActivity extends AppCompatActivity implements
		OnClickListener

{

	/**
	 * Request codes that onActivityResult matches to tell a camera capture from a gallery pick.
	 * Their values equal FROM_BRIGHTNESS and FROM_CONTRAST, but those are only compared with
	 * SELECTED and never with request codes, so the two sets do not meet.
	 */
	public static final int RESULT_FROM_CAMERA = 111;
	public static final int RESULT_FROM_GALLERY = 222;

	/**
	 * Request code for CropImage. Gallery picks and camera shots that need cropping both come back
	 * through it, and the cropped file path arrives in the "image-path" extra.
	 */
	public int REQ_CROP_IMAGE = 786;// for crop image

	SeekBar slider_view_seek_bar, TextOpacity_seek_bar, utility_seekbar;
	LinearLayout Include_sliderview, ll_slider_view_for_seek, ll_utility_slider;
	TextView Txt_size_seek_min, Txt_size_seek_max,
			pic_effect_seek_max, pic_effect_seek_min;
	Animation Anim;
	ImageButton slider_view_reject, slider_view_Agree, ib_opacityText_reject,
			ib_utility_close, ib_utility_apply;

	ImageButton ib_text_left, ib_text_center, ib_text_right, ib_text_cancel,
			ib_text_OK;
	LinearLayout Include_Text_Alignment, ll_slider_text_alientment;
	LinearLayout Include_Text_opacity, ll_text_opacity_of_seek;
	TextView Txt_opa_seek_min, Txt_opa_seek_max;
	LinearLayout Include_gradient_bg, ll_slider_gradient_color_bg, ll_hv,
			ll_slider_wallpaper_bg;
	LinearLayout Include_wallpaper_bg_sliderview, Include_utility,
			wallpaperLayout, Include_Effect_Filter, ll_slider_Effect_Filter,
			ll_filter_hv, Include_font_style, ll_slider_font_style, font_ll_hv;
	ImageButton ib_gradient_cancel, ib_gradient_OK, ib_wallpaper_cancel,
			ib_wallpaper_ok, ib_font_cancle, ib_font_ok, ib_Filter_close,
			ib_Filter_apply;

	/**
	 * Request code shared by the quote category screen and ImageViewActivity. onActivityResult
	 * handles both the same way, by redisplaying croppedImage and reloading the text from
	 * UtilsText.TextUpdate.
	 */
	public static final int backFromText = 123;
	public CustomTextView text1;
	String GetText4mSpinner;
	Spinner spinner;
	Drawable BitDrawable;
	String path;
	private InterstitialAd interstitialAd;
	HorizontalScrollView hv, wall_hv, filter_hv, font_hv;
	int id;
	/**
	 * hMinus is the side of each thumbnail cell. The wallpaper, gradient and font strip tasks
	 * write it on their worker threads, and the cell-building runnables read it later on the UI
	 * thread.
	 */
	int h, w, hMinus;
	/**
	 * Read from an integer resource. It is the side of the square gradient and wallpaper
	 * thumbnails and the height of the font thumbnails, which are 220 pixels wide.
	 */
	int thumbSize;
	/**
	 * Set by the asset listing methods. FIND_VIEW_BY_ID, the click listeners and the thumbnail
	 * builders join these folder names with entries of the name lists to open assets.
	 */
	public static String folder_Gradient, folder_WallPaper, folder_FontThumb,
			applicationName;
	/**
	 * Bare asset file names, cleared and refilled by each listing call. A thumbnail's tag is its
	 * index in these lists, and that is how the click listeners turn a tapped view back into a
	 * file.
	 */
	public static ArrayList<String> fileGradientNames = new ArrayList<String>();
	public static ArrayList<String> fileWallPaperNames = new ArrayList<String>();
	public static ArrayList<String> fontImgNames = new ArrayList<String>();
	String[] Selected;
	float scaledDensity, sp;
	private ViewGroup currentSelectedpos;

	Uri selectedImageUri;
	int QwoteCategoryPos;
	static String[] imageGradientUrls, imageWallPaperUrls, imageFontUrls;
	File file = null, mGalleryFolder;
	DisplayMetrics Dm;
	/**
	 * Which adjustment the utility seek bar applies. onClick stores one of these in SELECTED, and
	 * Select_utility_options reads it on the background thread when the bar is released.
	 */
	final int FROM_BRIGHTNESS = 111;
	final int FROM_CONTRAST = 222;
	final int FROM_SATURATION = 333;
	final int FROM_VIGNETTE = 444;
	final int FROM_BLUR = 555;
	int SELECTED;
	String FOLDER_NAME = "";
	File mFileTemp;
	Uri mImageUri;
	/**
	 * The committed background. It starts as the startup wallpaper and is replaced by picks, crop
	 * results, gradient and wallpaper taps and every Apply snapshot; cancel buttons restore the
	 * image view from it.
	 */
	Bitmap croppedImage;
	boolean isImageEffectable = false;
	/**
	 * rotate keeps the EXIF rotation of the last gallery pick, and portrait is set by decode_Uri,
	 * with a square image counting as portrait.
	 */
	static int rotate;
	static boolean portrait;
	/**
	 * blurBackBG is made once in onCreate and blurs each new background into BitDrawable.
	 * blurPhoto is rebuilt by every dolightenBg run before a blur is applied.
	 */
	BackBgBlur blurBackBG, blurPhoto;
	private Bitmap blurredImage;
	/**
	 * Blur radius handed to fastblur whenever a new background is stored in BitDrawable.
	 */
	int BlurSize = 40;
	Bitmap mainBit = null;
	LightenEffect lightenEffect;
	/**
	 * Progress dialog of the running dolightenBg task. Each run replaces it in onPreExecute and
	 * dismisses it in onPostExecute.
	 */
	ProgressDialog pd;

	FrameLayout content_frame, flEditor;
	ImageView ivPhotoImages;
	boolean doubleBackToExitPressedOnce = false;

	LinearLayout ll_pop_background, ll_pop_TextStyle, ll_pop_Effects;
	ImageButton ib_pop_Gallery, ib_pop_Camera, ib_pop_Colors, ib_pop_Gradients,
			ib_pop_Font, ib_pop_TextColor, ib_pop_Alientment, ib_pop_TextSize,
			ib_pop_TextOpacity, ib_pop_eff_Filters, ib_pop_eff_brightness,
			ib_pop_eff_Contrast, ib_pop_eff_Saturation, ib_pop_eff_Vignette,
			ib_pop_eff_Blur, ib_Effects, ib_TextStyle, ib_backGround,
			ib_WallPaper;

	/**
	 * Rows of the popup list. Position 0 shares a recommendation text and position 1 opens the
	 * store page.
	 */
	static String[] arr = { "Tell Your Friend", "Rate Us" };

	Uri screenshotUri;

	/**
	 * Drawer rows. A row's position plus one is sent to the quote screen as Category_pos.
	 */
	public String[] spin_Category_array = { "Faith", "Fitness", "Friendship",
			"Funny", "Life", "Love", "Motivational", "Music", "Favorite" };
	ArrayList<String> list = new ArrayList<String>();
	ActionBarDrawerToggle mDrawerToggle;
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBar actionBar;
	ArrayAdapter<String> mAdapter;
	ArrayAdapter<Category> mSpinCategoryAdpt;
	Button Btn_mellabex_toggle, morebtn;
	private String CatName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The interstitial ad is created with the application context and an id from a string
		// resource, then loaded at once so it may be ready by the time a save is requested;
		// onOptionsItemSelected checks isAdLoaded before showing it.
		interstitialAd = new InterstitialAd(getApplicationContext(),
				getResources().getString(R.string.facebook_fullscreen_id));

		// Load the interstitial ad
		interstitialAd.loadAd();

		// Keeps the display awake while the editor is in front. onStop and onDestroy clear the
		// same flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Dm);
		// w is the display width and h its height. Every scaled bitmap and decode target below
		// uses them in that order.
		w = Dm.widthPixels;
		h = Dm.heightPixels;

		thumbSize = getResources().getInteger(R.integer.thumb_size);

		// applicationName must be set before createFolders runs, because the app folder is named
		// after it.
		applicationName = getResources().getString(R.string.app_name);
		FOLDER_NAME = "" + applicationName;

		mGalleryFolder = createFolders();

		// The camera writes its full-size shot to mFileTemp through EXTRA_OUTPUT. The file goes on
		// external storage when it is mounted and in the private files directory otherwise.
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		}

		// Created before the listings because the gradient click listener blurs through it.
		blurBackBG = new BackBgBlur(MainQwtActivity.this);
		// Each listing has its own try, so a failing folder only leaves its own array unset by
		// this call and the other two are still filled.
		try {

			imageGradientUrls = getGradientFromAsset();

		} catch (IOException e) {

			e.printStackTrace();
		}
		try {

			imageWallPaperUrls = getWallpaerFromAsset();

		} catch (IOException e) {

			e.printStackTrace();
		}
		try {

			imageFontUrls = getFontImage();

		} catch (IOException e) {

			e.printStackTrace();
		}

		// Must follow the listings, since it decodes the startup wallpaper by name from
		// fileWallPaperNames.
		FIND_VIEW_BY_ID();

	}

	private String[] getGradientFromAsset() throws IOException {
		AssetManager mgr = getAssets();
		folder_Gradient = "gradients";

		String[] files = mgr.list(folder_Gradient);

		// Removing the list from itself empties it, so calling the method again does not duplicate
		// names or shift the indexes used as thumbnail tags.
		fileGradientNames.removeAll(fileGradientNames);

		for (int i = 0; i < files.length; i++) {
			fileGradientNames.add(files[i]);

			files[i] = "assets://" + folder_Gradient + "/" + files[i];
		}
		return files;
	}

	/**
	 * Same process as getGradientFromAsset for the "wallpapers" folder, refilling
	 * fileWallPaperNames, which the startup background and the wallpaper strip index into.
	 */
	private String[] getWallpaerFromAsset() throws IOException {
		AssetManager mgr = getAssets();
		folder_WallPaper = "wallpapers";

		String[] files = mgr.list(folder_WallPaper);

		fileWallPaperNames.removeAll(fileWallPaperNames);

		for (int i = 0; i < files.length; i++) {
			fileWallPaperNames.add(files[i]);
			files[i] = "assets://" + folder_WallPaper + "/" + files[i];
		}
		return files;
	}

	/**
	 * Same process for the "font_thumb" folder. fontImgNames order decides which thumbnail carries
	 * which tag, and setTextviewForntType turns that tag into a font.
	 */
	private String[] getFontImage() throws IOException {
		AssetManager mgr = getAssets();
		folder_FontThumb = "font_thumb";

		String[] files = mgr.list(folder_FontThumb);

		fontImgNames.removeAll(fontImgNames);

		for (int i = 0; i < files.length; i++) {
			fontImgNames.add(files[i]);
			files[i] = "assets://" + folder_FontThumb + "/" + files[i];
		}
		return files;
	}

	/**
	 * Fills the drawer with spin_Category_array. A row tap sets CatName before calling
	 * startQwoteIntent, which reads it, and then closes the drawer.
	 */
	private void addDrawerItems() {

		mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, spin_Category_array);
		mDrawerList.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
									android.view.View view, int position, long id)
			{
				CatName = mAdapter.getItem(position);
				Log.d("DB", "****" + CatName + "***");
				startQwoteIntent(position);
				mDrawerLayout.closeDrawer(Gravity.START);

			}
		});
	}

	/**
	 * Casts the row to TextView, so it suits single-text rows like simple_list_item_1. It clears
	 * the background and turns the text green; unhighlightCurrentRow does the same with black
	 * text.
	 */
	private void highlightCurrentRow(View oldView) {
		oldView.setBackgroundColor(Color.TRANSPARENT);
		TextView tv = (TextView) oldView;
		tv.setTextColor(getResources()
				.getColor(R.color.actionbarGreen));
	}

	private void unhighlightCurrentRow(View oldView) {
		oldView.setBackgroundColor(Color.TRANSPARENT);
		TextView tv = (TextView) oldView;
		tv.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Binds every view and listener, sets the startup background and text style, and builds the
	 * drawer. It runs once from onCreate, after the asset lists are filled.
	 */
	private void FIND_VIEW_BY_ID() {

		mDrawerLayout = (DrawerLayout) findViewById(R.id.mellabex_drawer);
		mDrawerList = (ListView) findViewById(R.id.mellabex_layout_quotes_list);

		flEditor = (FrameLayout) findViewById(R.id.flEditor);
		ivPhotoImages = (ImageView) findViewById(R.id.ivPhotoImage);

		// Starts from the wallpaper at index 30 of the list, so the folder needs at least 31
		// entries. Only IOException is caught here; an index past the end throws.
		try {

			this.mainBit = BitmapFactory.decodeStream(getAssets().open(
					folder_WallPaper
							+ "/"
							+ fileWallPaperNames
							.get(30)));

			// Scaled to exactly w by h with no regard for aspect ratio. With a good decode,
			// croppedImage is non-null from startup, which lets the effect panels work before any
			// pick.
			this.mainBit = Bitmap.createScaledBitmap(mainBit, w, h, false);
			this.croppedImage = mainBit;
		} catch (IOException e) {

			e.printStackTrace();
		}

		Log.d("DB", "mainBit" + mainBit);

		BitmapUtils.tempBitmap = croppedImage;
		ivPhotoImages.setImageBitmap(croppedImage);

		text1 = (CustomTextView) findViewById(R.id.txt_ed1);

		scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		// Turns the layout size into the value later passed as SP. For example a 60 px size with
		// scaledDensity 3 gives 60 * 3 / 5 = 36 sp.
		sp = text1.getTextSize() * scaledDensity / 5;

		text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		text1.setTextColor(Color.parseColor("#55D2D2D2"));
		text1.TextMargineAllSide(20);
		text1.setText(UtilsText.TextUpdate);
		text1.setGravity(Gravity.CENTER);

		// addDrawerItems and setupDrawer need mDrawerLayout and mDrawerList found above.
		// setupDrawer creates mDrawerToggle, which onPostCreate, onOptionsItemSelected and
		// onConfigurationChanged dereference.
		addDrawerItems();
		setupDrawer();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// The four top-level buttons: background, wallpaper, text style and effects. Each one
		// toggles its own strip through onClick.
		ib_backGround = (ImageButton) findViewById(R.id.ib_Background);
		ib_backGround.setOnClickListener(this);

		ib_WallPaper = (ImageButton) findViewById(R.id.ib_WallPaper);
		ib_WallPaper.setOnClickListener(this);

		ib_TextStyle = (ImageButton) findViewById(R.id.ib_Text_Style);
		ib_TextStyle.setOnClickListener(this);

		ib_Effects = (ImageButton) findViewById(R.id.ib_Effects);
		ib_Effects.setOnClickListener(this);

		// The background sub-strip, holding gallery, camera, color and gradient choices.
		ll_pop_background = (LinearLayout) findViewById(R.id.ll_pop_background);

		ib_pop_Gallery = (ImageButton) findViewById(R.id.ib_ll_pop_gallery);
		ib_pop_Gallery.setOnClickListener(this);

		ib_pop_Camera = (ImageButton) findViewById(R.id.ib_ll_pop_camera);
		ib_pop_Camera.setOnClickListener(this);

		ib_pop_Colors = (ImageButton) findViewById(R.id.ib_ll_pop_colors);
		ib_pop_Colors.setOnClickListener(this);

		ib_pop_Gradients = (ImageButton) findViewById(R.id.ib_ll_pop_Gradient);
		ib_pop_Gradients.setOnClickListener(this);

		// The text style sub-strip: font, color, alignment, size and opacity.
		ll_pop_TextStyle = (LinearLayout) findViewById(R.id.ll_pop_TextStyle);

		ib_pop_Font = (ImageButton) findViewById(R.id.ib_ll_pop_font);
		ib_pop_Font.setOnClickListener(this);

		ib_pop_TextColor = (ImageButton) findViewById(R.id.ib_ll_pop_textColor);
		ib_pop_TextColor.setOnClickListener(this);

		ib_pop_Alientment = (ImageButton) findViewById(R.id.ib_ll_pop_Alinement);
		ib_pop_Alientment.setOnClickListener(this);

		ib_pop_TextSize = (ImageButton) findViewById(R.id.ib_ll_pop_Textsize);
		ib_pop_TextSize.setOnClickListener(this);

		ib_pop_TextOpacity = (ImageButton) findViewById(R.id.ib_ll_pop_TextOpacity);
		ib_pop_TextOpacity.setOnClickListener(this);

		// The effects sub-strip: filters plus the five adjustments that share the utility slider.
		ll_pop_Effects = (LinearLayout) findViewById(R.id.ll_pop_Effects);

		ib_pop_eff_Filters = (ImageButton) findViewById(R.id.ib_ll_pop_Filter);
		ib_pop_eff_Filters.setOnClickListener(this);

		ib_pop_eff_brightness = (ImageButton) findViewById(R.id.ib_ll_pop_Brightness);
		ib_pop_eff_brightness.setOnClickListener(this);

		ib_pop_eff_Contrast = (ImageButton) findViewById(R.id.ib_ll_pop_Contrast);
		ib_pop_eff_Contrast.setOnClickListener(this);

		ib_pop_eff_Saturation = (ImageButton) findViewById(R.id.ib_ll_pop_Saturation);
		ib_pop_eff_Saturation.setOnClickListener(this);

		ib_pop_eff_Vignette = (ImageButton) findViewById(R.id.ib_ll_pop_Vignette);
		ib_pop_eff_Vignette.setOnClickListener(this);

		ib_pop_eff_Blur = (ImageButton) findViewById(R.id.ib_ll_pop_Blur);
		ib_pop_eff_Blur.setOnClickListener(this);

		// One slider panel serves brightness, contrast, saturation, vignette and blur. onClick
		// sets its range and SELECTED before opening it.
		Include_utility = (LinearLayout) findViewById(R.id.Utility_include_sliderview);
		ll_utility_slider = (LinearLayout) findViewById(R.id.ll_utility_slider_view);

		utility_seekbar = (SeekBar) findViewById(R.id.utility_seek_bar);
		utility_seekbar
				.setOnSeekBarChangeListener(Utility_Seekbar_ChangeListner);

		pic_effect_seek_max = (TextView) findViewById(R.id.effect_seek_max);
		pic_effect_seek_min = (TextView) findViewById(R.id.effect_seek_minus);

		ib_utility_close = (ImageButton) findViewById(R.id.ib_utility_close);
		ib_utility_close.setOnClickListener(this);

		ib_utility_apply = (ImageButton) findViewById(R.id.ib_utility_apply);
		ib_utility_apply.setOnClickListener(this);

		// ===========Text alient
		// code=========================================================

		Include_Text_Alignment = (LinearLayout) findViewById(R.id.text_alient_sliderview);
		ll_slider_text_alientment = (LinearLayout) findViewById(R.id.ll_slider_text_alientment);

		ib_text_left = (ImageButton) findViewById(R.id.ib_text_left);
		ib_text_left.setOnClickListener(this);

		ib_text_center = (ImageButton) findViewById(R.id.ib_text_center);
		ib_text_center.setOnClickListener(this);

		ib_text_right = (ImageButton) findViewById(R.id.ib_text_right);
		ib_text_right.setOnClickListener(this);

		ib_text_cancel = (ImageButton) findViewById(R.id.ib_text_cancel);
		ib_text_cancel.setOnClickListener(this);

		ib_text_OK = (ImageButton) findViewById(R.id.ib_text_OK);
		ib_text_OK.setOnClickListener(this);

		// ===========Text alient code End=========================================================

		// ===========seekbar code=========================================================

		Include_sliderview = (LinearLayout) findViewById(R.id.sliderview);
		ll_slider_view_for_seek = (LinearLayout) findViewById(R.id.ll_slider_view);

		slider_view_seek_bar = (SeekBar) findViewById(R.id.slider_view_seek_bar);
		slider_view_seek_bar.setOnSeekBarChangeListener(Seekbar_changeListner);

		slider_view_reject = (ImageButton) findViewById(R.id.slider_view_reject);
		slider_view_reject.setOnClickListener(this);

		slider_view_Agree = (ImageButton) findViewById(R.id.slider_view_Agree);
		slider_view_Agree.setOnClickListener(this);

		Txt_size_seek_min = (TextView) findViewById(R.id.txt_seek_minus);
		Txt_size_seek_max = (TextView) findViewById(R.id.txt_seek_max);

		// ===========seekbar code end=============================================================

		// ===========text opacity=================================================================

		Include_Text_opacity = (LinearLayout) findViewById(R.id.textOpacitysliderview);
		ll_text_opacity_of_seek = (LinearLayout) findViewById(R.id.ll_Textopacity_slider_view);

		TextOpacity_seek_bar = (SeekBar) findViewById(R.id.text_opacity_view_seek_bar);
		TextOpacity_seek_bar
				.setOnSeekBarChangeListener(OpacityTextSeek_changeListner);

		ib_opacityText_reject = (ImageButton) findViewById(R.id.ib_opacityText_reject);
		ib_opacityText_reject.setOnClickListener(this);

		Txt_opa_seek_min = (TextView) findViewById(R.id.txt_seekopa_minus);
		Txt_opa_seek_max = (TextView) findViewById(R.id.txt_seekopa_max);

		// ===========text opacity end==============================================================

		// =============gradient code===============================================
		Include_gradient_bg = (LinearLayout) findViewById(R.id.gradient_colors_sliderview);
		ll_slider_gradient_color_bg = (LinearLayout) findViewById(R.id.ll_slider_gradient_bg);

		hv = (HorizontalScrollView) findViewById(R.id.image_hv_scrollview);
		ll_hv = (LinearLayout) findViewById(R.id.gallerylayout);

		ib_gradient_cancel = (ImageButton) findViewById(R.id.ib_gradient_cancel);
		ib_gradient_cancel.setOnClickListener(this);

		ib_gradient_OK = (ImageButton) findViewById(R.id.ib_gradient_OK);
		ib_gradient_OK.setOnClickListener(this);
		// =============gradient code end==============================================

		// ================ wallpaper code start=============================================
		Include_wallpaper_bg_sliderview = (LinearLayout) findViewById(R.id.Include_wallpaper_bg_sliderview);
		ll_slider_wallpaper_bg = (LinearLayout) findViewById(R.id.ll_slider_wallpaper_bg);
		wall_hv = (HorizontalScrollView) findViewById(R.id.wall_hv_scrollview);
		wallpaperLayout = (LinearLayout) findViewById(R.id.wallpaperLayout);

		ib_wallpaper_cancel = (ImageButton) findViewById(R.id.ib_wallpaper_cancel);
		ib_wallpaper_cancel.setOnClickListener(this);

		ib_wallpaper_ok = (ImageButton) findViewById(R.id.ib_wallpaper_OK);
		ib_wallpaper_ok.setOnClickListener(this);
		// ================ wallpaper code End=============================================

		// ============font style strip ++++++++++++++++++++++>

		Include_font_style = (LinearLayout) findViewById(R.id.font_style_sliderview);
		ll_slider_font_style = (LinearLayout) findViewById(R.id.ll_slider_font_style);
		font_hv = (HorizontalScrollView) findViewById(R.id.font_image_hv_scrollview);
		font_ll_hv = (LinearLayout) findViewById(R.id.fontlayout);

		ib_font_cancle = (ImageButton) findViewById(R.id.ib_font_cancel);
		ib_font_cancle.setOnClickListener(this);

		ib_font_ok = (ImageButton) findViewById(R.id.ib_font_OK);
		ib_font_ok.setOnClickListener(this);

		// ============font style end strip ++++++++++++++++++++++>

		// ===================== Effects filter strip===================================

		Include_Effect_Filter = (LinearLayout) findViewById(R.id.include_filter_sliderview);
		ll_slider_Effect_Filter = (LinearLayout) findViewById(R.id.ll_slider_filter_style);
		filter_hv = (HorizontalScrollView) findViewById(R.id.filter_image_hv_scrollview);
		ll_filter_hv = (LinearLayout) findViewById(R.id.filterlayout);

		ib_Filter_close = (ImageButton) findViewById(R.id.ib_filter_cancel);
		ib_Filter_close.setOnClickListener(this);

		ib_Filter_apply = (ImageButton) findViewById(R.id.ib_filter_OK);
		ib_Filter_apply.setOnClickListener(this);

		// ===================== Effects filter strip end===================================
	}

	/**
	 * Opens the quote list for a drawer row. The position is sent one-based, so "Friendship" at
	 * position 2 goes out as Category_pos 3, together with the row's name in CatName. The result
	 * arrives under backFromText, where onActivityResult reloads the text.
	 */
	public void startQwoteIntent(int pos_to_fetch_quote) {
		Intent it = new Intent(MainQwtActivity.this,QwotesSubCategoryActivity.class);
		it.putExtra("Category_pos", pos_to_fetch_quote+1);
		it.putExtra("Category_name", CatName);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivityForResult(it, backFromText);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
	}

	/**
	 * One dispatcher for every button that registered this activity as its listener. Top-level
	 * buttons reset the pressed drawables of the others and hide the gradient and wallpaper strips
	 * before toggling their own. Apply buttons commit a preview, and cancel buttons restore the
	 * view from croppedImage.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// Background button: clears the other top-level and sub-strip pressed states, then
			// background_strip_open_close hides the effects and text strips and toggles its own.
			case R.id.ib_Background:
				ib_Effects.setPressed(false);
				ib_Effects.setBackgroundResource(R.drawable.effect_unpresed);

				ib_TextStyle.setPressed(false);
				ib_TextStyle
						.setBackgroundResource(R.drawable.text_unpresed);

				ib_pop_Gradients.setPressed(false);
				ib_pop_Gradients
						.setBackgroundResource(R.drawable.gradient_unpresed);

				ib_WallPaper.setPressed(false);
				ib_WallPaper
						.setBackgroundResource(R.drawable.wallpaper_unpresed);

				ib_pop_Colors.setPressed(false);
				ib_pop_Colors
						.setBackgroundResource(R.drawable.backgroundcolor_unpresed);

				Include_gradient_bg.setVisibility(View.GONE);
				Include_wallpaper_bg_sliderview.setVisibility(View.GONE);
				background_strip_open_close();
				break;

			case R.id.ib_Effects:

				ib_pop_Gradients.setPressed(false);
				ib_pop_Gradients
						.setBackgroundResource(R.drawable.gradient_unpresed);

				ib_backGround.setPressed(false);
				ib_backGround
						.setBackgroundResource(R.drawable.background_unpresed);

				ib_pop_Colors.setPressed(false);
				ib_pop_Colors
						.setBackgroundResource(R.drawable.backgroundcolor_unpresed);

				ib_WallPaper.setPressed(false);
				ib_WallPaper
						.setBackgroundResource(R.drawable.wallpaper_unpresed);

				ib_TextStyle.setPressed(false);
				ib_TextStyle
						.setBackgroundResource(R.drawable.text_unpresed);

				Include_wallpaper_bg_sliderview.setVisibility(View.GONE);
				Include_gradient_bg.setVisibility(View.GONE);
				effects_strip_open_close();
				break;

			case R.id.ib_Text_Style:
				ib_Effects.setPressed(false);
				ib_Effects.setBackgroundResource(R.drawable.effect_unpresed);

				ib_pop_Gradients.setPressed(false);
				ib_pop_Gradients
						.setBackgroundResource(R.drawable.gradient_unpresed);

				ib_backGround.setPressed(false);
				ib_backGround
						.setBackgroundResource(R.drawable.background_unpresed);

				ib_WallPaper.setPressed(false);
				ib_WallPaper
						.setBackgroundResource(R.drawable.wallpaper_unpresed);

				ib_pop_Colors.setPressed(false);
				ib_pop_Colors
						.setBackgroundResource(R.drawable.backgroundcolor_unpresed);

				Include_gradient_bg.setVisibility(View.GONE);
				Include_wallpaper_bg_sliderview.setVisibility(View.GONE);
				textStyle_strip_open_close();
				break;

			// The wallpaper strip opens straight from the top bar, so all three sub-strips are
			// hidden here as well.
			case R.id.ib_WallPaper:

				ib_Effects.setPressed(false);
				ib_Effects.setBackgroundResource(R.drawable.effect_unpresed);

				ib_TextStyle.setPressed(false);
				ib_TextStyle
						.setBackgroundResource(R.drawable.text_unpresed);

				ib_pop_Gradients.setPressed(false);
				ib_pop_Gradients
						.setBackgroundResource(R.drawable.gradient_unpresed);

				ib_pop_Colors.setPressed(false);
				ib_pop_Colors
						.setBackgroundResource(R.drawable.backgroundcolor_unpresed);

				ib_backGround.setPressed(false);
				ib_backGround
						.setBackgroundResource(R.drawable.background_unpresed);

				Include_gradient_bg.setVisibility(View.GONE);
				ll_pop_Effects.setVisibility(View.GONE);
				ll_pop_background.setVisibility(View.GONE);
				ll_pop_TextStyle.setVisibility(View.GONE);

				wallpaper_strip_open_close();

				break;

			// Commits the filter preview. getEffectsBitmap captures what the image view is
			// showing, and that capture becomes the working bitmap, croppedImage and
			// BitmapUtils.tempBitmap, so later cancels return to it.
			case R.id.ib_filter_OK:
				ImageUtill.tempbitmap = getEffectsBitmap();
				croppedImage = ImageUtill.tempbitmap;
				BitmapUtils.tempBitmap = croppedImage;

				Toast.makeText(getApplicationContext(), "Apply..", 1000).show();
				if (Include_Effect_Filter.getVisibility() == View.VISIBLE) {
					Include_Effect_Filter.setVisibility(View.GONE);
					ll_pop_Effects.setVisibility(View.VISIBLE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_Effect_Filter.startAnimation(Anim);
				}
				break;

			// Drops the filter preview. Previews never change croppedImage, so showing it again
			// undoes them.
			case R.id.ib_filter_cancel:
				ivPhotoImages.setImageBitmap(croppedImage);
				if (Include_Effect_Filter.getVisibility() == View.VISIBLE) {
					Include_Effect_Filter.setVisibility(View.GONE);
					ll_pop_Effects.setVisibility(View.VISIBLE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_Effect_Filter.startAnimation(Anim);
				}
				break;

			// Fonts apply as soon as a thumbnail is tapped, so OK and cancel both just close the
			// strip.
			case R.id.ib_font_OK:
				if (Include_font_style.getVisibility() == View.VISIBLE) {
					Include_font_style.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_font_style.startAnimation(Anim);
				}
				break;

			case R.id.ib_font_cancel:
				if (Include_font_style.getVisibility() == View.VISIBLE) {
					Include_font_style.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_font_style.startAnimation(Anim);
				}
				break;

			// Gradient taps replace croppedImage right away, so OK and cancel both only close the
			// strip.
			case R.id.ib_gradient_OK:
				if (Include_gradient_bg.getVisibility() == View.VISIBLE) {
					Include_gradient_bg.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_gradient_bg.startAnimation(Anim);
				}
				break;

			case R.id.ib_gradient_cancel:
				if (Include_gradient_bg.getVisibility() == View.VISIBLE) {
					Include_gradient_bg.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_gradient_bg.startAnimation(Anim);
				}
				break;

			// Alignment buttons below change text1's gravity on tap, and this panel only offers
			// them.
			case R.id.ib_ll_pop_Alinement:

				Include_gradient_bg.setVisibility(View.GONE);
				text_Alignment_open_close();
				break;

			// Blur range is 0 to 50 starting at 2. On release the radius is progress + 1, so 2
			// gives radius 3.
			case R.id.ib_ll_pop_Blur:
				SELECTED = FROM_BLUR;
				utility_seekbar.setMax(50);
				utility_seekbar.setProgress(2);
				Utility_seekbar_open_close();
				break;

			// Brightness range is 0 to 100 starting at 10. The raw progress goes to doBrightness.
			case R.id.ib_ll_pop_Brightness:

				SELECTED = FROM_BRIGHTNESS;
				utility_seekbar.setMax(100);
				utility_seekbar.setProgress(10);
				Utility_seekbar_open_close();
				break;

			// Contrast does not set a range or starting value, so the bar keeps what the previous
			// adjustment or the layout left there.
			case R.id.ib_ll_pop_Contrast:
				SELECTED = FROM_CONTRAST;
				Utility_seekbar_open_close();
				break;

			case R.id.ib_ll_pop_Filter:

				Filter_strip_open_close();

				break;

			case R.id.ib_ll_pop_Gradient:

				ib_Effects.setPressed(false);
				ib_Effects.setBackgroundResource(R.drawable.effect_unpresed);

				ib_TextStyle.setPressed(false);
				ib_TextStyle
						.setBackgroundResource(R.drawable.text_unpresed);

				ib_backGround.setPressed(false);
				ib_backGround
						.setBackgroundResource(R.drawable.background_unpresed);

				ib_pop_Colors.setPressed(false);
				ib_pop_Colors
						.setBackgroundResource(R.drawable.backgroundcolor_unpresed);

				ib_WallPaper.setPressed(false);
				ib_WallPaper.setBackgroundResource(R.drawable.wallpaper_unpresed);

				Include_wallpaper_bg_sliderview.setVisibility(View.GONE);
				ll_pop_Effects.setVisibility(View.GONE);
				ll_pop_background.setVisibility(View.GONE);
				ll_pop_TextStyle.setVisibility(View.GONE);

				Gradient_bg_open_close();

				break;

			// Saturation range is 0 to 512 starting at 256. Dividing by 256 gives factors from 0.0
			// to 2.0, with the start at 1.0.
			case R.id.ib_ll_pop_Saturation:

				SELECTED = FROM_SATURATION;
				utility_seekbar.setMax(512);
				utility_seekbar.setProgress(256);
				Utility_seekbar_open_close();
				break;

			// The slider reopens at the stored opacity progress instead of the layout default.
			case R.id.ib_ll_pop_TextOpacity:

				Include_gradient_bg.setVisibility(View.GONE);
				ll_pop_background.setVisibility(View.GONE);
				TextOpacity_seek_bar.setProgress(UtilsText.TextOpaProgsVal);
				textOpacity_seekbar_open_close();

				break;

			// The size slider reopens at the stored size progress as well. Setting it also fires
			// the change listener, which reapplies that size to text1.
			case R.id.ib_ll_pop_Textsize:

				Include_gradient_bg.setVisibility(View.GONE);
				ll_pop_background.setVisibility(View.GONE);
				slider_view_seek_bar
						.setProgress(UtilsText.TextSizeProgsVal);
				textSize_seekbar_open_close();
				break;

			// Vignette range is 0 to 280 starting at 236. The raw progress goes to doVignette.
			case R.id.ib_ll_pop_Vignette:
				SELECTED = FROM_VIGNETTE;
				utility_seekbar.setMax(280);
				utility_seekbar.setProgress(236);
				Utility_seekbar_open_close();
				break;

			// The camera writes to mFileTemp and the result branch reads the file from there, so
			// the returned intent's data is not used.
			case R.id.ib_ll_pop_camera:

				Intent it_cam = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				it_cam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));

				startActivityForResult(it_cam, RESULT_FROM_CAMERA);
				break;

			// The color picker opens first. The strip cleanup after it runs at once, since show
			// does not block, and the picker callbacks later reset the color button's pressed
			// state.
			case R.id.ib_ll_pop_colors:

				Popup_bg_color_set();

				Include_gradient_bg.setVisibility(View.GONE);
				ll_pop_Effects.setVisibility(View.GONE);
				ll_pop_background.setVisibility(View.GONE);
				ll_pop_TextStyle.setVisibility(View.GONE);
				ib_Effects.setPressed(false);
				ib_Effects.setBackgroundResource(R.drawable.effect_unpresed);
				ib_pop_Colors.setPressed(true);
				ib_pop_Colors
						.setBackgroundResource(R.drawable.backgroundcolor_presed);
				Include_wallpaper_bg_sliderview.setVisibility(View.GONE);
				ib_pop_Gradients.setPressed(false);
				ib_pop_Gradients
						.setBackgroundResource(R.drawable.gradient_unpresed);
				ib_WallPaper.setPressed(false);
				ib_WallPaper
						.setBackgroundResource(R.drawable.wallpaper_unpresed);
				ib_backGround.setPressed(false);
				ib_backGround
						.setBackgroundResource(R.drawable.background_unpresed);

				ib_TextStyle.setPressed(false);
				ib_TextStyle
						.setBackgroundResource(R.drawable.text_unpresed);
				break;

			case R.id.ib_ll_pop_font:

				Include_gradient_bg.setVisibility(View.GONE);
				font_Style_open_close();
				break;

			// Picks from external image storage. The result URI is turned into a file path in
			// onActivityResult.
			case R.id.ib_ll_pop_gallery:

				Intent it_gallary = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				it_gallary.setType("image/*");
				startActivityForResult(it_gallary, RESULT_FROM_GALLERY);
				break;

			case R.id.ib_ll_pop_textColor:
				Include_gradient_bg.setVisibility(View.GONE);
				popup_text_color_set();
				break;

			// Opacity changes are already applied live by the listener, so this closes the slider
			// and shows the text style strip again without restoring anything.
			case R.id.ib_opacityText_reject:
				ll_pop_TextStyle.setVisibility(View.VISIBLE);
				if (Include_Text_opacity.getVisibility() == View.VISIBLE) {
					Include_Text_opacity.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_Text_opacity.startAnimation(Anim);
				}
				break;

			case R.id.ib_text_OK:
				if (Include_Text_Alignment.getVisibility() == View.VISIBLE) {
					Include_Text_Alignment.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_Text_Alignment.startAnimation(Anim);
				}
				break;

			case R.id.ib_text_cancel:
				if (Include_Text_Alignment.getVisibility() == View.VISIBLE) {
					Include_Text_Alignment.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_Text_Alignment.startAnimation(Anim);
				}
				break;

			// Gravity changes take effect immediately. Center uses CENTER_HORIZONTAL, while the
			// startup text uses full CENTER.
			case R.id.ib_text_center:

				text1.setGravity(Gravity.CENTER_HORIZONTAL);

				break;

			case R.id.ib_text_left:

				text1.setGravity(Gravity.LEFT);
				break;

			case R.id.ib_text_right:

				text1.setGravity(Gravity.RIGHT);

				break;

			// Commits the adjustment preview the same way the filter OK does: the image view is
			// captured and becomes croppedImage.
			case R.id.ib_utility_apply:
				ImageUtill.tempbitmap = getEffectsBitmap();
				croppedImage = ImageUtill.tempbitmap;
				BitmapUtils.tempBitmap = croppedImage;
				Toast.makeText(getApplicationContext(), "Apply..", 1000).show();
				if (Include_utility.getVisibility() == View.VISIBLE) {
					Include_utility.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_utility.startAnimation(Anim);
				}
				break;

			// Shows croppedImage again, which drops any adjustment preview that was not applied.
			case R.id.ib_utility_close:
				ivPhotoImages.setImageBitmap(croppedImage);
				if (Include_utility.getVisibility() == View.VISIBLE) {
					Include_utility.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_utility.startAnimation(Anim);
				}
				break;

			case R.id.slider_view_Agree:
				if (Include_sliderview.getVisibility() == View.VISIBLE) {
					Include_sliderview.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_sliderview.startAnimation(Anim);
				}
				break;

			// The size slider applies changes live as well, so reject only closes it and shows the
			// text style strip again.
			case R.id.slider_view_reject:
				ll_pop_TextStyle.setVisibility(View.VISIBLE);
				if (Include_sliderview.getVisibility() == View.VISIBLE) {
					Include_sliderview.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_sliderview.startAnimation(Anim);
				}
				break;

			default:
				break;
		}

	}

	/**
	 * Toggles the wallpaper strip. On close, when a background exists, the image view is captured
	 * into croppedImage so the committed bitmap matches what is on screen at view size. Both
	 * branches rebuild the thumbnails.
	 */
	private void wallpaper_strip_open_close() {
		if (Include_wallpaper_bg_sliderview.getVisibility() == View.GONE) {
			Include_wallpaper_bg_sliderview.setVisibility(View.VISIBLE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_wallpaper_bg_sliderview.startAnimation(Anim);
			ib_WallPaper.setPressed(true);
			ib_WallPaper
					.setBackgroundResource(R.drawable.wallpaper_presed);
		} else {
			if (croppedImage != null) {
				croppedImage = getEffectsBitmap();
				BitmapUtils.tempBitmap = croppedImage;
			}

			ib_WallPaper.setPressed(false);
			ib_WallPaper
					.setBackgroundResource(R.drawable.wallpaper_unpresed);

			Include_wallpaper_bg_sliderview.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
					R.anim.close_menu);
			Anim.setDuration(200);
			Include_wallpaper_bg_sliderview.startAnimation(Anim);
		}
		new addWallPaperThumbToHs().execute();
	}



	/**
	 * Runs on the dolightenBg worker thread right after lightenEffect and blurPhoto are recreated.
	 * Each case writes its result to ImageUtill.tempbitmap, which onPostExecute then shows.
	 */
	public void Select_utility_options(int progress)
	{

		// Any SELECTED value without a case leaves ImageUtill.tempbitmap as it was before the call.
		switch (SELECTED) {
			case FROM_BRIGHTNESS:
				ImageUtill.tempbitmap = lightenEffect.doBrightness(progress);

				break;

			case FROM_CONTRAST:

				ImageUtill.tempbitmap = lightenEffect
						.adjustedContrast(progress);

				break;

			case FROM_SATURATION:

				// Example: progress 128 gives 128 / 256 = 0.5, half of the start value 256, which
				// gives 1.0.
				float sat = progress / 256f;
				ImageUtill.tempbitmap = lightenEffect.setSaturation(sat);

				break;

			case FROM_VIGNETTE:

				ImageUtill.tempbitmap = lightenEffect.doVignette(progress);

				break;

			case FROM_BLUR:

				// Blurs the working bitmap, which onStopTrackingTouch has reset to croppedImage,
				// so effects do not pile up across releases. Progress 0 still gives radius 1.
				ImageUtill.tempbitmap = blurPhoto.fastblur(ImageUtill.tempbitmap, progress + 1);

				break;

			default:
				break;
		}
	}

	/**
	 * Handles gradient thumbnail taps. The tag set by addGradientThumbToHs is the index into
	 * fileGradientNames.
	 */
	OnClickListener onGradientclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {


			// The tag is an Integer, and it is parsed back through its string form.
			id = Integer.parseInt("" + v.getTag());

			Bitmap bmp;
			try {

				bmp = BitmapFactory.decodeStream(getAssets().open(
						folder_Gradient
								+ "/"
								+ fileGradientNames
								.get(id)));

				// Index 0 only shows the last committed BitmapUtils.tempBitmap and leaves
				// croppedImage alone. Any other index shows the decoded gradient at its own size
				// and makes it croppedImage.
				if (id > 0) {
					ivPhotoImages.setImageBitmap(bmp);
					croppedImage = bmp;
				} else {
					ivPhotoImages.setImageBitmap(null);
					ivPhotoImages.setImageBitmap(BitmapUtils.tempBitmap);
				}

				// The blurred copy kept in BitDrawable comes from the decoded asset in both cases,
				// including index 0.
				Bitmap blurGredient = blurBackBG.fastblur(
						bmp, BlurSize);
				BitDrawable = new BitmapDrawable(blurGredient);

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Same flow as the gradient listener for wallpapers, without the blurred drawable. Index 0
	 * again shows the committed bitmap instead of the asset.
	 */
	OnClickListener onWallpaperclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {


			id = Integer.parseInt("" + v.getTag());

			Bitmap bmp0;
			try {

				bmp0 = BitmapFactory.decodeStream(getAssets().open(
						folder_WallPaper
								+ "/"
								+ fileWallPaperNames
								.get(id)));

				if (id > 0) {
					ivPhotoImages.setImageBitmap(bmp0);
					croppedImage = bmp0;
				} else {
					ivPhotoImages.setImageBitmap(null);
					ivPhotoImages.setImageBitmap(BitmapUtils.tempBitmap);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	};
	/**
	 * The tag is the thumbnail's index in fontImgNames. setTextviewForntType maps it to a font
	 * file through a fixed switch, so thumbnails and fonts match only by their order.
	 */
	OnClickListener onfontclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			id = Integer.parseInt("" + v.getTag());

			setTextviewForntType(id);
		}
	};
	/**
	 * Runs the tapped filter on the full working bitmap in the background and shows the result as
	 * a preview only. The tag is 0 to 3, matching the order addArtisticThumbToHs built the row in.
	 */
	OnClickListener onArtisticClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			final int id = Integer.parseInt("" + v.getTag());

			new AsyncTask<Void, Void, Bitmap>() {
				ProgressDialog pd;

				@Override
				protected void onPreExecute() {
					pd = new ProgressDialog(MainQwtActivity.this);
					pd.setMessage("Loading...");
					pd.setCancelable(false);
					pd.show();
				}

				Bitmap filtered;

				@SuppressWarnings("static-access")
				@Override
				protected Bitmap doInBackground(Void... params) {

					// Gives the worker thread a looper only when it has none. The check matters
					// because Looper.prepare throws when called a second time on the same pooled
					// thread.
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}

					switch (id) {
						case 0:// none
							filtered = ImageUtill.tempbitmap;
							break;

						case 1:// diffuse
						{

							// Scale 10 here against 8 for thumbnails. The filter works on a flat
							// pixel array of width times height values and returns one of the same
							// size, which is rebuilt into a bitmap of the original size.
							DiffuseFilter df = new DiffuseFilter();
							df.setScale(10f);
							int[] inPixels = AndroidUtils
									.bitmapToIntArray(ImageUtill.tempbitmap);
							int[] outPixels = df.filter(inPixels,
									ImageUtill.tempbitmap.getWidth(),
									ImageUtill.tempbitmap.getHeight());

							filtered = Bitmap.createBitmap(outPixels,
									ImageUtill.tempbitmap.getWidth(),
									ImageUtill.tempbitmap.getHeight(),
									Bitmap.Config.ARGB_4444);

							break;
						}
						case 2:// water ripples
						{
							BitmapUtils bu5 = new BitmapUtils();
							filtered = bu5.applyWaterRippleEffect(getApplicationContext(), ImageUtill.tempbitmap);

							break;
						}
						case 3:// miniature_flash_effect
							BitmapUtils bu = new BitmapUtils();
							filtered = bu.applyFleaEffect(ImageUtill.tempbitmap);
							break;

						default:
							// An unknown tag gives null, and onPostExecute then clears the image
							// view.
							filtered = null;
							break;
					}
					return filtered;
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					pd.dismiss();
					ivPhotoImages.setImageBitmap(result);

				}

			}.execute();

		}
	};

	/**
	 * Returns the folder named after applicationName under external storage, creating it when
	 * missing. When the storage root is null or mkdirs fails, the storage root itself is returned.
	 */
	private File createFolders() {

		File baseDir;

		if (Build.VERSION.SDK_INT < 8) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		File appFolder = new File(baseDir, applicationName);

		if (appFolder.exists())
			return appFolder;
		if (appFolder.mkdirs())
			return appFolder;

		return Environment.getExternalStorageDirectory();
	}

	// ==============Popup text color =========================

	private void popup_text_color_set() {

		// The color is applied only on OK; cancel leaves the text color as it was.
		AmbilWarnaDialog textcolorDialog = new AmbilWarnaDialog(this,
				0x0cbdd7, new OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				text1.setTextColor(color);
			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {

			}
		});

		textcolorDialog.show();

	}

	// ==============Popup text color End =====================

	// ============= BG Popup color ===========================

	private void Popup_bg_color_set() {

		// On OK, the bitmap is cleared so the chosen color fills the view's background. The view
		// is then captured, which turns that color into the committed croppedImage bitmap and
		// shows it again as the image. Both callbacks reset the color button.
		AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(this, -9171736,
				new OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						ivPhotoImages.setImageBitmap(null);
						ivPhotoImages.setBackgroundColor(color);

						croppedImage = getEffectsBitmap();
						BitmapUtils.tempBitmap = croppedImage;

						ivPhotoImages.setImageBitmap(croppedImage);
						ib_pop_Colors.setPressed(false);
						ib_pop_Colors
								.setBackgroundResource(R.drawable.backgroundcolor_unpresed);

					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						ib_pop_Colors.setPressed(false);
						ib_pop_Colors
								.setBackgroundResource(R.drawable.backgroundcolor_unpresed);

					}
				});

		colorDialog.show();

	}

	// ============ BG Popup color End =========================

	private void background_strip_open_close() {
		// Hides the other two sub-strips first so no more than one of the three shows, then
		// toggles this one and swaps the button drawable to match.
		ll_pop_Effects.setVisibility(View.GONE);
		ll_pop_TextStyle.setVisibility(View.GONE);

		if (ll_pop_background.getVisibility() == View.GONE) {
			ll_pop_background.setVisibility(View.VISIBLE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.open_menu);
			Anim.setDuration(200);
			ll_pop_background.startAnimation(Anim);
			ib_backGround.setPressed(true);
			ib_backGround
					.setBackgroundResource(R.drawable.background_focused);
		} else {
			ib_backGround.setPressed(false);
			ib_backGround
					.setBackgroundResource(R.drawable.background_unpresed);
			ll_pop_background.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
					R.anim.close_menu);
			Anim.setDuration(200);
			ll_pop_background.startAnimation(Anim);
		}

	}

	/**
	 * Same pattern for the text style strip, hiding the effects and background strips first.
	 */
	private void textStyle_strip_open_close() {

		ll_pop_Effects.setVisibility(View.GONE);
		ll_pop_background.setVisibility(View.GONE);

		if (ll_pop_TextStyle.getVisibility() == View.GONE) {
			ll_pop_TextStyle.setVisibility(View.VISIBLE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.open_menu);
			Anim.setDuration(200);
			ll_pop_TextStyle.startAnimation(Anim);
			ib_TextStyle.setPressed(true);
			ib_TextStyle
					.setBackgroundResource(R.drawable.text_presed);
		} else {
			ib_TextStyle.setPressed(false);
			ib_TextStyle
					.setBackgroundResource(R.drawable.text_unpresed);
			ll_pop_TextStyle.setVisibility(View.GONE);

			Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
					R.anim.close_menu);
			Anim.setDuration(200);
			ll_pop_TextStyle.startAnimation(Anim);
		}
	}

	/**
	 * Same pattern for the effects strip, hiding the text style and background strips first.
	 */
	private void effects_strip_open_close() {
		ll_pop_TextStyle.setVisibility(View.GONE);
		ll_pop_background.setVisibility(View.GONE);

		if (ll_pop_Effects.getVisibility() == View.GONE) {
			ll_pop_Effects.setVisibility(View.VISIBLE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.open_menu);
			Anim.setDuration(200);
			ll_pop_Effects.startAnimation(Anim);
			ib_Effects.setPressed(true);
			ib_Effects.setBackgroundResource(R.drawable.effect_presed);
		} else {
			ib_Effects.setPressed(false);
			ib_Effects.setBackgroundResource(R.drawable.effect_unpresed);
			ll_pop_Effects.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
					R.anim.close_menu);
			Anim.setDuration(200);
			ll_pop_Effects.startAnimation(Anim);
		}

	}

	// =============text size seekbar=======================

	private void textSize_seekbar_open_close() {

		// Plain toggle for the text size slider. The show and hide cases at its OK and reject
		// buttons both lead here or to matching code.
		if (Include_sliderview.getVisibility() == View.GONE) {
			Include_sliderview.setVisibility(View.VISIBLE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);
		} else {
			Include_sliderview.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
					R.anim.close_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);
		}
	}

	/**
	 * Applies size live while the bar moves. The raw progress becomes the SP size, so 40 gives 40
	 * sp, and it is stored so the bar reopens there. Labels for progress 40 read "+60%" and
	 * "-80%".
	 */
	OnSeekBarChangeListener Seekbar_changeListner = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean arg2) {

			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
			UtilsText.TextSizeProgsVal = progress;
			int min = progress + 20;
			int max = 120 - progress;

			Txt_size_seek_max.setText("+" + String.valueOf(min) + "%");
			Txt_size_seek_min.setText("-" + String.valueOf(max) + "%");

		}

	};

	// ***************text size seek code

	// ****************Text Opacity seekbar

	private void textOpacity_seekbar_open_close() {
		// Plain toggle for the opacity slider.
		if (Include_Text_opacity.getVisibility() == View.GONE) {
			Include_Text_opacity.setVisibility(View.VISIBLE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_Text_opacity.startAnimation(Anim);
		} else {
			Include_Text_opacity.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
					R.anim.close_menu);
			Anim.setDuration(200);
			Include_Text_opacity.startAnimation(Anim);
		}
	}

	/**
	 * Applies opacity live to all of text1, not only its text color, and stores the progress for
	 * the next opening.
	 */
	OnSeekBarChangeListener OpacityTextSeek_changeListner = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean arg2) {

			UtilsText.TextOpaProgsVal = progress;

			// Builds the alpha by putting "0." in front of the progress digit. The bar runs from 0
			// to 9, so the alpha runs from 0.0 to 0.9 in tenths.
			String parseable = "0." + progress;
			float value = Float.valueOf(parseable);

			text1.setAlpha(value);

			int max = 1;
			// For example, progress 7 gives "-0.7%".
			int min = progress;

			// The upper label is fixed, since max is 1, so it always reads "+1.0%".
			Txt_opa_seek_max.setText("+" + String.valueOf(max) + ".0%");
			Txt_opa_seek_min.setText("-0." + String.valueOf(min) + "%");

		}

	};

	// ***************Text Opacity seekbar code end ***********************

	// ****************Text Alignment Seekbar code ********************

	private void text_Alignment_open_close() {
		// Plain toggle for the alignment panel.
		if (Include_Text_Alignment.getVisibility() == View.GONE) {
			Include_Text_Alignment.setVisibility(View.VISIBLE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_Text_Alignment.startAnimation(Anim);
		} else {
			Include_Text_Alignment.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
					R.anim.close_menu);
			Anim.setDuration(200);
			Include_Text_Alignment.startAnimation(Anim);
		}

	}

	// *******************text alignment code end **********************

	// ******************* Gradient code *******************************

	private void Gradient_bg_open_close() {
		// Toggles the gradient strip. On close, the image view is captured into croppedImage when
		// one exists, as the wallpaper toggle does, and both branches rebuild the thumbnails.
		if (Include_gradient_bg.getVisibility() == View.GONE) {
			Include_gradient_bg.setVisibility(View.VISIBLE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_gradient_bg.startAnimation(Anim);
			ib_pop_Gradients.setPressed(true);
			ib_pop_Gradients
					.setBackgroundResource(R.drawable.gradient_presed);

		} else {

			if (croppedImage != null) {
				croppedImage = getEffectsBitmap();
				BitmapUtils.tempBitmap = croppedImage;
			}

			ib_pop_Gradients.setPressed(false);
			ib_pop_Gradients
					.setBackgroundResource(R.drawable.gradient_unpresed);

			Include_gradient_bg.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
					R.anim.close_menu);
			Anim.setDuration(200);
			Include_gradient_bg.startAnimation(Anim);
		}
		new addGradientThumbToHs().execute();
	}

	// ******************* Gradient code*******************************
	private void font_Style_open_close() {
		// Plain toggle for the font strip, rebuilding the font thumbnails on every call.
		if (Include_font_style.getVisibility() == View.GONE) {
			Include_font_style.setVisibility(View.VISIBLE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_font_style.startAnimation(Anim);
		} else {
			Include_font_style.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
					R.anim.close_menu);
			Anim.setDuration(200);
			Include_font_style.startAnimation(Anim);
		}

		new addFontThumbToHs().execute();
	}

	// ***************************************************************

	private void Utility_seekbar_open_close() {
		// Plain toggle for the shared adjustment slider. Its range and SELECTED are set by onClick
		// before this runs.
		if (Include_utility.getVisibility() == View.GONE) {
			Include_utility.setVisibility(View.VISIBLE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_utility.startAnimation(Anim);
		} else {
			Include_utility.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
					R.anim.close_menu);
			Anim.setDuration(200);
			Include_utility.startAnimation(Anim);
		}

	}

	/**
	 * Toggles the filter strip, then fills it from the committed image when there is one.
	 */
	private void Filter_strip_open_close() {
		if (Include_Effect_Filter.getVisibility() == View.GONE) {
			Include_Effect_Filter.setVisibility(View.VISIBLE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_Effect_Filter.startAnimation(Anim);
		} else {
			Include_Effect_Filter.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(MainQwtActivity.this,
					R.anim.close_menu);
			Anim.setDuration(200);
			Include_Effect_Filter.startAnimation(Anim);
		}

		// The committed image becomes the working bitmap for full-size filters. Its 150 by 150
		// centered thumbnail feeds the preview row, whose diffuse case assumes exactly that size.
		if (croppedImage != null) {
			ImageUtill.tempbitmap = croppedImage;
			new addArtisticThumbToHs(ThumbnailUtils.extractThumbnail(
					ImageUtill.tempbitmap, 150, 150)).execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Select image from gallery", Toast.LENGTH_SHORT).show();
			if (Include_Effect_Filter.getVisibility() == View.VISIBLE) {
				Include_Effect_Filter.setVisibility(View.GONE);
			}
		}
	}

	// *****************utility code beggin ********************************
	OnSeekBarChangeListener Utility_Seekbar_ChangeListner = new OnSeekBarChangeListener() {

		// The work starts on release rather than on every move, so one background pass runs per
		// drag.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			if (croppedImage != null) {
				// Resetting the working bitmap to croppedImage makes each release start from the
				// committed image.
				ImageUtill.tempbitmap = croppedImage;

				new dolightenBg(seekBar.getProgress()).execute();
			} else {
				Toast.makeText(getApplicationContext(),
						"Select image from gallery", Toast.LENGTH_SHORT).show();
				// Without a background, the slider and effects strip close and the background
				// strip opens so an image can be chosen.
				if (Include_utility.getVisibility() == View.VISIBLE) {
					Include_utility.setVisibility(View.GONE);
					ll_pop_Effects.setVisibility(View.GONE);
					ll_pop_background.setVisibility(View.VISIBLE);
				}
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean arg2) {

			// Labels only. For example progress 100 shows "+120%" and "-20%".
			int min = progress + 20;
			int max = 120 - progress;

			pic_effect_seek_max.setText("+" + String.valueOf(min) + "%");
			pic_effect_seek_min.setText("-" + String.valueOf(max) + "%");

		}

	};

	/**
	 * Applies one adjustment off the UI thread. The progress is captured when the task is built,
	 * and the result is passed through ImageUtill.tempbitmap rather than returned.
	 */
	private class dolightenBg extends AsyncTask<Void, Void, Bitmap> {

		int p;

		public dolightenBg(int progress) {
			p = progress;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(MainQwtActivity.this);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			// New instances are made on every run. Select_utility_options uses lightenEffect for
			// four adjustments and blurPhoto for blur.
			lightenEffect = new LightenEffect(MainQwtActivity.this);
			blurPhoto = new BackBgBlur(MainQwtActivity.this);

			Select_utility_options(p);

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Shows whatever Select_utility_options left in the working bitmap, then closes the
			// dialog that blocked input during the run.
			ivPhotoImages.setImageBitmap(ImageUtill.tempbitmap);

			pd.dismiss();
		}

	}

	// *****************utility code end ********************************

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data)
	{
		// Coming back from the quote screen or the image viewer, the committed background is shown
		// again and the text picks up any edit stored in UtilsText.TextUpdate.
		if (resultCode == RESULT_OK && requestCode == backFromText) {
			ivPhotoImages.setImageBitmap(croppedImage);
			text1.setText(UtilsText.TextUpdate);
			BitmapUtils.tempBitmap = croppedImage;
		}
		
		if (data != null && resultCode == RESULT_OK
				&& requestCode == RESULT_FROM_GALLERY) {

			// Turns the content URI into a file path through the MediaStore data column, since the
			// EXIF and copy steps below need a file.
			Uri uri = data.getData();
			String path = getRealPathFromURI(uri); // from Gallery

			// inJustDecodeBounds is not set, so this decodes the whole file; only outWidth and
			// outHeight are read afterwards.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			BitmapFactory.decodeFile(path, opts);

			int ori = getImageOrientation(path);

			rotate = ori;
			Log.d("size", "ori1: " + ori);

			// A crop is needed when EXIF reports a rotation, the image is landscape, or it is
			// taller than 220 pixels. For example a 1080 by 1920 unrotated photo goes to crop
			// because 1920 is over 220, and a 200 by 210 one is decoded directly.
			if (rotate > 0 || opts.outWidth > opts.outHeight
					|| opts.outHeight > 220) {

				// The pick is copied to a fixed temp file so the crop works on a copy. If the copy
				// fails, the pick is dropped and nothing changes.
				File path1 = new File(Environment.getExternalStorageDirectory()
						+ "/temp");
				if (!path1.exists()) {
					path1.mkdirs();
				}
				to = new File(Environment.getExternalStorageDirectory()
						+ "/temp/photo987654.jpg");
				File from = new File(path);

				try {
					if (!to.exists()) {
						to.createNewFile();
					}
					copy(from, to);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}

				Intent it_crop = new Intent(getApplicationContext(),
						CropImage.class);

				it_crop.putExtra("image-path", to.getAbsolutePath());
				Log.d("main", "cropAbsolutePath: " + to.getAbsolutePath());

				// Equal aspect values ask CropImage for a square crop.
				it_crop.putExtra("aspectX", 3);
				it_crop.putExtra("aspectY", 3);

				startActivityForResult(it_crop, REQ_CROP_IMAGE);

			} else {
				try {

					// The direct path scales to exactly w by h, goes through RGB_565 and then back
					// to a mutable ARGB_8888 copy. It also stores a blurred copy in BitDrawable
					// and makes the text visible.
					croppedImage = Bitmap.createScaledBitmap(
							decodeUri(uri), w, h, false).copy(
							Bitmap.Config.RGB_565, false);
					croppedImage = croppedImage.copy(Config.ARGB_8888, true);
					BitmapUtils.tempBitmap = croppedImage;
					ivPhotoImages.setImageBitmap(croppedImage);
					blurredImage = blurBackBG.fastblur(croppedImage,
							BlurSize);
					BitDrawable = new BitmapDrawable(blurredImage);

					text1.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}
			}

		} else if (resultCode == RESULT_OK && requestCode == RESULT_FROM_CAMERA) {

			try {

				// Camera shots with an EXIF rotation go to crop. Unrotated ones are decoded
				// downsampled, and landscape results go to crop as well.
				int ori = getImageOrientation(mFileTemp.getAbsolutePath());
				Log.d("size", "ori_cam: " + ori);

				if (ori > 0) {
					Intent it_crop = new Intent(getApplicationContext(),
							CropImage.class);

					it_crop.putExtra("image-path", mFileTemp.getAbsolutePath());

					it_crop.putExtra("aspectX", 3);
					it_crop.putExtra("aspectY", 3);

					startActivityForResult(it_crop, REQ_CROP_IMAGE);
					return;

				} else {
					croppedImage = decode_Uri(mFileTemp.getAbsolutePath());

					if (croppedImage.getWidth() > croppedImage.getHeight()) {

						Intent it_crop = new Intent(getApplicationContext(),
								CropImage.class);

						it_crop.putExtra("image-path",
								mFileTemp.getAbsolutePath());

						it_crop.putExtra("aspectX", 3);
						it_crop.putExtra("aspectY", 3);

						startActivityForResult(it_crop, REQ_CROP_IMAGE);

						return;

					} else {
						// Portrait shots skip the crop and are stretched to w by h through an
						// RGB_565 copy, then join the shared tail below.
						croppedImage = Bitmap.createScaledBitmap(
								croppedImage.copy(Bitmap.Config.RGB_565, false),
								w, h, false);
					}
				}

			} catch (Exception e) {
				// A capture that cannot be read keeps the last committed picture.
				e.printStackTrace();
				croppedImage = BitmapUtils.tempBitmap;
			}
			// This shared tail runs for camera images that needed no crop. After the catch it
			// shows the last committed picture again.
			croppedImage = croppedImage.copy(Config.ARGB_8888, true);
			BitmapUtils.tempBitmap = croppedImage;
			ivPhotoImages.setImageBitmap(croppedImage);
			blurredImage = blurBackBG.fastblur(croppedImage, BlurSize);
			BitDrawable = new BitmapDrawable(blurredImage);

			text1.setVisibility(View.VISIBLE);

		} else if (resultCode == RESULT_OK && requestCode == REQ_CROP_IMAGE) {

			// CropImage returns the saved file path in "image-path". A null path leaves the
			// background unchanged, and a non-null one is converted like the other pick paths.
			String path = data.getStringExtra("image-path");

			Log.d("main", "cropPath: " + path);
			Bitmap bitmap = null;
			if (path != null) {
				bitmap = BitmapFactory.decodeFile(path);
				croppedImage = bitmap.copy(Bitmap.Config.RGB_565, false);
				croppedImage = croppedImage.copy(Config.ARGB_8888, true);
				BitmapUtils.tempBitmap = croppedImage;
				ivPhotoImages.setImageBitmap(croppedImage);
				blurredImage = blurBackBG.fastblur(croppedImage, BlurSize);
				BitDrawable = new BitmapDrawable(blurredImage);

				text1.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Turns the EXIF orientation tag into degrees: 90, 180 or 270 for the three rotation tags, and
	 * 0 for every other value or when the file cannot be read.
	 */
	public static int getImageOrientation(String imagePath) {
		int rotate = 0;
		try {

			File imageFile = new File(imagePath);
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotate;

	}

	
	/**
	 * Takes a file path and decodes it in two passes: the first reads only the bounds, and the
	 * second decodes with a power-of-two inSampleSize. It also sets the static portrait flag.
	 */
	private Bitmap decode_Uri(String uri)
			throws FileNotFoundException {
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri, o);

		// The new size we want to scale to
		final int REQUIRED_SIZE_WIDTH = w;
		final int REQUIRED_SIZE_HEIGHT = h;

		// Find the correct scale value. It should be the power of 2.

		int width_tmp = o.outWidth, height_tmp = o.outHeight;

		if (height_tmp < width_tmp) {
			portrait = false;
		} else {
			portrait = true;
		}
		int scale = 1;

		// Example with w 1080 and h 1920: an 8000 by 6000 photo has halves 4000 and 3000. Both
		// exceed the target, so scale becomes 2; then 1500 is not over 1920 and the loop stops,
		// which decodes 4000 by 3000. A 4000 by 3000 photo stays at scale 1.
		if (height_tmp > REQUIRED_SIZE_HEIGHT
				|| width_tmp > REQUIRED_SIZE_WIDTH) {
			final int halfWidth = width_tmp / 2;
			final int halfHeight = height_tmp / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while (((halfHeight / scale) > REQUIRED_SIZE_HEIGHT)
					&& ((halfWidth / scale) > REQUIRED_SIZE_WIDTH)) {
				scale *= 2;
			}
		}
		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(uri, o2);
	}

	/**
	 * Captures flEditor, so the result holds the background with the text drawn on top. saveImage
	 * exports this.
	 */
	public Bitmap getFrameBitmap() {
		flEditor.postInvalidate();
		flEditor.setDrawingCacheEnabled(true);
		flEditor.buildDrawingCache();
		// The bitmap is made from the drawing cache before destroyDrawingCache is called.
		Bitmap bm = Bitmap.createBitmap(flEditor.getDrawingCache());
		flEditor.destroyDrawingCache();

		return bm;
	}

	/**
	 * Captures only ivPhotoImages: the background color plus the image as the view draws it, sized
	 * to the view. Apply buttons, strip closes and the color picker commit through it.
	 */
	public Bitmap getEffectsBitmap() {
		ivPhotoImages.postInvalidate();
		ivPhotoImages.setDrawingCacheEnabled(true);
		ivPhotoImages.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(ivPhotoImages.getDrawingCache());
		ivPhotoImages.destroyDrawingCache();

		return bm;
	}

	private boolean saveImage() {

		// The path goes into the field path, which the viewer intent reads right after this
		// returns, so saveImage has to run first.
		path = getOutPutPath();
		file = new File(path);

		if (file.exists()) {
			file.delete();
		}

		Bitmap selectedImage;
		try {

			selectedImage = getFrameBitmap();
			// mImageUri records the saved file for shareTask and grabImage.
			mImageUri = Uri.parse("file://" + file.getPath());

			isImageEffectable = false;

			OutputStream fOutCurrent = new FileOutputStream(file);

			// PNG is lossless, so the quality value 60 has no effect on the output.
			selectedImage.compress(Bitmap.CompressFormat.PNG, 60,fOutCurrent);

			fOutCurrent.flush();
			fOutCurrent.close();

			// The new file is announced both through MediaScannerConnection and through the scan
			// broadcast in refreshGallery, so it shows up in gallery apps. Any exception gives
			// false.
			MediaScannerConnection.scanFile(this,
					new String[]{file.getAbsolutePath()},
					new String[]{"image/png"}, null);

			refreshGallery(file);

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private void refreshGallery(File file) {

		Intent media_scan_intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

		media_scan_intent.setData(Uri.fromFile(file));
		sendBroadcast(media_scan_intent);
	}

	/**
	 * Builds a path in the app folder under external storage, named with a fixed prefix plus the
	 * current time in milliseconds, so each save gets its own file.
	 */
	public String getOutPutPath() {

		String fotoname = Environment.getExternalStorageDirectory() + "/"
				+ applicationName + "/" + "MellabexSnap_"
				+ System.currentTimeMillis() + ".png";

		return fotoname;
	}

	/**
	 * The temp copy of a gallery pick. Its path goes to CropImage.
	 */
	private File to;

	/**
	 * Copies src to dst with one FileChannel transfer. FileOutputStream creates or truncates dst
	 * first.
	 */
	public void copy(File src, File dst) throws IOException {
		FileInputStream in = new FileInputStream(src);
		FileOutputStream out = new FileOutputStream(dst);

		// Transfer bytes from in to out
		FileChannel inChannel = in.getChannel();
		FileChannel outChannel = out.getChannel();
		inChannel.transferTo(0, inChannel.size(), outChannel);

		in.close();
		out.close();
	}

	/**
	 * Loads the last saved image back through MediaStore. It needs mImageUri from saveImage, and
	 * it returns null with a toast when loading fails.
	 */
	public Bitmap grabImage() {
		Bitmap bitmap = null;

		getContentResolver().notifyChange(mImageUri, null);
		ContentResolver cr = getContentResolver();
		try {
			bitmap = MediaStore.Images.Media.getBitmap(cr, mImageUri);

		} catch (Exception e) {
			Toast.makeText(MainQwtActivity.this, "Failed to load",
					Toast.LENGTH_SHORT).show();

		}
		return bitmap;

	}

	/**
	 * Reads the data column of the first row for the URI and returns null when the query returns
	 * no rows.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String path = null;
		String[] proj = {MediaStore.MediaColumns.DATA};
		Cursor cursor = getContentResolver().query(contentUri, proj, null,
				null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			path = cursor.getString(column_index);
		}
		cursor.close();
		return path;
	}

	/**
	 * Rotates with filtering. For 90 or 270 degrees the result's width and height are swapped.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/**
	 * The URI's stream is opened twice because the bounds pass consumes the first one; the second
	 * pass does the real decode with the computed inSampleSize.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(
				selectedImage), null, o);

		// The new size we want to scale to
		final int REQUIRED_SIZE_WIDTH = w, REQUIRED_SIZE_HEIGHT = h;

		int scale = 1;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;

		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE_WIDTH
					|| height_tmp / 2 < REQUIRED_SIZE_HEIGHT) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 0;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeStream(getContentResolver().openInputStream(
				selectedImage), null, o2);
	}

	/**
	 * Loads the font for a tapped thumbnail index from the fonts asset folder, reading the asset
	 * on every call. Positions above 13 leave the typeface unchanged.
	 */
	public void setTextviewForntType(int position) {

		switch (position) {
			case 0:

				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/aaSoymilk.otf"));

				break;
			case 1:

				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Archive.otf"));
				break;
			case 2:
				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Canter Light.otf"));
				break;

			case 3:
				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Canter.otf"));
				break;

			case 4:
				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Hagin Thin.otf"));
				break;
			case 5:

				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Hagin.otf"));

				break;

			case 6:

				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Pea Quachie.ttf"));
				break;

			case 7:
				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Roboto B.ttf"));
				break;

			case 8:

				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Roboto I.ttf"));
				break;

			case 9:

				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Roboto L.ttf"));
				break;

			case 10:

				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Roboto M.ttf"));
				break;

			case 11:

				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Roboto R.ttf"));
				break;

			case 12:

				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/Roboto T.ttf"));
				break;

			case 13:

				text1.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/South.ttf"));
				break;

			default:
				break;
		}

	}

	/**
	 * Draws the asset scaled with filtering onto a 220 by thumbSize ARGB_4444 canvas and returns
	 * that canvas bitmap.
	 */
	public Bitmap getFontThumb(int i) {
		Bitmap bmp = Bitmap.createBitmap(220, thumbSize, Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(bmp);
		Bitmap bmp0 = null;
		try {
			bmp0 = BitmapFactory.decodeStream(getAssets().open(
					folder_FontThumb + "/" + fontImgNames.get(i)));
		} catch (IOException e) {
		}

		Bitmap bmp1 = Bitmap.createScaledBitmap(bmp0, 220, thumbSize, true);
		Paint p = new Paint();

		c.drawBitmap(bmp1, 0, 0, p);

		return bmp;
	}

	/**
	 * Same drawing as getFontThumb on a square thumbSize canvas, for gradient assets.
	 */
	public Bitmap getGradietnThumb(int i) {
		Bitmap bmp = Bitmap.createBitmap(thumbSize, thumbSize,
				Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(bmp);
		Bitmap bmp0 = null;
		try {
			bmp0 = BitmapFactory.decodeStream(getAssets().open(
					folder_Gradient + "/" + fileGradientNames.get(i)));
		} catch (IOException e) {
		}

		Bitmap bmp1 = Bitmap.createScaledBitmap(bmp0, thumbSize, thumbSize, true);
		Paint p = new Paint();

		c.drawBitmap(bmp1, 0, 0, p);

		return bmp;
	}

	/**
	 * Same square drawing for wallpaper assets.
	 */
	public Bitmap getWallpaperThumb(int i) {
		Bitmap bmp = Bitmap.createBitmap(thumbSize, thumbSize,
				Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(bmp);
		Bitmap bmp0 = null;
		try {
			bmp0 = BitmapFactory.decodeStream(getAssets().open(
					folder_WallPaper + "/" + fileWallPaperNames.get(i)));
		} catch (IOException e) {
		}
		Bitmap bmp1 = Bitmap.createScaledBitmap(bmp0, thumbSize, thumbSize, true);
		Paint p = new Paint();

		c.drawBitmap(bmp1, 0, 0, p);

		return bmp;
	}

	// *********** Adding wallpaper to horizontal list
	// ****************************************************

	private class addWallPaperThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		/**
		 * onPreExecute empties the row on the UI thread before the worker starts adding cells, so
		 * rebuilding the strip does not duplicate thumbnails.
		 */
		@Override
		protected void onPreExecute() {
			wallpaperLayout.removeAllViewsInLayout();
			wallpaperLayout.refreshDrawableState();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			hMinus = opts.outWidth;

			// Below an ImageUtill.height of 1000 the cell side shrinks by 15 pixels.
			if (ImageUtill.height < 1000) {
				hMinus = hMinus - 15;
			}
			// Each thumbnail is decoded on the worker thread, and one runnable per item is posted
			// to the UI thread. The runnables run in posting order, so cells are appended in index
			// order, each tagged with its index for the click listener.
			for (int i = 0; i < imageWallPaperUrls.length; i++) {
				final int pos = i;
				final Bitmap thumbFrame = getWallpaperThumb(i);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						LinearLayout layout = new LinearLayout(
								getApplicationContext());

						LayoutParams lp = new LayoutParams(hMinus,
								hMinus);
						lp.setMargins(3, 3, 3, 3);
						layout.setLayoutParams(lp);

						layout.setGravity(Gravity.CENTER);
						layout.setPadding(2, 2, 2, 2);

						ImageView imageView = new ImageView(
								getApplicationContext());
						ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(hMinus,
								hMinus);
						imageView.setLayoutParams(lp1);

						imageView.setScaleType(ScaleType.FIT_XY);
						imageView.setImageBitmap(thumbFrame);
						imageView.setTag(pos);
						layout.addView(imageView);
						imageView.setOnClickListener(onWallpaperclickListener);
						wallpaperLayout.addView(layout);
					}
				});

			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

		}
	}

	// ******************************** GRADIENT SET IMG
	// ********************************************

	private class addGradientThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			ll_hv.removeAllViewsInLayout();
			ll_hv.refreshDrawableState();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			hMinus = opts.outWidth;

			if (ImageUtill.height < 1000) {
				hMinus = hMinus - 15;
			}
			// Same loop as the wallpaper task over the gradient assets, with
			// onGradientclickListener on each cell.
			for (int i = 0; i < imageGradientUrls.length; i++) {
				final int pos = i;
				final Bitmap thumbFrame = getGradietnThumb(i);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						LinearLayout layout = new LinearLayout(
								getApplicationContext());

						LayoutParams lp = new LayoutParams(hMinus,
								hMinus);
						lp.setMargins(3, 3, 3, 3);
						layout.setLayoutParams(lp);

						layout.setGravity(Gravity.CENTER);
						layout.setPadding(2, 2, 2, 2);

						ImageView imageView = new ImageView(
								getApplicationContext());
						ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(hMinus,
								hMinus);
						imageView.setLayoutParams(lp1);

						imageView.setScaleType(ScaleType.FIT_XY);
						imageView.setImageBitmap(thumbFrame);
						imageView.setTag(pos);
						layout.addView(imageView);
						imageView.setOnClickListener(onGradientclickListener);
						ll_hv.addView(layout);
					}
				});

			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

		}
	}

	// ********************************************************************************

	// ******************************** FONTS SET IMG
	// ********************************************

	private class addFontThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			font_ll_hv.removeAllViewsInLayout();
			font_ll_hv.refreshDrawableState();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			hMinus = opts.outWidth;

			if (ImageUtill.height < 1000) {
				hMinus = hMinus - 15;
			}
			// Same loop over the font thumbnails, with wider margins and thinner padding, and
			// onfontclickListener on each cell.
			for (int i = 0; i < imageFontUrls.length; i++) {
				final int pos = i;
				final Bitmap thumbFrame = getFontThumb(i);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						LinearLayout layout = new LinearLayout(
								getApplicationContext());

						LayoutParams lp = new LayoutParams(hMinus,
								hMinus);
						lp.setMargins(5, 5, 5, 5);
						layout.setLayoutParams(lp);

						layout.setGravity(Gravity.CENTER);
						layout.setPadding(1, 1, 1, 1);

						ImageView imageView = new ImageView(
								getApplicationContext());
						ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(hMinus,
								hMinus);
						imageView.setLayoutParams(lp1);

						imageView.setScaleType(ScaleType.FIT_XY);
						imageView.setImageBitmap(thumbFrame);
						imageView.setTag(pos);
						layout.addView(imageView);
						imageView.setOnClickListener(onfontclickListener);
						font_ll_hv.addView(layout);
					}
				});

			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

		}
	}

	// ********************************************************************************************
	// ******************************** Artistic SET IMG
	// ********************************************

	private class addArtisticThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		/**
		 * This field shadows the activity's hMinus, so the filter row's cell size is separate from
		 * the other strips'.
		 */
		int hMinus;

		Bitmap bmp;

		public addArtisticThumbToHs(Bitmap bmp) {
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() {
			ll_filter_hv.removeAllViewsInLayout();
			ll_filter_hv.refreshDrawableState();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			hMinus = opts.outWidth;

			if (ImageUtill.height < 1000) {
				hMinus = hMinus - 15;
			}
			// Four fixed previews built from the 150 by 150 thumbnail. Their indexes 0 to 3 are
			// the tags that onArtisticClickListener reads back to run the same filter at full
			// size.
			for (int i = 0; i < 4; i++) {
				final int pos = i;

				Bitmap filtered = null;
				switch (i) {
					case 0:// none
						filtered = bmp;
						break;

					case 1:// diffuse
					{
						DiffuseFilter df = new DiffuseFilter();
						df.setScale(8f);
						int[] inPixels = AndroidUtils.bitmapToIntArray(bmp);
						// These 150x150 dimensions must match the extractThumbnail size passed in
						// by Filter_strip_open_close.
						int[] outPixels = df.filter(inPixels, 150, 150);

						filtered = Bitmap.createBitmap(outPixels, 150, 150,
								Bitmap.Config.ARGB_4444);
						break;
					}
					case 2: {// water ripples
						BitmapUtils buu = new BitmapUtils();
						buu.applySunsetEffect(getApplicationContext(), bmp);

						BitmapUtils bu5 = new BitmapUtils();
						filtered = bu5.applyWaterRippleEffect(getApplicationContext(), bmp);
						break;
					}
					case 3:// miniature_flash_effect
						BitmapUtils bu = new BitmapUtils();
						filtered = bu.applyFleaEffect(bmp);
						break;

					default:
						break;
				}

				final Bitmap b = filtered;

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						LinearLayout layout = new LinearLayout(
								getApplicationContext());

						LayoutParams lp = new LayoutParams(hMinus,
								hMinus);
						lp.setMargins(5, 5, 5, 5);
						layout.setLayoutParams(lp);

						layout.setGravity(Gravity.CENTER);
						layout.setPadding(1, 1, 1, 1);

						ImageView imageView = new ImageView(
								getApplicationContext());
						ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(hMinus,
								hMinus);
						imageView.setLayoutParams(lp1);

						imageView.setScaleType(ScaleType.FIT_XY);
						imageView.setImageBitmap(b);
						imageView.setTag(pos);
						layout.addView(imageView);
						imageView.setOnClickListener(onArtisticClickListener);
						ll_filter_hv.addView(layout);
					}
				});

			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

		}
	}

	/**
	 * Saves on the worker thread, then shares the saved PNG from the UI thread. Because the save
	 * runs first, mImageUri is set before the share intent reads it.
	 */
	private class shareTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			saveImage();

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);

			screenshotUri = Uri.fromFile(new File(mImageUri.getPath()));

			sharingIntent.setType("image/png");
			sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			startActivity(Intent.createChooser(sharingIntent, "Share Image"));
		}
	}

	@Override
	public void onBackPressed() {

		// Back closes the first visible panel in this order: opacity, adjustment, font, alignment,
		// size, gradient, effects, text style, background, wallpaper. Each close clears the exit
		// flag, so a later back press starts the exit sequence over.
		if (Include_Text_opacity.getVisibility() == View.VISIBLE) {
			Include_Text_opacity.setVisibility(View.GONE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_Text_opacity.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
			return;
		}

		if (Include_utility.getVisibility() == View.VISIBLE) {
			Include_utility.setVisibility(View.GONE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_utility.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
			return;
		}

		if (Include_font_style.getVisibility() == View.VISIBLE) {
			Include_font_style.setVisibility(View.GONE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_font_style.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
			return;
		}

		if (Include_Text_Alignment.getVisibility() == View.VISIBLE) {
			Include_Text_Alignment.setVisibility(View.GONE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_Text_Alignment.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
			return;
		}

		if (Include_sliderview.getVisibility() == View.VISIBLE) {
			Include_sliderview.setVisibility(View.GONE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
			return;
		}

		if (Include_gradient_bg.getVisibility() == View.VISIBLE) {
			Include_gradient_bg.setVisibility(View.GONE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_gradient_bg.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
			return;
		}

		if (ll_pop_Effects.getVisibility() == View.VISIBLE) {
			// Closing the effects strip with back also shows croppedImage again, dropping any
			// preview that was not applied.
			ivPhotoImages.setImageBitmap(croppedImage);
			ll_pop_Effects.setVisibility(View.GONE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.close_menu);
			Anim.setDuration(200);
			ll_pop_Effects.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
			return;
		}

		if (ll_pop_TextStyle.getVisibility() == View.VISIBLE) {
			ll_pop_TextStyle.setVisibility(View.GONE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.close_menu);
			Anim.setDuration(200);
			ll_pop_TextStyle.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
			return;
		}

		if (ll_pop_background.getVisibility() == View.VISIBLE) {
			ll_pop_background.setVisibility(View.GONE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.close_menu);
			Anim.setDuration(200);
			ll_pop_background.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
			return;
		}

		if (Include_wallpaper_bg_sliderview.getVisibility() == View.VISIBLE) {
			Include_wallpaper_bg_sliderview.setVisibility(View.GONE);
			Anim = AnimationUtils
					.loadAnimation(MainQwtActivity.this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_wallpaper_bg_sliderview.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
			return;
		}

		// A press that closes a panel resets the flag and ends there. A press with the flag clear
		// sets it for 2000 ms and opens Exit. Only a second press inside that window reaches super.
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {

			doubleBackToExitPressedOnce = true;

			// The handler is created on the main thread, so the flag is cleared there two seconds
			// later.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);

			// The first back press with no panel open starts the Exit activity while the flag is
			// set.
			Intent it = new Intent(getApplicationContext(), Exit.class);
			startActivity(it);
		}

	}

	@Override
	protected void onStop() {
		// Clears the keep-awake flag set in onCreate whenever the screen leaves view.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	/**
	 * Shows a focusable popup list under btn at offsets from dimen resources. The empty
	 * BitmapDrawable background lets a touch outside close it.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, Button btn) {

		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.rateus_popup, null);

		ListView ls = (ListView) layout.findViewById(R.id.listView1);

		ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(),
				R.layout.rateus_popup_list_items, R.id.textdata, arr);

		ls.setAdapter(adapter);

		final PopupWindow mDropdown = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

		float px = getResources().getDimension(R.dimen.popup_x);
		float py = getResources().getDimension(R.dimen.popup_y);
		mDropdown.showAsDropDown(btn, (int) px, (int) py);

		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
									long id) {

				switch (pos) {
					case 0:
						// Shares a recommendation text with the store link for this package
						// through a chooser. Any failure is ignored, and the popup closes either
						// way.
						try {
							Intent i = new Intent(Intent.ACTION_SEND);
							i.setType("text/plain");
							i.putExtra(Intent.EXTRA_SUBJECT,
									getResources().getString(R.string.app_name));
							String sAux = "\n" + "Let me recommend you this application" + "\n\n";
							sAux = sAux + "https://play.google.com/store/apps/details?id="
									+ context.getPackageName() + " \n\n";
							i.putExtra(Intent.EXTRA_TEXT, sAux);
							
							startActivity(Intent.createChooser(i, "Choose one"));
						} catch (Exception e) {
						}

						mDropdown.dismiss();

						break;

					case 1:

						// Opens the store through the market scheme and falls back to the web
						// address when no app handles that scheme.
						Uri uri = Uri.parse("market://details?id="
								+ context.getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ context.getPackageName())));
						}
						mDropdown.dismiss();
						break;

					default:
						break;
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// Return true to display menu
		return true;
	}

	/**
	 * Help shares the recommendation text, action_bar_root opens the store page, and the
	 * effect-apply item saves the frame and opens ImageViewActivity. Any other item goes to the
	 * drawer toggle first and then to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_help) {

			try {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name));
				String sAux = "\n"
						+ "Let me recommend you this application"
						+ "\n\n";
				sAux = sAux + "https://play.google.com/store/apps/details?id="
						+ getPackageName() + " \n\n";
				i.putExtra(Intent.EXTRA_TEXT, sAux);
				startActivity(i);
			} catch (Exception e) {
			}

		} else if (id == R.id.action_bar_root) {

			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}

		} else if (id == R.id.action_bar_buttonEffectApply) {

			// When an ad is loaded, the save and navigation wait until it is dismissed, and a new
			// ad starts loading. Otherwise they run at once.
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.setAdListener(new InterstitialAdListener() {

					@Override
					public void onInterstitialDisplayed(Ad arg0) {
						// Interstitial ad displayed callback
					}

					@Override
					public void onInterstitialDismissed(Ad arg0) {
						// Interstitial dismissed callback
						interstitialAd.loadAd();

						// The save runs on the main thread here, and it fills path before the
						// intent reads it.
						saveImage();

						Intent in = new Intent(MainQwtActivity.this,ImageViewActivity.class);
						in.putExtra("path", path);
						startActivityForResult(in, backFromText);
						overridePendingTransition(android.R.anim.slide_in_left,	android.R.anim.fade_out);
						
					}

					@Override
					public void onError(Ad arg0, AdError arg1) {
						// Ad error callback
					}

					@Override
					public void onAdLoaded(Ad arg0) {
						// Interstitial ad is loaded and ready to be displayed
					}

					@Override
					public void onAdClicked(Ad arg0) {
						// Ad clicked callback
					}

					@Override
					public void onLoggingImpression(Ad arg0) {
						// Ad impression logged callback
					}
				});

				interstitialAd.show();
			} 
			else 
			{
				saveImage();
				
				Intent in = new Intent(MainQwtActivity.this,ImageViewActivity.class);
				in.putExtra("path", path);
				startActivityForResult(in, backFromText);
				overridePendingTransition(android.R.anim.slide_in_left,	android.R.anim.fade_out);
				
			}

		} else if (!mDrawerToggle.onOptionsItemSelected(item)) {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Swaps the action bar title when the drawer opens or closes, and rebuilds the options menu
	 * each time.
	 */
	private void setupDrawer() {

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);

				getSupportActionBar().setTitle("Categories");

				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getSupportActionBar().setTitle(
						getResources().getString(R.string.app_name));

				invalidateOptionsMenu();
			}
		};
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Syncs the drawer indicator with the drawer state after the activity is restored.
		// mDrawerToggle must exist by now, which FIND_VIEW_BY_ID in onCreate ensures.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes configuration changes to the toggle so its indicator stays correct.
		mDrawerToggle.onConfigurationChanged(newConfig);

	}

	/**
	 * Returns the row view for an adapter position. Example: first visible 5 with 4 children
	 * covers 5 to 8, so position 7 returns child 2, and position 10 gets a new unattached view
	 * from the adapter.
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

}
