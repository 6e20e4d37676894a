/*
 * Holds the photo list and starting position for a preview, and tracks removals as pending
 * deletions. setItems loads a fresh copy and empties the pending set. removeItem drops one photo,
 * records its fs_id, publishes both LiveData values and asks the repository to delete it.
 */
package com.baidu.duer.superapp.album.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.superapp.album.api.FamilyAlbumListInfo;

import api.AlbumApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.album.AlbumRepository;

/**
 * 记录影集预览的数据
 */
public class FamilyAlbumPreviewViewModel extends ViewModel {

    /**
     * Collects the fs_ids removed since the last setItems. The same instance is republished after
     * every change.
     */
    public static class PendingDeletion {
        public Set<String> fsIds = new HashSet<>();
    }

    //所有的相片
    public final List<FamilyAlbumListInfo> items = new ArrayList<>();
    public final PendingDeletion pendingDeletion = new PendingDeletion();
    public final MutableLiveData<List<FamilyAlbumListInfo>> itemsLiveData = new MutableLiveData<>();
    public final MutableLiveData<PendingDeletion> pendingDeletionLiveData = new MutableLiveData<>();

    /**
     * The index passed to setItems; removeItem does not change it.
     */
    public int position;

    public final AlbumRepository repository;

    public FamilyAlbumPreviewViewModel(AlbumApi api) {
        repository = new AlbumRepository(api);
    }

    public static class Factory implements ViewModelProvider.Factory {

        public final AlbumApi api;

        public Factory(AlbumApi api) {
            this.api = api;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> cls) {
            return (T) new FamilyAlbumPreviewViewModel(api);
        }
    }

    public void removeItem(FamilyAlbumListInfo info) {
        // Acts only when the entry was in the list, matched by equals. A second removal of the
        // same entry does nothing.
        if (items.remove(info)) {
            itemsLiveData.setValue(items);
            pendingDeletion.fsIds.add(info.fs_id);
            pendingDeletionLiveData.setValue(pendingDeletion);
            repository.delete(info.fs_id, info.path);
        }
    }

    /**
     * The list is copied into items, but the caller's list is what gets published. Observers see
     * that list until removeItem publishes the internal one.
     */
    public void setItems(List<FamilyAlbumListInfo> items, int position) {
        this.items.clear();
        this.items.addAll(items);
        this.position = position;
        itemsLiveData.setValue(items);
        pendingDeletion.fsIds.clear();;
        pendingDeletionLiveData.setValue(pendingDeletion);
    }

    public int getPosition() {
        return position;
    }

    public LiveData<List<FamilyAlbumListInfo>> getItemsLiveData() {
        return itemsLiveData;
    }

    public LiveData<PendingDeletion> getPendingDeletionLiveData() {
        return pendingDeletionLiveData;
    }

}
