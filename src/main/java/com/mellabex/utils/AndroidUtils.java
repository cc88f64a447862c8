package com.mellabex.utils;

import android.graphics.Bitmap;

public class AndroidUtils {

	/**
	 * Returns the picture's ARGB pixels row by row, width * height of them.
	 */
	public static int[] bitmapToIntArray(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The stride equals width, so rows lie back to back and pixel (x, y) is at y * width + x.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}
}
