package informative.world.background.eraser.effects;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog shown while an effect is worked out; it can't be cancelled.
 */
public class ProcessProgressDialog {
	private ProgressDialog mDialog;

	public ProcessProgressDialog(Activity activity) {
		mDialog = new ProgressDialog(activity);
		mDialog.setCancelable(false);
	}

	public void setMessage(String message) {
		mDialog.setMessage(message);
	}

	public void showDialog() {
		mDialog.show();
	}

	public void dismissDialog() {
		mDialog.dismiss();
	}
}
