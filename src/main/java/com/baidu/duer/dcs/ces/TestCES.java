/*
 * Copies the app's statistics2.db database file to a fixed external-storage path, overwriting any
 * existing copy. An IOException is printed and not rethrown.
 */
package com.baidu.duer.dcs.ces;

import com.baidu.duer.dcs.util.file.CopyOption;
import com.baidu.duer.dcs.util.file.Files;
import com.baidu.duer.dcs.util.file.Path;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.io.IOException;

public class TestCES {
    private static final String TAG = "TestCES";

    public static void copy() {
        Path fromPath = Path.create(SystemServiceManager.getAppContext().getDatabasePath("statistics2.db").getPath());
        Path toPath = Path.create("/mnt/sdcard/statistics2.db");
        try {
            // REPLACE_EXISTING lets repeated runs overwrite the previous copy instead of failing.
            Files.copy(fromPath, toPath, CopyOption.REPLACE_EXISTING);

            if (Files.exists(toPath)) {
                new StringBuilder().append("copy to target:").append(toPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
