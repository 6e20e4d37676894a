/*
 * Receives the outcome of one UploadTask: the post-upload data on success, or whether the failure
 * was a space limit.
 */
package app.album;

import com.baidu.duer.superapp.album.api.FamilyAlbumPostUploadInfo;
import com.baidu.duer.superapp.album.vo.AlbumUploadInfo;

import api.AlbumApi;

public interface UploadCallback {

    /**
     * 上传成功
     */
    void onSuccess(AlbumApi albumAuth, AlbumUploadInfo uploadInfo,
                   FamilyAlbumPostUploadInfo postUploadInfo);

    /**
     * 上传失败
     */
    void onFailure(AlbumApi albumAuth, AlbumUploadInfo uploadInfo, boolean spaceLimit);
}
