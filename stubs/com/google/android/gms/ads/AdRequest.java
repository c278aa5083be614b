/*
 * Stand-in for the ad service's AdRequest (com.google.android.gms.ads): a request that carries
 * nothing, since no ad network is reached.
 */
package com.google.android.gms.ads;

public class AdRequest {
	/** The error code that reports that no ad was had. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
