/*
 * Robolectric tests for the saved-picture path: the editor's Save item writes a PNG and starts
 * ImageViewActivity with its path, and the other tests start that screen directly on a picture
 * under external storage and drive its Delete, Share, Instagram and Back buttons. Started
 * activities are only queued on the shadow activity, so each check reads the intent the screen
 * built. Instagram, a browser for the web store link and the gallery are faked through the shadow
 * package manager and a provider under MediaStore's authority. The last test drives the editor's
 * share-app and rate menu items.
 */
package com.telmebex.picturequoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class SavedPictureJobsTest extends JobTest {

	// Job 18: Save writes a PNG of the editor frame under the app's folder and opens it.
	@Test
	public void saveWritesPngAndOpensIt() {
		MainQwtActivity a = startEditor();
		// Save must be reported as handled, and it must start ImageViewActivity for a result,
		// which the next line takes from the queue.
		assertTrue(shadowOf(a).clickMenuItem(R.id.action_bar_buttonEffectApply));
		IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ImageViewActivity.class.getName(), next.intent.getComponent().getClassName());
		// The "path" extra is the only link between the editor and the written file.
		File saved = new File(next.intent.getStringExtra("path"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)),
				saved.getParentFile());
		assertTrue(saved.getName().endsWith(".png"));
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		// The PNG must have the frame's laid-out size, so a scaled or cropped capture fails here.
		assertEquals(a.flEditor.getWidth(), png.getWidth());
		assertEquals(a.flEditor.getHeight(), png.getHeight());
	}

	/**
	 * Sends the same "path" extra as Save, then idles so work posted during setup has run before
	 * any check.
	 */
	private static ImageViewActivity open(File picture) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
				.putExtra("path", picture.getPath());
		ImageViewActivity s = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
		idle();
		return s;
	}

	// Job 19: the saved picture screen shows the PNG; Delete removes it and returns to the
	// editor after the dialog; Share offers the file; Back returns.
	@Test
	public void savedPictureScreen() throws Exception {
		File png = writePicture(new File(Environment.getExternalStorageDirectory(), "saved.png"), 60, 40, Color.CYAN);
		ImageViewActivity s = open(png);
		// Pixel (5, 5) lies inside the 60 by 40 picture, so it must carry the written colour.
		assertEquals(Color.CYAN, shown(s.imageView).getPixel(5, 5));
		assertTrue(((LinearLayout) s.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

		click(s, R.id.btnShare);
		// Share wraps a send intent in a chooser, and the file travels as a file Uri in
		// EXTRA_STREAM.
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));

		click(s, R.id.btnDelete);
		assertFalse(png.exists());
		// Delete removes the file at once but starts the editor only later; idling the main looper
		// for 1500 ms must run that posted start.
		assertEquals(null, shadowOf(s).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(MainQwtActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		// Back still answers RESULT_OK after the file was deleted.
		click(s, R.id.btnBack);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());
	}

	// Job 19: with no Instagram, its button opens the store page with a toast.
	@Test
	public void instagramAbsentOpensStorePage() throws Exception {
		ImageViewActivity s = open(writePicture(new File(Environment.getExternalStorageDirectory(), "saved.png"), 60, 40, Color.CYAN));
		click(s, R.id.btnShareInInsta);
		// No launcher entry exists for Instagram's package here, so the button must fall back to
		// the market link; the toast's text is only checked to be present.
		assertEquals("market://details?id=com.instagram.android", shadowOf(s).getNextStartedActivity().getDataString());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	// Job 19: with Instagram there, its button sends to it, with no stream when the gallery
	// takes no copy.
	@Test
	public void instagramPresentGetsTheShare() throws Exception {
		ImageViewActivity s = open(writePicture(new File(Environment.getExternalStorageDirectory(), "saved.png"), 60, 40, Color.CYAN));
		ResolveInfo instagram = new ResolveInfo();
		instagram.activityInfo = new ActivityInfo();
		instagram.activityInfo.packageName = "com.instagram.android";
		instagram.activityInfo.name = "Main";
		// A launcher activity under Instagram's package makes a lookup of its launch intent find
		// the app.
		shadowOf(s.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android"), instagram);
		// Gallery inserts go to PictureJobsTest.Gallery; per the test's rule, a gallery that keeps
		// no copy leaves the send intent without a stream.
		Robolectric.setupContentProvider(PictureJobsTest.Gallery.class, MediaStore.AUTHORITY);
		click(s, R.id.btnShareInInsta);
		Intent send = shadowOf(s).getNextStartedActivity();
		assertEquals("com.instagram.android", send.getPackage());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(null, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	// Job 19's rule: opened with no picture, Delete and Share do nothing.
	@Test
	public void noPictureDeletesAndSharesNothing() {
		// Built with no intent, so no "path" extra reaches the screen.
		ImageViewActivity s = Robolectric.buildActivity(ImageViewActivity.class).setup().get();
		click(s, R.id.btnDelete);
		click(s, R.id.btnShare);
		assertEquals(null, shadowOf(s).getNextStartedActivity());
	}

	// Job 20: Share app sends the recommendation; Rate opens the market link, or the web link
	// when no market app is there.
	@Test
	public void shareAppAndRate() {
		MainQwtActivity a = startEditor();
		// The share-app item has id action_help and rate has action_bar_root; the shared text must
		// hold this package's store details link.
		shadowOf(a).clickMenuItem(R.id.action_help);
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + a.getPackageName()));

		shadowOf(a).clickMenuItem(R.id.action_bar_root);
		// Robolectric does not check by default that an activity resolves, so the market intent
		// counts as started.
		assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());

		// From here, starting an intent nothing resolves throws; only a browser is registered for
		// the http link, so the market start fails and rate must fall back to the web link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + a.getPackageName()));
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(a).clickMenuItem(R.id.action_bar_root);
		// Only the data is compared, since the started intent need not equal the one built here in
		// its other fields.
		assertEquals(web.getData(), shadowOf(a).getNextStartedActivity().getData());
	}
}
