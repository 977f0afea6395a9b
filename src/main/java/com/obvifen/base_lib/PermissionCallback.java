/*
 * Routes permission results, keyed by request code, to their follow-up steps. Single codes show a
 * denial or settings dialog. The camera and photo codes open the picker once the needed grants are
 * present. Batch codes chain one request after another. PermissionHelper starts each request and
 * also calls getPermissions itself with a made-up GRANTED array when no system prompt is shown, so
 * real and skipped requests take the same dispatch. Per-permission state lives in
 * PermissionHelper's PermissionDialog preferences: a NO status after a grant, and a NeverEver flag
 * after a denial without rationale.
 */
package com.obvifen.base_lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PermissionCallback {
    private static final String TAG = "Permissions";

    /**
     * Single-permission codes: getPermissions maps each to one Manifest permission, and
     * permissionMap maps that permission back to the code.
     */
    public static final int CAMERA = 4201;
    public static final int READ_PHONE_STATE = 4202;
    public static final int RECORD_AUDIO = 4203;
    public static final int WRITE_EXTERNAL_STORAGE = 4204;
    public static final int READ_EXTERNAL_STORAGE = 4205;

    /**
     * Combined codes whose cases re-check the live permission state instead of trusting
     * grantResults.
     */
    public static final int CAMERA_STORAGE = 4206;
    public static final int PHOTO_STORAGE = 4207;

    /**
     * Batch codes are the single codes plus 10. A grant for one step requests the next in a fixed
     * chain. One chain is READ_EXTERNAL_STORAGE, then CAMERA, then RECORD_AUDIO, then stop. The
     * other is READ_PHONE_STATE, then WRITE_EXTERNAL_STORAGE, then READ_EXTERNAL_STORAGE with no
     * dialog under code 0.
     */
    public static final int BATCH_CAMERA = 4211;
    public static final int BATCH_READ_PHONE_STATE = 4212;
    public static final int BATCH_RECORD_AUDIO = 4213;
    public static final int BATCH_WRITE_EXTERNAL_STORAGE = 4214;
    public static final int BATCH_READ_EXTERNAL_STORAGE = 4215;

    //麦克风权限
    public static final int MICROPHONECODE = 4221;

    /**
     * Only grantResults[0] is read, so for a multi-permission request the first entry decides the
     * single and batch cases. permissions is used only in log text and may be null.
     */
    public static void getPermissions(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "getPermissionsResult requestCode = " + requestCode);

        // An empty result array returns before any preference or dialog changes, which also keeps
        // grantResults[0] below from throwing.
        if (grantResults == null || grantResults.length == 0) {
            Log.d(TAG, "grantResults == null");
            return;
        }
        switch (requestCode) {
            case CAMERA:
                dealWithSingleCallback(context, Manifest.permission.CAMERA, grantResults[0]);
                break;
            case READ_PHONE_STATE:
                dealWithSingleCallback(context, Manifest.permission.READ_PHONE_STATE, grantResults[0]);
                break;
            case RECORD_AUDIO:
                dealWithSingleCallback(context, Manifest.permission.RECORD_AUDIO, grantResults[0]);
                break;
            case WRITE_EXTERNAL_STORAGE:
                dealWithSingleCallback(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults[0]);
                break;
            case READ_EXTERNAL_STORAGE:
                dealWithSingleCallback(context, Manifest.permission.READ_EXTERNAL_STORAGE, grantResults[0]);
                break;
            case CAMERA_STORAGE:
                Log.i(TAG, String.format("getPermissions.CAMERA_STORAGE--> requestCode = %s, permissions.Length= %s, grantResults0= %s", requestCode, permissions == null ? 0 : permissions.length, grantResults[0]));
                // The live check needs both CAMERA and WRITE_EXTERNAL_STORAGE, so a partial grant
                // from the two-permission request still takes the else branch.
                if(PermissionHelper.cameraMissingPermission(context).size()<=0){
                    ImagePickerHelper.openCamera();
                }else{
                    Log.i(TAG, "拍照缺少相机权限或读写权限");
                    // This takes the denial path for CAMERA even when only storage is missing.
                    dealWithSingleCallback(context, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
                }
                break;
            case PHOTO_STORAGE:
                Log.i(TAG, String.format("getPermissions.PHOTO_STORAGE--> requestCode = %s, permissions.Length= %s, grantResults0= %s", requestCode, permissions == null ? 0 : permissions.length, grantResults[0]));
                // Only WRITE_EXTERNAL_STORAGE is checked here, live and regardless of
                // grantResults[0].
                if(PermissionHelper.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    ImagePickerHelper.openPhotoLibrary();
                }else {
                    Log.i(TAG, "相册权缺少读写权限");
                    dealWithSingleCallback(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
                }
                break;
            case BATCH_CAMERA:
                // Example: a grant for CAMERA requests RECORD_AUDIO under BATCH_RECORD_AUDIO with
                // its explanation dialog, and that result comes back to the next case.
                dealWithBatchCallback(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        BATCH_CAMERA, BATCH_RECORD_AUDIO, grantResults[0], false);
                break;
            case BATCH_READ_PHONE_STATE:
                dealWithBatchCallback(context, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        BATCH_READ_PHONE_STATE, BATCH_WRITE_EXTERNAL_STORAGE, grantResults[0], false);
                break;
            case BATCH_RECORD_AUDIO:
                // A null second permission ends the chain after RECORD_AUDIO, and reqCode2 is then
                // unused.
                dealWithBatchCallback(context, Manifest.permission.RECORD_AUDIO, null,
                        BATCH_RECORD_AUDIO, 0, grantResults[0], false);
                break;
            case BATCH_WRITE_EXTERNAL_STORAGE:
                // mute_second is true, so READ_EXTERNAL_STORAGE is asked without the explanation
                // dialog. Its code 0 has no case, so its own result ends the chain.
                dealWithBatchCallback(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        BATCH_WRITE_EXTERNAL_STORAGE, 0, grantResults[0], true);
                break;
            case BATCH_READ_EXTERNAL_STORAGE:
                dealWithBatchCallback(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        BATCH_READ_EXTERNAL_STORAGE, BATCH_CAMERA, grantResults[0], false);
                break;
            default:
                break;
        }// END switch
    }// END function


    /**
     * Deal with one permission result: the preference name is derived from the permission name.
     */
    private static void dealWithSingleCallback(Context context, String permission, int grantResult) {
        // Dropping the first 8 characters, "android.", turns android.permission.CAMERA into
        // permission.CAMERA. That string is the preference key and the prefix of resource names
        // such as permission.CAMERA.denied.
        String singlePermissionName = permission.substring(8);
        // A grant stores NO under the key. After that, PermissionHelper.checkPermissions skips its
        // dialog for that key and reports granted straight away.
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, singlePermissionName + " granted or granted once");
            // user unchecks the preference
            PermissionHelper.setPreferenceStatus(context, singlePermissionName, false);
        } else {
            Log.e(TAG, singlePermissionName + " denied by dealWithSingleCallback");
            // shouldRationale == false --> never ask for permission --> permission denied.
            // shouldRationale == true --> allow ask for authority --> Rationale
            boolean shouldRationale = ((Activity)context).shouldShowRequestPermissionRationale(permission);
            if (!shouldRationale) {
                Log.d(TAG, "_1_ " + singlePermissionName + PermissionHelper.NeverRequestSuffix);
                // YES under permission.X.NeverEver makes later dialog confirmations in
                // PermissionHelper show the settings notice instead of the system prompt.
                PermissionHelper.writePreferences(context, singlePermissionName + PermissionHelper.NeverRequestSuffix, "YES");
                // This notice is opened with hasCancel false, while the rationale case below
                // passes true.
                PermissionHelper.permissionDenied(context, context.getString(ResUtil.getString(context,"permission.SetingNotice.title")), context.getString(ResUtil.getString(context,singlePermissionName + ".denied")), "x3dgame_choice_setting", null, false);
            } else {
                // if denied deny. give alert and open settings activity if needed.
                PermissionHelper.permissionDenied(context, context.getString(ResUtil.getString(context,"permission.denied.title")), context.getString(ResUtil.getString(context,"permission.denied.desc")), "x3dgame_choice_openpms", null, true);
            }
        }
    }

    /**
     * Deal with two permissions orderly: when the first is granted, start the second.
     *
     * @param permission1: the first permission
     * @param permission2: the second permission, may be null
     * @param reqCode1: the request code of the first permission
     * @param reqCode2: the request code of the second permission
     * @param grantResult1: the grant result of the first permission
     * @param mute_second: if true, the second permission is requested without the explanation dialog
     */
    private static void dealWithBatchCallback(Context context, String permission1, String permission2,
                                              int reqCode1, int reqCode2, int grantResult1, boolean mute_second) {
        // Same "android." prefix removal as in dealWithSingleCallback, giving the key that
        // setPreferenceStatus and writePreferences use.
        String permissionName1 = permission1.substring(8);
        if (grantResult1 == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, permissionName1 + " granted or granted once");
            // user unchecks the preference
            PermissionHelper.setPreferenceStatus(context, permissionName1, false);

            // The length check keeps substring(8) in range. A null or short second permission
            // leaves the chain finished after this grant.
            if (permission2 != null && permission2.length() > 8) {
                String permissionName2 = permission2.substring(8);
                if (!mute_second) {
                    PermissionHelper.checkPermissions(context, permission2, context.getString(ResUtil.getString(context,permissionName2 + ".title")), context.getString(ResUtil.getString(context,permissionName2 + ".desc")), reqCode2, permissionName2);
                } else {
                    PermissionHelper.checkPermissionsMute(context, permission2, reqCode2);
                }
            }
        } else {
            // A denial without rationale stops the chain, records the never-ask flag and shows the
            // count-based alert. With rationale, the same step is asked again with the denial
            // texts and reqCode1, so its next result re-enters this method at the same point.
            if (!((Activity)context).shouldShowRequestPermissionRationale(permission1)) {
                Log.e(TAG, permissionName1 + " denied");
                PermissionHelper.writePreferences(context, permissionName1 + PermissionHelper.NeverRequestSuffix, "YES");
                showAlertDialog(context);
            } else {
                // ask again for permission
                PermissionHelper.checkPermissions(context, permission1, context.getString(ResUtil.getString(context,"permission.denied.title")), context.getString(ResUtil.getString(context,"permission.denied.desc")), reqCode1, permissionName1);
            }
        }
    }

    /**
     * A permission was forbidden by the user, so let the user open the settings activity to re authorize it.
     * The dialog can only be cancelled once count_items has reached 0.
     */
    private static void showAlertDialog(Context context) {
        // count_items is the countdown kept by PermissionHelper.init: 3 on the first init, then 2,
        // 1 and 0 on later inits. An absent key reads as empty and is treated like a nonzero
        // count.
        String alertTotal = PermissionHelper.readPreferences(context, "count_items");
        Log.d(TAG, "count_items is " + alertTotal);
        if (alertTotal.equals("0")) {
            PermissionHelper.permissionDenied(context, "all_items", context.getString(ResUtil.getString(context,"permission.denied.alert")), "x3dgame_choice_setting", null, true);
        } else {
            PermissionHelper.permissionDenied(context, "all_items", context.getString(ResUtil.getString(context,"permission.denied.alert")), "x3dgame_choice_setting", null, false);
        }
    }

    /**
     * Returns the single code, never a batch or combined one, and -1 for any other permission;
     * getPermissions ignores -1 through its default case. A null argument throws
     * NullPointerException because equals is called on it.
     */
    public static int permissionMap(String permission) {
        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            return READ_PHONE_STATE;
        }
        if (permission.equals(Manifest.permission.CAMERA)) {
            return CAMERA;
        }
        if(permission.equals(Manifest.permission.RECORD_AUDIO)){
            return RECORD_AUDIO;
        }
        if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return WRITE_EXTERNAL_STORAGE;
        }
        if(permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
            return READ_EXTERNAL_STORAGE;
        }
        return -1;
    }
}
