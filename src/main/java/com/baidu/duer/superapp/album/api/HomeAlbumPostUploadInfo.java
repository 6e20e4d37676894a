/*
 * Data returned by the final upload step for one file; a non-null instance is what
 * AlbumUploadRunnable treats as a successful upload.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumPostUploadInfo implements Serializable {

    /**
     * fsid，资源id
     */
    public String fs_id;

    /**
     * 文件名称
     */
    public String filename;

    /**
     * 大小
     */
    public String size;

    /**
     * 提交上传时的路径
     */
    public String path;

    /**
     * md5码
     */
    public String md5;

}
