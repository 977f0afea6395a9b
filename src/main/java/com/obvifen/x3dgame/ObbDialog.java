package com.obvifen.x3dgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.base_lib.ResUtil;

/**
 * Inputs reach this activity through static fields set by start. A later start call replaces the
 * listener and text of an earlier one. Only the application context is kept, and confirm releases
 * the listener, so neither keeps the activity that started the dialog.
 */
public class ObbDialog extends Activity implements  View.OnClickListener {

    public static X3DListener mListener;
    private LinearLayout btnConfirm;

    private static String TAG = "ObbDialog";
    private static Context mContext;
    private static String CONTENT;
    private TextView textContent;

    public static void start(Context context,X3DListener listener ,String contentmsg) {
        mContext = context.getApplicationContext();
        CONTENT = contentmsg;
        mListener = listener;
        Intent intent = new Intent();
        // This flag is required when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, ObbDialog.class);
        mContext.startActivity(intent);
    }


    /**
     * 创建窗口
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayout(this, "x3dgame_obb_dialog"));
        btnConfirm = findViewById(ResUtil.getId(this, "x3d_confirm_btn"));
        btnConfirm.setOnClickListener(this);
        textContent = findViewById(ResUtil.getId(this, "x3d_textbox_content"));
        textContent.setText(CONTENT);
        // Taps on the text reach onClick, but only the confirm button id acts.
        textContent.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == ResUtil.getId(this, "x3d_confirm_btn")) {
            // A null listener simply closes the screen.
            if(mListener != null){
                mListener.x3dCallback();
            }
            mListener = null;
            this.finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skipping super blocks default key handling such as Back, so confirm is the only exit.
        return false;
    }

}
