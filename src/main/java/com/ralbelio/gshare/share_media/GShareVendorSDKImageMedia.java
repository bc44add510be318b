/*
 * An image to share through a vendor SDK.
 */
package com.ralbelio.gshare.share_media;

import android.graphics.Bitmap;

public class GShareVendorSDKImageMedia extends GShareBaseMedia {
    private final Bitmap m_image;

    public GShareVendorSDKImageMedia(Bitmap image) {
        this.m_image = image;
    }

    public Bitmap getImage() {
        return m_image;
    }
}
