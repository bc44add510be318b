/*
 * Writes the library's debug log lines, and gives the hex MD5 of the app's first signature for
 * them. An app with no signature gets an empty MD5 and a log line, so a share goes on.
 */
package com.ralbelio.gshare.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;

public class GShareBaseUtility {
    public static void doLogger(String msg) {
        Log.d(GShareLogUtils.TAG, msg);
    }

    public static String getSignatureMD5(Context context) {
        try {
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signature)));
        } catch (Exception e) {
            doLogger("get app signature failed. Exception message is : " + e.getMessage());
            return "";
        }
    }
}
