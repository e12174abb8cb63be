// Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): an interstitial that loads at once
// and shows nothing but tells its listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads synchronously here, unlike the real SDK.
	 */
	public void loadAd() {
		loaded = true;
		if (listener != null)
			listener.onAdLoaded(this);
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		if (!loaded)
			return false;
		loaded = false;
		if (listener != null)
			listener.onInterstitialDisplayed(this);
		return true;
	}

	public void destroy() {
		loaded = false;
	}
}
