/*
 * Touch listener that moves a view by a finger's raw screen movement and scales it by how far two
 * fingers' spacing has changed. The fields carry state between events: the last raw position for
 * dragging, and the spacing and scale recorded when the second finger landed.
 */
package informative.world.background.eraser;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view, two fingers pinch-scale it.
 */
public class MultiTouchListener implements View.OnTouchListener {
	private float lastX, lastY, startSpacing, startScale;
	private boolean dragging;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			dragging = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing(view, event);
			startScale = view.getScaleX();
			// Once a second finger lands, dragging stays off until the next ACTION_DOWN, so going
			// back to one finger doesn't make the view jump.
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				// Example: fingers 100 px apart at start with scale 1 that are now 150 apart give
				// scale 1.5.
				float scale = startScale * spacing(view, event) / startSpacing;
				view.setScaleX(scale);
				view.setScaleY(scale);
			} else if (dragging) {
				// Raw screen coordinates are used because translating the view would shift its
				// local x and y under the finger.
				view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
				view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		}
		return true;
	}

	/**
	 * The fingers' distance in the parent: the view hands them on in its own, scaled units.
	 */
	private float spacing(View view, MotionEvent event) {
		return view.getScaleX() * (float) Math.hypot(event.getX(0) - event.getX(1),
				event.getY(0) - event.getY(1));
	}
}
