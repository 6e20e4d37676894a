/* Stand-in for the swan uuid SDK's disk cache com.baidu.swan.uuid.cache.DiskCache (not in the first commit): the
 * uuid kept in a backup file on the external storage (UuidConstants.backupPath, the app's package name and
 * uuidFileSuffix), which outlives the app; without the storage it is not kept there. */
package com.baidu.swan.uuid.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.holder.ValueHolder;
import app.uuid.UuidConstants;

public class DiskCache implements ValueHolder<String> {
    private final File file;

    public DiskCache(Context context) {
        file = new File(new File(Environment.getExternalStorageDirectory(), UuidConstants.backupPath),
                context.getPackageName() + UuidConstants.uuidFileSuffix);
    }

    @Override
    public boolean isSet() {
        return file.isFile();
    }

    @Override
    public String get() {
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void put(String rawValue) {
        if (rawValue == null) {
            return;
        }
        try {
            File dir = file.getParentFile();
            if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                Files.write(file.toPath(), rawValue.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            // no external storage to keep it on
        }
    }
}
