/*
 * Relays screen-recording results from a GShareRecordListener back to the owning activity. A
 * successful start relabels the view passed in, which must be a Button or the cast fails. Each of
 * the other three outcomes shows a short toast carrying either the failure message or the saved
 * recording path.
 */
package com.ralbelio.gshare;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralbelio.gshare.listener.GShareRecordListener;

class GShareEngineActivityV2RecordListener implements GShareRecordListener {
    final GShareEngineActivityV2 activity;
    final View view;

    GShareEngineActivityV2RecordListener(GShareEngineActivityV2 activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onStartRecordSuccess() {
        ((Button) view).setText("结束并分享");
    }

    @Override
    public void onStartRecordFailed(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEndRecordSuccess(String path) {
        Toast.makeText(activity, "录屏成功" + path, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEndRecordFailed(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
