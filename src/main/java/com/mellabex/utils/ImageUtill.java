package com.mellabex.utils;

import android.graphics.Bitmap;

/**
 * Public static fields shared by the effects: tempbitmap is the picture an effect works on and,
 * after the run, its result.
 */
public class ImageUtill {

	/**
	 * LightenEffect reads this directly; set it before calling any of its methods.
	 */
	public static Bitmap tempbitmap;

	public static int height;
}
