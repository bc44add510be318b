/*
 * Shares web pages, images and music to QQ, and web pages to Qzone, through the Tencent SDK.
 * onCreate must run first: it keeps the context and platform config and builds the Tencent
 * instance that share needs. share checks the app ID, QQ's installation and the instance, then
 * saves the media's bitmap as a timestamped JPEG in the external files directory. It fills a
 * Bundle and hands it to the SDK along with m_uiListener. That listener, like every failure path
 * in share, forwards the outcome to the caller's GShareListener and submits a code through
 * GShareDataSubmitMgr, and onActivityResult passes QQ's result back into the SDK.
 */
package com.ralbelio.gshare.qq;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbelio.gshare.GShareBaseEngine;
import com.ralbelio.gshare.GShareDataSubmitMgr;
import com.ralbelio.gshare.GSharePlatformConfig;
import com.ralbelio.gshare.GSharePlatformType;
import com.ralbelio.gshare.listener.GShareListener;
import com.ralbelio.gshare.share_media.GShareBaseMedia;
import com.ralbelio.gshare.share_media.GShareVendorSDKImageMedia;
import com.ralbelio.gshare.share_media.GShareVendorSDKMusicMedia;
import com.ralbelio.gshare.share_media.GShareWebMedia;
import com.ralbelio.gshare.util.GShareBaseUtility;
import com.ralbelio.gshare.util.GShareBitmapUtils;
import com.ralbelio.gshare.util.GShareLogUtils;
import com.ralbelio.gshare.util.GShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class GShareQQEngine extends GShareBaseEngine {
    private Context m_context = null;
    /**
     * Activity from the latest share call; every SDK share request is launched from it.
     */
    private Activity m_shareActivity = null;
    private GSharePlatformConfig.GShareQQPlatform m_platform = null;
    private Tencent m_tencent = null;
    /**
     * Listener from the latest share call. m_uiListener reads it only when the SDK calls back, so
     * a newer share changes where a pending callback goes.
     */
    private GShareListener m_shareListener = null;

    // qq share listener
    private IUiListener m_uiListener = new IUiListener() {
        // Each callback reaches the caller only if share has set m_shareListener, but it always
        // logs and submits its code.
        @Override
        public void onCancel() {
            GShareBaseUtility.doLogger("tencent qq share canceled");
            if (null != m_shareListener) {
                m_shareListener.onCancel(m_platform.getPlatformType());
            }
            GShareDataSubmitMgr.getInstance().startupDataSubmit("20990101");
        }

        @Override
        public void onComplete(Object response) {
            GShareBaseUtility.doLogger("tencent qq share complete.");
            if (null != m_shareListener) {
                m_shareListener.onComplete(m_platform.getPlatformType());
            }
            GShareDataSubmitMgr.getInstance().startupDataSubmit("20000103");
        }

        @Override
        public void onError(UiError error) {
            // The same error text goes to the error log, the debug log, the caller and the
            // submitted message.
            String errorMsg = error.toString();
            GShareLogUtils.e(errorMsg);
            GShareBaseUtility.doLogger("tencent qq share error, error msg is: " + errorMsg);
            if (null != m_shareListener) {
                m_shareListener.onError(m_platform.getPlatformType(), errorMsg);
            }
            // setMsg comes before startupDataSubmit here, the same order every error path in share
            // uses.
            GShareDataSubmitMgr.getInstance().setMsg(errorMsg);
            GShareDataSubmitMgr.getInstance().startupDataSubmit("20990102");
        }

        @Override
        public void onWarning(int code) {

            // Only a warning of -19 is acted on, by printing to standard output; other values are
            // ignored, and no warning reaches the caller.
            if (code == -19) {
                System.out.println("请授权手Q访问分享的文件的读取权限");
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103: QQ share request, 10104: Qzone share request
        if (10103 == requestCode || 10104 == requestCode) {
            GShareBaseUtility.doLogger("tencent qq share engine result, the requestCode is:" + requestCode
                    + ", the resultCode is:" + resultCode);
            // A null listener is passed here, so this call supplies no listener of its own; the
            // extras read below are only logged.
            Tencent.onActivityResultData(requestCode, resultCode, data, null);

            if (null != data) {
                String actionType = data.getStringExtra("key_action");
                // Extras are logged only when present and non-empty; nothing from them reaches the
                // caller.
                if (null != actionType && !TextUtils.isEmpty(actionType)) {
                    GShareBaseUtility.doLogger("tencent qq result, the action type is:" + actionType);
                }
                String resultValue = data.getStringExtra("result");
                if (null != resultValue && !TextUtils.isEmpty(resultValue)) {
                    GShareBaseUtility.doLogger("tencent qq result, the result is:" + resultValue);
                }
            }
        }
    }

    @Override
    public void onCreate(Context context, GSharePlatformConfig.GSharePlatform platform) {
        this.m_context = context;
        // The cast requires a GShareQQPlatform, and a null platform skips SDK setup, leaving
        // m_tencent null.
        this.m_platform = (GSharePlatformConfig.GShareQQPlatform) platform;
        if (null != m_platform) {
            Tencent.setIsPermissionGranted(true);
            // The authority is the package name plus ".gshare.fileprovider", so package a.b gives
            // a.b.gshare.fileprovider.
            String authority = this.m_context.getApplicationInfo().packageName + ".gshare.fileprovider";
            m_tencent = Tencent.createInstance(m_platform.getAppID(), this.m_context, authority);
        }
    }

    @Override
    public void share(Activity context, GShareBaseMedia shareMedia, GShareListener listener) {
        // The activity and listener are kept in fields because m_uiListener's callbacks run after
        // share has returned.
        this.m_shareActivity = context;
        m_shareListener = listener;
        String errorMsg;

        // A missing app ID stops the share before any SDK call: the caller gets onError and the
        // failure code is submitted.
        if (null != m_platform && null == m_platform.getAppID()) {
            errorMsg = "QQ平台暂未设置其APPID相关信息，导致分享失败。";
            GShareLogUtils.e(errorMsg);
            if (null != m_shareListener) {
                m_shareListener.onError(m_platform.getPlatformType(), errorMsg);
            }
            GShareDataSubmitMgr.getInstance().setMsg(errorMsg);
            GShareDataSubmitMgr.getInstance().startupDataSubmit("20990102");
            return;
        }

        // Logging only; it records the package, signature MD5 and app ID for diagnosis.
        if (null != m_context && null != m_platform) {
            GShareBaseUtility.doLogger("into tencent qq share engine share API, current package name is:" + m_context.getPackageName()
                    + ", app signature is: " + GShareBaseUtility.getSignatureMD5(m_context)
                    + ", Tencent QQ app id is:" + m_platform.getAppID());
        }

        if (null != m_tencent) {
            // Installation is judged by the QQ package alone; when it is absent, onOpen is never
            // sent.
            ComponentName qqCompoName = new ComponentName("com.tencent.mobileqq", "");
            if (!GShareUtils.isInstalled(m_context, qqCompoName)) {
                errorMsg = "腾讯QQ未安装。";
                GShareLogUtils.e(errorMsg);
                if (null != listener) {
                    listener.onError(m_platform.getPlatformType(), errorMsg);
                }
                GShareDataSubmitMgr.getInstance().setMsg(errorMsg);
                GShareDataSubmitMgr.getInstance().startupDataSubmit("20990102");
                return;
            }

            // onOpen fires before the media type is checked, so an unsupported type produces
            // onOpen followed by onError.
            if (null != listener) {
                listener.onOpen(m_platform.getPlatformType());
            }

            // The name is the current time in milliseconds, so at millisecond 1234 the file is
            // 1234.jpg and each share writes a fresh file.
            String imageLocalPathName = System.currentTimeMillis() + ".jpg";
            String saveImagePath = "";
            try {
                // If this throws, saveImagePath keeps its initial value and only a log line
                // records the failure.
                saveImagePath = m_context.getExternalFilesDir(null).toString() + "/" + imageLocalPathName;
            } catch (Exception e) {
                GShareBaseUtility.doLogger("get external files dir failed. Exception message is : " + e.getMessage());
            }

            GShareBaseUtility.doLogger("QQ share, save image path is:" + saveImagePath);

            // if the image has exist, first delete it.
            File file = new File(saveImagePath);
            if (file.exists()) {
                file.delete();
            }

            // One Bundle is filled per branch, and req_type is 1 for web, 5 for image and 2 for
            // music in the branches below.
            final Bundle params = new Bundle();
            // Qzone accepts only web media here, and its image goes in a one-element list under
            // imageUrl rather than in imageLocalUrl.
            if (m_platform.getPlatformType() == GSharePlatformType.QZONE_PLATFORM) {
                if (shareMedia instanceof GShareWebMedia) {
                    GShareWebMedia webMedia = (GShareWebMedia) shareMedia;
                    GShareBitmapUtils.saveBitmapFile(webMedia.getThumb(), saveImagePath);
                    params.putInt("req_type", 1);
                    params.putString("title", webMedia.getTitle());
                    params.putString("summary", webMedia.getDescription());
                    params.putString("targetUrl", webMedia.getWebPageUrl());

                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(saveImagePath);
                    params.putStringArrayList("imageUrl", imageUrls);
                    // Each successful hand-off to the SDK returns at once, so the final failure
                    // code is skipped and the outcome arrives through m_uiListener instead.
                    m_tencent.shareToQzone(m_shareActivity, params, m_uiListener);
                    return;
                } else {
                    errorMsg = "不支持的媒体类型。";
                    if (null != listener) {
                        listener.onError(m_platform.getPlatformType(), errorMsg);
                    }
                    // Without a return, this path sets the message and continues to the shared
                    // failure submission at the end.
                    GShareDataSubmitMgr.getInstance().setMsg(errorMsg);
                }
            } else {
                if (shareMedia instanceof GShareWebMedia) {
                    GShareWebMedia webMedia = (GShareWebMedia) shareMedia;
                    GShareBitmapUtils.saveBitmapFile(webMedia.getThumb(), saveImagePath);
                    params.putInt("req_type", 1);
                    params.putString("title", webMedia.getTitle());
                    params.putString("summary", webMedia.getDescription());
                    params.putString("targetUrl", webMedia.getWebPageUrl());
                    params.putString("imageLocalUrl", saveImagePath);
                    m_tencent.shareToQQ(m_shareActivity, params, m_uiListener);
                    return;
                }
                // shared image or image file.
                else if (shareMedia instanceof GShareVendorSDKImageMedia) {
                    GShareVendorSDKImageMedia imgMedia = (GShareVendorSDKImageMedia) shareMedia;
                    GShareBitmapUtils.saveBitmapFile(imgMedia.getImage(), saveImagePath);
                    params.putInt("req_type", 5);
                    params.putString("imageLocalUrl", saveImagePath);
                    m_tencent.shareToQQ(m_shareActivity, params, m_uiListener);
                    return;
                } else if (shareMedia instanceof GShareVendorSDKMusicMedia) {
                    GShareVendorSDKMusicMedia musicMedia = (GShareVendorSDKMusicMedia) shareMedia;
                    GShareBitmapUtils.saveBitmapFile(musicMedia.getThumb(), saveImagePath);
                    params.putInt("req_type", 2);
                    params.putString("title", musicMedia.getTitle());
                    params.putString("summary", musicMedia.getDescription());
                    // The music URL serves both as the link target and as audio_url.
                    params.putString("targetUrl", musicMedia.getMusicUrl());
                    // thumb path
                    params.putString("imageLocalUrl", saveImagePath);
                    // music path
                    params.putString("audio_url", musicMedia.getMusicUrl());
                    m_tencent.shareToQQ(m_shareActivity, params, m_uiListener);
                    return;
                } else {
                    errorMsg = "不支持的媒体类型。";
                    if (null != listener) {
                        listener.onError(m_platform.getPlatformType(), errorMsg);
                    }
                    GShareDataSubmitMgr.getInstance().setMsg(errorMsg);
                }
            }
        } else {
            // Reached when m_tencent is still null after onCreate; the caller is told through the
            // stored listener.
            errorMsg = "创建Tencent实例失败，当前应用可能未在腾讯QQ接入平台审核通过。";
            GShareLogUtils.e(errorMsg);
            if (null != m_shareListener) {
                m_shareListener.onError(null == m_platform ? null : m_platform.getPlatformType(), errorMsg);
            }
            GShareDataSubmitMgr.getInstance().setMsg(errorMsg);
        }
        // Shared failure submission for the unsupported-media and missing-instance paths, which
        // are the only ones that reach this line.
        GShareDataSubmitMgr.getInstance().startupDataSubmit("20990102");
    }
}
