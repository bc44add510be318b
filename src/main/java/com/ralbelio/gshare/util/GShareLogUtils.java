/*
 * Writes the library's error log lines.
 */
package com.ralbelio.gshare.util;

import android.util.Log;

public class GShareLogUtils {
    static final String TAG = "GShare";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
