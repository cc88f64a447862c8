package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the Audience Network SDK's banner view, which no registry here serves: an empty
 * layout, taking no room, whose loadAd() requests nothing, so no banner ever shows.
 */
public class AdView extends LinearLayout {

	/**
	 * The placement and size are ignored here.
	 */
	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void loadAd() {
	}

	public void destroy() {
	}
}
