/*
 * Response wrapper pairing errno and msg with the token data.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumVideoTokenResult implements Serializable {

    public int errno;

    public String msg;

    public HomeAlbumVideoTokenInfo data;

}
