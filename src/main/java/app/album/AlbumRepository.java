/*
 * Runs the family-album network calls and turns their async results into LiveData resources for
 * observers. getAlbumStatus posts loading, then asks for the album status. When no shared folder
 * exists it joins the album. Errno 2005 or 2006 starts album setup instead. After either step
 * checkAlbumStatus asks for the status once more and posts the final outcome to the same LiveData.
 * Listing, delete, video-stream and migrate calls are independent requests. Each request reads
 * clientId and deviceId from the AlbumApi given at construction, and describeError maps server
 * errnos to user-facing text.
 */
package app.album;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.superapp.album.api.FamilyAlbumListInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumListResult;
import com.baidu.duer.superapp.album.api.FamilyAlbumMigrateInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumMigrateInfoResult;
import com.baidu.duer.superapp.album.api.FamilyAlbumResult;
import com.baidu.duer.superapp.album.api.FamilyAlbumStatusResult;
import com.baidu.duer.superapp.album.api.FamilyAlbumVideoTokenResult;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.request.JsonRequest;
import album.model.Resource2;
import api.AlbumApi;
import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import logging.Logger2;

public class AlbumRepository {

    public static final String TAG = "FamilyAlbumRepository";

    /**
     * Supplies clientId and deviceId for the requests built here, and receives the status data
     * when the first status check finds a shared file.
     */
    public final AlbumApi credentials;

    public AlbumRepository(AlbumApi credentials) {
        this.credentials = credentials;
    }

    /**
     * Starts the status, join or setup chain and returns at once. Observers get loading first,
     * then exactly one success or error posted from a callback of the chain.
     */
    public LiveData<Resource2<FamilyAlbumStatusResult>> getAlbumStatus() {
        Logger2.tag(TAG).d("albumStatus invoked");
        final MutableLiveData<Resource2<FamilyAlbumStatusResult>> liveData
                = new MutableLiveData<>();
        // setValue is synchronous, so loading is visible before any callback can post. LiveData
        // requires setValue to run on the main thread, which means this method must be called
        // there.
        liveData.setValue(Resource2.loading(new FamilyAlbumStatusResult()));
        requestAlbumStatus(new ResponseCallback2<FamilyAlbumStatusResult>() {
            @Override
            public void onSuccess(@NonNull Response2<FamilyAlbumStatusResult> response) {
                // An empty body has no errno, so -1 is used. It falls through describeError to the
                // default message.
                if (null == response.getData()) {
                    Logger2.tag(TAG).d("albumStatus onSuccess response empty");
                    liveData.postValue(Resource2.error(
                            describeError(-1),
                            new FamilyAlbumStatusResult()));
                    return;
                }

                Logger2.tag(TAG).d("albumStatus onSuccess, errno:" + response.getData().errno);
                // A body with errno 0 but null data skips this branch and the 2005/2006 branch. It
                // reaches the generic error, where describeError(0) gives the default message.
                if (0 == response.getData().errno && null != response.getData().data) {
                    if (response.getData().data.hasShareFile) {
                        Logger2.tag(TAG).d("albumStatus hasShareFile true");
                        // Only this direct-success path hands the status data to the credentials
                        // object before posting.
                        credentials.setStatusInfo(response.getData().data);
                        liveData.postValue(Resource2.success(response.getData()));
                    } else {
                        Logger2.tag(TAG).d("albumStatus hasShareFile false");
                        // The same LiveData is passed on so the join's final result reaches the
                        // observer that called getAlbumStatus.
                        joinAlbum(liveData);
                    }
                } else if (2005 == response.getData().errno ||
                        2006 == response.getData().errno) {
                    // these errnos lead to initialising the shared album
                    initAlbum(liveData);
                } else {
                    // Any other errno, for example 2017, is posted as an error with its mapped
                    // message and an empty result object.
                    liveData.postValue(Resource2.error(
                            describeError(response.getData().errno),
                            new FamilyAlbumStatusResult()));
                }
            }

            @Override
            public void onFail(int errorCode, Throwable error) {
                Logger2.tag(TAG).d("albumStatus onFail, code:" + errorCode);
                // A transport failure code goes through the same errno mapping as server errnos,
                // so unknown codes show the default message.
                liveData.postValue(Resource2.error(describeError(errorCode),
                        new FamilyAlbumStatusResult()));
            }
        });
        return liveData;
    }

