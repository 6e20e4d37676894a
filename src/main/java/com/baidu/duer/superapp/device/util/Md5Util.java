/*
 * Computes MD5 digests as 32-character lowercase hex strings, either streamed from a file or taken
 * from a string's GBK bytes, and checks a file against an expected digest. checkFileMd5 wraps
 * getFileMd5, so any read failure there becomes a false result.
 */
package com.baidu.duer.superapp.device.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import logging.Logger2;

public class Md5Util {

    /**
     * 检查文件的md5 是否与请求的md5一致
     */
    public static boolean checkFileMd5(File modelZip, String reqMd5) {
        String fileMd5 = getFileMd5(modelZip);
        Logger2.tag("Md5Util").e("file:"+modelZip.getPath()+" fileMd5:"+fileMd5+" reqMd5:"+reqMd5);
        // The comparison is exact, so an expected digest written in uppercase never matches; a
        // null or empty file digest always fails.
        return !TextUtils.isEmpty(fileMd5) && fileMd5.equals(reqMd5);
    }

    /**
     * 获取文件 md5值
     * @param file 文件
     * @return md5值
     */
    public static String getFileMd5(File file) {
        // Directories and missing paths give null instead of an exception.
        if(!file.isFile()){
            return null;
        }

        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks so a large file is hashed without loading it whole.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // BigInteger drops leading zero bytes, so the zero padding restores all 32 digits; a
        // digest starting with byte 0x0a prints as 0a rather than a.
        return String.format("%032x", bigInt);
    }

    /**
     * 获取字符串md5值（GBK 编码）
     * @param data 字符串数据
     * @return md5值
     */
    public static String getStringMd5(String data) {

        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Uses GBK rather than UTF-8, so the same text gives a matching digest only when the
            // other side also hashes its GBK bytes.
            byte[] bs = md.digest(data.getBytes("GBK"));
            digest = bs;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            int currentByte = b & 0xFF;    //需要转换成 成int类型 ，因为有负数
            // Pads single-digit values, so byte 0x05 becomes 05 instead of 5.
            if (currentByte < 16) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(currentByte));
        }
        return builder.toString();
    }

}
