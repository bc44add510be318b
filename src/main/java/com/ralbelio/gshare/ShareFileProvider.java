/*
 * Reuses FileProvider's behaviour unchanged under this package's own class name.
 */
package com.ralbelio.gshare;

import android.support.v4.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
