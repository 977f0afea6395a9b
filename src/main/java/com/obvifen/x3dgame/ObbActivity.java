/*
 * Gates game launch on OBB expansion data. ObbHelper decides whether OBB mode is on. If it is, its
 * path must be non-null and name an existing file before ObvifenMainActivity starts; otherwise a
 * warning dialog asks the user to reinstall. With OBB mode off, the main activity starts without
 * any check.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.obvifen.tool.ObbHelper;

import java.io.File;

/**
 * OBB 入口
 */

public class ObbActivity extends Activity {

    private static final String TAG = "__##__ ObbActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs on every onCreate, so recreating the activity repeats it.
        boolean isObb = ObbHelper.IsOpenObb(this);
        if (isObb) {
            String obbPath = ObbHelper.GetObbPath(this);
            if (obbPath != null) {
                Log.d(TAG, "obb path: " + obbPath);
                File file = new File(obbPath);
                // A missing file gets the same reinstall warning as a null path.
                if (file.exists()) {

                    goMainActivity();

                } else {
                    String msg = "Game data checking failed. Please remove the app and reinstall it from the store then try again.";
                    showMsg(msg);
                }
            } else {
                Log.e(TAG, "get obb path fail");

                String msg = "Game data checking failed. Please remove the app and reinstall it from the store then try again.";
                showMsg(msg);
            }
        } else {

            goMainActivity();
        }
    }

    private void showMsg(final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");
        builder.setMessage(msg);

        // Confirm only logs the message; it neither starts the main activity nor finishes this
        // one.
        builder.setPositiveButton("confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                XLog.d(msg);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void goMainActivity() {
        Log.e(TAG, "goMainActivity");
        Intent intent = new Intent(ObbActivity.this, ObvifenMainActivity.class);
        // No finish call follows, so this activity stays beneath the main one.
        startActivity(intent);
    }
}
