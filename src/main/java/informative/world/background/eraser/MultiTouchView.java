/*
 * An ImageView whose setPinchWidget only sets the given bitmap as its image.
 */
package informative.world.background.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MultiTouchView extends ImageView {

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinchWidget(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}
}
