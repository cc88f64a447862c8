package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for simple-crop-image's cropper, which no registry here serves: it crops the centred
 * aspectX:aspectY part of the picture at the "image-path" extra, writes it as a JPEG to the cache folder and returns RESULT_OK with that file's path under
 * "image-path". The user does not move the crop frame here.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("image-path");
		int aspectX = getIntent().getIntExtra("aspectX", 1);
		int aspectY = getIntent().getIntExtra("aspectY", 1);

		Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		try {
			int w = source.getWidth(), h = source.getHeight();
			int cropW = w, cropH = w * aspectY / aspectX;
			if (cropH > h) {
				cropH = h;
				cropW = h * aspectX / aspectY;
			}
			Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);

			File out = new File(getCacheDir(), "cropped.jpg");
			FileOutputStream os = new FileOutputStream(out);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
			setResult(RESULT_OK, new Intent().putExtra("image-path", out.getAbsolutePath()));
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
