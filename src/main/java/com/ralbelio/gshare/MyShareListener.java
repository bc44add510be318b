/*
 * Reports every share outcome from a GShareListener as a short toast on the activity given to the
 * constructor. Each toast starts with the platform type's string form, so the user sees which
 * platform was opened, completed, cancelled or failed. The error case also appends the message it
 * receives.
 */
package com.ralbelio.gshare;

import android.widget.Toast;

import com.ralbelio.gshare.listener.GShareListener;

public class MyShareListener implements GShareListener {

    private final GShareEngineActivityV2 activity;

    public MyShareListener(GShareEngineActivityV2 mainActivity) {
        this.activity=mainActivity;
    }

    @Override
    public void onCancel(GSharePlatformType platformType) {
    Toast.makeText(activity, platformType+" share onCancel", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(GSharePlatformType platformType, String errorMessage) {
        Toast.makeText(activity, platformType+" share onError:"+errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(GSharePlatformType platformType) {
        Toast.makeText(activity, platformType+"  onComplete", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOpen(GSharePlatformType platformType) {
        Toast.makeText(activity, platformType+" app onOpen", Toast.LENGTH_SHORT).show();
    }
}
