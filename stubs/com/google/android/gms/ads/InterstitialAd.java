/*
 * Stand-in for the ad service's InterstitialAd (com.google.android.gms.ads). There is no ad
 * network here: every load reports onAdFailedToLoad, and no ad ever shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		if (adListener != null)
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}

	/** Nothing is ever loaded, so nothing shows. */
	public void show() {
	}
}
