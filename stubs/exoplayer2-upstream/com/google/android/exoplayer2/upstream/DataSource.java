/* Stand-in for ExoPlayer's data source com.google.android.exoplayer2.upstream.DataSource (the ExoPlayer AAR is not
 * on the class path): opened on a DataSpec, read in chunks (-1 at the end), closed; its response headers and uri;
 * the listeners told of its transfers; and the factory that makes one. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import ds0.u_2;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    void addTransferListener(u_2 transferListener);

    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    Map<String, List<String>> getResponseHeaders();

    Uri getUri();

    void close() throws IOException;
}
