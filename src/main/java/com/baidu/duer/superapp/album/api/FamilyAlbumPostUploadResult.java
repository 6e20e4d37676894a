/*
 * Wrapper pairing error code and message with the uploaded file's details.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumPostUploadResult implements Serializable {
    public int errno;
    public String msg;
    public FamilyAlbumPostUploadInfo data;
}
