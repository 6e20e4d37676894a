/* Stand-in for the SiliCompressor library (com.iceteck.silicompressorr, not served): video compression. Without
 * its native transcoder the "compressed" video is a copy of the source in the destination folder (same name),
 * whose path is returned; the size and bitrate asked for are not applied. */
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight,
            int bitrate) throws URISyntaxException {
        File source = new File(videoFilePath);
        File dir = destinationDir != null ? new File(destinationDir) : context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new URISyntaxException(dir.getPath(), "destination folder cannot be made");
        }
        File target = new File(dir, source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new URISyntaxException(videoFilePath, e.getMessage());
        }
        return target.getAbsolutePath();
    }
}
