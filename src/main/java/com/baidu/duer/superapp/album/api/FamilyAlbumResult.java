/*
 * Bare error code and message for responses that carry no data.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumResult implements Serializable {
    public int errno;
    public String msg;
}
