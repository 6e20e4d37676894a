/*
 * Upload id and target file path from a pre-upload response.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumPreUploadInfo implements Serializable {
    public String uploadid;
    public String file_path;
}