    /**
     * Shared by the first status check and the follow-up check. It only enqueues, and the outcome
     * arrives later through the given callback.
     */
    public final void requestAlbumStatus(
            final ResponseCallback2<FamilyAlbumStatusResult> callback) {
        ApiRequest request = new JsonRequest<>(FamilyAlbumStatusResult.class,
                "https://api.album.example/album/multismart/album/albumstatus", callback);

        request.addParam("clientId", credentials.getClientId());
        request.addParam("deviceId", credentials.getDeviceId());
        HttpClient.getInstance().enqueue(request);
    }

    /**
     * Asks the server to set up the shared album, then re-checks status so the observer gets real
     * status data rather than the setup response.
     */
    public final void initAlbum(final MutableLiveData<Resource2<FamilyAlbumStatusResult>> liveData) {
        Logger2.tag(TAG).d("albumInit invoked");
        ApiRequest request = new JsonRequest<>(FamilyAlbumResult.class,
                "https://api.album.example/album/multismart/album/initsharealbum",
                new ResponseCallback2<FamilyAlbumResult>() {
                    @Override
                    public void onSuccess(@NonNull Response2<FamilyAlbumResult> response) {
                        Logger2.tag(TAG).d("albumInit onSuccess");
                        // A missing body is treated like errno 0 here. Only a body with a non-zero
                        // errno ends the chain with an error.
                        if (null == response.getData() || 0 == response.getData().errno) {
                            Logger2.tag(TAG).d("albumInit ok");
                            checkAlbumStatus(liveData);
                        } else {
                            Logger2.tag(TAG).d("albumInit error");
                            liveData.postValue(Resource2.error(
                                    describeError(response.getData().errno),
                                    new FamilyAlbumStatusResult()));
                        }
                    }

                    @Override
                    public void onFail(int errorCode, Throwable error) {
                        Logger2.tag(TAG).d("albumInit onFail");
                        liveData.postValue(Resource2.error(
                                describeError(errorCode),
                                new FamilyAlbumStatusResult()));
                    }
                });
        request.addParam("clientId", credentials.getClientId());
        request.addParam("deviceId", credentials.getDeviceId());
        HttpClient.getInstance().enqueue(request);
    }

    /**
     * Joins an existing shared album and then re-checks status. It follows the same success and
     * error rules as initAlbum.
     */
    public final void joinAlbum(final MutableLiveData<Resource2<FamilyAlbumStatusResult>> liveData) {
        Logger2.tag(TAG).d("albumJoin invoked");
        ApiRequest request = new JsonRequest<>(FamilyAlbumResult.class,
                "https://api.album.example/album/multismart/album/joinsharealbum",
                new ResponseCallback2<FamilyAlbumResult>() {
                    @Override
                    public void onSuccess(@NonNull Response2<FamilyAlbumResult> response) {
                        Logger2.tag(TAG).d("albumJoin onSuccess");
                        if (null == response.getData() || 0 == response.getData().errno) {
                            Logger2.tag(TAG).d("albumJoin ok");
                            checkAlbumStatus(liveData);
                        } else {
                            Logger2.tag(TAG).d("albumJoin error");
                            liveData.postValue(Resource2.error(describeError(response.getData().errno),
                                    new FamilyAlbumStatusResult()));
                        }
                    }

                    @Override
                    public void onFail(int errorCode, Throwable error) {
                        Logger2.tag(TAG).d("albumJoin onFail, code:" + errorCode);
                        liveData.postValue(Resource2.error(
                                describeError(errorCode),
                                new FamilyAlbumStatusResult()));
                    }
                });
        request.addParam("clientId", credentials.getClientId());
        request.addParam("deviceId", credentials.getDeviceId());
        HttpClient.getInstance().enqueue(request);
    }

