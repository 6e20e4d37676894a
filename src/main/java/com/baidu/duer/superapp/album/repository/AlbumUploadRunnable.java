/*
 * Uploads one phone file in three blocking network steps on whatever thread runs it. A pre-upload
 * request returns an upload id and target path, a multipart request transfers the file to the
 * superfile2 URL, and a final request registers the file and returns its server record. Each step
 * returns null on any failure, and a null stops the chain. The task then reports one outcome to
 * its listener: success with the final record, or failure with the space limit flag that the final
 * step may have set.
 */
package com.baidu.duer.superapp.album.repository;

import android.graphics.BitmapFactory;

import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.api.HomeAlbumPostUploadInfo;
import com.baidu.duer.superapp.album.api.HomeAlbumPostUploadResult;
import com.baidu.duer.superapp.album.api.HomeAlbumPreUploadInfo;
import com.baidu.duer.superapp.album.api.HomeAlbumPreUploadResult;
import com.baidu.duer.superapp.album.api.HomeAlbumUploadInfo;
import com.baidu.duer.superapp.album.vo.PhoneUploadInfo;
import com.baidu.duer.superapp.core.network.CommonRequest;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.NetworkHelper;
import com.baidu.duer.superapp.network.Response;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

public class AlbumUploadRunnable implements Runnable {

    private HomeAlbumContext albumContext;

    private PhoneUploadInfo info;

    private UploadTaskListener listener;

    /**
     * Set only by postUpload when the server answers errno 2015, and read when reporting a
     * failure.
     */
    private boolean hasSpaceLimitError;

    public AlbumUploadRunnable(HomeAlbumContext albumContext,
                               PhoneUploadInfo info,
                               UploadTaskListener listener) {
        this.albumContext = albumContext;
        this.info = info;
        this.listener = listener;
    }

    /**
     * The steps run strictly in order because each needs the previous result: a failed pre-upload
     * skips both later steps, and a failed transfer skips the final one. With a null listener the
     * outcome is dropped.
     */
    @Override
    public void run() {
        HomeAlbumPreUploadInfo preUploadInfo = preUpload();
        HomeAlbumUploadInfo uploadInfo;
        HomeAlbumPostUploadInfo postUploadInfo = null;
        if (preUploadInfo != null) {
            uploadInfo = upload(preUploadInfo);
            if (uploadInfo != null) {
                postUploadInfo = postUpload(preUploadInfo);
            }
        }
        if (listener != null) {
            if (postUploadInfo != null) {
                listener.onUploadSuccessed(albumContext, info, postUploadInfo);
            } else {
                listener.onUploadFailed(albumContext, info, hasSpaceLimitError);
            }
        }
    }

    /**
     * Sends the file's md5 as a one-element JSON array together with the extension and the ids. A
     * null response, a null entity, a nonzero errno or any exception yields null.
     */
    private HomeAlbumPreUploadInfo preUpload() {
        HomeAlbumPreUploadInfo preUploadInfo = null;
        try {
            String url = "https://duerbot-open.baidu.com/album/multismart/album/netdiskpreupload";
            BaseRequest request = new CommonRequest<HomeAlbumPreUploadResult>(HomeAlbumPreUploadResult.class, url, null);
            request.putPostParams("from", "APP");
            request.putPostParams("clientId", albumContext.getClientId());
            request.putPostParams("deviceId", albumContext.getDeviceId());
            List<String> list = new ArrayList<>();
            list.add(info.md5);
            JSONArray jsonArray = new JSONArray(list);
            request.putPostParams("md5_list", jsonArray.toString());
            request.putPostParams("ext", info.ext);
            Response response = NetworkHelper.getInstance().syncPost(request);
            if (response != null && response.getEntity() != null) {
                if (((HomeAlbumPreUploadResult) response.getEntity()).errno == 0) {
                    preUploadInfo = ((HomeAlbumPreUploadResult) response.getEntity()).data;
                }
            }
        } catch (Exception e) {
        }
        return preUploadInfo;
    }

