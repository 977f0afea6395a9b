/*
 * Runs one system permission request per launch: requestPermission packs the names and the code
 * into the intent, onCreate asks the system, and the answer goes to
 * PermissionCallback.getPermissions before the activity closes.
 */
package com.obvifen.base_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks the system for permissions under a request code and hands the answer to PermissionCallback.
 */
public class PermissionActivityBaselib extends Activity {
    private static final String PERMISSIONS = "permissions";
    private static final String REQUEST_CODE = "requestCode";

    public static void requestPermission(Context context, String[] permissions, int requestCode) {
        Intent intent = new Intent(context, PermissionActivityBaselib.class);
        intent.putExtra(PERMISSIONS, permissions);
        intent.putExtra(REQUEST_CODE, requestCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing code extra reads as 0; Activity.requestPermissions needs API 23 or later.
        requestPermissions(getIntent().getStringArrayExtra(PERMISSIONS), getIntent().getIntExtra(REQUEST_CODE, 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This activity is the context the callback gets, and finishing right after means each
        // launch serves exactly one answer.
        PermissionCallback.getPermissions(this, requestCode, permissions, grantResults);
        finish();
    }
}
