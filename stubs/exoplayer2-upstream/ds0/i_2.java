/* Stand-in for ExoPlayer's data source input stream (minified ds0.i_2, not on the class path): an InputStream over
 * a data source, which e() opens on the data spec (once; the first read opens it too). */
package ds0;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InputStream;

public class i_2 extends InputStream {
    private final DataSource dataSource;
    private final DataSpec dataSpec;
    private final byte[] single = new byte[1];
    private boolean opened;

    public i_2(DataSource dataSource, DataSpec dataSpec) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
    }

    public void e() throws IOException {
        if (!opened) {
            dataSource.open(dataSpec);
            opened = true;
        }
    }

    @Override
    public int read() throws IOException {
        int n = read(single, 0, 1);
        return n == -1 ? -1 : single[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        e();
        return dataSource.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        if (opened) {
            dataSource.close();
            opened = false;
        }
    }
}
