/*
 * Asks PackageManager whether the package of a component is installed.
 */
package com.ralbelio.gshare.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reports whether a component's package is installed: the PackageManager lookup succeeds only for
 * an installed package, and NameNotFoundException means it is not installed.
 */
public class GShareUtils {

    public static boolean isInstalled(Context context, ComponentName componentName) {
        try {
            context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
