/*
 * Runs one bitmap effect off the UI thread and returns the result to the calling activity. The
 * constructor stores the activity, the bitmap and an effect code. onPreExecute shows a progress
 * dialog, doInBackground picks the effect with a switch, and onPostExecute dismisses the dialog
 * and calls onEffectApplied. The activity gets the result only if it implements EffectListener.
 */
package informative.world.background.eraser.effects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

@SuppressLint("NewApi")
public class EffectTask extends AsyncTask<Void, Void, Bitmap>
{
	/**
	 * Effect codes 201 to 207, accepted by the constructor as effectType.
	 */
	public interface EffectType
	{

		static final int EFFECT_TYPE_BLACK_WHITE = 201;

		static final int EFFECT_TYPE_OLD_PHOTO = 202;

		static final int EFFECT_TYPE_SEPIA = 203;

		static final int EFFECT_TYPE_ORIGINAL = 204;

		static final int EFFECT_TYPE_LOMO_FI = 205;

		static final int EFFECT_TYPE_EARLY_BIRD = 206;

		static final int EFFECT_TYPE_AMARO = 207;
	}

	private ProcessProgressDialog mProcessProgressDialog;

	private Activity mContext;
	private EffectListener mListener;
	private Bitmap bitmap;
	private int mEffectType;

	public interface EffectListener
	{
		public void onEffectApplied(Bitmap bmp);
	}

	public EffectTask(Activity context, int effectType, Bitmap bitmap)
	{

		mContext = context;
		// Without this interface the task still runs and dismisses its dialog, but the result is
		// dropped.
		if (context instanceof EffectListener)
			mListener = (EffectListener) mContext;
		this.bitmap = bitmap;
		mEffectType = effectType;
	}

	@Override
	protected Bitmap doInBackground(Void... params)
	{

		switch (mEffectType)
		{

		// The bitmap is returned exactly as it was passed in.
		case EffectType.EFFECT_TYPE_ORIGINAL:
			break;
		case EffectType.EFFECT_TYPE_BLACK_WHITE:
		// Any code without its own case falls through to grayscale.
		default:
			bitmap=PhotoUtil.toGray(bitmap);
			break;
		case EffectType.EFFECT_TYPE_EARLY_BIRD:
			bitmap=new EarlyBird().transform(bitmap);
			break;
		case EffectType.EFFECT_TYPE_AMARO:
			bitmap=new Amaro().transform(bitmap);
			break;
		case EffectType.EFFECT_TYPE_LOMO_FI:
			bitmap=new LomoFi().transform(bitmap);
			break;
		case EffectType.EFFECT_TYPE_OLD_PHOTO:
			bitmap = PhotoUtil.changeToOld(bitmap);
			break;
		case EffectType.EFFECT_TYPE_SEPIA:
			bitmap = PhotoUtil.toGreen(bitmap);
			break;
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bmp)
	{
		// The dialog is created in onPreExecute, which AsyncTask runs before doInBackground, so it
		// is already set here.
		mProcessProgressDialog.dismissDialog();
		if (mListener != null)
			mListener.onEffectApplied(bmp);
		super.onPostExecute(bmp);
	}

	@Override
	protected void onPreExecute()
	{

		mProcessProgressDialog = new ProcessProgressDialog(mContext);
		mProcessProgressDialog.showDialog();
		super.onPreExecute();
	}
}
