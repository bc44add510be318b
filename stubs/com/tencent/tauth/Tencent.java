/*
 * Stand-in for the Tencent QQ SDK, which no registry here serves. A share starts QQ's share screen
 * for a result with the Bundle, the app ID and the local image as a FileProvider content URI;
 * onActivityResultData hands QQ's reply to the listener of that request.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Starts an ACTION_SEND intent for the QQ package with the Bundle, the app ID and the image as a
 * FileProvider URI, under code 10103 for QQ or 10104 for Qzone, and keeps the listener in a static
 * map by code; onActivityResultData reports cancel, an error_code extra or completion to the
 * passed listener or the kept one.
 */
public class Tencent {
    private static boolean s_isPermissionGranted = false;
    private static final HashMap<Integer, IUiListener> s_listeners = new HashMap<>();

    private final String m_appId;
    private final Context m_context;
    private final String m_authority;

    private Tencent(String appId, Context context, String authority) {
        this.m_appId = appId;
        this.m_context = context;
        this.m_authority = authority;
    }

    public static void setIsPermissionGranted(boolean isPermissionGranted) {
        s_isPermissionGranted = isPermissionGranted;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        if (!s_isPermissionGranted || TextUtils.isEmpty(appId)) {
            return null;
        }
        return new Tencent(appId, context, authority);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startShare(activity, params, listener, 10103);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startShare(activity, params, listener, 10104);
    }

    private void startShare(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq")
                .putExtras(params).putExtra("app_id", m_appId);
        // QQ takes its image under imageLocalUrl, Qzone as the first of imageUrl.
        String localImage = params.getString("imageLocalUrl");
        ArrayList<String> imageUrls = params.getStringArrayList("imageUrl");
        if (null == localImage && null != imageUrls && !imageUrls.isEmpty()) {
            localImage = imageUrls.get(0);
        }
        if (null != localImage) {
            intent.setData(FileProvider.getUriForFile(m_context, m_authority, new File(localImage)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        s_listeners.put(requestCode, listener);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener kept = s_listeners.remove(requestCode);
        if (null == listener) {
            listener = kept;
        }
        if (null == listener) {
            return;
        }
        if (Activity.RESULT_CANCELED == resultCode) {
            listener.onCancel();
        } else if (null != data && data.hasExtra("error_code")) {
            listener.onError(new UiError(data.getIntExtra("error_code", 0), data.getStringExtra("error_message")));
        } else {
            listener.onComplete(null == data ? null : data.getExtras());
        }
    }
}
