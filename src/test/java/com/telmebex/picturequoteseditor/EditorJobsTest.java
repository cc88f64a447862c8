/*
 * Robolectric tests that drive the quote editor through its controls and check the picture, the
 * quote and the activities it starts. Each test starts a fresh editor with startEditor, then
 * clicks views by id; click and idle run the main looper, so work the editor posts has finished
 * before the next check. Where the editor works on other threads, idleUntil polls a condition,
 * mostly a new Bitmap object appearing in ivPhotoImages. The tests also read shared statics,
 * BitmapUtils.tempBitmap and CustomTextView's edit popup, to see what was committed or opened. The
 * helpers adjust, touch, drag and doubleTap build the seek bar and gesture input the tests need.
 */
package com.telmebex.picturequoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mellabex.utils.AndroidUtils;
import com.mellabex.utils.BitmapUtils;
import com.mellabex.utils.UtilsText;
import com.pelletix.CustomTextView;
import com.telmebex.Exit;

import org.junit.Test;

import java.util.Arrays;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditorJobsTest extends JobTest {

	// Job 1: the start shows the 31st wallpaper, the default quote and the drawer toggle.
	@Test
	public void startShowsWallpaperQuoteAndDrawerToggle() throws Exception {
		MainQwtActivity a = startEditor();
		// Wallpapers are numbered from 0, so wp_30 is the 31st.
		Bitmap wallpaper = BitmapFactory.decodeStream(a.getAssets().open("wallpapers/wp_30.png"));
		Bitmap shown = shown(a.ivPhotoImages);
		assertEquals(wallpaper.getPixel(2, 2), shown.getPixel(2, 2));
		// The shown picture is stretched to the screen, as the next two checks require, so only a
		// corner pixel and a central pixel are compared rather than whole pictures.
		assertEquals(wallpaper.getPixel(90, 160), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		assertEquals(a.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
		assertEquals(a.getResources().getDisplayMetrics().heightPixels, shown.getHeight());
		assertEquals(UtilsText.TextUpdate, a.text1.getText().toString());
		assertTrue(UtilsText.TextUpdate.startsWith("Do not dwell in the past"));
		// The action bar's display options are a bit set; the home-as-up bit must be on for the
		// drawer toggle to show.
		assertTrue((a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertTrue(a.mDrawerToggle.isDrawerIndicatorEnabled());
	}

	// Job 8: Background > Colors; OK paints the picture, Cancel leaves it.
	@Test
	public void backgroundColourDialog() {
		MainQwtActivity a = startEditor();
		// Background opens its panel and Colors opens the colour dialog; the panel stays open, so
		// the later Colors click needs no second Background click.
		click(a, R.id.ib_Background);
		click(a, R.id.ib_ll_pop_colors);
		Bitmap before = shown(a.ivPhotoImages);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// An identity check, not a pixel check: Cancel must not even replace the shown Bitmap.
		assertSame(before, shown(a.ivPhotoImages));

		click(a, R.id.ib_ll_pop_colors);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Setting the top byte makes the expected colour fully opaque, because getPixel returns
		// ARGB with its alpha.
		int colour = -9171736 | 0xFF000000;
		assertEquals(colour, shown(a.ivPhotoImages).getPixel(5, 5));
		// The colour must reach croppedImage as well as the view, so OK commits rather than only
		// previews.
		assertEquals(colour, a.croppedImage.getPixel(5, 5));
	}

	// Job 9: a gradient thumbnail shows that gradient, position 0 the committed picture; a
	// wallpaper thumbnail shows that wallpaper and closing the strip commits it.
	@Test
	public void gradientAndWallpaperStrips() throws Exception {
		MainQwtActivity a = startEditor();
		Bitmap committed = BitmapUtils.tempBitmap;
		click(a, R.id.ib_Background);
		click(a, R.id.ib_ll_pop_Gradient);
		// tapThumb waits until the strip has been filled with its six thumbnails before tapping;
		// position 2 shows gr_2.
		tapThumb(a.ll_hv, 6, 2);
		Bitmap gradient = BitmapFactory.decodeStream(a.getAssets().open("gradients/gr_2.png"));
		assertEquals(gradient.getPixel(0, 0), shown(a.ivPhotoImages).getPixel(0, 0));
		tapThumb(a.ll_hv, 6, 0);
		// Position 0 brings back the very Bitmap that was committed before the strip opened.
		assertSame(committed, shown(a.ivPhotoImages));
		click(a, R.id.ib_ll_pop_Gradient);
		// A second Gradient click closes the strip; the test waits for the strip to hold its six
		// thumbnails again before going on.
		idleUntil(() -> a.ll_hv.getChildCount() == 6);

		click(a, R.id.ib_WallPaper);
		// The wallpaper strip holds 31 thumbnails, wp_00 to wp_30, so position 5 is wp_05.
		tapThumb(a.wallpaperLayout, 31, 5);
		Bitmap wallpaper = BitmapFactory.decodeStream(a.getAssets().open("wallpapers/wp_05.png"));
		assertEquals(wallpaper.getPixel(2, 2), shown(a.ivPhotoImages).getPixel(2, 2));
		click(a, R.id.ib_WallPaper);
		idleUntil(() -> a.wallpaperLayout.getChildCount() == 31);
		// The committed copy is drawn again through a view, so assertNear allows 2 per channel
		// instead of an exact match.
		assertNear(wallpaper.getPixel(2, 2), a.croppedImage.getPixel(2, 2));
		// After closing, the filters' shared picture must be the committed picture itself.
		assertSame(a.croppedImage, BitmapUtils.tempBitmap);
	}

	// Job 10: thumbnail i sets the i-th font (4 is a monospaced copy, 0 is not).
	@Test
	public void fontStrip() throws Exception {
		MainQwtActivity a = startEditor();
		click(a, R.id.ib_Text_Style);
		click(a, R.id.ib_ll_pop_font);
		tapThumb(a.font_ll_hv, 14, 4);
		// In a monospaced font four narrow and four wide letters measure the same; thumbnail 4
		// must give equal widths within 0.01 px.
		assertEquals(a.text1.getPaint().measureText("iiii"), a.text1.getPaint().measureText("MMMM"), 0.01);
		tapThumb(a.font_ll_hv, 14, 0);
		assertNotEquals(a.text1.getPaint().measureText("iiii"), a.text1.getPaint().measureText("MMMM"), 0.01);
	}

	// Jobs 11 to 14: text colour, alignment, size and opacity.
	@Test
	public void textColourAlignmentSizeAndOpacity() {
		MainQwtActivity a = startEditor();
		click(a, R.id.ib_Text_Style);
		click(a, R.id.ib_ll_pop_textColor);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// OK with no colour picked applies the dialog's preselected colour.
		assertEquals(0xFF0CBDD7, a.text1.getCurrentTextColor());

		click(a, R.id.ib_ll_pop_Alinement);
		click(a, R.id.ib_text_left);
		// Masking keeps only the horizontal gravity bits, so any vertical gravity does not affect
		// the check.
		assertEquals(Gravity.LEFT, a.text1.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		click(a, R.id.ib_text_right);
		assertEquals(Gravity.RIGHT, a.text1.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		click(a, R.id.ib_text_center);
		assertEquals(Gravity.CENTER_HORIZONTAL, a.text1.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		click(a, R.id.ib_ll_pop_Textsize);
		a.slider_view_seek_bar.setProgress(40);
		// Progress 40 must become a 40 sp text size; getTextSize reports pixels, so the expected
		// value is converted through the display metrics.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, a.getResources().getDisplayMetrics());
		assertEquals(px, a.text1.getTextSize(), 0.01);
		assertEquals("+60%", a.Txt_size_seek_max.getText().toString());
		assertEquals("-80%", a.Txt_size_seek_min.getText().toString());

		click(a, R.id.ib_ll_pop_TextOpacity);
		a.TextOpacity_seek_bar.setProgress(5);
		// Progress 5 gives alpha 0.5, so opacity is progress divided by 10.
		assertEquals(0.5f, a.text1.getAlpha(), 0.001);
		assertEquals("-0.5%", a.Txt_opa_seek_min.getText().toString());
	}

	// Job 15: the strip holds the four filters, each but "none" changing the picture; a tapped
	// filter is previewed, cancel restores and OK commits.
	@Test
	public void filterStrip() throws Exception {
		MainQwtActivity a = startEditor();
		Bitmap committed = a.croppedImage;
		click(a, R.id.ib_Effects);
		click(a, R.id.ib_ll_pop_Filter);
		idleUntil(() -> a.ll_filter_hv.getChildCount() == 4);
		// After the fourth frame appears, the sleep and idle give still-running work time to post
		// its thumbnail pictures before they are read.
		Thread.sleep(200);
		idle();
		assertEquals(4, a.ll_filter_hv.getChildCount());
		// Thumbnail 0 is "none"; each other filter must differ from it in at least one pixel.
		Bitmap none = thumb(a, 0);
		for (int i = 1; i < 4; i++) {
			assertFalse("filter " + i, samePixels(none, thumb(a, i)));
		}

		tapThumb(a.ll_filter_hv, 4, 1);
		// The filter runs off the main thread, so the test waits for a new Bitmap object in the
		// view before comparing.
		idleUntil(() -> shown(a.ivPhotoImages) != committed);
		assertFalse(samePixels(committed, shown(a.ivPhotoImages)));
		click(a, R.id.ib_filter_cancel);
		assertSame(committed, shown(a.ivPhotoImages));

		// Cancel leaves the Effects panel open, so only the Filter button is clicked to reopen the
		// strip.
		click(a, R.id.ib_ll_pop_Filter);
		tapThumb(a.ll_filter_hv, 4, 3);
		idleUntil(() -> shown(a.ivPhotoImages) != committed);
		click(a, R.id.ib_filter_OK);
		// The flea specks are random greys: the committed picture now holds many colours.
		assertTrue(Arrays.stream(AndroidUtils.bitmapToIntArray(a.croppedImage)).distinct().count() > 500);
	}

	private static Bitmap thumb(MainQwtActivity a, int pos) {
		// Each strip child is a ViewGroup whose first child is the ImageView holding the
		// thumbnail.
		return shown((ImageView) ((ViewGroup) a.ll_filter_hv.getChildAt(pos)).getChildAt(0));
	}

	/** Opens an adjustment, releases its bar at progress and waits for the preview. */
	private static Bitmap adjust(MainQwtActivity a, int button, int progress) throws Exception {
		Bitmap before = shown(a.ivPhotoImages);
		click(a, button);
		// setProgress alone does not release the bar, so the test calls onStopTrackingTouch
		// itself; the preview is made on release.
		a.utility_seekbar.setProgress(progress);
		shadowOf(a.utility_seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(a.utility_seekbar);
		// The wait ends on a new Bitmap object, not on changed pixels, so a preview identical in
		// pixels still counts; no new picture at all times out in idleUntil.
		idleUntil(() -> shown(a.ivPhotoImages) != before);
		return shown(a.ivPhotoImages);
	}

	// Job 16: releasing the bar previews on the committed picture, Apply commits, close restores.
	@Test
	public void brightnessPreviewApplyAndClose() throws Exception {
		MainQwtActivity a = startEditor();
		Bitmap committed = a.croppedImage;
		click(a, R.id.ib_Effects);
		Bitmap brighter = adjust(a, R.id.ib_ll_pop_Brightness, 30);
		// At pixel (2, 2), progress 30 raises red by exactly 30, which holds only while the
		// committed red there is at most 225 and so escapes the 255 clamp.
		assertEquals(Color.red(committed.getPixel(2, 2)) + 30, Color.red(brighter.getPixel(2, 2)));
		click(a, R.id.ib_utility_close);
		// Close restores the committed Bitmap object, not an equal copy.
		assertSame(committed, shown(a.ivPhotoImages));

		adjust(a, R.id.ib_ll_pop_Brightness, 30);
		click(a, R.id.ib_utility_apply);
		// Apply commits exactly the pixels the preview showed.
		assertEquals(brighter.getPixel(2, 2), a.croppedImage.getPixel(2, 2));
	}

	// Job 16's rules: each adjustment does what its name says, and with no picture a toast.
	@Test
	public void adjustmentsRules() throws Exception {
		MainQwtActivity a = startEditor();
		Bitmap p = a.croppedImage;
		int w = p.getWidth(), h = p.getHeight();
		click(a, R.id.ib_Effects);
		// Brightness 0 must leave every pixel as it was.
		assertTrue(samePixels(p, adjust(a, R.id.ib_ll_pop_Brightness, 0)));

		Bitmap grey = adjust(a, R.id.ib_ll_pop_Saturation, 0);
		int g = grey.getPixel(2, 2);
		// Saturation 0 turns each pixel grey, with red, green and blue all equal.
		assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));

		Bitmap contrast = adjust(a, R.id.ib_ll_pop_Contrast, 50);
		// The dark background moves further from mid grey.
		assertTrue(Color.red(contrast.getPixel(2, 2)) < Color.red(p.getPixel(2, 2)));

		// By doVignette's rule, value 236 keeps the middle clear out to 236/280, about 0.84, of
		// the centre-to-corner distance; the centre pixel is untouched while the corner, near the
		// full distance, keeps under a quarter of its red.
		Bitmap vignette = adjust(a, R.id.ib_ll_pop_Vignette, 236);
		assertEquals(p.getPixel(w / 2, h / 2), vignette.getPixel(w / 2, h / 2));
		assertTrue(Color.red(vignette.getPixel(0, 0)) < Color.red(p.getPixel(0, 0)) / 4);

		// Across the circle's edge on the middle row the blur leaves a step between the colours.
		Bitmap blur = adjust(a, R.id.ib_ll_pop_Blur, 10);
		// firstChange finds the first x on the middle row whose colour differs from the row's
		// first pixel; the blur must change the pixels on both sides of that boundary.
		int edge = firstChange(p, h / 2);
		assertNotEquals(p.getPixel(edge, h / 2), blur.getPixel(edge, h / 2));
		assertNotEquals(p.getPixel(edge - 1, h / 2), blur.getPixel(edge - 1, h / 2));

		// With no committed picture, releasing the bar shows a toast instead of a preview.
		a.croppedImage = null;
		click(a, R.id.ib_ll_pop_Brightness);
		shadowOf(a.utility_seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(a.utility_seekbar);
		assertEquals("Select image from gallery", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Requires the row to hold a second colour; on a uniform row x reaches the width and getPixel
	 * throws.
	 */
	private static int firstChange(Bitmap b, int y) {
		int x = 1;
		while (b.getPixel(x, y) == b.getPixel(0, y)) {
			x++;
		}
		return x;
	}

	private static void touch(View v, int action, float... xy) {
		// The varargs hold x, y pairs, one pair per pointer, so the pointer count is half their
		// length.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < props.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0, 1 and so on match the pair's index, so the second pair of a later
			// event continues the same pointer.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the two 1s are the x and y precision, and the
		// rest (meta state, button state, flags) are zero.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void drag(View v, float fromX, float toX) {
		// A one-finger horizontal drag at y 100: down, a single move, then up.
		touch(v, MotionEvent.ACTION_DOWN, fromX, 100);
		touch(v, MotionEvent.ACTION_MOVE, toX, 100);
		touch(v, MotionEvent.ACTION_UP, toX, 100);
	}

	// Job 17: drag moves the quote both ways, pinch resizes, double-tap edits.
	@Test
	public void quoteOnThePicture() throws Exception {
		MainQwtActivity a = startEditor();
		CustomTextView t = a.text1;
		drag(t, 100, 40);
		// Dragging left gives a positive scrollX and dragging right a negative one, since
		// scrolling moves the content opposite to the scroll offset.
		assertTrue(t.getScrollX() > 0);
		drag(t, 100, 220);
		assertTrue(t.getScrollX() < 0);

		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		touch(t, MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger lands 50 px from the first; the pointer index goes into the action's
		// upper bits.
		touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100);
		touch(t, MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
		// Spreading the fingers from 50 to 100 px apart grows the text from 20 px to 22 px.
		assertEquals(22f, t.getTextSize(), 0.01);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, 121);
		touch(t, MotionEvent.ACTION_MOVE, 100, 100, 250, 100);
		// At 121 px a further spread to 150 px leaves the size as it was, so growth stops there.
		assertEquals(121f, t.getTextSize(), 0.01);
		touch(t, MotionEvent.ACTION_UP, 100, 100);

		doubleTap(t);
		InputMethodManager keyboard = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A double tap opens the edit popup and shows the soft keyboard.
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		CustomTextView.edText.setText("A new quote");
		CustomTextView.popupEditText.getContentView().findViewById(R.id.btndone).performClick();
		assertEquals("A new quote", t.getText().toString());
		// Done copies the typed text into the quote and hides the keyboard.
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		doubleTap(t);
		CustomTextView.edText.setText("");
		CustomTextView.popupEditText.getContentView().findViewById(R.id.btndone).performClick();
		// Done with empty text leaves the quote unchanged.
		assertEquals("A new quote", t.getText().toString());
	}

	private static void doubleTap(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 100, 100);
		touch(v, MotionEvent.ACTION_UP, 100, 100);
		// SystemClock.sleep advances the clock the events use by 100 ms, so the two taps fall
		// close enough together to count as a double tap.
		SystemClock.sleep(100);
		touch(v, MotionEvent.ACTION_DOWN, 100, 100);
		touch(v, MotionEvent.ACTION_UP, 100, 100);
		idle();
		assertTrue(CustomTextView.popupEditText.isShowing());
	}

	// Job 21: back with no panel open starts Exit, a second back leaves; Exit's answers.
	@Test
	public void backAndExit() {
		MainQwtActivity a = startEditor();
		a.onBackPressed();
		// The first back starts the Exit screen but keeps the editor running underneath.
		assertEquals(Exit.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		// A second back finishes the editor itself.
		assertTrue(a.isFinishing());

		// Exit is built on its own; each of its buttons must finish it.
		Exit no = Robolectric.buildActivity(Exit.class).setup().get();
		click(no, R.id.exit_no);
		assertTrue(no.isFinishing());
		Exit yes = Robolectric.buildActivity(Exit.class).setup().get();
		click(yes, R.id.exit_yes);
		assertTrue(yes.isFinishing());
	}

	// Job 21's rule: back with a panel open only closes the panel; the next back opens Exit.
	@Test
	public void backClosesOpenPanelFirst() {
		MainQwtActivity a = startEditor();
		click(a, R.id.ib_Effects);
		assertEquals(View.VISIBLE, a.ll_pop_Effects.getVisibility());
		a.onBackPressed();
		assertEquals(View.GONE, a.ll_pop_Effects.getVisibility());
		// Closing the panel starts no activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		a.onBackPressed();
		assertEquals(Exit.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(a.isFinishing());
	}

	// Job 22: the recommend popup's two rows share the app and open its store page.
	@Test
	public void recommendPopup() {
		MainQwtActivity a = startEditor();
		Button anchor = new Button(a);
		// The anchor must be attached and laid out, hence the idle, before a popup can be anchored
		// to it.
		a.flEditor.addView(anchor);
		idle();
		a.openPopupMenu(a, anchor);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.listView1);
		assertEquals("Tell Your Friend", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Row 0 starts a chooser that wraps a send intent carrying the recommendation text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Let me recommend you this application"));

		a.openPopupMenu(a, anchor);
		list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
		list.performItemClick(null, 1, 1);
		// Row 1 opens the store page for this package through a market URI.
		assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
	}
}
