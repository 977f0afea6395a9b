package com.obvifen.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

/**
 * The expansion (OBB) file: whether the manifest turns it on, and where the store leaves it.
 */
public class ObbHelper {

    /**
     * The application meta-data IsOpenObb; false where it is missing.
     */
    public static boolean IsOpenObb(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null && metaData.getBoolean("IsOpenObb", false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb, or null where external
     * storage isn't mounted or the package can't be read.
     */
    public static String GetObbPath(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        String pkgName = context.getPackageName();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
            return Environment.getExternalStorageDirectory() + "/Android/obb/" + pkgName + "/main." + pi.versionCode + "." + pkgName + ".obb";
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
