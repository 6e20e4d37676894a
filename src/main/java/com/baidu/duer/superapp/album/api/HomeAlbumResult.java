/*
 * Bare response carrying only an error number and message, used as the result type of the upload
 * callback request.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumResult implements Serializable {

    public int errno;

    public String msg;
}
