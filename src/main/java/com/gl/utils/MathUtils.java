/*
 * Power-of-two test: value & (value - 1) clears the lowest set bit, so 8 passes and 6 fails.
 */
package com.gl.utils;

public class MathUtils {
	public static boolean isPowerOfTwo(int value) {
		return value != 0 && (value & (value - 1)) == 0;
	}
}
