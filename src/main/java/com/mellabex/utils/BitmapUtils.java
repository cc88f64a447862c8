package com.mellabex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * Filters for the effects strip. tempBitmap is the committed picture shared between the strips.
 * Each filter returns a new picture of the input's size and leaves the input as it was.
 */
public class BitmapUtils {

	public static Bitmap tempBitmap;

	/**
	 * Shifts the pixels along a sine wave, across and down.
	 */
	public Bitmap applyWaterRippleEffect(Context context, Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		// At least 2 px; a 400 px short side gives 10 px.
		float amplitude = Math.max(2, Math.min(w, h) / 40f);
		// The wave period is the short side / 6, at least 8 px: 400 px gives about 67 px per
		// cycle.
		float wave = (float) (2 * Math.PI / Math.max(8, Math.min(w, h) / 6f));
		int[] in = AndroidUtils.bitmapToIntArray(src);
		int[] out = new int[in.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int sx = (int) (x + amplitude * Math.sin(y * wave));
				int sy = (int) (y + amplitude * Math.sin(x * wave));
				// Clamped so the shifted source stays inside; pixels near the border repeat the
				// edge.
				sx = Math.max(0, Math.min(w - 1, sx));
				sy = Math.max(0, Math.min(h - 1, sy));
				out[y * w + x] = in[sy * w + sx];
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Scatters random grey specks over about one pixel in twenty.
	 */
	public Bitmap applyFleaEffect(Bitmap src) {
		Random random = new Random();
		int[] pix = AndroidUtils.bitmapToIntArray(src);
		for (int i = 0; i < pix.length; i++) {
			// One chance in 20; alpha is kept.
			if (random.nextInt(20) == 0) {
				int grey = random.nextInt(256);
				pix[i] = Color.argb(Color.alpha(pix[i]), grey, grey, grey);
			}
		}
		return Bitmap.createBitmap(pix, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/**
	 * Warm, reddish tint: more red, less green and blue.
	 */
	public Bitmap applySunsetEffect(Context context, Bitmap src) {
		int[] pix = AndroidUtils.bitmapToIntArray(src);
		for (int i = 0; i < pix.length; i++) {
			int p = pix[i];
			// Red 200 gives 270, capped at 255. Green and blue only shrink, so they need no cap.
			pix[i] = Color.argb(Color.alpha(p), Math.min(255, Color.red(p) * 6 / 5 + 30),
					Color.green(p) * 9 / 10, Color.blue(p) * 7 / 10);
		}
		return Bitmap.createBitmap(pix, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}
}
