/*
 * Keeps fetched resource files in one directory, naming each file by the URL-safe Base64 of its
 * item's name. saveFile moves a fetched cache file into the directory, and loadFromCache looks for
 * a previously saved copy. Both point the item at the stored file, set status 2 and notify its
 * listeners. cleanUnused deletes stored files whose decoded name is no longer in the item store.
 */
package ev;

import android.util.Base64;

import com.baidu.resource.cloud.ICloudItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;

public class FileCloudStore implements dv.CloudFileSaver {

    public File directory;

    public FileCloudStore(String dir) {
        directory = new File(dir);
        if(!directory.exists()) {
            // mkdir creates only the last path element, so the parent directory must already
            // exist.
            directory.mkdir();
        }
    }
    @Override
    public boolean saveFile(File cache, ICloudItem item) {
        boolean saved = false;
        if (cache != null && item != null && cache.exists() && cache.isFile()) {
            String name = encodeFileName(item);
            File storage = new File(directory, name);
            long size = copyFile(cache, storage);
            // The cache file is deleted and true returned only when bytes were copied; the item is
            // pointed at the storage file and notified in either case.
            if (size > 0) {
                cache.delete();
                saved = true;
            }
            item.setFile(storage);
            item.setStatus(2);
            item.notifyReady();
        }
        return saved;
    }

    @Override
    public void cleanUnused(dv.CloudItemStore itemStore) {
        if (itemStore == null || directory == null || !directory.isDirectory()) {
            return;
        }
        for(File f : directory.listFiles()) {
            String name = f.getName();
            name = decodeFileName(name);
            if (!itemStore.containsItem(name)) {
                f.delete();
            }
        }
    }

    @Override
    public boolean loadFromCache(ICloudItem item) {
        // Status 8 is set first, so on a miss the item is left with 8.
        item.setStatus(8);
        if (directory.isDirectory()) {
            File storage = new File(directory, encodeFileName(item));
            if (storage.exists() && storage.isFile() && storage.canRead()) {
                item.setFile(storage);
                item.setStatus(2);
                item.notifyReady();
                return true;
            }
        }
        return false;
    }

    public final void closeQuietly(AutoCloseable...xs) {
        if (xs == null || xs.length <= 0) {
            return;
        }
        for(int i = 0; i < xs.length; i++) {
            AutoCloseable x = xs[i];
            if (x == null) {
                continue;
            }
            try {
                // Failures are swallowed so one failing close doesn't stop the rest.
                x.close();
            } catch (Exception e) {
                // Do nothing.
            }
        }
    }

    public final String decodeFileName(String name) {
        try {
            return new String(Base64.decode(name.getBytes("UTF-8"), Base64.URL_SAFE), "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String encodeFileName(ICloudItem item) {
        String name = item.name();
        try {
            // Android Base64 without NO_WRAP ends its output with a newline, which trim removes;
            // for example, the name ab encodes to YWI=.
            return new String(Base64.encode(name.getBytes(), Base64.URL_SAFE), "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public long copyFile(File from, File to) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fcs = null;
        FileChannel fcd = null;
        long size = 0;
        try {

            fis = new FileInputStream(from);
            fos = new FileOutputStream(to);
            fcs = fis.getChannel();
            fcd = fos.getChannel();

            // Returns 0 when opening or transferring throws, since size keeps its initial value.
            size = fcs.transferTo(0, fcs.size(), fcd);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Channels are closed before their streams.
            closeQuietly(fcd, fos, fcs, fis);
        }
        return size;
    }
}
