/*
 * Runs a batch of photo uploads one at a time on a background thread and tracks the batch in a
 * single shared progress object. Each upload() call queues one UploadTask per item. Each task
 * result comes back through uploadCallback, which updates the counts and notifies every listener.
 * When the batch completes, it reports the uploaded file ids to the server if any upload
 * succeeded, and always records statistics. A new batch is refused while one is still uploading.
 */
package app.album;

import com.baidu.duer.superapp.album.api.FamilyAlbumPostUploadInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumResult;
import com.baidu.duer.superapp.album.vo.AlbumUploadInfo;
import com.baidu.duer.superapp.album.vo.AlbumUploadProgressState;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import app.request.JsonRequest;
import api.AlbumApi;
import http.ApiRequest;
import http.HttpClient;

public class AlbumUploader {

    /**
     * Progress for the current batch, shared by the caller thread, which initialises it, and the
     * executor thread, which updates it through uploadCallback.
     */
    public final AlbumUploadProgressState progress = new AlbumUploadProgressState();
    /**
     * Copy-on-write lets listeners be added or removed while the executor thread iterates over
     * them, because iteration uses a snapshot.
     */
    public final List<UploadProgressListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A single worker thread, so uploads run in submission order and never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AlbumUploader getInstance() {
        return Holder.getInstance();
    }

    /**
     * The instance is created when Holder is first accessed, and the JVM makes that class
     * initialisation thread-safe.
     */
    public static class Holder {
        public static final AlbumUploader INSTANCE = new AlbumUploader();

        public static AlbumUploader getInstance() {
            return INSTANCE;
        }
    }

    public void addListener(UploadProgressListener listener) {
        listeners.add(listener);
        // The new listener gets the current state immediately, so it does not wait for the next
        // change.
        listener.onProgress(progress);
    }

    public void removeListener(UploadProgressListener listener) {
        listeners.remove(listener);
    }

    public void reset() {
        progress.reset();
    }

    public final void reportStatistics(int total, int successed, int failed) {
        HashMap<String, String> extraInfo = new HashMap<>();
        extraInfo.put("total", String.valueOf(total));
        extraInfo.put("success", String.valueOf(successed));
        extraInfo.put("failure", String.valueOf(failed));
        StatisticsUtil.trackEvent("c0000700001", extraInfo);
    }

    /**
     * Called after every progress change. It notifies listeners first, then sends the completion
     * reports only once the state reports completed.
     */
    public final void onUploadChanged(final AlbumApi albumAuth) {
        for (UploadProgressListener listener : listeners) {
            listener.onProgress(progress);
        }
        if (progress.isCompleted()) {
            if (progress.getSuccessedCount() > 0) {
                reportUploadResult(albumAuth, progress);
            }
            reportStatistics(progress.getTotalCount(), progress.getSuccessedCount(),
                    progress.getFailedCount());
        }
    }

    /**
     * Ignored while a batch is uploading, or when the list is null or empty. Otherwise progress is
     * reset to the list size before any task is queued.
     */
    public void upload(final AlbumApi albumAuth, List<AlbumUploadInfo> uploadList) {
        if (progress.isUploading()) {
            return;
        }
        if (null != uploadList && !uploadList.isEmpty()) {
            progress.init(uploadList.size());
            // Listeners get the new total on the caller thread before any task can report.
            onUploadChanged(albumAuth);
        } else {
            return;
        }
        for (AlbumUploadInfo uploadInfo : uploadList) {
            UploadTask task = new UploadTask(albumAuth, uploadInfo, uploadCallback);
            executor.submit(task);
        }
    }

    public final void reportUploadResult(final AlbumApi albumAuth,
                                         final AlbumUploadProgressState progressState) {
        ApiRequest request = new JsonRequest<>(FamilyAlbumResult.class,
                "https://api.album.example/album/multismart/album/uploadcallback", null);

        request.addParam("clientId", albumAuth.getClientId());
        request.addParam("deviceId", albumAuth.getDeviceId());
        // totalSuccess and the fsids array come from the same progress snapshot, so the counts
        // match.
        request.addParam("totalSuccess", String.valueOf(progressState.getSuccessedCount()));

        try {
            // If the fsids cannot be turned into a JSON array, the request is still sent without
            // that param.
            request.addParam("fsids", new JSONArray(progressState.getFsids()).toString());
        } catch (Exception e) {
        }

        HttpClient.getInstance().enqueue(request);
    }

    /**
     * Invoked from UploadTask.run on the executor thread, so progress updates are serialised by
     * the single worker.
     */
    public final UploadCallback uploadCallback = new UploadCallback() {
        @Override
        public void onSuccess(AlbumApi albumAuth, AlbumUploadInfo uploadInfo,
                              FamilyAlbumPostUploadInfo postUploadInfo) {
            progress.increaseSuccessedCount(postUploadInfo);
            onUploadChanged(albumAuth);
        }

        @Override
        public void onFailure(AlbumApi albumAuth, AlbumUploadInfo uploadInfo,
                              boolean spaceLimit) {
            progress.increaseFailedCount();
            // Once a space-limit failure is recorded it stays set for the rest of the batch, and
            // later failures cannot clear it.
            if (!progress.hasSpaceLimitError()) {
                progress.setSpaceLimitError(spaceLimit);
            }
            onUploadChanged(albumAuth);
        }
    };
}
