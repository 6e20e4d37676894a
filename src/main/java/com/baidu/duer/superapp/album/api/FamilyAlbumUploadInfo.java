/*
 * Request id and md5 pair for an upload.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumUploadInfo implements Serializable {
    public String request_id;
    public String md5;
}
