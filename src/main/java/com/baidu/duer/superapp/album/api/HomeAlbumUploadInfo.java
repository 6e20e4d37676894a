/*
 * Parsed body of the file transfer step; AlbumUploadRunnable only checks that it is non-null
 * before moving to the final step.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumUploadInfo implements Serializable {

    /**
     * md5码
     */
    public String md5;

    /**
     * 上传id，用来确认上传状态
     */
    public String request_id;

}
