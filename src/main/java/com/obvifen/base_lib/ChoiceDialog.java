package com.obvifen.base_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obvifen.x3dgame.X3DListener;

/**
 * A dialog with a title, a message, a confirm button and, only with hasCancel, a cancel button.
 * Inputs reach it through static fields set by start, as in ObbDialog. goBack and cancelPart name the
 * string resources of the two labels; null keeps the layout's word. Confirm runs the listener and
 * closes, cancel closes; without a cancel button Back does nothing.
 */
public class ChoiceDialog extends Activity implements View.OnClickListener {
    private static X3DListener mListener;
    private static String TITLE;
    private static String CONTENT;
    private static String GO_BACK;
    private static String CANCEL_PART;
    private static boolean HAS_CANCEL;
    private X3DListener listener;
    private boolean hasCancel;

    public static void start(Context context, X3DListener listener, String title, String msg, String goBack, String cancelPart, boolean hasCancel) {
        show(context, ChoiceDialog.class, listener, title, msg, goBack, cancelPart, hasCancel);
    }

    static void show(Context context, Class<?> dialog, X3DListener listener, String title, String msg, String goBack, String cancelPart, boolean hasCancel) {
        mListener = listener;
        TITLE = title;
        CONTENT = msg;
        GO_BACK = goBack;
        CANCEL_PART = cancelPart;
        HAS_CANCEL = hasCancel;
        Intent intent = new Intent(context, dialog);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayout(this, "x3dgame_choice_dialog"));
        listener = mListener;
        hasCancel = HAS_CANCEL;
        ((TextView) findViewById(ResUtil.getId(this, "x3d_choice_title"))).setText(TITLE);
        ((TextView) findViewById(ResUtil.getId(this, "x3d_choice_content"))).setText(CONTENT);
        TextView confirm = findViewById(ResUtil.getId(this, "x3d_choice_confirm"));
        if (GO_BACK != null) {
            confirm.setText(ResUtil.getString(this, GO_BACK));
        }
        confirm.setOnClickListener(this);
        TextView cancel = findViewById(ResUtil.getId(this, "x3d_choice_cancel"));
        if (CANCEL_PART != null) {
            cancel.setText(ResUtil.getString(this, CANCEL_PART));
        }
        cancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId(this, "x3d_choice_confirm") && listener != null) {
            listener.x3dCallback();
        }
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return hasCancel && super.onKeyDown(keyCode, event);
    }
}
