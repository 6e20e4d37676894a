/*
 * Computes the MD5 of a file's contents as a 32-character lowercase hex string, reading it in 1 KB
 * chunks.
 */
package com.baidu.duer.superapp.album.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {

    /**
     * 计算文件的md5值
     */
    public static String getFileMD5(File file) {
        // Returns null for a directory or missing path, and also on any read error below.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        // Signum 1 keeps the digest positive and %032x restores leading zeros, e.g. a digest
        // starting with byte 0x0a prints as 0a rather than a.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
