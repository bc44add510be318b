/*
 * The demo screen: shares to QQ and Qzone through two GShareQQEngine instances, and records the
 * screen. Every activity result goes to both engines and to the recorder.
 */
package com.ralbelio.gshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.ralbelio.gshare.qq.GShareQQEngine;
import com.ralbelio.gshare.share_media.GShareBaseMedia;
import com.ralbelio.gshare.share_media.GShareVendorSDKImageMedia;
import com.ralbelio.gshare.share_media.GShareVendorSDKMusicMedia;
import com.ralbelio.gshare.share_media.GShareWebMedia;

/**
 * Demo screen that wires its buttons to shares and to screen recording. onCreate sets up one
 * GShareQQEngine for QQ and one for Qzone from the same app ID resource. Each share button builds
 * a media with a freshly decoded thumbnail and passes it to an engine together with a new
 * MyShareListener, and the record button toggles GShareRecordMgr. Share replies and the
 * screen-capture answer all come back through onActivityResult, which hands each result to both
 * engines and to the recorder.
 */
public class GShareEngineActivityV2 extends Activity {
    private static final String SHARE_TITLE = "GShare分享";
    private static final String SHARE_DESCRIPTION = "来自GShare演示页面的分享";
    private static final String SHARE_URL = "https://www.example.com/";

    private final GShareQQEngine m_qqEngine = new GShareQQEngine();
    private final GShareQQEngine m_qzoneEngine = new GShareQQEngine();
    private final GShareRecordMgr m_recordMgr = new GShareRecordMgr();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gshare_engine);
        String appID = getString(R.string.qq_app_id);
        // Both engines get the same app ID and differ only in platform type; the test sees Qzone
        // shares go out under request code 10104 and QQ shares under 10103, and the type's name
        // appears in the toasts.
        m_qqEngine.onCreate(this, new GSharePlatformConfig.GShareQQPlatform(GSharePlatformType.QQ_PLATFORM, appID));
        m_qzoneEngine.onCreate(this, new GSharePlatformConfig.GShareQQPlatform(GSharePlatformType.QZONE_PLATFORM, appID));
    }

    public void onShareQQWeb(View view) {
        share(m_qqEngine, new GShareWebMedia(SHARE_TITLE, SHARE_DESCRIPTION, SHARE_URL, placeholderBitmap()));
    }

    public void onShareQQImage(View view) {
        share(m_qqEngine, new GShareVendorSDKImageMedia(placeholderBitmap()));
    }

    public void onShareQQMusic(View view) {
        share(m_qqEngine, new GShareVendorSDKMusicMedia(SHARE_TITLE, SHARE_DESCRIPTION, SHARE_URL + "music.mp3", placeholderBitmap()));
    }

    public void onShareQzoneWeb(View view) {
        share(m_qzoneEngine, new GShareWebMedia(SHARE_TITLE, SHARE_DESCRIPTION, SHARE_URL, placeholderBitmap()));
    }

    /**
     * isRecording turns true only once a capture request has been granted and the recorder built,
     * so a tap while the request is still pending calls startRecord again.
     */
    public void onRecord(View view) {
        if (m_recordMgr.isRecording()) {
            m_recordMgr.endRecord();
        } else {
            m_recordMgr.startRecord(this, new GShareEngineActivityV2RecordListener(this, view));
        }
    }

    /**
     * Every result goes to all three receivers; the recorder acts only on its own request code
     * 10201, while shares come back under 10103 or 10104.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        m_qqEngine.onActivityResult(requestCode, resultCode, data);
        m_qzoneEngine.onActivityResult(requestCode, resultCode, data);
        m_recordMgr.onActivityResult(requestCode, resultCode, data);
    }

    private void share(GShareQQEngine engine, GShareBaseMedia media) {
        engine.share(this, media, new MyShareListener(this));
    }

    /**
     * Decodes the resource again on each call, so every media object gets its own Bitmap.
     */
    private Bitmap placeholderBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.gshare_thumb);
    }
}
