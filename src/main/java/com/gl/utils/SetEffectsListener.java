/*
 * Callback taking the list position of a chosen effect or sticker.
 */
package com.gl.utils;

public interface SetEffectsListener {
	public void onEffectSelect(int position);

	public void onStickerSelect(int position);
}
