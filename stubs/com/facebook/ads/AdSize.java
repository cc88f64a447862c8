package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AdSize, which no registry here serves.
 */
public enum AdSize {
	/**
	 * Only this one size exists here; the SDK offers several.
	 */
	BANNER_HEIGHT_90
}
