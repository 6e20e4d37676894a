/*
 * Receives the shared upload progress each time it changes.
 */
package app.album;

import com.baidu.duer.superapp.album.vo.AlbumUploadProgressState;

public interface UploadProgressListener {
    void onProgress(AlbumUploadProgressState progress);
}
