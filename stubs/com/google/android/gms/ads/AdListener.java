/*
 * Stand-in for the ad service's AdListener (com.google.android.gms.ads), which this build has
 * no access to. Only the callbacks that SaveActivity overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
