/*
 * Runs a batch of phone-file uploads one at a time and keeps one shared progress state that
 * listeners observe. upload() resets the state and queues one AlbumUploadRunnable per file on a
 * single-thread executor. Each runnable reports back through the internal task listener, which
 * updates the counts and pushes the state to every registered listener. Once the state reports
 * completion, the manager posts the success count and file ids to the callback endpoint if at
 * least one file succeeded, and logs a statistics event with the totals.
 */
package com.baidu.duer.superapp.album.repository;

import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.api.HomeAlbumPostUploadInfo;
import com.baidu.duer.superapp.album.api.HomeAlbumResult;
import com.baidu.duer.superapp.album.vo.PhoneUploadInfo;
import com.baidu.duer.superapp.album.vo.UploadProgressState;
import com.baidu.duer.superapp.core.network.CommonRequest;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.NetworkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class AlbumUploadManager {

    /**
     * Called on the executor thread after each file finishes, so these state updates and listener
     * notifications run off the thread that called upload().
     */
    private UploadTaskListener uploadTaskListener = new UploadTaskListener() {
        @Override
        public void onUploadSuccessed(HomeAlbumContext albumContext, PhoneUploadInfo phoneUploadInfo, HomeAlbumPostUploadInfo postUploadInfo) {
            uploadProgressState.increaseSuccessedCount(postUploadInfo);
            notifyStateChanged(albumContext);
        }

        @Override
        public void onUploadFailed(HomeAlbumContext albumContext, PhoneUploadInfo phoneUploadInfo, boolean hasSpaceLimitError) {
            uploadProgressState.increaseFailedCount();
            // The space limit flag is sticky for the batch: once one file sets it, later failures
            // without that error do not clear it.
            if (!uploadProgressState.hasSpaceLimitError()) {
                uploadProgressState.setSpaceLimitError(hasSpaceLimitError);
            }
            notifyStateChanged(albumContext);
        }
    };

    /**
     * 上传状态
     */
    private UploadProgressState uploadProgressState = new UploadProgressState();

    /**
     * 状态变化监听器
     */
    private List<UploadProgressListener> stateListeners = new CopyOnWriteArrayList<>();

    /**
     * 运行上传线程
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final AlbumUploadManager INSTANCE = new AlbumUploadManager();
    }

    private AlbumUploadManager() {
    }

    public static AlbumUploadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Pushes the current state to the new listener right away. Adding the same listener twice
     * registers it twice.
     */
    public void addListener(UploadProgressListener listener) {
        stateListeners.add(listener);
        listener.onStateChanged(uploadProgressState);
    }

    public void removeListener(UploadProgressListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Ignored while the state reports uploading, or when the list is null or empty; otherwise the
     * new batch replaces the old state. With three files, reset receives 3, listeners are told,
     * and three runnables are queued in list order to run one after another on the single worker
     * thread.
     */
    public void upload(HomeAlbumContext albumContext, List<PhoneUploadInfo> uploadInfos) {
        if (uploadProgressState.isUploading() || uploadInfos == null || uploadInfos.isEmpty()) {
            return;
        }

        uploadProgressState.reset(uploadInfos.size());
        // Listeners see the reset state before any runnable can report, because this notification
        // happens before anything is submitted.
        notifyStateChanged(albumContext);

        for (PhoneUploadInfo info : uploadInfos) {
            AlbumUploadRunnable runnable = new AlbumUploadRunnable(albumContext, info, uploadTaskListener);
            executor.submit(runnable);
        }
    }

    public void uploadCompleteNotified() {
        uploadProgressState.setNotified(true);
    }

    /**
     * Runs on upload()'s thread for the reset and on the executor thread for each finished file.
     * On completion the callback is skipped when nothing succeeded, but the statistics event is
     * still sent.
     */
    private void notifyStateChanged(HomeAlbumContext albumContext) {
        for (UploadProgressListener listener : stateListeners) {
            listener.onStateChanged(uploadProgressState);
        }
        if (uploadProgressState.isCompleted()) {
            if (uploadProgressState.getSuccessedCount() > 0) {
                uploadCallback(albumContext, uploadProgressState);
            }
            statisticUpload(uploadProgressState.getTotalCount(), uploadProgressState.getSuccessedCount(), uploadProgressState.getFailedCount());
        }
    }

    /**
     * Posts clientId, deviceId, the success count and the file ids as a JSON array string. If
     * building that array throws, the request is still posted without fsids.
     */
    private void uploadCallback(HomeAlbumContext albumContext, UploadProgressState uploadProgressState) {
        String url = "https://duerbot-open.baidu.com/album/multismart/album/uploadcallback";
        BaseRequest request = new CommonRequest<HomeAlbumResult>(HomeAlbumResult.class, url, null);
        request.putPostParams("clientId", albumContext.getClientId());
        request.putPostParams("deviceId", albumContext.getDeviceId());
        request.putPostParams("totalSuccess", String.valueOf(uploadProgressState.getSuccessedCount()));
        try {
            JSONArray jsonArray = new JSONArray(uploadProgressState.getFsids());
            request.putPostParams("fsids", jsonArray.toString());
        } catch (Exception e) {
        }
        NetworkHelper.getInstance().post(request);
    }

    /**
     * Sends the counts as strings, so five files with four successes and one failure give total=5,
     * success=4 and failure=1.
     */
    private void statisticUpload(int totalCount, int totalSuccessed, int totalFailed) {
        HashMap<String, String> params = new HashMap<>();
        params.put("total", String.valueOf(totalCount));
        params.put("success", String.valueOf(totalSuccessed));
        params.put("failure", String.valueOf(totalFailed));
        StatisticsUtil.onEvent("c0000700001", params);
    }

}
