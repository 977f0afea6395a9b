package com.obvifen.base_lib;

import android.content.Context;

import com.obvifen.x3dgame.X3DListener;

/**
 * The explanation shown before a permission is asked for: confirm runs the listener and closes.
 */
public class ConfirmDialog extends ChoiceDialog {

    public static void start(Context context, X3DListener listener, String title, String msg) {
        show(context, ConfirmDialog.class, listener, title, msg, null, null, false);
    }
}
