/*
 * Uploads one image file in three blocking steps on the calling thread: register the md5, send the
 * file bytes, then confirm with size and dimensions. Each step returns null on any failure or
 * exception, which stops the remaining steps. run reports success only when the confirm step
 * returned data. Otherwise it reports failure along with the space-limit flag that only the
 * confirm step can set.
 */
package app.album;

import android.graphics.BitmapFactory;

import com.baidu.duer.superapp.album.api.FamilyAlbumPostUploadInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumPostUploadResult;
import com.baidu.duer.superapp.album.api.FamilyAlbumPreUploadInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumPreUploadResult;
import com.baidu.duer.superapp.album.api.FamilyAlbumUploadInfo;
import com.baidu.duer.superapp.album.vo.AlbumUploadInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import app.request.JsonRequest;
import api.AlbumApi;
import http.ApiRequest;
import http.HttpClient;
import http.Response2;

public class UploadTask implements Runnable {

    /**
     * Written only by postUpload and read later in run on the same thread.
     */
    public boolean spaceLimitReached;

    public final AlbumApi credentials;

    public final AlbumUploadInfo uploadInfo;

    public final UploadCallback callback;

    public UploadTask(AlbumApi credentials,
                      AlbumUploadInfo uploadInfo,
                      UploadCallback callback) {
        this.credentials = credentials;
        this.uploadInfo = uploadInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        FamilyAlbumPostUploadInfo postUploadInfo = null;
        FamilyAlbumPreUploadInfo preUploadInfo = preUpload();

        if (preUploadInfo != null) {
            FamilyAlbumUploadInfo uploadResult = uploadFile(preUploadInfo);
            if (uploadResult != null) {
                postUploadInfo = postUpload(preUploadInfo);
            }
        }

        if (callback != null) {
            if (postUploadInfo != null) {
                callback.onSuccess(credentials, uploadInfo, postUploadInfo);
            } else {
                // Any failed step ends here. spaceLimitReached is true only if postUpload saw
                // errno 2015.
                callback.onFailure(credentials, uploadInfo, spaceLimitReached);
            }
        }
    }

    /**
     * Registers the file by its md5 and returns the upload id and remote path. A non-zero errno or
     * any exception gives null.
     */
    public final FamilyAlbumPreUploadInfo preUpload() {
        try {
            ApiRequest request = new JsonRequest<>(FamilyAlbumPreUploadResult.class,
                    "https://api.album.example/album/multismart/album/netdiskpreupload", null);
            request.addParam("from", "APP");
            request.addParam("clientId", credentials.getClientId());
            request.addParam("deviceId", credentials.getDeviceId());
            List<String> list = new ArrayList<>();
            list.add(uploadInfo.md5);
            // A one-element JSON list, for example ["abc123"].
            request.addParam("md5_list", new JSONArray(list).toString());
            request.addParam("ext", uploadInfo.ext);

            Response2<FamilyAlbumPreUploadResult> response = HttpClient.getInstance().execute(request);
            if (null != response && null != response.getData() && 0 == response.getData().errno) {
                return response.getData().data;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Sends the file as the single multipart part "file". The part's name is the URL-encoded file
     * name and its type is "image/" plus the extension.
     */
    public final FamilyAlbumUploadInfo uploadFile(FamilyAlbumPreUploadInfo preUploadInfo) {
        try {
            ApiRequest request = new JsonRequest<>(FamilyAlbumUploadInfo.class,
                    buildUploadUrl(preUploadInfo), null);

            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", URLEncoder.encode(uploadInfo.file.getName(), "UTF-8"),
                            RequestBody.create(MediaType.parse("image/" + uploadInfo.ext), uploadInfo.file))
                    .build();
            request.setRequestBody(body);

            Response2<FamilyAlbumUploadInfo> response = HttpClient.getInstance().execute(request);
            // Any non-null body counts as success here. Its fields are not checked, and the result
            // is only used as a gate in run.
            if (null != response && null != response.getData()) {
                return response.getData();
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Confirms the upload with the pre-upload id and path, the byte size and the pixel dimensions.
     * It returns the server's data only when errno is 0.
     */
    public final FamilyAlbumPostUploadInfo postUpload(FamilyAlbumPreUploadInfo preUploadInfo) {
        try {
            ApiRequest request = new JsonRequest<>(FamilyAlbumPostUploadResult.class,
                    "https://api.album.example/album/multismart/album/netdiskupload", null);
            request.addParam("from", "APP");
            request.addParam("clientId", credentials.getClientId());
            request.addParam("deviceId", credentials.getDeviceId());
            List<String> list = new ArrayList<>();
            list.add(uploadInfo.md5);
            request.addParam("md5_list", new JSONArray(list).toString());
            request.addParam("uploadid", preUploadInfo.uploadid);
            request.addParam("size", String.valueOf(uploadInfo.file.length()));
            request.addParam("file_path", preUploadInfo.file_path);

            // Decoding happens before the request is sent. When decoding fails, BitmapFactory
            // leaves the sizes at -1, and those values are sent as they are.
            int[] imageSize = getImageSize();
            request.addParam("width", String.valueOf(imageSize[0]));
            request.addParam("height", String.valueOf(imageSize[1]));
            Response2<FamilyAlbumPostUploadResult> response = HttpClient.getInstance().execute(request);
            if (null != response && null != response.getData()) {
                if (0 == response.getData().errno) {
                    return response.getData().data;
                } else if (2015 == response.getData().errno) {
                    // errno 2015 is reported to the callback as a space limit error
                    spaceLimitReached = true;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Builds the single-part upload URL from the pre-upload path and id, with partseq fixed at 1.
     */
    public final String buildUploadUrl(FamilyAlbumPreUploadInfo preUploadInfo) {
        StringBuilder builder = new StringBuilder("https://upload.album.example/rest/2.0/pcs/superfile2");
        builder.append("?method=upload&type=tmpfile");
        builder.append("&path=").append(preUploadInfo.file_path);
        builder.append("&uploadid=").append(preUploadInfo.uploadid);
        builder.append("&partseq=1&app_id=").append("YOUR_APP_ID");
        return builder.toString();
    }

    public final int[] getImageSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image bounds, so no pixel memory is allocated for the file.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(uploadInfo.file.getPath(), options);

        return new int[]{options.outWidth, options.outHeight};
    }

}
