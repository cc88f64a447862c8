package com.mellabex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Adjustments of ImageUtill.tempbitmap, which the caller sets before it builds this. Each returns
 * a new picture of the same size and leaves tempbitmap as it was.
 */
public class LightenEffect {

	Context mContext;

	public LightenEffect(Context context) {
		mContext = context;
	}

	/**
	 * Adds value to each colour channel: 0 leaves the picture, higher is brighter.
	 */
	public Bitmap doBrightness(int value) {
		int[] pix = AndroidUtils.bitmapToIntArray(ImageUtill.tempbitmap);
		for (int i = 0; i < pix.length; i++) {
			int p = pix[i];
			pix[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value),
					clamp(Color.green(p) + value), clamp(Color.blue(p) + value));
		}
		return result(pix);
	}

	/**
	 * Spreads each channel away from mid grey by (100 + value) percent: 0 leaves the picture.
	 */
	public Bitmap adjustedContrast(int value) {
		// Value 50 gives 1.5; -100 gives 0, which turns every channel into 128.
		float factor = (100 + value) / 100f;
		int[] pix = AndroidUtils.bitmapToIntArray(ImageUtill.tempbitmap);
		for (int i = 0; i < pix.length; i++) {
			int p = pix[i];
			pix[i] = Color.argb(Color.alpha(p), contrast(Color.red(p), factor),
					contrast(Color.green(p), factor), contrast(Color.blue(p), factor));
		}
		return result(pix);
	}

	/**
	 * Moves each channel from the pixel's grey by sat: 1 leaves the picture, 0 is grey, 2 doubles
	 * the saturation.
	 */
	public Bitmap setSaturation(float sat) {
		int[] pix = AndroidUtils.bitmapToIntArray(ImageUtill.tempbitmap);
		for (int i = 0; i < pix.length; i++) {
			int p = pix[i];
			// The weights sum to 1, so grey stays within 0 to 255.
			float grey = 0.213f * Color.red(p) + 0.715f * Color.green(p) + 0.072f * Color.blue(p);
			pix[i] = Color.argb(Color.alpha(p), saturate(Color.red(p), grey, sat),
					saturate(Color.green(p), grey, sat), saturate(Color.blue(p), grey, sat));
		}
		return result(pix);
	}

	/**
	 * Darkens towards the edges. The middle stays clear out to value / 280 (the Vignette bar's
	 * range) of the distance from the centre to a corner; past it the picture fades to black at
	 * the corners.
	 */
	public Bitmap doVignette(int value) {
		int w = ImageUtill.tempbitmap.getWidth();
		int h = ImageUtill.tempbitmap.getHeight();
		float cx = w / 2f, cy = h / 2f;
		float corner = (float) Math.hypot(cx, cy);
		// Value 140 keeps half the centre-to-corner distance clear. At 280 or more, clear equals
		// corner, which no pixel centre reaches, so nothing darkens and the division below never
		// meets zero.
		float clear = corner * Math.min(value, 280) / 280f;
		int[] pix = AndroidUtils.bitmapToIntArray(ImageUtill.tempbitmap);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Measured from the pixel's centre.
				float d = (float) Math.hypot(x + 0.5f - cx, y + 0.5f - cy);
				if (d > clear) {
					// Clear 100, corner 200 and d 150 give keep 0.5.
					float keep = Math.max(0f, 1f - (d - clear) / (corner - clear));
					int p = pix[y * w + x];
					pix[y * w + x] = Color.argb(Color.alpha(p), (int) (Color.red(p) * keep),
							(int) (Color.green(p) * keep), (int) (Color.blue(p) * keep));
				}
			}
		}
		return result(pix);
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}

	private static int contrast(int c, float factor) {
		// Channel 200 at factor 1.5 gives 236.
		return clamp((int) ((c - 128) * factor + 128));
	}

	private static int saturate(int c, float grey, float sat) {
		return clamp((int) (grey + (c - grey) * sat));
	}

	/**
	 * Uses tempbitmap's size, so pix must come from tempbitmap.
	 */
	private Bitmap result(int[] pix) {
		return Bitmap.createBitmap(pix, ImageUtill.tempbitmap.getWidth(),
				ImageUtill.tempbitmap.getHeight(), Bitmap.Config.ARGB_8888);
	}
}
