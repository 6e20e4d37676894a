package com.baidu.duer.dcs.util.file;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileAlreadyExistsException;

/**
 * File copy and existence check on Path.
 */
public class Files {
    public static boolean exists(Path path) {
        return path.toFile().exists();
    }

    public static void copy(Path from, Path to, CopyOption... options) throws IOException {
        boolean replace = false;
        for (CopyOption option : options) {
            replace |= option == CopyOption.REPLACE_EXISTING;
        }
        if (to.toFile().exists() && !replace) {
            throw new FileAlreadyExistsException(to.toString());
        }
        try (InputStream in = new FileInputStream(from.toFile());
             OutputStream out = new FileOutputStream(to.toFile())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
