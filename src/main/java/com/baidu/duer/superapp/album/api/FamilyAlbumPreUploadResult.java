/*
 * Wrapper pairing error code and message with the pre-upload details.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumPreUploadResult implements Serializable {
    public int errno;
    public String msg;
    public FamilyAlbumPreUploadInfo data;
}
