package com.baidu.duer.dcs.util.file;

import java.io.File;

/**
 * A file path (the SDK's own small file API).
 */
public class Path {
    private final File file;

    private Path(File file) {
        this.file = file;
    }

    public static Path create(String path) {
        return new Path(new File(path));
    }

    public File toFile() {
        return file;
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