    /**
     * Sends the file as a single multipart form part named file, with the media type built as
     * image/ plus the extension, so a jpg file goes as image/jpg. Any parsed entity counts as
     * success, because its fields are not checked.
     */
    private HomeAlbumUploadInfo upload(HomeAlbumPreUploadInfo preUploadInfo) {
        HomeAlbumUploadInfo uploadInfo = null;
        try {
            String url = getUploadUrl(preUploadInfo);
            BaseRequest request = new CommonRequest<HomeAlbumUploadInfo>(HomeAlbumUploadInfo.class, url, null);
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", info.file.getName(),
                            RequestBody.create(MediaType.parse("image/" + info.ext), info.file))
                    .build();
            request.setMultipartBody(multipartBody);
            Response response = NetworkHelper.getInstance().syncPost(request);
            if (response != null && response.getEntity() != null) {
                uploadInfo = (HomeAlbumUploadInfo) response.getEntity();
            }
        } catch (Exception e) {
        }
        return uploadInfo;
    }

    /**
     * Registers the transferred file using the pre-upload uploadid and file_path, the local file
     * length as size, and the decoded image bounds. errno 0 returns data; errno 2015 sets
     * hasSpaceLimitError and returns null; any other errno or an exception returns null.
     */
    private HomeAlbumPostUploadInfo postUpload(HomeAlbumPreUploadInfo preUploadInfo) {
        HomeAlbumPostUploadInfo postUploadInfo = null;
        try {
            String url = "https://duerbot-open.baidu.com/album/multismart/album/netdiskupload";
            BaseRequest request = new CommonRequest<HomeAlbumPostUploadResult>(HomeAlbumPostUploadResult.class, url, null);
            request.putPostParams("from", "APP");
            request.putPostParams("clientId", albumContext.getClientId());
            request.putPostParams("deviceId", albumContext.getDeviceId());
            List<String> list = new ArrayList<>();
            list.add(info.md5);
            JSONArray jsonArray = new JSONArray(list);
            request.putPostParams("md5_list", jsonArray.toString());
            request.putPostParams("uploadid", preUploadInfo.uploadid);
            request.putPostParams("size", String.valueOf(info.file.length()));
            request.putPostParams("file_path", preUploadInfo.file_path);
            // The bounds come from the local file, not from the server.
            int[] widthHeight = getImageWidthHeight();
            request.putPostParams("width", String.valueOf(widthHeight[0]));
            request.putPostParams("height", String.valueOf(widthHeight[1]));
            Response response = NetworkHelper.getInstance().syncPost(request);
            if (response != null && response.getEntity() != null) {
                if (((HomeAlbumPostUploadResult) response.getEntity()).errno == 0) {
                    postUploadInfo = ((HomeAlbumPostUploadResult) response.getEntity()).data;
                } else if (((HomeAlbumPostUploadResult) response.getEntity()).errno == 2015) {
                    hasSpaceLimitError = true;
                }
            }
        } catch (Exception e) {
        }
        return postUploadInfo;
    }

    /**
     * Appends the pre-upload path and uploadid to fixed query parameters. With file_path /a.jpg
     * and uploadid u1, the tail reads &path=/a.jpg&uploadid=u1&partseq=1 followed by the app_id.
     */
    private String getUploadUrl(HomeAlbumPreUploadInfo preUploadInfo) {
        String path = "&path=" + preUploadInfo.file_path;
        String uploadid = "&uploadid=" + preUploadInfo.uploadid;
        String url = "https://d.pcs.baidu.com/rest/2.0/pcs/superfile2?method=upload&type=tmpfile" + path + uploadid + "&partseq=1&app_id=YOUR_APP_ID";
        return url;
    }

    /**
     * Reads only the header because inJustDecodeBounds is set, so no bitmap is allocated. If the
     * file cannot be decoded, outWidth and outHeight are -1, and those values are sent.
     */
    private int[] getImageWidthHeight() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(info.file.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
