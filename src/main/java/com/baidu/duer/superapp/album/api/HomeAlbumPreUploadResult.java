/*
 * Response wrapper for pre-upload; the runnable uses data only when errno is 0.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumPreUploadResult implements Serializable {

    public int errno;

    public String msg;

    public HomeAlbumPreUploadInfo data;
}
