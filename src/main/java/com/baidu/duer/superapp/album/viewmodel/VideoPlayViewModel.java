/*
 * Turns a video path into a playable address through HomeAlbumRepository. Setting a path makes the
 * switchMap ask the repository for that path's URL, and observers of getVideoUrlLiveData receive
 * the resulting Resource. A new path replaces the previous request.
 */
package com.baidu.duer.superapp.album.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.annotation.NonNull;

import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.repository.HomeAlbumRepository;
import com.baidu.duer.superapp.album.vo.Resource;

/**
 * 视频播放ViewModel，根据视频路径获取播放地址
 */

public class VideoPlayViewModel extends ViewModel {
    private final HomeAlbumRepository repository;

    private MutableLiveData<String> pathLiveData = new MutableLiveData<>();
    /**
     * The function refers to repository, which is assigned in the constructor after this field is
     * set up; it only runs once a path is set and the LiveData is observed, by which time
     * repository exists.
     */
    private LiveData<Resource<String>> videoUrlLiveData =
            Transformations.switchMap(pathLiveData, new Function<String, LiveData<Resource<String>>>() {
                @Override
                public LiveData<Resource<String>> apply(String input) {
                    return repository.urlOfVideo(input);
                }
            });

    public VideoPlayViewModel(HomeAlbumContext context) {
        repository = new HomeAlbumRepository(context);
    }

    /**
     * Setting the same path again still starts a new URL request, since every setValue reaches the
     * switchMap.
     */
    public void setVideoPath(String path) {
        pathLiveData.setValue(path);
    }

    public LiveData<Resource<String>> getVideoUrlLiveData() {
        return videoUrlLiveData;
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
            if (modelClass.equals(VideoPlayViewModel.class)) {
                return (T) new VideoPlayViewModel(albumContext);
            }
            return null;
        }
    }

}
