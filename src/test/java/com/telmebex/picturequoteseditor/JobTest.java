package com.telmebex.picturequoteseditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellabex.utils.AndroidUtils;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: the editor as the launcher starts it, and waiting for its tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	MainQwtActivity startEditor() {
		MainQwtActivity activity = Robolectric.buildActivity(MainQwtActivity.class).setup().get();
		// Runs the work setup posted to the main looper before the test looks.
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, while the app's tasks run on their threads. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about 10 s, then the assert fails with "timed out".
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** The picture the editor shows. */
	static Bitmap shown(ImageView view) {
		// Null when nothing is shown; any drawable but a BitmapDrawable throws ClassCastException.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Taps the thumbnail at pos of a strip once the strip holds count of them. */
	static void tapThumb(final ViewGroup strip, int count, int pos) throws InterruptedException {
		// Waits for all count entries. Each entry is a group whose first child takes the tap.
		idleUntil(() -> strip.getChildCount() == count);
		((ViewGroup) strip.getChildAt(pos)).getChildAt(0).performClick();
		idle();
	}

	static boolean samePixels(Bitmap a, Bitmap b) {
		return Arrays.equals(AndroidUtils.bitmapToIntArray(a), AndroidUtils.bitmapToIntArray(b));
	}

	/** Colours within 2 per channel: a picture drawn again through a view may be off by one. */
	static void assertNear(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8) {
			// All four bytes are compared, alpha included; & 0xff keeps each channel within 0 to
			// 255.
			assertTrue(expected + " ~ " + actual, Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 2);
		}
	}

	/** Writes a picture of the given size in the given colour, as a camera or gallery would. */
	static File writePicture(File file, int width, int height, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// Creates the folders so the stream can open on external storage.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
