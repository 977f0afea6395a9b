/*
 * Starts runtime permission requests and keeps per-permission state in the private
 * PermissionDialog shared preferences. Each check reads the live grant and a status key, then
 * shows an explanation through ConfirmDialog. On confirmation it either asks the system through
 * PermissionActivityBaselib or, when a NeverEver flag is YES, offers the app settings page through
 * permissionDenied. When no request is made, the checks call PermissionCallback.getPermissions
 * with a GRANTED array so the follow-up step still runs. init keeps a count_items countdown that
 * PermissionCallback reads to decide whether its alert can be cancelled.
 */
package com.obvifen.base_lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.obvifen.x3dgame.X3DListener;

import java.util.ArrayList;

public class PermissionHelper {
    /**
     * Appended to a key such as permission.CAMERA to form permission.CAMERA.NeverEver, which is
     * set to YES after a denial without rationale.
     */
    public static final String NeverRequestSuffix = ".NeverEver";
    static Context mContext;
    private static final String TAG = "Permissions";

    /**
     * Each call moves the countdown: count_items becomes 3 when absent and drops by one on every
     * later call until it reaches 0, where it stays.
     */
    public static void init(Context context) {
        mContext = context;

        String alertTotal = readPreferences(context, "count_items");
        if (alertTotal != null && !alertTotal.equals("")) {
            if (alertTotal.equals("0")) {
                // At zero only the all_items status is read, which also seeds it to YES if it is
                // absent.
                boolean is_alert = getPreferenceStatus(context, "all_items");
                if (!is_alert) {
                    Log.d(TAG, "The switch status for batch-permission-dialog has been set to OFF");
                    return;
                }
            } else {
                // Integer.valueOf throws NumberFormatException for a non-numeric stored value; the
                // catch logs it and leaves count_items unchanged.
                try {
                    writePreferences(context, "count_items", "" + (Integer.valueOf(alertTotal) - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Write preference error");
                }
            }
        } else {
            writePreferences(context, "count_items", "3");
        }
    }

    public static String readPreferences(Context context, String preferenceKey) {
        // Using the application context means any Context passed in reaches the same file.
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE);

        // Returns an empty string for an absent key, so callers compare with equals without a null
        // check.
        return preference.getString(preferenceKey, "");
    }

    public static void writePreferences(Context context, String preferenceKey, String preferenceValue) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE).edit();
        editor.putString(preferenceKey, preferenceValue);
        editor.apply();
    }


    /**
     * An absent or empty value counts as YES and is stored as YES. Only a value that trims to YES
     * returns true; anything else, such as NO, returns false.
     */
    public static boolean getPreferenceStatus(Context context, String preferenceKey) {
        SharedPreferences preference = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE);
        String status = preference.getString(preferenceKey, "");
        if (status == null || status.equals("")) {
            SharedPreferences.Editor editor = preference.edit();
            // first init
            editor.putString(preferenceKey, "YES");
            editor.apply();
            return true;
        }
        if (status.trim().equals("YES")) {
            return true;
        }
        return false;
    }

    /**
     * YES is written asynchronously with apply and NO synchronously with commit, so a NO is on
     * disk before this returns.
     */
    public static void setPreferenceStatus(Context context, String preferenceKey, boolean status) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE).edit();
        if (status) {
            editor.putString(preferenceKey, "YES");
            editor.apply();
        } else {
            editor.putString(preferenceKey, "NO");
            editor.commit();
        }
    }

    public static void checkStoragePermission(Context context) {
        checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getString(ResUtil.getString(context,"permission.WRITE_EXTERNAL_STORAGE.title")), context.getString(ResUtil.getString(context,"permission.WRITE_EXTERNAL_STORAGE.desc")), PermissionCallback.WRITE_EXTERNAL_STORAGE, "permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Same as the one-argument form, but with a caller-chosen request code that
     * PermissionCallback.getPermissions then dispatches on.
     */
    public static void checkStoragePermission(Context context, int code) {
        checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getString(ResUtil.getString(context,"permission.WRITE_EXTERNAL_STORAGE.title")), context.getString(ResUtil.getString(context,"permission.WRITE_EXTERNAL_STORAGE.desc")), code, "permission.WRITE_EXTERNAL_STORAGE");
    }

    public static void checkReadStoragePermission(Context context) {
        checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, context.getString(ResUtil.getString(context,"permission.READ_EXTERNAL_STORAGE.title")), context.getString(ResUtil.getString(context,"permission.READ_EXTERNAL_STORAGE.desc")), PermissionCallback.READ_EXTERNAL_STORAGE, "permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Uses CAMERA_STORAGE, so the result path opens the camera only when both CAMERA and
     * WRITE_EXTERNAL_STORAGE are granted.
     */
    public static void checkCameraStoragePermission(Context context) {
        checkPermissionsWithWrite(context, Manifest.permission.CAMERA, context.getString(ResUtil.getString(context,"permission.CAMERA.title")), context.getString(ResUtil.getString(context,"permission.CAMERA.desc")), PermissionCallback.CAMERA_STORAGE, "permission.CAMERA");
    }

    public static void checkRecordPermission(Context context) {
        checkPermissions(context, Manifest.permission.RECORD_AUDIO, context.getString(ResUtil.getString(context,"permission.RECORD_AUDIO.title")), context.getString(ResUtil.getString(context,"permission.RECORD_AUDIO.desc")), PermissionCallback.RECORD_AUDIO, "permission.RECORD_AUDIO");
    }

    public static void checkCameraPermission(Context context) {
        checkPermissions(context, Manifest.permission.CAMERA, context.getString(ResUtil.getString(context,"permission.CAMERA.title")), context.getString(ResUtil.getString(context,"permission.CAMERA.desc")), PermissionCallback.CAMERA, "permission.CAMERA");
    }

    public static void checkPhonePermission(Context context) {
        checkPermissions(context, Manifest.permission.READ_PHONE_STATE, context.getString(ResUtil.getString(context,"permission.READ_PHONE_STATE.title")), context.getString(ResUtil.getString(context,"permission.READ_PHONE_STATE.desc")), PermissionCallback.READ_PHONE_STATE, "permission.READ_PHONE_STATE");
    }

    /**
     * The dialog runs only when the permission is missing and the key's status is YES. Otherwise a
     * GRANTED result is sent under requestCode even if the permission is still missing, for
     * example once a grant has stored NO under the key.
     */
    public static void checkPermissions(Context context, String permissionName, String dialogTitle, String dialogMessage, int requestCode, String preferenceKey) {
        int hasPerm = context.checkSelfPermission(permissionName);
        Log.e(TAG, "Check " + permissionName + " result: " + hasPerm);

        boolean getCurrentPreferenceStatus = getPreferenceStatus(context, preferenceKey);

        if (hasPerm != PackageManager.PERMISSION_GRANTED && getCurrentPreferenceStatus) {
            Log.d(TAG, permissionName + " is not granted: start requiring");
            getPermissions(context, permissionName, dialogTitle, dialogMessage, requestCode, preferenceKey);
        } else {
            PermissionCallback.getPermissions(context, requestCode, null, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
    }
    /*
    * 相机需要相机权赋权和读写权赋权
    * */
    public static void checkPermissionsWithWrite(Context context, String permissionName, String dialogTitle, String dialogMessage, int requestCode, String preferenceKey) {
        // Example: camera granted and storage missing gives [WRITE_EXTERNAL_STORAGE], so only that
        // one is requested. An empty list sends GRANTED, and the CAMERA_STORAGE case re-checks and
        // opens the camera.
        ArrayList<String> permissionArray = PermissionHelper.cameraMissingPermission(context);
        boolean getCurrentPreferenceStatus = getPreferenceStatus(context, preferenceKey);
        if (permissionArray.size() > 0 && getCurrentPreferenceStatus) {
            Log.d(TAG, permissionName + " is not granted: start requiring");
            getPermissionsMulte(context, permissionArray.toArray(new String[permissionArray.size()]), dialogTitle, dialogMessage, requestCode, preferenceKey);
        } else{
            PermissionCallback.getPermissions(context, requestCode, null, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }

    }

    /**
     * Get definite permission
     * reqCode: callback code
     */
    public static void getPermissions(Context context, String permissionName, String title, String msg, int reqCode, String code) {
        Log.d(TAG, "get " + permissionName + " dialog begins");
        ConfirmDialog.start(context, new X3DListener() {
            @Override
            public void x3dCallback() {
                // The never-ask flag is read when the user confirms, not when the dialog opens, so
                // a flag written while the dialog is shown still applies.
                String isNeverRequest = readPreferences(context, code + NeverRequestSuffix);
                if (isNeverRequest != null && isNeverRequest.equals("YES")) {
                    permissionDenied(context, context.getString(ResUtil.getString(context,"permission.SetingNotice.title")), context.getString(ResUtil.getString(context,code + ".denied")), "x3dgame_choice_setting", null, false);
                } else {
                    Log.i(TAG, String.format("PermissionHelper --> getPermissions --> x3dCallback2: isNeverRequest: %s", isNeverRequest));
                    PermissionActivityBaselib.requestPermission(context, new String[] {permissionName}, reqCode);
                }
            }
        }, title, msg);
    }

    /**
     * @param permissionNameArr    权限名字,多个
     */
    public static void getPermissionsMulte (Context context, String[] permissionNameArr, String title, String msg, int reqCode, String code) {
        Log.d(TAG, "get permissionNameArr0:" + permissionNameArr[0] + " dialog begins");
        ConfirmDialog.start(context, new X3DListener() {
            @Override
            public void x3dCallback() {
                String isNeverRequest = readPreferences(context, code + NeverRequestSuffix);
                if (isNeverRequest != null && isNeverRequest.equals("YES")) {
                    permissionDenied(context, context.getString(ResUtil.getString(context,"permission.SetingNotice.title")), context.getString(ResUtil.getString(context,code + ".denied")), "x3dgame_choice_setting", null, false);
                } else {
                    Log.i(TAG, String.format("PermissionHelper --> getPermissions --> x3dCallback2: isNeverRequest: %s", isNeverRequest));
                    PermissionActivityBaselib.requestPermission(context, permissionNameArr, reqCode);
                }
            }
        }, title, msg);
    }

    /**
     * Get definite permission without the explanation dialog
     * requestCode: callback code
     */
    public static void checkPermissionsMute(Context context, String permissionName, int requestCode) {
        // No explanation dialog and no status key are involved here, unlike checkPermissions.
        int hasPerm = context.checkSelfPermission(permissionName);
        Log.e(TAG, "Check " + permissionName + " result: " + hasPerm);

        if (hasPerm != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, permissionName + " is not granted: start requiring");
            // The system prompt is shown while the permission may still be asked for. Otherwise the
            // callback receives GRANTED and the chain moves on or ends.
            if (mayStillAsk(context, permissionName)) {
                Log.d(TAG, "will start requiring " + permissionName);
                PermissionActivityBaselib.requestPermission(context, new String[] {permissionName}, requestCode);
            } else {
                PermissionCallback.getPermissions(context, requestCode, null, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            }
        } else {
            PermissionCallback.getPermissions(context, requestCode, null, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
    }

    /**
     * Check a definite permission; if res is set and the permission is missing but may still be asked for,
     * start requiring it. Returns the checkSelfPermission result.
     */
    public static int getPermissionStatus(Context context, String permissionName, boolean res) {
        // Basic status
        int hasPerm = context.checkSelfPermission(permissionName);
        Log.d(TAG, "Check " + permissionName + " result: " + hasPerm);

        if (hasPerm != PackageManager.PERMISSION_GRANTED && res) {
            Log.d(TAG, permissionName + " is negative");
            if (mayStillAsk(context, permissionName)) {
                Log.d(TAG, "will start requiring " + permissionName);
                // reqCode is -1 for a permission that permissionMap does not know, and the
                // callback's default case then ignores the result.
                int reqCode = PermissionCallback.permissionMap(permissionName);
                String singlePermissionName = permissionName.substring(8);
                checkPermissions(context, permissionName, context.getString(ResUtil.getString(context,singlePermissionName + ".title")), context.getString(ResUtil.getString(context,singlePermissionName + ".desc")), reqCode, singlePermissionName);
            } else {
                Log.e(TAG, "will not start requiring " + permissionName + " since system said no");
            }
        }
        return hasPerm;
    }

    /**
     * Before the first request no rationale is due yet, so only the never-ask flag, written by a
     * denial without rationale, means the permission may no longer be asked for.
     */
    private static boolean mayStillAsk(Context context, String permissionName) {
        // Example: never asked gives rationale false and an empty flag, so true. A plain denial
        // gives rationale true. A denial with never-ask gives rationale false and flag YES, so
        // false. Needs an Activity context for the cast.
        return ((Activity)context).shouldShowRequestPermissionRationale(permissionName)
                || !readPreferences(context, permissionName.substring(8) + NeverRequestSuffix).equals("YES");
    }

    /**
     * The listener opens this app's details page in system settings. goBack, cancelPart and
     * hasCancel go to ChoiceDialog unchanged.
     */
    public static void permissionDenied(final Context context, String title, String msg, String goBack, String cancelPart, boolean hasCancel) {
        ChoiceDialog.start(context, new X3DListener() {
            @Override
            public void x3dCallback() {
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                context.startActivity(intent);
            }
        }, title, msg, goBack, cancelPart, hasCancel);
    }

    /**
     * Same settings action as the overload above, with no goBack or cancelPart text.
     */
    public static void permissionDenied(final Context context, String title, String msg, boolean hasCancel) {
        ChoiceDialog.start(context, new X3DListener() {
            @Override
            public void x3dCallback() {
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                context.startActivity(intent);
            }
        }, title, msg, null, null, hasCancel);
    }

    /**
     * The order is CAMERA then WRITE_EXTERNAL_STORAGE, and an empty list means both are granted.
     * PermissionCallback's CAMERA_STORAGE case and checkPermissionsWithWrite both rely on this.
     */
    public static ArrayList<String> cameraMissingPermission(Context context) {
        ArrayList<String> permissionArray = new ArrayList<String>();
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionArray.add(Manifest.permission.CAMERA);
        }

        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        return permissionArray;
    }

    public static boolean hasPermissions(Context context, String permission) {
        // Context.checkSelfPermission, used by every check here, needs API level 23 or later.
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }else{
            return false;
        }
    }
}