    /**
     * Final step of the chain. Success needs a body, errno 0, non-null data and hasShareFile true.
     * It never triggers another join or setup, so the chain cannot loop.
     */
    public final void checkAlbumStatus(final MutableLiveData<Resource2<FamilyAlbumStatusResult>>
                                               liveData) {
        Logger2.tag(TAG).d("albumStatus2 invoked");
        requestAlbumStatus(new ResponseCallback2<FamilyAlbumStatusResult>() {
            @Override
            public void onSuccess(@NonNull Response2<FamilyAlbumStatusResult> response) {
                if (null != response.getData() && 0 == response.getData().errno &&
                        null != response.getData().data && response.getData().data.hasShareFile) {
                    Logger2.tag(TAG).d("albumStatus2 ok");
                    liveData.postValue(Resource2.success(response.getData()));
                } else {
                    // Example: no body gives -1, and a body with errno 2005 gives 2005. Both map
                    // to the default message because this step does not retry.
                    int errorCode = (null == response.getData())? -1 : response.getData().errno;
                    Logger2.tag(TAG).d("albumStatus2 errorCord:" + errorCode);
                    liveData.postValue(Resource2.error(describeError(errorCode),
                            new FamilyAlbumStatusResult()));
                }
            }

            @Override
            public void onFail(int errorCode, Throwable error) {
                Logger2.tag(TAG).d("albumStatus2 onFail, code:" + errorCode);
                liveData.postValue(Resource2.error(
                        describeError(errorCode),
                        new FamilyAlbumStatusResult()));
            }
        });
    }

