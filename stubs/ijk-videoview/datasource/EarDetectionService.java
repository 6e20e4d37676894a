/* Stand-in for the video view's raw-resource data source datasource.EarDetectionService (package absent from the
 * first commit; the ijkplayer example's RawDataSourceProvider): the player reads an asset file descriptor (an
 * android.resource uri's raw file) through it; the bytes are read once, on the first read or size asked. */
package datasource;

import android.content.res.AssetFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class EarDetectionService implements IMediaDataSource {
    private AssetFileDescriptor descriptor;
    private byte[] data;

    public EarDetectionService(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    private byte[] data() throws IOException {
        if (data == null) {
            if (descriptor == null) {
                throw new IOException("no file descriptor");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = descriptor.createInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            data = out.toByteArray();
        }
        return data;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        byte[] bytes = data();
        if (position >= bytes.length) {
            return -1;
        }
        int count = (int) Math.min(size, bytes.length - position);
        System.arraycopy(bytes, (int) position, buffer, offset, count);
        return count;
    }

    @Override
    public long getSize() throws IOException {
        return data().length;
    }

    @Override
    public void close() throws IOException {
        if (descriptor != null) {
            descriptor.close();
            descriptor = null;
        }
        data = null;
    }
}
