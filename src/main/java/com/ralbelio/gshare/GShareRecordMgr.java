/*
 * Records the screen into a timestamped .mp4 in the external files directory, once the system's
 * screen-capture request, answered in onActivityResult, allows it.
 */
package com.ralbelio.gshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;

import com.ralbelio.gshare.listener.GShareRecordListener;

/**
 * Records the screen in two steps. startRecord keeps the activity and listener and asks the system
 * for capture permission. The answer, routed through onActivityResult, builds a MediaRecorder that
 * writes H.264 MPEG-4 at the display's pixel size, and mirrors the screen onto its surface through
 * a virtual display. endRecord stops the recorder and gives the file path to the listener. The
 * recorder, projection and virtual display are shared across these calls, and release drops all of
 * them, which also makes isRecording false again.
 */
public class GShareRecordMgr {
    /**
     * Identifies the capture answer in onActivityResult, which also receives the share replies
     * under 10103 and 10104, so it must differ from those codes.
     */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 10201;

    private Activity m_activity = null;
    private GShareRecordListener m_listener = null;
    private MediaProjectionManager m_projectionManager = null;
    private MediaProjection m_projection = null;
    private VirtualDisplay m_virtualDisplay = null;
    private MediaRecorder m_recorder = null;
    private String m_path = null;

    public void startRecord(Activity activity, GShareRecordListener listener) {
        this.m_activity = activity;
        this.m_listener = listener;
        m_projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(m_projectionManager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_SCREEN_CAPTURE != requestCode) {
            return;
        }
        // A refusal builds nothing, so isRecording stays false and the next tap asks again.
        if (Activity.RESULT_OK != resultCode) {
            m_listener.onStartRecordFailed("录屏请求被拒绝。");
            return;
        }
        // A null projection is reported as a failure before any recorder exists.
        m_projection = m_projectionManager.getMediaProjection(resultCode, data);
        if (null == m_projection) {
            m_listener.onStartRecordFailed("获取录屏权限失败。");
            return;
        }
        try {
            DisplayMetrics metrics = m_activity.getResources().getDisplayMetrics();
            // The file name is the current time in milliseconds, giving <external files
            // dir>/<millis>.mp4, so each recording gets its own file.
            m_path = m_activity.getExternalFilesDir(null) + "/" + System.currentTimeMillis() + ".mp4";
            m_recorder = new MediaRecorder();
            m_recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            m_recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            m_recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The width and height match the virtual display created below, so the recorded frame
            // and the mirrored screen have the same size.
            m_recorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
            m_recorder.setOutputFile(m_path);
            // prepare must run before getSurface, and the virtual display below needs that
            // surface.
            m_recorder.prepare();
            // Capture needs a registered callback first on newer systems.
            m_projection.registerCallback(new MediaProjection.Callback() {
            }, null);
            m_virtualDisplay = m_projection.createVirtualDisplay("GShareRecord", metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, m_recorder.getSurface(), null, null);
            m_recorder.start();
            m_listener.onStartRecordSuccess();
        } catch (Exception e) {
            // Release comes before the callback, so isRecording is already false when the listener
            // runs, and any part created before the exception is freed.
            release();
            m_listener.onStartRecordFailed("开始录屏失败：" + e.getMessage());
        }
    }

    /**
     * True from a successful start until release; a failed start releases everything, so it goes
     * back to false.
     */
    public boolean isRecording() {
        return null != m_recorder;
    }

    /**
     * Call this only while isRecording is true; it stops the file written since onActivityResult
     * started the recorder.
     */
    public void endRecord() {
        try {
            m_recorder.stop();
            // m_path is not cleared by release, so the listener still gets the finished file's
            // path.
            release();
            m_listener.onEndRecordSuccess(m_path);
        } catch (Exception e) {
            release();
            m_listener.onEndRecordFailed("结束录屏失败：" + e.getMessage());
        }
    }

    /**
     * Frees the parts in reverse order of use: first the virtual display that feeds the recorder's
     * surface, then the recorder, then the projection. Each field is nulled, so a second call does
     * nothing.
     */
    private void release() {
        if (null != m_virtualDisplay) {
            m_virtualDisplay.release();
            m_virtualDisplay = null;
        }
        if (null != m_recorder) {
            m_recorder.release();
            m_recorder = null;
        }
        if (null != m_projection) {
            m_projection.stop();
            m_projection = null;
        }
    }
}
