/*
 * Applies a fixed pixel width to the dialog's window each time it is shown, and records an
 * Activity context as the owner.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

/** An AlertDialog of the given width in pixels. */
public class CustomWidthDialog extends AlertDialog {

    private final int width;

    public CustomWidthDialog(Context context, int width) {
        super(context);
        this.width = width;
        if (context instanceof Activity) {
            // When an activity was passed, getOwnerActivity returns it.
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    public void show() {
        // The width is set after super.show, once the window exists with the theme's size, so this
        // width replaces that size.
        super.show();
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            getWindow().setAttributes(params);
        }
    }
}
