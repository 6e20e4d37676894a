/*
 * Backs a full-size image viewer: holds the media list being browsed and a record of the fsIds
 * deleted while viewing, both exposed as LiveData. reset loads a new list for a source type and
 * clears the delete record. deleteMedia removes an item from the local list, records its id, and
 * asks HomeAlbumRepository to delete it by fs_id and path. The list screen can watch the delete
 * record to drop the same ids.
 */
package com.baidu.duer.superapp.album.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.annotation.NonNull;

import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.repository.HomeAlbumRepository;
import com.baidu.duer.superapp.album.vo.HomeAlbumListMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体列表点击查看大图的ViewModel
 *
 */
public class HomeAlbumPreviewViewModel extends ViewModel {
    private List<HomeAlbumListMedia> mediaList = new ArrayList<>();
    private HomeAlbumDeleteInfo deleteInfo = new HomeAlbumDeleteInfo();

    private MutableLiveData<List<HomeAlbumListMedia>> mediaListLiveData = new MutableLiveData<>();
    private MutableLiveData<HomeAlbumDeleteInfo> deleteIdsLiveData = new MutableLiveData<>();

    private final HomeAlbumRepository repository;
    /**
     * 构造方法
     */
    public HomeAlbumPreviewViewModel(HomeAlbumContext context) {
        repository = new HomeAlbumRepository(context);
    }

    /**
     * 重置，同时重置删除列表
     */
    public void reset(String sourceType, List<HomeAlbumListMedia> list) {
        mediaList.clear();
        mediaList.addAll(list);
        // The caller's list is published here while mediaList holds its own copy; after a
        // deletion, mediaList itself is what gets published.
        mediaListLiveData.setValue(list);

        deleteInfo.sourceType = sourceType;
        // The same deleteInfo object is cleared in place and republished, so every observer holds
        // the one shared record.
        deleteInfo.deleteIdList.clear();
        deleteIdsLiveData.setValue(deleteInfo);
    }

    /**
     * 删除大图
     */
    public void deleteMedia(HomeAlbumListMedia media) {
        // The list and delete record change only when the item was actually in the list, so
        // deleting the same item twice records its id once; the repository delete below runs in
        // every case.
        if (mediaList.remove(media)) {
            mediaListLiveData.setValue(mediaList);
            deleteInfo.deleteIdList.add(media.homeAlbumInfo.fs_id);
            deleteIdsLiveData.setValue(deleteInfo);
        }
        repository.delete(media.homeAlbumInfo.fs_id, media.homeAlbumInfo.path);
    }

    public LiveData<List<HomeAlbumListMedia>> getMediaListLiveData() {
        return mediaListLiveData;
    }

    /**
     * 获取已删除媒体的fsId记录
     */
    public LiveData<HomeAlbumDeleteInfo> getDeleteInfoLiveData() {
        return deleteIdsLiveData;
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
            if (modelClass.equals(HomeAlbumPreviewViewModel.class)) {
                return (T) new HomeAlbumPreviewViewModel(albumContext);
            }
            return null;
        }
    }

    /**
     * 首页删除fsId记录表
     */
    public static class HomeAlbumDeleteInfo {
        /**
         * Set by reset to the source type of the list being previewed.
         */
        public String sourceType;
        public List<String> deleteIdList = new ArrayList<>();
    }
}
