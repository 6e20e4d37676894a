/* Stand-in for ExoPlayer's data spec com.google.android.exoplayer2.upstream.DataSpec (the ExoPlayer AAR is not on
 * the class path): the uri a data source opens. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
