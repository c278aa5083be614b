/*
 * Lets the user place a picture, passed in by file path in the launching intent, over a chosen
 * background and save the result as a JPEG. onCreate decodes that picture, starts loading an
 * interstitial ad, picks a save folder and calls init, which puts the picture into the touch
 * views, fills the background gallery and builds the effect strip. A background can be a bundled
 * drawable, an image picked from the gallery or a solid color. backgroundImage holds what is
 * shown, and mBitmap is the unfiltered source that effectsBitmap works on. Saving copies
 * mainlayout's drawing cache to a file through saveImg, then opens DoneImage with the saved path.
 */
package informative.world.background.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevio.ColorPickerDialog;
import com.telmevio.OnColorNotSelectedListener;
import com.telmevio.OnColorSelectedListener;
import com.gl.utils.SetEffectsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norbezo.HorizontalGallery;
import com.norbezo.OnCustomListener;
import com.ralnorel.GetUriPath;
import com.utils.AnimationUtils;
import com.utils.ApplicationConstantValues;
import com.utils.BackgroundAdapter;
import com.utils.BitmapUtils;
import com.utils.Constants;
import com.utils.DrawableList;
import com.utils.ImageSize;
import com.utils.LayoutUtils;
import com.utils.SaveImage;
import com.utils.Sound;
import com.utils.StaticUtils;

import informative.world.background.eraser.effects.Effects;
import informative.world.background.eraser.effects.ProcessProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the click listener for its own buttons, the gallery item listener, both color picker
 * callbacks and the effect tile listener, so most user actions come back into this one instance.
 */
