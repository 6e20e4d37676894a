/*
 * Java front end to the otaso native library for file-to-file inflate and deflate, binary diff and
 * patch, and in-memory compression. Each file method checks that its inputs exist, passes absolute
 * paths to the native routine, and treats a return code of 0 as success. The byte-array helpers
 * wrap the input and a ByteArrayOutputStream in an IFileIO. The native code pulls data through
 * read and pushes results through write, and the collected bytes are returned only on success.
 */
package com.baidu.otaso.lib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 文件压缩/解压、差分/打补丁的本地方法封装
 */
public class PatchLib {

    static {
        // Loaded when the class is initialised, before any native method here can be called.
        System.loadLibrary("otaso");
    }

    public static native int nativeDeflate(String src, String dest);

    public static native int nativeInflate(String src, String dest);

    public static boolean inflateFile(File src, String outPath) throws Exception {
        // A missing source throws instead of returning false, so false means only that the native
        // call returned a non-zero code.
        if (!src.exists()) {
            throw new Exception("inflate:src file is not exist");
        }

        return PatchLib.nativeInflate(src.getAbsolutePath(), outPath) == 0;
    }

    public static boolean deflateFile(File src, String outPath) throws Exception {
        if (!src.exists()) {
            throw new Exception("inflate:src file is not exist");
        }

        return PatchLib.nativeDeflate(src.getAbsolutePath(), outPath) == 0;
    }

    public static native int nativePatch(String oldFile, String differFile, String newFile);

    /**
     * Rebuilds newFile from oldFile plus the difference file; newFile is only a path and is not
     * checked.
     */
    public static boolean patchFile(File oldFile, File differFile, String newFile) throws Exception {
        if (!oldFile.exists() || !differFile.exists()) {
            throw new Exception("patch:src file is not exist");
        }

        return PatchLib.nativePatch(oldFile.getAbsolutePath(), differFile.getAbsolutePath(), newFile) == 0;
    }

    public static native int nativeDiff(String oldFile, String newFile, String differFile);

    /**
     * Inverse of patchFile: writes what separates oldFile from newFile into differFile.
     */
    public static boolean diffFiles(File oldFile, File newFile, String differFile) throws Exception {
        if (!oldFile.exists() || !newFile.exists()) {
            throw new Exception("diff:src file is not exist");
        }

        return PatchLib.nativeDiff(oldFile.getAbsolutePath(), newFile.getAbsolutePath(), differFile) == 0;
    }

    public static native int nativeCompress(IFileIO ops);

    public static native int nativeUncompress(IFileIO ops);

    public static boolean compress(IFileIO ops) {
        return nativeCompress(ops) == 0;
    }

    public static boolean uncompress(IFileIO ops) {
        return nativeUncompress(ops) == 0;

    }

    /**
     * Output builds up in memory, so the whole compressed result must fit on the heap.
     */
    public static byte[] compressBytes(final byte[] input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        final IFileIO ops = new IFileIO() {
            @Override
            public int read(byte[] obuf) {
                // Hands over the whole input in one call and reports its length; obuf must hold at
                // least input.length bytes, or arraycopy throws.
                int length = input.length;
                System.arraycopy(input, 0, obuf, 0, length);
                return length;
            }
            @Override
            public void write(byte[] ibuf) {
                try {
                    // Appends each chunk the native side emits, in the order it arrives.
                    output.write(ibuf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void close() {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        // A non-zero native result discards whatever write collected and returns an empty array,
        // not partial output.
        return compress(ops) ? output.toByteArray() : new byte[0];
    }

    public static byte[] uncompressBytes(final byte[] input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        final IFileIO ops = new IFileIO() {
            @Override
            public int read(byte[] obuf) {
                int length = input.length;
                System.arraycopy(input, 0, obuf, 0, length);
                return length;
            }
            @Override
            public void write(byte[] ibuf) {
                try {
                    output.write(ibuf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void close() {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        // Mirrors compressBytes with the same callbacks, calling uncompress instead.
        return uncompress(ops) ? output.toByteArray() : new byte[0];
    }
}
