/*
 * Gathers what a phone file upload needs from a path: the File, its MD5 as computed by Md5Util,
 * and its extension.
 */
package com.baidu.duer.superapp.album.vo;

import com.baidu.duer.superapp.album.util.Md5Util;

import java.io.File;

public class PhoneUploadInfo {
    public File file;
    public String md5;
    public String ext;

    public PhoneUploadInfo(String filePath) {
        this.file = new File(filePath);

        this.md5 = Md5Util.getFileMD5(file);
        this.ext = getFileExt(file.getName());

    }

    private String getFileExt(String fileName) {
        String result = "";
        int index = fileName.lastIndexOf('.');
        // Requiring an index above zero gives "jpg" for "a.jpg", "gz" for "a.tar.gz", and "" for
        // ".hidden" or a name without a dot.
        if (index > 0) {
            result = fileName.substring(index + 1);
        }
        return result;
    }
}
