/*
 * hasPermissions answers true only if every listed permission is granted, and also true when none
 * are listed. setStoragePermission asks for external storage read and write in one request.
 */
package com.torbeto.easylearning.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torbeto.easylearning.config.ApplicationConstants;

/**
 * Checks and asks for runtime permissions
 */
public class ApplicationPermission {

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Returns at the first permission not granted, so the remaining ones are not checked.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //the answer arrives in the activity's onRequestPermissionsResult with WRITE_REQUEST_CODE
    public static void setStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, ApplicationConstants.WRITE_REQUEST_CODE);
    }
}
