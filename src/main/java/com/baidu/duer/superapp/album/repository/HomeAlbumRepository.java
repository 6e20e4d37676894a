/*
 * Wraps the album web calls for one device into LiveData values of Resource. Each public method
 * seeds its LiveData synchronously with a loading value through setValue, which LiveData only
 * allows on the main thread. It then posts a request through NetworkHelper, and the callback later
 * delivers success or error with postValue. albumStatus is a small state machine. If the status
 * has no shared file, it joins the shared album. If the status errno is 2005 or 2006, it
 * initialises one. After either step it checks status once more. delete sends its request with no
 * callback, and urlOfVideo turns a token reply into a stream address.
 */
package com.baidu.duer.superapp.album.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.api.HomeAlbumListResult;
import com.baidu.duer.superapp.album.api.HomeAlbumResult;
import com.baidu.duer.superapp.album.api.HomeAlbumStatusResult;
import com.baidu.duer.superapp.album.api.HomeAlbumVideoTokenResult;
import com.baidu.duer.superapp.album.vo.Resource;
import com.baidu.duer.superapp.core.network.CommonRequest;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.ICallback;
import com.baidu.duer.superapp.network.NetworkHelper;
import com.baidu.duer.superapp.network.Response;

import java.net.URLEncoder;

public class HomeAlbumRepository {
    /**
     * Holds the client ID and device ID that every request sends as the clientId and deviceId post
     * parameters and that the video address embeds.
     */
    private HomeAlbumContext context;

    public HomeAlbumRepository(HomeAlbumContext context) {
        this.context = context;
    }

    /**
     * Returns status LiveData that may go through up to two extra round trips (join or init, then
     * a second status check) before it settles on success or error.
     */
    public LiveData<Resource<HomeAlbumStatusResult>> albumStatus() {
        MutableLiveData<Resource<HomeAlbumStatusResult>> result = new MutableLiveData<>();
        // Every error below also carries an empty HomeAlbumStatusResult, so observers never get a
        // null payload from this method.
        result.setValue(Resource.loading(new HomeAlbumStatusResult()));

        albumStatus(new ICallback<HomeAlbumStatusResult>() {
            @Override
            public void onSuccess(Response<HomeAlbumStatusResult> response) {
                // A missing response or entity is mapped to errno -1, which getErrorMsg turns into
                // its default message.
                if (response == null || response.getEntity() == null) {
                    result.postValue(Resource.error(getErrorMsg(-1), new HomeAlbumStatusResult()));
                    return;
                }

                if (response.getEntity().errno == 0 && response.getEntity().data != null) {
                    // For example, errno 0 with hasShareFile false does not report success yet. It
                    // joins the shared album, and the follow-up check decides the final value.
                    if (response.getEntity().data.hasShareFile) {
                        result.postValue(Resource.success(response.getEntity()));
                    } else {
                        albumJoin(result);
                    }
                } else {
                    // Only these two error codes lead to creating the album. Any other nonzero
                    // errno, or errno 0 with null data, is reported directly as an error.
                    if (response.getEntity().errno == 2005 || response.getEntity().errno == 2006) {
                        albumInit(result);
                    } else {
                        result.postValue(Resource.error(getErrorMsg(response.getEntity().errno), new HomeAlbumStatusResult()));
                    }
                }
            }

            @Override
            public void onFail(int errno, Throwable throwable) {
                result.postValue(Resource.error(getErrorMsg(errno), new HomeAlbumStatusResult()));
            }
        });

        return result;
    }

    /**
     * Builds and posts the raw status request; each caller supplies the callback that decides what
     * to do with the reply.
     */
    private void albumStatus(ICallback<HomeAlbumStatusResult> callback) {
        String url = "https://album.example/album/multismart/album/albumstatus";
        BaseRequest request = new CommonRequest<>(HomeAlbumStatusResult.class, url, callback);
        request.putPostParams("clientId", context.getClientId());
        request.putPostParams("deviceId", context.getDeviceId());
        NetworkHelper.getInstance().post(request);
    }