@SuppressLint("NewApi")
public class SaveActivity extends Activity implements OnClickListener,
		OnCustomListener, OnColorSelectedListener,
		OnColorNotSelectedListener, SetEffectsListener {

	String TAG = "MixerFragment";

	RelativeLayout mainlayout, bgLayout, view_filter;

	RelativeLayout seekBarLayout;
	MultiTouchView customview;
	ImageView tempimg;
	LinearLayout layoutfilter, bottomLayout;
	HorizontalScrollView scrlView;
	HorizontalGallery bgGallery;

	/**
	 * lisners wires each of these ids to onClick, and randomAnim also indexes this array, so the
	 * order of the first three entries matters.
	 */
	int[] btnIDs = { R.id.bg_btn, R.id.gallery_btn, R.id.done_save_btn,
			R.id.bgeffects_btn, R.id.color_btn};

	ArrayList<View> viewLists;

	public int width, height;
	public Bitmap image;

	/**
	 * The background now shown in mainlayout. Effect tasks overwrite it with the filtered result,
	 * but each new effect starts again from mBitmap, so effects do not stack.
	 */
	Bitmap backgroundImage;
	int[] bgList;
	/**
	 * Folder that saveImg writes into: a named folder on external storage when it is mounted, else
	 * an app-private directory from getDir.
	 */
	File destination;
	boolean isPresent;
	Fragment fragment;

	String manufacturer;
	String model;

	int contrastPorgress = 0;
	String imagePath = null;
	private ProcessProgressDialog mProgressDialog;
	private File localFile2;
	private Bitmap thumbBitmap;
	/**
	 * Unfiltered source for effectsBitmap. It is reset whenever a bundled or picked background is
	 * set, and effectsBitmap returns null while it is null.
	 */
	Bitmap mBitmap;
	int initialColor = Color.RED;

	/**
	 * Shared by onEffectSelect and LoadUtilEffect. The tile builder writes each filter into it in
	 * turn on its worker thread, so once the strip is built it holds the filter of the last tile.
	 */
	private ApplicationConstantValues.FILTERS filter;
	Sound sound;

	boolean issaved = false;
	/**
	 * Read when the interstitial finishes loading. Both leaving buttons of the save dialog clear
	 * it, so an ad that loads after the user has moved on is not shown.
	 */
	boolean adshow = true;
	private InterstitialAd interstitialAd;

	/**
	 * Static, so these outlive the activity instance. savedPath is the last save target and is
	 * null after a failed write.
	 */
	public static Dialog localDialog;
	static String savedPath;
	static Bitmap saveBit;

	/**
	 * Builds a title-less dialog over a transparent window, used by both the back key and the done
	 * button. Yes saves and opens DoneImage, No opens StartActivity without saving, and Cancel
	 * only closes the dialog.
	 */
	private void showAlertDialog() {
		localDialog = new Dialog(this);
		localDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setContentView(R.layout.dialog);
		((TextView) localDialog.findViewById(R.id.txtmsg))
				.setText("Are You Sure You Want to save work?");

		((Button) localDialog.findViewById(R.id.btyes))
				.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						localDialog.dismiss();
						issaved = true;

						String fileName = System.currentTimeMillis() + ".jpg";
						// The drawing cache holds mainlayout as drawn, background and child views
						// included. createBitmap copies it so the saved image does not depend on
						// the cache once it is turned off.
						mainlayout.setDrawingCacheEnabled(true);

						saveBit = Bitmap.createBitmap(mainlayout
								.getDrawingCache());
						mainlayout.setDrawingCacheEnabled(false);
						// saveImg sets savedPath to null when the write throws, and that null is
						// how failure is spotted here.
						saveImg(saveBit, fileName);
						if (savedPath == null) {
							showToast(getString(R.string.image_not_save));
							return;
						}
						finish();
						// Cleared so the ad listener does not show an interstitial over DoneImage.
						adshow = false;
						Intent intent = new Intent(SaveActivity.this, DoneImage.class);
						intent.putExtra("path", savedPath);
						startActivity(intent);
					}
				});

		((Button) localDialog.findViewById(R.id.btno))
				.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						adshow = false;
						finish();
						Intent i = new Intent(SaveActivity.this,
								StartActivity.class);
						// savedPath is static, so this is either the path from an earlier save in
						// this process or null.
						i.putExtra("path", savedPath);
						startActivity(i);
					}
				});

		((Button) localDialog.findViewById(R.id.btcancel))
				.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						localDialog.dismiss();
					}
				});
		localDialog.show();
	}

	/**
	 * Writes bit as a JPEG at quality 100 into destination, creating the folder first if needed.
	 * The caller builds fileName from the current time in milliseconds plus ".jpg", so each save
	 * gets a new name.
	 */
	public void saveImg(Bitmap bit, String fileName) {

		if (!destination.exists()) {
			destination.mkdirs();
		}

		// savedPath is set before the write is tried and cleared again when writing fails; the
		// gallery is refreshed either way.
		savedPath = destination.toString() + "/" + fileName;

		String full = destination.toString() + "/" + fileName;

		try {
			File f = new File(full);
			FileOutputStream out;

			out = new FileOutputStream(f);
			try {
				bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				// The finally block closes the stream even when compress or flush throws, and an
				// IOException from any of them lands in the catch blocks below.
				out.close();
			}

		} catch (FileNotFoundException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			savedPath = null;
		} catch (IOException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			savedPath = null;
		}

		RefreshGallery(full);
	}

	@Override
	public void onBackPressed() {
		showAlertDialog();
	}

	/**
	 * Asks the media scanner to index the file so it shows up in gallery apps. KitKat and later
	 * get a scan request for the one file, and earlier versions get a media-mounted broadcast
	 * carrying the file URI.
	 */
	public void RefreshGallery(String path) {

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File f = new File(path);
			Uri contentUri = Uri.fromFile(f);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
		} else {
			File f = new File(path);
			this.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.fromFile(f)));
		}

	}

	/**
	 * Slides view out toward the bottom over 250 ms, then after a matching 250 ms delay slides
	 * view2 in, so the two animations run one after the other instead of overlapping.
	 */
	private void changeEffectSeek(final View view, final View view2) {
		AnimationUtils.slideAnimationPositionToBottom(view, 250);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AnimationUtils.slideAnimationBottomToPosition(view2, 250);
			}
		}, 250);
	}

	/**
	 * Reads the orientation tag of the file at imagePath and turns backgroundImage to match: value
	 * 6 rotates it by 90 degrees, value 8 by -90, and any other value leaves it as is. imagePath
	 * and backgroundImage must already be set, as onActivityResult does. An IOException from
	 * reading the tags skips both the rotation and the background update.
	 */
	private void checkExif() {
		try {

			ExifInterface exif = new ExifInterface(imagePath);
			if ("6".equalsIgnoreCase(exif
					.getAttribute(ExifInterface.TAG_ORIENTATION))) {
				backgroundImage = BitmapUtils.rotateBitmap(backgroundImage, 90);

			}
			if ("8".equalsIgnoreCase(exif
					.getAttribute(ExifInterface.TAG_ORIENTATION))) {
				backgroundImage = BitmapUtils.rotateBitmap(backgroundImage, -90);
			}
			setBackgroundOfMovingView(backgroundImage);
			// Effects chosen later work on the picked picture.
			mBitmap = backgroundImage;

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Add listners to all widgets
	private void lisners() {
		for (int btnID : btnIDs)
			findViewById(btnID).setOnClickListener(this);
		// Taps on the background gallery come back to onItemClick with the tapped position.
		bgGallery.setCustomClickListner(this);
	}

	/**
	 * Adds one randomly chosen button view to viewLists, unless it is already there. The size
	 * check only lets this add while the list holds fewer than three views.
	 */
	private void randomAnim() {
		int mixerBtns[] = { R.id.bgeffects_btn, R.id.bg_btn, R.id.done_save_btn };
		if (viewLists.size() < mixerBtns.length) {
			// rnd is 0, 1 or 2, and it indexes btnIDs.
			int rnd = new Random().nextInt(mixerBtns.length);
			if (!viewLists.contains(findViewById(btnIDs[rnd])))
				viewLists.add(findViewById(btnIDs[rnd]));
		}
	}

	/**
	 * Scales image to the window width and sets it as mainlayout's background, using the older
	 * setter before JellyBean, where setBackground does not exist. The 10 by 10 transparent bitmap
	 * from onItemClick goes through here too and gives a clear background.
	 */
	@SuppressLint("NewApi")
	private void setBackgroundOfMovingView(Bitmap image) {
		Bitmap bitmap = BitmapUtils.scaleBitmapWidth(image,
				LayoutUtils.getWindowWidth());
		BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mainlayout.setBackgroundDrawable(background);
		} else {
			mainlayout.setBackground(background);
		}
	}

	/**
	 * Stores the device manufacturer and model in fields.
	 */
	private void setLayout() {
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
	}

	/**
	 * Sets up the screen in this order: ad load, the LayoutUtils context, the input picture from
	 * the crop_image extra, the views, the default background, the save folder, then init. A
	 * missing path or an undecodable picture shows a toast and finishes before any view is looked
	 * up. Any exception thrown later is caught here, so setup stops at that point without closing
	 * the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.mixer_fragment);
			interstitialAd = new InterstitialAd(SaveActivity.this);
			interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
			interstitialAd.setAdListener(new AdListener() {

				// The ad is shown as soon as it loads, unless the user has already left through
				// the save dialog.
				@Override
				public void onAdLoaded() {
					if (adshow) {
						interstitialAd.show();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}
			});
			AdRequest interstitialRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(interstitialRequest);

			LayoutUtils.setContext(SaveActivity.this);

			String path = getIntent().getStringExtra(Constants.crop_image);
			if (path == null) {
				Toast.makeText(SaveActivity.this,
						getString(R.string.image_not_load), Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			}
			// Decoded with sampling toward 600 by 600 to keep the bitmap small. A null result
			// means the file could not be decoded.
			image = BitmapUtils.decodeSampledBitmapFromFile(path, 600, 600);
			if (image == null) {
				Toast.makeText(SaveActivity.this,
						getString(R.string.image_not_load), Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			}

			seekBarLayout = (RelativeLayout) findViewById(R.id.seek_bar_layout);

			bottomLayout = (LinearLayout) findViewById(R.id.btn_layout);
			bgLayout = (RelativeLayout) findViewById(R.id.bg_layout);
			bgGallery = (HorizontalGallery) findViewById(R.id.bg_gallery);
			view_filter = (RelativeLayout) findViewById(R.id.view_filter);
			layoutfilter = (LinearLayout) findViewById(R.id.linearfilters);
			mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
			customview = (MultiTouchView) findViewById(R.id.moving_view);

			// bg1 is the starting background. setBackground in init decodes and sets it again, and
			// also sets mBitmap.
			backgroundImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg1);
			mainlayout.setBackground(new BitmapDrawable(backgroundImage));

			// With external storage mounted, the folder sits under the storage root. Otherwise an
			// app-private directory with the same name is used.
			isPresent = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);

			if (isPresent) {
				destination = new File(Environment.getExternalStorageDirectory(),
						getString(R.string.folder_name));

				// Create the storage directory if it does not exist
				if (!destination.exists()) {
					destination.mkdirs();
				}
			} else {
				destination = getDir(getString(R.string.folder_name),
						Context.MODE_PRIVATE);
			}

			tempimg = (ImageView) findViewById(R.id.tempimg);

			init();
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Deletes every file directly inside the app's temp folder when the activity is destroyed.
	 * File.delete does not remove a subfolder that still holds files, so such folders stay. When
	 * listFiles returns null, count stays 0 and nothing is deleted.
	 */
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();

			String folderPath = SaveImage.getDirectoryPath(SaveActivity.this,
					StaticUtils.appTempFolder);
			File f = new File(folderPath);
			File[] files = null;
			int count = 0;
			if (f != null && f.isDirectory()) {
				files = f.listFiles();
				if (files != null) {
					count = files.length;
				}
			}
			for (int i = 0; i < count; i++) {
				files[i].delete();
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Initialize widgets and other variables used in this app
	// like Bitmaps, int values

	private void init() {
		// Order matters here: customview and tempimg both get the resized picture, and
		// setBackground must set backgroundImage before updatedEffectList builds its thumbnail
		// from it.
		try {

			sound = new Sound(SaveActivity.this);

			viewLists = new ArrayList<View>();
			randomAnim();
			Bitmap im = ImageSize.changeBitmapSize(image);
			customview.setPinchWidget(im);

			// onItemClick treats gallery position 0 as transparent and position n as bgList[n -
			// 1], so there is one thumbnail more than there are full backgrounds: 11 against 10.
			int[] bgThumbnail = DrawableList.getImgListFromDrawble(
					SaveActivity.this, 11, "bgt", false);
			bgList = DrawableList.getImgListFromDrawble(SaveActivity.this, 10,
					"bg", false);

			bgGallery.setAdapter(new BackgroundAdapter(SaveActivity.this,
					bgThumbnail));

			setLayout();

			lisners();

			mProgressDialog = new ProcessProgressDialog(SaveActivity.this);
			mProgressDialog.setMessage("Loading Effect");

			setBackground();

			updatedEffectList();
			tempimg.setImageBitmap(im);
			tempimg.setOnTouchListener(new MultiTouchListener());
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Opens the picker at mInitialColor. This activity gets both the selected and the not-selected
	 * callbacks, and onColorSelected keeps the pick as the next starting color.
	 */
	public void showColorPickerDialog(int mInitialColor) {
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
				SaveActivity.this, mInitialColor, SaveActivity.this,
				SaveActivity.this);
		colorPickerDialog.setTitle("Pick Color");
		colorPickerDialog.show();
	}

	public void showToast(String string) {
		Toast.makeText(SaveActivity.this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Maps filter to one Effects call on mBitmap and returns the result. Original returns mBitmap
	 * itself, so the caller gets the same bitmap object. The result is null when mBitmap is null,
	 * when filter matches no branch or when the effect throws, since the exception is caught and
	 * only printed.
	 */
	public Bitmap effectsBitmap(ApplicationConstantValues.FILTERS filter,
			String path) {

		Bitmap imageEffectBitmap = null;
		if (mBitmap != null) {
			try {

				if (filter == ApplicationConstantValues.FILTERS.Original) {
					imageEffectBitmap = mBitmap;
				} else if (filter == ApplicationConstantValues.FILTERS.Sepia) {
					imageEffectBitmap = Effects.sepia(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Saturate) {
					imageEffectBitmap = Effects.saturate(mBitmap, -70);
				} else if (filter == ApplicationConstantValues.FILTERS.Contrast) {
					imageEffectBitmap = Effects.contrast(mBitmap, 70);
				} else if (filter == ApplicationConstantValues.FILTERS.Sharpen) {
					imageEffectBitmap = Effects.sharpenBitmap(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Blur) {
					imageEffectBitmap = Effects.blur(mBitmap, 5);
				} else if (filter == ApplicationConstantValues.FILTERS.Gama) {
					imageEffectBitmap = Effects.gamma(mBitmap, 15);
				} else if (filter == ApplicationConstantValues.FILTERS.Posterize) {
					imageEffectBitmap = Effects.posterize(mBitmap, 8);
				} else if (filter == ApplicationConstantValues.FILTERS.Invert) {
					imageEffectBitmap = Effects.invert(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Alpha) {
					imageEffectBitmap = Effects.alpha(mBitmap, 10);
				}

				else if (filter == ApplicationConstantValues.FILTERS.Brighten) {
					imageEffectBitmap = Effects.brighten(mBitmap, 30);
				} else if (filter == ApplicationConstantValues.FILTERS.BoostRed) {
					imageEffectBitmap = Effects.boostRed(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Adjust) {
					imageEffectBitmap = Effects.adjust(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Slumber) {
					imageEffectBitmap = Effects.adjustRGB(mBitmap, 0, 0, -30);
				} else if (filter == ApplicationConstantValues.FILTERS.Perpeta) {
					imageEffectBitmap = Effects.adjustRGB(mBitmap, 28, 22, -16);
				} else if (filter == ApplicationConstantValues.FILTERS.Greenish) {
					imageEffectBitmap = Effects.adjustRGB(mBitmap, -14, 24, -15);
				} else if (filter == ApplicationConstantValues.FILTERS.Expose) {
					imageEffectBitmap = Effects.expose(mBitmap, 10);
				} else if (filter == ApplicationConstantValues.FILTERS.Lomo) {
					imageEffectBitmap = Effects.lomo(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.EarlyBird) {
					imageEffectBitmap = Effects.earlyBird(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.EarlyBird2) {
					imageEffectBitmap = Effects.earlyBirds(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Anna1) {
					imageEffectBitmap = Effects.Anna(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Anna2) {
					imageEffectBitmap = Effects.Anna2(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Sepia2) {
					imageEffectBitmap = Effects.sepia1(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Bluegreen) {
					imageEffectBitmap = Effects.BlueGreen(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Pop1) {
					imageEffectBitmap = Effects.Pop1(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Pop2) {
					imageEffectBitmap = Effects.Pop2(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.RedScale) {
					imageEffectBitmap = Effects.RedScale(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Gray) {
					imageEffectBitmap = Effects.grey(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.Toster) {
					imageEffectBitmap = Effects.toaster(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect1) {
					imageEffectBitmap = Effects.combineEffect1(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect2) {
					imageEffectBitmap = Effects.combineEffect2(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect3) {
					imageEffectBitmap = Effects.combineEffect3(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect4) {
					imageEffectBitmap = Effects.combineEffect4(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect5) {
					imageEffectBitmap = Effects.combineEffect5(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect6) {
					imageEffectBitmap = Effects.combineEffect6(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect7) {
					imageEffectBitmap = Effects.combineEffect7(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect8) {
					imageEffectBitmap = Effects.combineEffect8(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect9) {
					imageEffectBitmap = Effects.combineEffect9(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect10) {
					imageEffectBitmap = Effects.combineEffect10(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect11) {
					imageEffectBitmap = Effects.combineEffect11(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect12) {
					imageEffectBitmap = Effects.combineEffect12(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect13) {
					imageEffectBitmap = Effects.combineEffect13(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect14) {
					imageEffectBitmap = Effects.combineEffect14(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect15) {
					imageEffectBitmap = Effects.combineEffect15(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect16) {
					imageEffectBitmap = Effects.combineEffect16(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect17) {
					imageEffectBitmap = Effects.combineEffect17(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect18) {
					imageEffectBitmap = Effects.combineEffect18(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect19) {
					imageEffectBitmap = Effects.combineEffect19(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect20) {
					imageEffectBitmap = Effects.combineEffect20(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect21) {
					imageEffectBitmap = Effects.combineEffect21(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect22) {
					imageEffectBitmap = Effects.combineEffect23(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect23) {
					imageEffectBitmap = Effects.combineEffect23(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect24) {
					imageEffectBitmap = Effects.combineEffect24(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect25) {
					imageEffectBitmap = Effects.combineEffect25(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect26) {
					imageEffectBitmap = Effects.combineEffect26(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect27) {
					imageEffectBitmap = Effects.combineEffect27(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect28) {
					imageEffectBitmap = Effects.combineEffectPS1(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect29) {
					imageEffectBitmap = Effects.combineEffectPS2(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect30) {
					imageEffectBitmap = Effects.combineEffectPS3(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect31) {
					imageEffectBitmap = Effects.combineEffectPS4(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect32) {
					imageEffectBitmap = Effects.combineEffectPS5(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect33) {
					imageEffectBitmap = Effects.combineEffectPS6(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect34) {
					imageEffectBitmap = Effects.combineEffectPS7(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect35) {
					imageEffectBitmap = Effects.combineEffectPS8(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect36) {
					imageEffectBitmap = Effects.combineEffectPS9(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect37) {
					imageEffectBitmap = Effects.combineEffectPS10(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect38) {
					imageEffectBitmap = Effects.combineEffectPS11(mBitmap);
				} else if (filter == ApplicationConstantValues.FILTERS.DXeffect39) {
					imageEffectBitmap = Effects.combineEffectPS12(mBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imageEffectBitmap;
	}

	/**
	 * Recycles the previous thumbnail before making a new 150 by 150 one from backgroundImage,
	 * then rebuilds the effect strip. The thumbnail goes into LoadUtilEffect, but each tile's
	 * picture is replaced there by effectsBitmap run on mBitmap.
	 */
	private void updatedEffectList() {
		if (thumbBitmap != null) {
			thumbBitmap.recycle();
			thumbBitmap = null;
		}
		thumbBitmap = ThumbnailUtils.extractThumbnail(
				backgroundImage, 150, 150);

		loadEffects(SaveActivity.this, layoutfilter, SaveActivity.this,
				ApplicationConstantValues.effects_names, thumbBitmap);
	}

	/**
	 * Resets both the shown background and the effect source to bg1, so effects apply to bg1 until
	 * the user picks another background.
	 */
	private void setBackground() {
		backgroundImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg1);
		mBitmap = backgroundImage;
		mainlayout.setBackgroundDrawable(new BitmapDrawable(backgroundImage));
	}

	/**
	 * Starts a new EffectBackgroungTask for the current value of filter. Each selection gets its
	 * own task.
	 */
	private void applyEffectOnSlices() {
		EffectBackgroungTask effectBackgroungTask = new EffectBackgroungTask();
		effectBackgroungTask.execute();
	}

	/**
	 * Runs the chosen filter on mBitmap off the UI thread while the progress dialog shows, then
	 * sets the result as mainlayout's background on the UI thread.
	 */
	class EffectBackgroungTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			backgroundImage = effectsBitmap(filter, "0");
			return backgroundImage;
		}

		@Override
		protected void onPostExecute(Bitmap b) {
			// The drawable is built from backgroundImage, which doInBackground set to the same
			// bitmap that arrives here as b.
			mProgressDialog.dismissDialog();
			mainlayout
					.setBackgroundDrawable(new BitmapDrawable(backgroundImage));
			mainlayout.invalidate();
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog.showDialog();
		}
	}

	/**
	 * position is the tapped tile's view id, which LoadUtilEffect set to the tile's index, so it
	 * indexes filtersList directly: the third tile gives position 2 and filtersList[2].
	 */
	@Override
	public void onEffectSelect(int position) {
		filter = ApplicationConstantValues.filtersList[position];
		applyEffectOnSlices();
	}

	/**
	 * Starts a LoadUtilEffect that refills layout with one tile for each name in effects_names.
	 */
	public void loadEffects(Activity context, LinearLayout layout,
			SetEffectsListener listener, String[] effects_names, Bitmap thumbBitmap) {
		try {
			new LoadUtilEffect(layout, listener, effects_names, thumbBitmap).execute();
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Builds the effect tiles on a worker thread and posts each finished tile to the UI thread,
	 * behind the same progress dialog the effects use. Each tile is an inflated 100 by 100 item
	 * whose button id is its index and whose image is mBitmap run through the filter at that
	 * index.
	 */
	class LoadUtilEffect extends AsyncTask<Void, Void, Bitmap> {

		LinearLayout layout;
		SetEffectsListener effectSelectListener;
		String[] effectNames;
		Bitmap thumb;

		public LoadUtilEffect(LinearLayout layout, SetEffectsListener listener,
				String[] effects_names, Bitmap thumb) {
			this.layout = layout;
			this.effectSelectListener = listener;
			this.effectNames = effects_names;
			this.thumb = thumb;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// The tiles are built here, but the layout is changed on the UI thread, which owns it.
			if (layout != null) {
				runOnUiThread(new Runnable() {
					public void run() {
						layout.removeAllViewsInLayout();
					}
				});
			}
			for (int i = 0; i < effectNames.length; i++) {
				RelativeLayout main = (RelativeLayout) View.inflate(
						getApplicationContext(), R.layout.layout_effect_item, null);
				main.setLayoutParams(new LayoutParams(100, 100));
				TextView tv = (TextView) main
						.findViewById(R.id.textView_cat_name);
				try {
					tv.setText(effectNames[i]);
					ImageButton iv = (ImageButton) main
							.findViewById(R.id.imageViewCategoryIcon);
					// The index stored as the id is read back in the click handler below and
					// passed on to onEffectSelect.
					iv.setId(i);
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							int position = view.getId();
							effectSelectListener.onEffectSelect(position);
						}
					});
					// Writes the shared filter field. If filtersList is shorter than effectNames,
					// the index error is caught below, and the tile is still added, with an empty
					// label.
					filter = ApplicationConstantValues.filtersList[i];
					thumb = effectsBitmap(filter, "0");
					iv.setImageBitmap(thumb);
					iv.setTag(ApplicationConstantValues.filtersList[i]);

				} catch (Exception e) {
					tv.setText("");
				}
				// The clearing runnable was posted first, and posted runnables run in order, so
				// tiles are added after the old ones are removed and in index order.
				runOnUiThread(new Runnable() {
					public void run() {
						layout.addView(main);
					}
				});
			}
			// Returns the last tile's bitmap; onPostExecute does not use it.
			return thumb;
		}

		@Override
		protected void onPostExecute(Bitmap b) {
			mProgressDialog.dismissDialog();
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog.showDialog();
		}
	}

	@Override
	public void onStickerSelect(int position) {

	}

	@Override
	public void onColorNotSelected() {

	}

	/**
	 * A solid color replaces the background drawable. mBitmap is left as it was, so a later effect
	 * brings back the last bitmap background with the filter on it.
	 */
	@Override
	public void onColorSelected(int selectedColor) {
		initialColor = selectedColor;
		mainlayout.setBackgroundColor(selectedColor);
	}

	/**
	 * Position 0 gives a transparent background by scaling an empty 10 by 10 ARGB bitmap to the
	 * window width. Any other position decodes a bundled background, e.g. position 3 decodes
	 * bgList[2]. Only the bundled branch updates backgroundImage and mBitmap, so after choosing
	 * transparent, effects still use the previous source.
	 */
	@Override
	public void onItemClick(View p, View v, int pos) {
		if (pos == 0) {
			Bitmap tansparent = Bitmap.createBitmap(10, 10, Config.ARGB_8888);
			setBackgroundOfMovingView(tansparent);
		} else {
			backgroundImage = BitmapFactory.decodeResource(getResources(),
					bgList[pos - 1]);
			mBitmap = backgroundImage;
			mainlayout
					.setBackgroundDrawable(new BitmapDrawable(backgroundImage));
		}
	}

	/**
	 * Decodes f with a power-of-two sample size that keeps both sides at or above 390 pixels,
	 * reading only the bounds on the first pass. Example: 3000 by 2000 halves to 1500 by 1000
	 * (scale 2), then to 750 by 500 (scale 4). Halving again would give 375, below 390, so the
	 * scale stays 4 and the result is about 750 by 500. An IOException returns null.
	 */
	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			final int REQUIRED_SIZE = 390;

			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * Only RESULT_OK is handled. FROM_CAMERA only records the temp file path. A gallery result is
	 * turned into a file path, decoded with decodeFile and turned upright by checkExif. If that
	 * path route throws, the image is read straight from the content URI, with no orientation
	 * check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Uri selectedImage;
			if (requestCode == Constants.FROM_CAMERA) {
				imagePath = SaveImage.getFilePath(SaveActivity.this, "temp",
						"jpg", "temp");

			} else if (requestCode != Constants.FROM_GALLERY) {
				// Request codes other than FROM_CAMERA and FROM_GALLERY take this branch.
				selectedImage = data.getData();
				imagePath = GetUriPath.getRealPathFromURI(SaveActivity.this,
						selectedImage);
				backgroundImage = decodeFile(new File(imagePath));
				checkExif();
			}
			if (requestCode == Constants.FROM_GALLERY) {
				selectedImage = data.getData();
				try {
					imagePath = GetUriPath.getRealPathFromURI(SaveActivity.this,
							selectedImage);
					backgroundImage = decodeFile(new File(imagePath));
					checkExif();
				} catch (Exception e) {
					try {
						// Fallback for a URI the path lookup could not handle. options sets no
						// sample size, so the stream is decoded at full size.
						BitmapFactory.Options options = new BitmapFactory.Options();
						InputStream is = getContentResolver().openInputStream(
								selectedImage);
						backgroundImage = BitmapFactory.decodeStream(is, null,
								options);
						is.close();
						setBackgroundOfMovingView(backgroundImage);
						mBitmap = backgroundImage;
					} catch (Exception ex) {
						ex.toString();
					}
				}
			}
		}
	}

	/**
	 * Every button plays the click sound first. bg_btn and bgeffects_btn each toggle their own
	 * panel and close the other's, so through these buttons at most one of the background gallery
	 * and the filter strip is open, and seekBarLayout goes along with the filter strip.
	 */
	@Override
	public void onClick(View v) {
		sound.PlaySoundPool();
		switch (v.getId()) {
		case R.id.color_btn:
			showColorPickerDialog(initialColor);
			break;

		case R.id.gallery_btn:
			// The picked image comes back to onActivityResult under FROM_GALLERY.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, Constants.FROM_GALLERY);
			break;

		case R.id.bg_btn:
			view_filter.setVisibility(View.GONE);
			seekBarLayout.setVisibility(View.GONE);
			if (bgLayout.getVisibility() == View.VISIBLE) {
				bgLayout.setVisibility(View.GONE);
			} else {
				bgLayout.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.bgeffects_btn:
			bgLayout.setVisibility(View.GONE);
			if (view_filter.getVisibility() == View.VISIBLE) {
				view_filter.setVisibility(View.GONE);
				seekBarLayout.setVisibility(View.GONE);
			} else {
				view_filter.setVisibility(View.VISIBLE);
				seekBarLayout.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.done_save_btn:
			showAlertDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Draws v into a new ARGB bitmap. A view with no measured height is measured with the
	 * WRAP_CONTENT constants as its specs and laid out at the origin. Otherwise the view is laid
	 * out again at its current bounds and drawn at its current width and height.
	 */
	public static Bitmap loadBitmapFromView(View v) {

		Bitmap b = null;
		if (v.getMeasuredHeight() <= 0) {
			v.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);

			Canvas c1 = new Canvas(b);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c1);
		} else {
			b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);
		}
		return b;
	}
}
