package core;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import common.ProgressCallback;

/**
 * Checks that a downloaded package that is an archive (zip) is whole: reads every entry through (the archive's CRCs
 * are checked on the way), telling the listener how far it got; a broken archive is appended to the shared error
 * text. Other files (firmware images) have nothing more to check here than their digest. Counts the latch down when
 * done (it runs beside the digest check).
 */
public class PackageCheckTask implements Runnable {
    private final CountDownLatch latch;
    private final StringBuffer errors;
    private final File file;
    private final ProgressCallback listener;

    public PackageCheckTask(CountDownLatch latch, StringBuffer errors, File file, ProgressCallback listener) {
        this.latch = latch;
        this.errors = errors;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void run() {
        long length = Math.max(1, file.length());
        if (!isZip(file)) {
            if (listener != null) {
                listener.onProgress(100.0);
            }
            if (latch != null) {
                latch.countDown();
            }
            return;
        }
        try (InputStream raw = new FileInputStream(file); ZipInputStream zip = new ZipInputStream(raw)) {
            byte[] buffer = new byte[64 * 1024];
            long read = 0;
            int entries = 0;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                entries++;
                int n;
                while ((n = zip.read(buffer)) != -1) {
                    read += n;
                    if (listener != null) {
                        listener.onProgress(Math.min(100.0, read * 100.0 / length));
                    }
                }
                zip.closeEntry();
            }
            if (entries == 0) {
                errors.append("package archive is empty");
            } else if (listener != null) {
                listener.onProgress(100.0);
            }
        } catch (Exception e) {
            errors.append("package check fail:").append(e);
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    private static boolean isZip(File file) {
        byte[] magic = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(magic) == 4 && magic[0] == 'P' && magic[1] == 'K' && magic[2] == 3 && magic[3] == 4;
        } catch (Exception e) {
            return false;
        }
    }
}
