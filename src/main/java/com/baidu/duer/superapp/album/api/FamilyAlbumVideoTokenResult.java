/*
 * Wrapper pairing error code and message with the video token data.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumVideoTokenResult implements Serializable {
    public int errno;
    public String msg;
    public FamilyAlbumVideoTokenInfo data;
}
