/*
 * Response wrapper for an album list request: error number, message and page data.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumListResult implements Serializable {

    public int errno;

    public String msg;

    public HomeAlbumListInfo data;
}
