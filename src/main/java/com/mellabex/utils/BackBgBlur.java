package com.mellabex.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur: a pass along the rows, then one along the columns, each averaging the pixels within
 * radius of a pixel (the edge pixels repeat past the border).
 */
public class BackBgBlur {

	Context mContext;

	public BackBgBlur(Context context) {
		mContext = context;
	}

	/**
	 * Returns a blurred copy of the same size; the given picture stays as it was.
	 */
	public Bitmap fastblur(Bitmap sentBitmap, int radius) {
		int w = sentBitmap.getWidth();
		int h = sentBitmap.getHeight();
		int[] pix = AndroidUtils.bitmapToIntArray(sentBitmap);
		int[] rows = new int[w * h];
		// Rows go first, into rows; then columns go from rows back into pix. Each pass reads one
		// array and writes the other, so no sum sees a value its own pass already blurred.
		boxPass(pix, rows, h, w, w, 1, radius);
		boxPass(rows, pix, w, 1, h, w, radius);
		return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each of lines lines (the first pixel of line l at l * lineStep, its pixels step
	 * apart, len long) over a window of 2 * radius + 1 pixels that slides along it.
	 */
	private static void boxPass(int[] src, int[] dst, int lines, int lineStep, int len, int step,
			int radius) {
		// Window size: radius 2 averages 5 pixels. Each channel sum is divided by n, truncating.
		int n = 2 * radius + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			int[] sum = new int[4];
			for (int k = -radius; k <= radius; k++) {
				add(sum, src[base + edge(k, len) * step], 1);
			}
			for (int i = 0; i < len; i++) {
				dst[base + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8
						| (sum[3] / n);
				// Slide the window: drop the pixel leaving on one side and add the one entering;
				// edge() repeats the border pixel.
				add(sum, src[base + edge(i - radius, len) * step], -1);
				add(sum, src[base + edge(i + radius + 1, len) * step], 1);
			}
		}
	}

	private static int edge(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}

	private static void add(int[] sum, int pixel, int sign) {
		// >>> keeps alpha unsigned, where >> would turn an alpha of 128 or more negative.
		sum[0] += sign * (pixel >>> 24);
		sum[1] += sign * ((pixel >> 16) & 0xff);
		sum[2] += sign * ((pixel >> 8) & 0xff);
		sum[3] += sign * (pixel & 0xff);
	}
}
