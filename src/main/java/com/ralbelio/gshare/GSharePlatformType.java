/*
 * The platforms that an engine can share to; their names are what the share toasts show.
 */
package com.ralbelio.gshare;

public enum GSharePlatformType {
    QQ_PLATFORM,
    QZONE_PLATFORM
}
