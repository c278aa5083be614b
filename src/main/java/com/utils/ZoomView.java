/*
 * Holds a listener interface that reports the start, progress and end of a zoom with its centre
 * and zoom factor.
 */
package com.utils;

public class ZoomView {
	public interface ZoomViewListener {
		public void onZoomStarted(float centerX, float centerY, float zoom);

		public void onZooming(float centerX, float centerY, float zoom);

		public void onZoomEnded(float centerX, float centerY, float zoom);
	}
}
