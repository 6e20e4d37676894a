/*
 * File details in an upload-completion response; size is kept as a string.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumPostUploadInfo implements Serializable {
    public String path;
    public String size;
    public String md5;
    public String filename;
    public String fs_id;
}
