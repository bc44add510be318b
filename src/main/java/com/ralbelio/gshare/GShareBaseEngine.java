/*
 * The base of every share engine: set up for one platform, it shares media and takes the reply.
 */
package com.ralbelio.gshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralbelio.gshare.listener.GShareListener;
import com.ralbelio.gshare.share_media.GShareBaseMedia;

public abstract class GShareBaseEngine {

    public abstract void onCreate(Context context, GSharePlatformConfig.GSharePlatform platform);

    public abstract void share(Activity context, GShareBaseMedia shareMedia, GShareListener listener);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
