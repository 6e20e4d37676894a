/*
 * Response wrapper for the final upload step; the runnable reads data only when errno is 0.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumPostUploadResult implements Serializable {

    public int errno;

    public String msg;

    public HomeAlbumPostUploadInfo data;
}
