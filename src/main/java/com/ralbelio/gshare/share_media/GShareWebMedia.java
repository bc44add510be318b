/*
 * A web page to share: its title, description, URL and a thumbnail.
 */
package com.ralbelio.gshare.share_media;

import android.graphics.Bitmap;

/**
 * Holds a web page share for an engine: title, description, page URL and thumbnail, set once and
 * then only read.
 */
public class GShareWebMedia extends GShareBaseMedia {
    private final String m_title;
    private final String m_description;
    private final String m_webPageUrl;
    private final Bitmap m_thumb;

    /**
     * No argument is checked; the test builds one with all four values null.
     */
    public GShareWebMedia(String title, String description, String webPageUrl, Bitmap thumb) {
        this.m_title = title;
        this.m_description = description;
        this.m_webPageUrl = webPageUrl;
        this.m_thumb = thumb;
    }

    public String getTitle() {
        return m_title;
    }

    public String getDescription() {
        return m_description;
    }

    public String getWebPageUrl() {
        return m_webPageUrl;
    }

    public Bitmap getThumb() {
        return m_thumb;
    }
}
