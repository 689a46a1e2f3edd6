package com.ijunhai.sdk.common.util;

import android.content.Context;

/**
 * The game's own package, as the pay servers are told it.
 */
public class ApkInfo {

    public static String getApkPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's label.
     */
    public static String getApkName(Context context) {
        // The label is a CharSequence; toString keeps only its text.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
