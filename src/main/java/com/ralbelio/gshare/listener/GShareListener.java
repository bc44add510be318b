/*
 * Tells the caller of a share how it went, each time naming the platform that was shared to.
 */
package com.ralbelio.gshare.listener;

import com.ralbelio.gshare.GSharePlatformType;

public interface GShareListener {
    void onOpen(GSharePlatformType platformType);

    void onComplete(GSharePlatformType platformType);

    void onCancel(GSharePlatformType platformType);

    void onError(GSharePlatformType platformType, String errorMessage);
}
