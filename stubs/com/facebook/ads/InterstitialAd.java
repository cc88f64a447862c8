package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's full-screen ad, which no registry here serves:
 * loadAd() requests nothing and no ad is ever loaded, so show() shows nothing.
 */
public class InterstitialAd {

	public InterstitialAd(Context context, String placementId) {
	}

	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public boolean show() {
		return false;
	}
}
