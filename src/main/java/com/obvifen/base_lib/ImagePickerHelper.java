package com.obvifen.base_lib;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the camera or the photo library from the context that PermissionHelper.init keeps.
 */
public class ImagePickerHelper {

    public static void openCamera() {
        PermissionHelper.mContext.startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public static void openPhotoLibrary() {
        PermissionHelper.mContext.startActivity(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }
}
