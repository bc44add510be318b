/*
 * The base of every media that an engine shares; each engine takes the kinds it knows.
 */
package com.ralbelio.gshare.share_media;

public abstract class GShareBaseMedia {
}
