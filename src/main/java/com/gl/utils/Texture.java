/*
 * Wraps one OpenGL ES 2.0 2D texture name held in textures[0]. The texture can be made from a
 * bitmap, an Android resource, an asset file, a blank bitmap or a raw RGBA buffer. Each loader
 * generates a name, then setFilter and setWrap bind it and set linear filtering and clamp-to-edge
 * wrapping, and only then are the pixels uploaded, because both the parameter calls and the upload
 * act on whichever texture is bound. Every call needs a current GL context on the calling thread,
 * and loaders throw when the generated name is 0.
 */
package com.gl.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.text.Format;

import javax.microedition.khronos.opengles.GL10;

public class Texture implements Disposable {

	/**
	 * Maps filter choices to GL constants; MipMap and MipMapLinearLinear carry the same value.
	 */
	public enum TextureFilter {
		Nearest(GL10.GL_NEAREST), Linear(GL10.GL_LINEAR), MipMap(GL10.GL_LINEAR_MIPMAP_LINEAR), MipMapNearestNearest(
				GL10.GL_NEAREST_MIPMAP_NEAREST), MipMapLinearNearest(GL10.GL_LINEAR_MIPMAP_NEAREST), MipMapNearestLinear(
						GL10.GL_NEAREST_MIPMAP_LINEAR), MipMapLinearLinear(GL10.GL_LINEAR_MIPMAP_LINEAR);

		int glEnum;

		private TextureFilter(final int glEnum) {
			this.glEnum = glEnum;
		}

		public int getGLEnum() {
			return glEnum;
		}

		/**
		 * True for every constant except Nearest and Linear.
		 */
		public boolean isMipMap() {
			return glEnum != GL10.GL_NEAREST && glEnum != GL10.GL_LINEAR;
		}
	}

	public enum TextureWrap {
		ClampToEdge(GL10.GL_CLAMP_TO_EDGE), Repeat(GL10.GL_REPEAT), MirroredRepeat(
				GLES20.GL_MIRRORED_REPEAT);

		int glEnum;

		private TextureWrap(final int glEnum) {
			this.glEnum = glEnum;
		}

		public int getGLEnum() {
			return glEnum;
		}
	}

	public final int NO_TEXTURE = 0;

	private final String TAG = "Texture";
	/**
	 * Set by assignDimensions from a bitmap; textures built from an IntBuffer keep width and
	 * height at 0.
	 */
	int width;
	int height;
	/**
	 * Final Texture handle to bind
	 */
	int textureHandle = 0;
	/**
	 * Texture temp array
	 */
	int[] textures = new int[1];
	private TextureFilter minFilter;
	private TextureFilter magFilter;
	private TextureWrap uWrap;
	private TextureWrap vWrap;
	public boolean updateTexture = false;

	/**
	 * Texture Creation from bitmap
	 * 
	 * @param bitmap
	 * @param recycle
	 */
	public Texture(Bitmap bitmap, boolean recycle) {
		// Size is taken first, while the bitmap is still live, since loadTexture may recycle it.
		assignDimensions(bitmap);
		textureHandle = loadTexture(bitmap, recycle);
	}

	/**
	 * Texture Creation from RGBA pixel buffer
	 * 
	 * @param context
	 * @param image
	 * @param size
	 */
	public Texture(Context context, IntBuffer image, Camera.Size size) {
		textureHandle = loadTexture(image, size);
	}

	/**
	 * Texture Creation from resource id
	 * 
	 * @param context
	 * @param resourceId
	 * @param recycle
	 */
	public Texture(Context context, int resourceId, boolean recycle) {
		textureHandle = loadTexture(context, resourceId, recycle);
	}

	/**
	 * Texture creation from assets
	 * 
	 * @param context
	 * @param assetName
	 * @param recycle
	 */

	public Texture(Context context, String assetName, boolean recycle) {
		textureHandle = loadTexture(context, assetName, recycle);
	}

	/**
	 * Empty Bitmap Texture
	 * 
	 * @param width
	 * @param height
	 * @param format
	 */
	public Texture(int width, int height, Format format) {
		// A new ARGB_8888 bitmap of the requested size is uploaded and then recycled, because the
		// pixels live in GL after the upload.
		Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		assignDimensions(mBitmap);
		textureHandle = loadTexture(mBitmap, true);
	}

