/*
 * Bridges the shared AlbumUploader singleton to a LiveData of upload progress. The constructor
 * registers a listener that moves each progress state onto the main looper before setting it, and
 * the uploader is reset once a state reports completion. upload turns paths into AlbumUploadInfo
 * off the main thread and hands the list to the uploader. onCleared unregisters the listener and
 * disposes pending conversions.
 */
package com.baidu.duer.superapp.album.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.superapp.album.vo.AlbumUploadInfo;
import com.baidu.duer.superapp.album.vo.AlbumUploadProgressState;

import api.AlbumApi;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import logging.Logger2;

import io.reactivex.Observable;

import app.album.AlbumUploader;
import app.album.UploadProgressListener;

import io.reactivex.schedulers.Schedulers;

public class FamilyAlbumUploadViewModel extends ViewModel {

    public final AlbumApi api;
    public final MutableLiveData<AlbumUploadProgressState> uploadStateLiveData = new MutableLiveData<>();
    public final UploadProgressListener uploadListener;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public FamilyAlbumUploadViewModel(AlbumApi api) {
        // Posting to the main looper lets onUploadState use setValue, whichever thread the
        // uploader reports from.
        this.uploadListener = (state) -> postToMain(state);
        this.api = api;
        AlbumUploader.getInstance().addListener(uploadListener);
    }

    public static class Factory implements ViewModelProvider.Factory {

        public final AlbumApi api;

        public Factory(AlbumApi api) {
            this.api = api;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> cls) {
            return (T) new FamilyAlbumUploadViewModel(api);
        }
    }

    private void postToMain(AlbumUploadProgressState state) {
        new Handler(Looper.getMainLooper()).post(() -> onUploadState(state));
    }

    private void onUploadState(AlbumUploadProgressState state) {
        uploadStateLiveData.setValue(state);
        // The reset happens only after the completed state has been published.
        if (state.isCompleted()) {
            AlbumUploader.getInstance().reset();
        }
    }

    public LiveData<AlbumUploadProgressState> getUploadState() {
        return uploadStateLiveData;
    }

    /**
     * toList emits an empty list for no paths, so the uploader is still called. startUpload runs
     * on the computation thread.
     */
    public void upload(List<String> paths) {
        disposables.add(Observable.fromIterable(paths)
                .observeOn(Schedulers.computation())
                .map(path -> new AlbumUploadInfo(path))
                .toList()
                .subscribe(list -> startUpload(list),
                        e -> logUploadError(e)));
    }

    public static void logUploadError(Throwable e) throws Exception {
        Logger2.tag("Album").d("upload error");
    }

    private void startUpload(List<AlbumUploadInfo> list) throws Exception {
        AlbumUploader.getInstance().upload(api, list);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Removes the same listener instance that the constructor registered.
        AlbumUploader.getInstance().removeListener(uploadListener);
        disposables.dispose();
    }

}
