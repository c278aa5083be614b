/*
 * Callback given the x and y of a tap made in fill mode.
 */
package com.prirara.utils;

public interface TouchFillLisner {
	public void getTouchPoint(int x, int y);
}
