/*
 * Pre-upload answer whose uploadid and file_path feed both the file transfer URL and the final
 * upload request.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumPreUploadInfo implements Serializable {

    /**
     * upload id，可用来上传接口
     */
    public String uploadid;

    /**
     * 文件路径
     */
    public String file_path;
}
