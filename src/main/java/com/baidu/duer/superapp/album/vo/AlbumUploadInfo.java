/*
 * Wraps one local file for album upload: the constructor builds the File, computes its MD5 through
 * Md5Util and derives the extension, all at construction time.
 */
package com.baidu.duer.superapp.album.vo;

import androidx.annotation.Keep;

import java.io.File;

import com.baidu.duer.superapp.album.util.Md5Util;

@Keep
public class AlbumUploadInfo {
    public String md5;
    public File file;
    public String ext;

    public AlbumUploadInfo(String path) {
        this.file = new File(path);
        this.md5 = Md5Util.getFileMD5(this.file);
        this.ext = getFileExt(this.file.getName());
    }

    private String getFileExt(String fileName) {
        String suffix = "";
        // A dot at index 0, or no dot at all, yields an empty extension: "a.b.jpg" gives "jpg",
        // ".nomedia" gives "".
        int splitIndex = fileName.lastIndexOf('.');
        if (splitIndex > 0) {
            suffix = fileName.substring(splitIndex + 1);
        }

        return suffix;
    }
}
