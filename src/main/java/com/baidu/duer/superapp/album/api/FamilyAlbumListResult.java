/*
 * Response wrapper for a list request: error code, message and page data.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumListResult implements Serializable {
    public int errno;
    public String msg;
    public FamilyAlbumListData data;
}
