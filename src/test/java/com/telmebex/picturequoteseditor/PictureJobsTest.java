/*
 * Robolectric tests of how the editor takes a picture from the gallery or the camera and when it
 * sends one to the cropper. A content provider registered as "gallery" answers the editor's lookup
 * and file open with a single picture written by writePicture. pick and capture press the buttons,
 * check the intent the editor starts, feed a result back through receiveResult, and return the
 * next activity started for a result; null means the editor showed the picture itself. crop runs
 * CropImage on the editor's request and hands its result back.
 */
package com.telmebex.picturequoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;

public class PictureJobsTest extends JobTest {

	/** The gallery: one picked picture, found by its path as MediaStore gives it. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by pick before the result is delivered; query and openFile both read it.
		 */
		static File picked;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A single DATA column lets the editor turn the picked URI into a file path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] { picked.getAbsolutePath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			try {
				return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (Exception e) {
				// openFile cannot throw checked exceptions, so a failure to open is rethrown
				// unchecked.
				throw new IllegalStateException(e);
			}
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Picks the file from the gallery; returns what the editor starts next, if anything. */
	private static IntentForResult pick(MainQwtActivity a, File picture) {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		Gallery.picked = picture;
		click(a, R.id.ib_Background);
		click(a, R.id.ib_ll_pop_gallery);
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		// The result's data URI points at the Gallery provider, so the editor reads the file
		// through query or openFile.
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/picked")));
		idle();
		// Null when the editor handled the picture itself rather than starting the cropper.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	private static File picture(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	// Job 5: a small portrait picture from the gallery is scaled to the editor and shown.
	@Test
	public void galleryShowsSmallPortraitPicture() throws Exception {
		MainQwtActivity a = startEditor();
		int w = a.croppedImage.getWidth(), h = a.croppedImage.getHeight();
		// A 100 by 200 picture needs no crop; it is shown scaled to the editor's size.
		assertEquals(null, pick(a, writePicture(picture("small.png"), 100, 200, Color.YELLOW)));
		Bitmap shown = shown(a.ivPhotoImages);
		assertEquals(Color.YELLOW, shown.getPixel(w / 2, h / 2));
		assertEquals(w, shown.getWidth());
		assertEquals(h, shown.getHeight());
	}

	// Job 5's rule: wide, tall (over 220 px) and rotated pictures go to the cropper as a copy.
	@Test
	public void galleryCropsWideTallAndRotatedPictures() throws Exception {
		MainQwtActivity a = startEditor();
		File rotated = writePicture(picture("rotated.jpg"), 100, 200, Color.BLUE);
		ExifInterface exif = new ExifInterface(rotated.getAbsolutePath());
		// Only the orientation tag changes; the pixels stay 100 by 200 portrait.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		for (File f : new File[] { writePicture(picture("wide.png"), 300, 100, Color.RED),
				writePicture(picture("tall.png"), 100, 300, Color.GREEN), rotated }) {
			IntentForResult crop = pick(a, f);
			// Each of the three is sent to CropImage under REQ_CROP_IMAGE with an aspectX of 3.
			assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
			assertEquals(a.REQ_CROP_IMAGE, crop.requestCode);
			assertEquals(3, crop.intent.getIntExtra("aspectX", 0));
			// image-path must name a non-empty file, the copy the cropper works on.
			assertTrue(new File(crop.intent.getStringExtra("image-path")).length() > 0);
		}
	}

	/** Runs the cropper the editor asked for and hands its result back. */
	private static void crop(MainQwtActivity a, IntentForResult request) {
		Activity cropper = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
		// The cropper must finish with RESULT_OK before its result intent is handed back to the
		// editor.
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		idle();
	}

	// Job 7: a wide picture comes back from the cropper square and is shown.
	@Test
	public void cropperResultIsShown() throws Exception {
		MainQwtActivity a = startEditor();
		File wide = writePicture(picture("wide.png"), 300, 100, Color.RED);
		crop(a, pick(a, wide));
		Bitmap shown = shown(a.ivPhotoImages);
		// The 300 by 100 picture comes back 100 by 100.
		assertEquals(100, shown.getWidth());
		assertEquals(100, shown.getHeight());
		assertEquals(Color.RED, shown.getPixel(50, 50));
	}

	/** Takes a picture with the camera into the file the editor names; width 0 writes no picture. */
	private static IntentForResult capture(MainQwtActivity a, int width, int height) throws Exception {
		click(a, R.id.ib_Background);
		click(a, R.id.ib_ll_pop_camera);
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The editor names the output file, and the test writes the capture there itself.
		assertEquals("temp_photo.jpg", output.getLastPathSegment());
		if (width > 0) {
			writePicture(new File(output.getPath()), width, height, Color.MAGENTA);
		} else {
			// Text bytes make a file that no picture decoder reads.
			Files.write(new File(output.getPath()).toPath(), "no picture".getBytes());
		}
		// The capture result carries no data, since the picture is already at EXTRA_OUTPUT.
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
		idle();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	// Job 6: a portrait capture is shown, an unreadable one keeps it; a wide one goes through the
	// cropper.
	@Test
	public void cameraShowsPortraitAndCropsWide() throws Exception {
		MainQwtActivity a = startEditor();
		assertEquals(null, capture(a, 100, 200));
		assertEquals(Color.MAGENTA, shown(a.ivPhotoImages).getPixel(10, 10));
		assertEquals(null, capture(a, 0, 0));
		assertEquals(Color.MAGENTA, shown(a.ivPhotoImages).getPixel(10, 10));
		// An unreadable capture changes neither the shown picture nor croppedImage.
		assertEquals(Color.MAGENTA, a.croppedImage.getPixel(10, 10));

		IntentForResult request = capture(a, 200, 100);
		assertEquals(CropImage.class.getName(), request.intent.getComponent().getClassName());
		crop(a, request);
		// A 200 by 100 capture goes through the cropper and comes back 100 by 100.
		assertEquals(100, shown(a.ivPhotoImages).getWidth());
		assertEquals(100, shown(a.ivPhotoImages).getHeight());
	}
}
