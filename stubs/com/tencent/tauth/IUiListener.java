/*
 * Stand-in for the Tencent QQ SDK's share callback, which no registry here serves.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