    /**
     * Follow-up check used after join or init. It never chains again, so a status that still lacks
     * a shared file ends as an error instead of looping.
     */
    private void albumStatus(MutableLiveData<Resource<HomeAlbumStatusResult>> result) {
        albumStatus(new ICallback<HomeAlbumStatusResult>() {
            @Override
            public void onSuccess(Response<HomeAlbumStatusResult> response) {
                if (response != null && response.getEntity() != null && response.getEntity().errno == 0 && response.getEntity().data != null
                        && response.getEntity().data.hasShareFile) {
                    result.postValue(Resource.success(response.getEntity()));
                } else {
                    int errno = -1;
                    if (response != null && response.getEntity() != null) {
                        errno = response.getEntity().errno;
                    }
                    result.postValue(Resource.error(getErrorMsg(errno), new HomeAlbumStatusResult()));
                }
            }

            @Override
            public void onFail(int errno, Throwable throwable) {
                result.postValue(Resource.error(getErrorMsg(errno), new HomeAlbumStatusResult()));
            }
        });
    }

    private void albumInit(MutableLiveData<Resource<HomeAlbumStatusResult>> result) {
        String url = "https://album.example/album/multismart/album/initsharealbum";
        BaseRequest request = new CommonRequest<>(HomeAlbumResult.class, url, new ICallback<HomeAlbumResult>() {
            @Override
            public void onSuccess(Response<HomeAlbumResult> response) {
                // Only a nonzero errno counts as failure here. A null response or entity still
                // goes on to the status re-check, which then reports its own result.
                if (response != null && response.getEntity() != null && response.getEntity().errno != 0) {
                    result.postValue(Resource.error(getErrorMsg(response.getEntity().errno), new HomeAlbumStatusResult()));
                } else {
                    albumStatus(result);
                }
            }

            @Override
            public void onFail(int errno, Throwable throwable) {
                result.postValue(Resource.error(getErrorMsg(errno), new HomeAlbumStatusResult()));
            }
        });
        request.putPostParams("clientId", context.getClientId());
        request.putPostParams("deviceId", context.getDeviceId());
        NetworkHelper.getInstance().post(request);
    }

    /**
     * Same shape as albumInit but against the join endpoint. It is reached when status succeeds
     * without a shared file.
     */
    private void albumJoin(MutableLiveData<Resource<HomeAlbumStatusResult>> result) {
        String url = "https://album.example/album/multismart/album/joinsharealbum";
        BaseRequest request = new CommonRequest<>(HomeAlbumResult.class, url, new ICallback<HomeAlbumResult>() {
            @Override
            public void onSuccess(Response<HomeAlbumResult> response) {
                if (response != null && response.getEntity() != null && response.getEntity().errno != 0) {
                    result.postValue(Resource.error(getErrorMsg(response.getEntity().errno), new HomeAlbumStatusResult()));
                } else {
                    albumStatus(result);
                }
            }

            @Override
            public void onFail(int errno, Throwable throwable) {
                result.postValue(Resource.error(getErrorMsg(errno), new HomeAlbumStatusResult()));
            }
        });
        request.putPostParams("clientId", context.getClientId());
        request.putPostParams("deviceId", context.getDeviceId());
        NetworkHelper.getInstance().post(request);
    }

    /**
     * Unlike albumStatus, errors here carry the raw errno as text (for example "-1" for a missing
     * entity) rather than a message from getErrorMsg. A non-null entity is passed as success
     * whatever its own errno is.
     */
    public LiveData<Resource<HomeAlbumListResult>> albums(String direction, int page) {
        MutableLiveData<Resource<HomeAlbumListResult>> result = new MutableLiveData<>();
        result.setValue(Resource.loading(new HomeAlbumListResult()));

        String url = "https://album.example/album/multismart/album/showalbum";
        BaseRequest request = new CommonRequest<>(HomeAlbumListResult.class, url, new ICallback<HomeAlbumListResult>() {
            @Override
            public void onSuccess(Response<HomeAlbumListResult> response) {
                if (response == null || response.getEntity() == null) {
                    result.postValue(Resource.error(String.valueOf(-1), new HomeAlbumListResult()));
                    return;
                }
                result.postValue(Resource.success(response.getEntity()));
            }

            @Override
            public void onFail(int errno, Throwable throwable) {
                result.postValue(Resource.error(String.valueOf(errno), new HomeAlbumListResult()));
            }
        });
        request.putPostParams("clientId", context.getClientId());
        request.putPostParams("deviceId", context.getDeviceId());
        // The direction argument is sent under the name "source", and the page number is sent as
        // decimal text.
        request.putPostParams("source", direction);
        request.putPostParams("page", String.valueOf(page));
        NetworkHelper.getInstance().post(request);
        return result;
    }

