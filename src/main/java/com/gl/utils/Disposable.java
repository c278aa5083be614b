/*
 * A single dispose method, run on an object to release what it holds.
 */
package com.gl.utils;

public interface Disposable {
	public void dispose();
}
