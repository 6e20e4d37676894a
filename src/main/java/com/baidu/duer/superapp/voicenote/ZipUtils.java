/*
 * Archive helpers built on java.util.zip. unzip walks a zip stream entry by entry, making folders
 * for directory entries and copying file bytes in 1 KB chunks. zip opens the destination stream
 * and calls addToZip with an empty root, which recurses through the source tree. Every entry gets
 * the same comment, and an empty directory becomes a single entry ending in "/". Each stream is
 * closed in a finally block, so failures still release files.
 */
package com.baidu.duer.superapp.voicenote;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * @declare 文件压缩工具类
 */
public class ZipUtils {

  public static final String TAG = "ZipUtils";

  public static void unzip(String zipFile, String targetDir, String password) throws Exception {
    ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
    ZipEntry zipEntry;
    try {

    while ((zipEntry = inZip.getNextEntry()) != null) {
      if (zipEntry.isDirectory()) {
        //获取部件的文件夹名
        String folderName = zipEntry.getName();
        // Directory entry names end with "/", so the last character is dropped; e.g. "docs/"
        // becomes "docs".
        folderName = folderName.substring(0, folderName.length() - 1);
        File folder = new File(targetDir + File.separator + folderName);
        folder.mkdirs();
      } else {

        File file = new File(targetDir + File.separator + password);
        if (!file.exists()) {
          file.getParentFile().mkdirs();
          file.createNewFile();
        }
        // 获取文件的输出流
        FileOutputStream out = new FileOutputStream(file);
        try {
        int len;
        byte[] buffer = new byte[1024];
        // 读取（字节）字节到缓冲区
        while ((len = inZip.read(buffer)) != -1) {
          // 从缓冲区（0）位置写入（字节）字节
          out.write(buffer, 0, len);
          out.flush();
        }
        } finally {
        out.close();
        }
      }
    }
    } finally {
    // Closes the zip input even when an entry fails to extract.
    inZip.close();
    }
  }

  /**
   * 8 × 1024 = 8192 bytes per read in addToZip.
   */
  public static final int BUFFER_SIZE = 8 * 1024;

  public static boolean zip(File srcFile, File destFile, String comment) throws IOException {
    // A null source or destination returns false before the destination file is opened.
    if (srcFile == null || destFile == null) {
      return false;
    }
    boolean result = false;
    ZipOutputStream out = null;
    try {
      out = new ZipOutputStream(new FileOutputStream(destFile));
      // With an empty root, entry names start with the separator: on Android, folder "notes"
      // holding "a.mp3" yields "/notes/a.mp3".
      result = addToZip(srcFile, "", out, comment);
    } finally {
      if (out != null) {
        out.close();
      }
    }
    return result;
  }

  public static boolean addToZip(File srcFile, String rootPath, ZipOutputStream zos,
      String comment) throws IOException {

    String tmpPath = rootPath + File.separator + srcFile.getName();

    if (srcFile.isDirectory()) {
      File[] files = srcFile.listFiles();
      // listFiles returns null when the directory cannot be listed; that case and an empty folder
      // both produce one directory entry.
      if (files != null && files.length > 0) {
        for (File file : files) {
          if (!addToZip(file, tmpPath, zos, comment)) {
            return false;
          }
        }
      } else {
        // The trailing "/" marks the entry as a directory in the zip format.
        ZipEntry entry = new ZipEntry(tmpPath + "/");
        entry.setComment(comment);
        zos.putNextEntry(entry);
        zos.closeEntry();
      }
    } else {
      InputStream in = null;
      try {
        in = new BufferedInputStream(new FileInputStream(srcFile));
        ZipEntry entry = new ZipEntry(tmpPath);
        entry.setComment(comment);
        zos.putNextEntry(entry);
        int count = 0;
        byte data[] = new byte[BUFFER_SIZE];
        while ((count = in.read(data, 0, BUFFER_SIZE)) != -1) {
          zos.write(data, 0, count);
        }

        // Closes the entry only after the full copy; the finally block still closes the input if
        // the write fails.
        zos.closeEntry();

      } finally {
        if (in != null) {
          in.close();
        }

      }
    }
    return true;
  }

}
