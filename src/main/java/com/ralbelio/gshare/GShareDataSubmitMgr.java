/*
 * Submits share result codes. setMsg keeps a message for the next submission, which carries it
 * with the code and then clears it. No server is named, so a submission is a log line.
 */
package com.ralbelio.gshare;

import com.ralbelio.gshare.util.GShareBaseUtility;

public class GShareDataSubmitMgr {
    private static final GShareDataSubmitMgr s_instance = new GShareDataSubmitMgr();
    private String m_msg = null;

    private GShareDataSubmitMgr() {
    }

    public static GShareDataSubmitMgr getInstance() {
        return s_instance;
    }

    public void setMsg(String msg) {
        this.m_msg = msg;
    }

    public void startupDataSubmit(String code) {
        GShareBaseUtility.doLogger("data submit, the code is:" + code + ", the msg is:" + m_msg);
        m_msg = null;
    }
}
