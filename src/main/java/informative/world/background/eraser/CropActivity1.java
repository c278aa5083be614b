/*
 * Loads an image whose file path comes in the launching intent, downsamples it, shows it in
 * iv_foto and gives the same bitmap to the erase view once that view calls back through
 * EraseImageClass.OnCreateView. The static backgroundBitmap carries the decoded image from
 * onCreate(Bundle) to that callback. done() renders free_hand_layout into a bitmap, saves it as a
 * temporary PNG, starts Eraser_Activity with the saved path and closes this screen. Back
 * navigation opens StartActivity instead.
 */
package informative.world.background.eraser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.utils.Constants;
import com.utils.EraseImageClass;
import com.utils.Layoutabmp;
import com.utils.SaveImage;
import com.utils.StaticUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CropActivity1 extends Activity implements EraseImageClass.OnCreateView {

	public static Bitmap backgroundBitmap;
	int width, height;
	ImageView close;
	Display display;
	RelativeLayout relativetop, free_hand_layout;
	EraseImageClass eraseImageClass;
	public ImageView iv_foto;
	public static  Activity activity;
	Layoutabmp layouttoimage;

	String imagePath;

	Bitmap fotoGuar;

	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		final int IMAGE_MAX_SIZE = 390;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass reads only the image dimensions, which consumes the stream, so a
			// second stream is opened for the real decode.
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			// Doubles scale while both halved sides stay at least 390; for 2000x1500, scale 1
			// gives 1000 and 750 (both pass, so scale becomes 2), then 500 and 375 fails, so the
			// image decodes at about 1000x750.
			while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE
					&& o.outHeight / scale / 2 >= IMAGE_MAX_SIZE)
				scale *= 2;

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (IOException e) {
			e.toString();
		}
		// Stays null when opening or reading the file throws, because the IOException is caught
		// here.
		return b;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_crop1);
			activity = this;

			imagePath = getIntent().getStringExtra(Constants.image);
			// Without a path there is nothing to load, so a message is shown and the activity is
			// closed.
			if (imagePath == null) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.bank_image_text), Toast.LENGTH_SHORT)
						.show();
				finish();
			}
			iv_foto = (ImageView) findViewById(R.id.iv_foto_image);

			free_hand_layout = (RelativeLayout) findViewById(R.id.free_hand_layout);
			display = getWindowManager().getDefaultDisplay();
			height = display.getHeight();
			width = display.getWidth();

			// This decoded bitmap is what the onCreate() callback later passes to
			// eraseImageClass.init.
			backgroundBitmap = decodeFile(new File(imagePath));
			iv_foto.setImageBitmap(backgroundBitmap);
			eraseImageClass = (EraseImageClass) findViewById(R.id.eraseImageClass);
			eraseImageClass.setListener(this);
			relativetop = (RelativeLayout) findViewById(R.id.relativetop);
			relativetop.bringToFront();
			close = (ImageView) findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					relativetop.setVisibility(View.INVISIBLE);
				}
			});
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Called by eraseImageClass through the listener registered in onCreate(Bundle).
	 */
	@Override
	public void onCreate() {
		eraseImageClass.init(backgroundBitmap);
	}

	/**
	 * in takes a View visibility constant such as View.VISIBLE.
	 */
	public void mostrar(int in) {
		iv_foto.setVisibility(in);
	}

	public void done(View v) {
		try {
			// Captures the current appearance of free_hand_layout as a bitmap.
			layouttoimage = new Layoutabmp(this, free_hand_layout);
			fotoGuar = layouttoimage.convertir();
			SaveImage.saveTemporaryImage(getApplicationContext(), fotoGuar,
					"crop_image", StaticUtils.appTempFolder, "cpng",
					Bitmap.CompressFormat.PNG, 100, false);
			Intent intent = new Intent(getApplicationContext(), Eraser_Activity.class);
			// The path comes from SaveImage's static imagePath, which is read right after the save
			// call.
			intent.putExtra(Constants.crop_image, SaveImage.imagePath);
			startActivity(intent);
			finish();

		} catch (Exception e) {
			// On any failure during capture, save or launch, the activity stays open and only this
			// message appears.
			Toast.makeText(getApplicationContext(), getString(R.string.image_not_save),
					Toast.LENGTH_SHORT).show();
		}
	}

	 /**
	  * Closes this screen and opens StartActivity rather than returning to whatever screen came
	  * before.
	  */
	 @Override
	 public void onBackPressed() {
	 this.finish();
	 Intent intent = new Intent(getApplicationContext(), StartActivity.class);
	 startActivity(intent);
	 }

	public void doEdit(View v) {
		this.mostrar(View.VISIBLE);
	}

}