	private void assignDimensions(Bitmap bitmap) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		checkPowerofTwo();
	}

	/**
	 * Logs an error when either side is not a power of two, e.g. 256x100 fails on height; loading
	 * carries on either way.
	 */
	private boolean checkPowerofTwo() {

		boolean isPowerWidth = MathUtils.isPowerOfTwo(getWidth());
		boolean isPowerHeight = MathUtils.isPowerOfTwo(getHeight());

		if (isPowerWidth && isPowerHeight) {
			return true;
		} else {
			Log.e(TAG, "Texture is not int he power of 2^n");
			return false;
		}
	}

	/**
	 * GL_FALSE and 0 are the same value, so this throws exactly when glGenTextures produced no
	 * usable name.
	 */
	private void checkTextureError(int textureHandle) {
		if (textureHandle == GL10.GL_FALSE || textureHandle == 0) {
			Log.e(TAG, "Error in loading Texture");
			throw new RuntimeException("Error loading texture...");
		}
	}

	private int loadTexture(Context context, int resourceId, boolean recycle) {

		GLES20.glGenTextures(textures.length, textures, 0);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Turning off inScaled keeps the resource at its stored pixel size instead of scaling it
		// for screen density, so the recorded width and height match the image file.
		options.inScaled = false;

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				resourceId, options);

		assignDimensions(bitmap);

		setFilter(TextureFilter.Linear, TextureFilter.Linear);
		setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
		// Uploads level 0 into the texture that setFilter and setWrap bound just above; the GL
		// format follows the bitmap's config.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// Recycling is only safe here, after texImage2D has copied the pixels into GL.
		if (recycle)
			bitmap.recycle();

		checkTextureError(textures[0]);
		return textures[0];
	}

	private int loadTexture(Context context, String assetName, boolean recycle) {
		final AssetManager assets = context.getAssets();
		InputStream open;
		try {
			open = assets.open(assetName);
			Bitmap bitmap = BitmapFactory.decodeStream(open);
			open.close();
			assignDimensions(bitmap);
			GLES20.glGenTextures(textures.length, textures, 0);

			setFilter(TextureFilter.Linear, TextureFilter.Linear);
			setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			if (recycle)
				bitmap.recycle();

			checkTextureError(textures[0]);
			return textures[0];
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only on an IOException from opening or closing the asset; it returns 0 without
		// throwing, so textureHandle becomes 0.
		return GLES20.GL_FALSE;
	}

	private int loadTexture(Bitmap bitmap, boolean recycle) {
		GLES20.glGenTextures(1, textures, 0);

		setFilter(TextureFilter.Linear, TextureFilter.Linear);
		setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		if (recycle)
			bitmap.recycle();

		checkTextureError(textures[0]);
		return textures[0];

	}

	private int loadTexture(IntBuffer image, Camera.Size size) {
		GLES20.glGenTextures(1, textures, 0);

		setFilter(TextureFilter.Linear, TextureFilter.Linear);
		setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
		// Reads size.width*size.height RGBA pixels of 4 bytes each from the buffer; e.g. 640x480
		// needs 1,228,800 bytes.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, size.width, size.height, 0,
				GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, image);

		checkTextureError(textures[0]);
		return textures[0];

	}

	/**
	 * Bind to the currently active texture unit
	 */
	public void bind() {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
	}

	public void bind(int textureUnit) {
		// The unit index is added to GL_TEXTURE0, so 2 selects GL_TEXTURE2, and that unit stays
		// active afterwards.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
	}

	@Override
	public void dispose() {
		// Frees the GL name, which must happen with the context that created it.
		GLES20.glDeleteTextures(textures.length, textures, 0);
	}

	public int getHeight() {
		return height;
	}

	public TextureFilter getMagFilter() {
		return magFilter;
	}

	public TextureFilter getMinFilter() {
		return minFilter;
	}

	/**
	 * @return the textureHandle
	 */
	public int getTextureHandle() {
		return textureHandle;
	}

	public int getWidth() {
		return width;
	}

	public TextureWrap getuWrap() {
		return uWrap;
	}

	public TextureWrap getvWrap() {
		return vWrap;
	}

	/**
	 * Stores the choices and binds this texture first, because glTexParameterf changes whichever
	 * texture is currently bound; the texture stays bound afterwards.
	 */
	public void setFilter(TextureFilter minValue, TextureFilter magValue) {
		this.minFilter = minValue;
		this.magFilter = magValue;
		bind();

		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, minValue.getGLEnum());
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, magValue.getGLEnum());
	}

	public void setWrap(TextureWrap uValue, TextureWrap vValue) {
		this.uWrap = uValue;
		this.vWrap = vValue;
		bind();
		// u maps to the S axis and v to the T axis.
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
				uValue.getGLEnum());
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
				vValue.getGLEnum());
	}
}
