/*
 * Tells the caller of GShareRecordMgr how starting and ending a screen recording went.
 */
package com.ralbelio.gshare.listener;

public interface GShareRecordListener {
    void onStartRecordSuccess();

    void onStartRecordFailed(String msg);

    void onEndRecordSuccess(String path);

    void onEndRecordFailed(String msg);
}