    /**
     * Fetches one page of album folders, optionally filtered by source, and returns a LiveData
     * that starts at loading.
     */
    public LiveData<Resource2<FamilyAlbumListResult>> listAlbums(String folderSource, int page) {
        Logger2.tag(TAG).d("albums invoked");
        final MutableLiveData<Resource2<FamilyAlbumListResult>> albums =
                new MutableLiveData<>();
        albums.setValue(Resource2.loading(new FamilyAlbumListResult()));

        ApiRequest request = new JsonRequest<>(FamilyAlbumListResult.class,
                "https://api.album.example/album/multismart/album/showalbum",
                new ResponseCallback2<FamilyAlbumListResult>() {
                    @Override
                    public void onSuccess(@NonNull Response2<FamilyAlbumListResult> response) {
                        Logger2.tag(TAG).d("albums onSuccess");
                        if (null != response.getData()) {
                            if (0 == response.getData().errno) {
                                Logger2.tag(TAG).d("albums ok");
                                albums.postValue(
                                        Resource2.success(response.getData()));
                            } else {
                                Logger2.tag(TAG).d("albums error");
                                // Unlike the status chain, the error text here is the server's msg
                                // field, and the full response is kept as the error's data.
                                albums.postValue(
                                        Resource2.error(
                                                response.getData().msg,
                                                response.getData()));
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, Throwable error) {
                        Logger2.tag(TAG).d("albums onFail");
                        // The raw failure code is passed as text without going through
                        // describeError.
                        albums.postValue(
                                Resource2.error(String.valueOf(errorCode),
                                        new FamilyAlbumListResult()));
                    }
                });

        // Identity params are added only when the credentials object exists, and each depends on
        // the non-empty check shown.
        if (null != credentials) {
            if (!TextUtils.isEmpty(credentials.getClientId())) {
                request.addParam("deviceId", credentials.getDeviceId());
            }
            if (!TextUtils.isEmpty(credentials.getDeviceId())) {
                request.addParam("clientId", credentials.getClientId());
            }
        }

        // A null or empty source sends no source param at all, rather than an empty value.
        if (!TextUtils.isEmpty(folderSource)) {
            request.addParam("source", folderSource);
        }
        // The page number is always sent, including 0 or negative values, as given.
        request.addParam("page", String.valueOf(page));

        HttpClient.getInstance().enqueue(request);
        return albums;
    }

    /**
     * The null callback means no result or failure is reported back to the caller.
     */
    public void delete(String fsId, String path) {
        ApiRequest request = new JsonRequest<>(FamilyAlbumResult.class,
                "https://api.album.example/album/multismart/album/deletealbum", null);
        request.addParam("clientId", credentials.getClientId());
        request.addParam("deviceId", credentials.getDeviceId());
        request.addParam("path", path);
        request.addParam("fsId", fsId);
        HttpClient.getInstance().enqueue(request);
    }

    /**
     * Sends the delete list as a JSON body, not as form params. Like delete, no result is
     * reported.
     */
    public void batchDeleteAlbums(List<FamilyAlbumListInfo> folderList) {
        ApiRequest request = new JsonRequest<>(FamilyAlbumResult.class,
                "https://api.album.example/album/multismart/album/batchdelalbum", null);

        JSONObject params = new JSONObject();
        try {
            params.put("clientId", credentials.getClientId());
            params.put("deviceId", credentials.getDeviceId());

            JSONArray fileList = new JSONArray();
            // Example: two folders become fileList [{"fsId":a,"path":p1},{"fsId":b,"path":p2}], in
            // list order. An empty list sends an empty array.
            for (FamilyAlbumListInfo folder : folderList) {
                JSONObject item = new JSONObject();
                item.put("fsId", folder.fs_id);
                item.put("path", folder.path);
                fileList.put(item);
            }
            params.put("fileList", fileList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.setJsonBody(params.toString());
        HttpClient.getInstance().enqueue(request);
    }

    /**
     * Requests a token for the video at path and posts a playable stream URL built from it.
     */
    public LiveData<Resource2<String>> getLoadingTime(final String path) {
        final MutableLiveData<Resource2<String>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource2.loading(""));
        ApiRequest request = new JsonRequest<>(FamilyAlbumVideoTokenResult.class,
                "https://api.album.example/album/multismart/album/getloadingtime",
                new ResponseCallback2<FamilyAlbumVideoTokenResult>() {
                    @Override
                    public void onSuccess(@NonNull Response2<FamilyAlbumVideoTokenResult> response) {
                        String playUrl = null;
                        if (null != response.getData() && null != response.getData().data) {
                            // The URL is built only when a token payload arrived. Otherwise
                            // success is posted with a null URL, so observers must handle null on
                            // success.
                            playUrl = buildVideoStreamUrl(path, response.getData().data.adToken);
                        }
                        liveData.postValue(Resource2.success(playUrl));
                    }

                    @Override
                    public void onFail(int errorCode, Throwable error) {
                        // Failure posts the code as text with an empty string as data.
                        liveData.postValue(Resource2.error(String.valueOf(errorCode), ""));
                    }
                });
        request.addParam("clientId", credentials.getClientId());
        request.addParam("deviceId", credentials.getDeviceId());
        request.addParam("path", path);
        HttpClient.getInstance().enqueue(request);
        return liveData;
    }

    /**
     * Example: path "/a b.mp4" with token "t" yields
     * ...getvideostream?clientId=C&deviceId=D&path=%2Fa+b.mp4&adToken=t. URLEncoder turns "/" into
     * %2F and a space into +.
     */
    public final String buildVideoStreamUrl(String path, String token) {
        StringBuilder builder = new StringBuilder("https://api.album.example/album/multismart/album/getvideostream");
        builder.append("?");
        builder.append("clientId").append("=").append(credentials.getClientId());
        builder.append("&");
        builder.append("deviceId").append("=").append(credentials.getDeviceId());
        builder.append("&");
        builder.append("path").append("=");

        String urlPath = "";
        String urlToken = "";
        try {
            urlPath = URLEncoder.encode(path, "UTF-8");
            // A null or empty token is not encoded, so the URL ends in "adToken=" with no value.
            if (!TextUtils.isEmpty(token)) {
                urlToken = URLEncoder.encode(token, "UTF-8");
            }
        } catch (Exception e) {
        }

        builder.append(urlPath);
        builder.append("&").append("adToken").append("=").append(urlToken);

        return builder.toString();
    }

    /**
     * Runs the request synchronously through execute and blocks the calling thread until it
     * returns. It gives null when the body is missing or any exception is thrown.
     */
    public FamilyAlbumMigrateInfo getMigrateInfo() {
        FamilyAlbumMigrateInfo info = null;
        ApiRequest request = new JsonRequest<>(FamilyAlbumMigrateInfoResult.class,
                "https://api.album.example/album/multismart/album/getuppuffer1s", null);
        request.addParam("clientId", credentials.getClientId());
        request.addParam("deviceId", credentials.getDeviceId());
        try {
            Response2<FamilyAlbumMigrateInfoResult> response = HttpClient.getInstance().execute(request);
            if (null != response && null != response.getData()) {
                info = response.getData().data;
            }
        } catch (Exception e) {
        }

        return info;
    }

    /**
     * Errno 2017 and errnos 1013/1017 get specific messages. Every other value, including -1 and
     * 0, gets the default message.
     */
    public final String describeError(int errno) {
        String errorMsg;
        Logger2.tag(TAG).d("getErrorMsg errno:" + errno);
        switch (errno) {
            case 2017: {
                errorMsg = "您的网盘共享文件夹个数达到上限，请删除后重试";
            }
            break;
            case 1013:
            case 1017: {
                errorMsg = "该设备已失联，请重新绑定或添加设备";
            }
            break;
            default: {
                errorMsg = "您的家庭相册暂时还没有内容";
            }
            break;
        }

        return errorMsg;
    }

}
