package com.telmebex.picturequoteseditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: builds the launcher activity through its whole start, as the host does, and writes a
 * PNG of its window to target/start.png. The screen is a phone's (xhdpi).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		MainQwtActivity activity = Robolectric.buildActivity(MainQwtActivity.class).setup().get();
		// Runs the work posted during start, so the window is drawn as it settles.
		shadowOf(Looper.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// FileOutputStream throws when the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
			// PNG is lossless, so the quality of 100 is ignored.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