    /**
     * Fire-and-forget: the callback is null, so the caller learns nothing about the outcome and
     * must refresh the list itself.
     */
    public void delete(String fs_id, String path) {
        String url = "https://album.example/album/multismart/album/deletealbum";
        BaseRequest request = new CommonRequest<>(HomeAlbumResult.class, url, null);
        request.putPostParams("clientId", context.getClientId());
        request.putPostParams("deviceId", context.getDeviceId());
        request.putPostParams("path", path);
        request.putPostParams("fsId", fs_id);
        NetworkHelper.getInstance().post(request);
    }

    /**
     * Fetches a token for the given path, then resolves to a playable address built by
     * getVideoUrl.
     */
    public LiveData<Resource<String>> urlOfVideo(String path) {
        MutableLiveData<Resource<String>> result = new MutableLiveData<>();
        result.setValue(Resource.loading(""));

        String url = "https://album.example/album/multismart/album/getloadingtime";
        BaseRequest request = new CommonRequest<>(HomeAlbumVideoTokenResult.class, url, new ICallback<HomeAlbumVideoTokenResult>() {
            @Override
            public void onSuccess(Response<HomeAlbumVideoTokenResult> response) {
                String url = null;
                // If the reply lacks data, success is still posted but with a null value, so
                // observers must check the string. Only a transport failure yields an error, with
                // the errno text and an empty string.
                if (response != null && response.getEntity() != null && response.getEntity().data != null) {
                    url = getVideoUrl(path, response.getEntity().data.adToken);
                }
                result.postValue(Resource.success(url));
            }

            @Override
            public void onFail(int errno, Throwable throwable) {
                result.postValue(Resource.error(String.valueOf(errno), ""));
            }
        });
        request.putPostParams("clientId", context.getClientId());
        request.putPostParams("deviceId", context.getDeviceId());
        request.putPostParams("path", path);
        NetworkHelper.getInstance().post(request);
        return result;
    }

    /**
     * Builds the stream address by URL-encoding path and token as form values. For example, a path
     * "/a b.mp4" becomes "%2Fa+b.mp4". An empty or null token leaves the adToken parameter empty.
     */
    private String getVideoUrl(String path, String adToken) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://album.example/album/multismart/album/getvideostream?");
        String utf8Path = "";
        String utf8AdToken = "";
        try {
            utf8Path = URLEncoder.encode(path, "UTF-8");
            if (!TextUtils.isEmpty(adToken)) {
                utf8AdToken = URLEncoder.encode(adToken, "UTF-8");
            }
        } catch (Exception e) {

        }
        builder.append("clientId=").append(context.getClientId());
        builder.append("&deviceId=").append(context.getDeviceId());
        builder.append("&path=").append(utf8Path);
        builder.append("&adToken=").append(utf8AdToken);
        return builder.toString();
    }

    /**
     * Maps an errno to one of three fixed user-facing messages. 1013 and 1017 share one message,
     * 2017 has its own, and every other value, including -1, gets the default.
     */
    private String getErrorMsg(int errno) {
        if (errno == 1013 || errno == 1017) {
            return "该设备已失联，请重新绑定或添加设备";
        }

        if (errno == 2017) {
            return "您的网盘共享文件夹个数达到上限，请删除后重试";
        }
        return "您的家庭相册暂时还没有内容";
    }
}
