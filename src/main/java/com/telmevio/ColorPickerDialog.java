/*
 * Shows a ColorPicker view, preset to the given color, inside an alert dialog with OK and Cancel
 * buttons, and reports the outcome through two callbacks. Both buttons share one click listener.
 * OK reads the picker's current color and passes it to the selected callback. Cancel calls the
 * not-selected callback and dismisses the dialog.
 */
package com.telmevio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public class ColorPickerDialog extends AlertDialog{

    /**
     * Both listeners are stored without a null check and are called from the shared click handler,
     * so each must be non-null for the button that triggers it.
     */
    private final OnColorSelectedListener onColorSelectedListener;
    private final OnColorNotSelectedListener onColorNotSelectedListener;

    private ColorPicker colorPickerView;

    public ColorPickerDialog(Context context, int color, OnColorSelectedListener onColorSelectedListener, OnColorNotSelectedListener onColorNotSelectedListener) {
        super(context);
        this.onColorSelectedListener = onColorSelectedListener;
        this.onColorNotSelectedListener = onColorNotSelectedListener;


        // The picker fills a full-size layout and is centered in it; the layout, not the picker
        // itself, becomes the dialog's content through setView.
        RelativeLayout lay = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        colorPickerView = new ColorPicker(context);
        colorPickerView.setColor(color);
        lay.addView(colorPickerView, params);

        // The listener field is already set here because field initializers run right after
        // super() and before the rest of the constructor; both buttons share it, and it tells them
        // apart by the which code.
        this.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), onClickListener);
        this.setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), onClickListener);

        setView(lay);
    }

    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The color is read when OK is pressed, so it reflects the user's last choice
                    // in the picker rather than the initial color.
                    int color = colorPickerView.getColor();
                    onColorSelectedListener.onColorSelected(color);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    onColorNotSelectedListener.onColorNotSelected();
                    dialog.dismiss();
                    break;
            }
        }
    };
}
