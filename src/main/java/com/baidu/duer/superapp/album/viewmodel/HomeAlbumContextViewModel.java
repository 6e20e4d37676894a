/*
 * Holds one album context together with the album-status LiveData returned by a
 * HomeAlbumRepository built for that context. The status request is obtained once in the
 * constructor, so every caller of getStatusResultLiveData shares the same LiveData and reading it
 * again starts no new request. The nested Factory passes the context in.
 */
package com.baidu.duer.superapp.album.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.annotation.NonNull;

import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.api.HomeAlbumStatusResult;
import com.baidu.duer.superapp.album.repository.HomeAlbumRepository;
import com.baidu.duer.superapp.album.vo.Resource;

/**
 * 相册上下文ViewModel，对应处理一个上下文
 *
 */
public class HomeAlbumContextViewModel extends ViewModel {
    private final HomeAlbumContext albumContext;
    private final HomeAlbumRepository repository;
    private LiveData<Resource<HomeAlbumStatusResult>> statusResultLiveData;

    /**
     * 构造方法
     */
    public HomeAlbumContextViewModel(HomeAlbumContext context) {
        this.albumContext = context;
        this.repository = new HomeAlbumRepository(context);
        // Requested once per ViewModel; a new status request needs a new instance.
        statusResultLiveData = repository.albumStatus();
    }

    public HomeAlbumContext getAlbumContext() {
        return albumContext;
    }

    /**
     * 获取相册状态
     */
    public LiveData<Resource<HomeAlbumStatusResult>> getStatusResultLiveData() {
        return statusResultLiveData;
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
            if (modelClass.equals(HomeAlbumContextViewModel.class)) {
                return (T) new HomeAlbumContextViewModel(albumContext);
            }
            return null;
        }
    }
}
