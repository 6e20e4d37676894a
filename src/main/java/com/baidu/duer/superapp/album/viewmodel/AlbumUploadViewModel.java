/*
 * Shows the progress of the shared AlbumUploadManager to the UI as LiveData and passes upload
 * requests for one album context on to that manager. The constructor registers a progress listener
 * with the manager singleton and onCleared removes it, so the listener is attached for as long as
 * the ViewModel lives. Each progress callback is posted into the LiveData. Instances are made by
 * the nested Factory, which supplies the context.
 */
package com.baidu.duer.superapp.album.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.annotation.NonNull;

import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.repository.AlbumUploadManager;
import com.baidu.duer.superapp.album.repository.UploadProgressListener;
import com.baidu.duer.superapp.album.util.HomeAlbumDataUtil;
import com.baidu.duer.superapp.album.vo.UploadProgressState;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 相册上传ViewModel
 *
 */
public class AlbumUploadViewModel extends ViewModel {
    private final HomeAlbumContext albumContext;
    private MutableLiveData<UploadProgressState> uploadStateLiveData = new MutableLiveData<>();

    private UploadProgressListener uploadProgressListener = new UploadProgressListener() {
        @Override
        public void onStateChanged(UploadProgressState uploadProgressState) {
            Logger.t("album").d("onStateChanged:" + uploadProgressState);
            // postValue may be called off the main thread, unlike setValue; if several states are
            // posted before the main thread runs, observers get only the last one.
            uploadStateLiveData.postValue(uploadProgressState);
        }
    };

    /**
     * 构造方法
     */
    public AlbumUploadViewModel(HomeAlbumContext context) {
        this.albumContext = context;
        AlbumUploadManager.getInstance().addListener(uploadProgressListener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removing the listener here stops the manager singleton from holding on to a cleared
        // ViewModel.
        AlbumUploadManager.getInstance().removeListener(uploadProgressListener);
    }

    /**
     * 获取上传状态
     */
    public LiveData<UploadProgressState> getUploadStateLiveData() {
        return uploadStateLiveData;
    }

    /**
     * 上传指定路径图片列表
     */
    public void upload(List<String> pathList) {
        // The path strings are converted into upload infos before the manager receives them.
        AlbumUploadManager.getInstance().upload(albumContext,
                HomeAlbumDataUtil.convertToUploadInfos(pathList));
    }

    /**
     * 上传结果展示完成
     */
    public void uploadCompleteNotified() {
        AlbumUploadManager.getInstance().uploadCompleteNotified();
    }

    /**
     * Factory
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final HomeAlbumContext albumContext;

        public Factory(HomeAlbumContext albumContext) {
            this.albumContext = albumContext;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Only this exact class is created; any other requested class gets null.
            if (modelClass.equals(AlbumUploadViewModel.class)) {
                return (T) new AlbumUploadViewModel(albumContext);
            }
            return null;
        }
    }
}
