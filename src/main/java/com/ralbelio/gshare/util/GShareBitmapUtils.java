/*
 * Saves a bitmap as a JPEG file at the path given; a failure is only logged.
 */
package com.ralbelio.gshare.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class GShareBitmapUtils {

    public static void saveBitmapFile(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            GShareLogUtils.e("save bitmap file failed. Exception message is : " + e.getMessage());
        }
    }
}
