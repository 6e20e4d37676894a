/*
 * Backs a preview of space items for one space key. setItems loads a copy of the list with the
 * starting position and clears the selection. removeItem drops one item, records its id in the
 * selection set and asks the repository to delete it. Each change is posted again through LiveData
 * for the UI.
 */
package com.baidu.duer.superapp.album.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.superapp.album.api.FamilyAlbumListInfo;

import app.album.ChildAssistantAlbumRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoldaRexAssistantAlbumPreviewViewModel extends ViewModel {
    public final ChildAssistantAlbumRepository repository;
    public final String spaceKey;

    public static class Selection {
        /**
         * Holds the ids of items removed during this preview; setItems empties it.
         */
        public Set<Long> selectedIds = new HashSet<>();
    }

    public final List<FamilyAlbumListInfo> items = new ArrayList<>();
    public final Selection selection = new Selection();
    /**
     * Index the preview opens on; only setItems sets it, and removeItem does not move it.
     */
    public int position;

    public final MutableLiveData<List<FamilyAlbumListInfo>> itemsLiveData = new MutableLiveData<>();
    public final MutableLiveData<Selection> selectionLiveData = new MutableLiveData<>();

    public SoldaRexAssistantAlbumPreviewViewModel(String spaceKey) {
        this.spaceKey = spaceKey;
        this.repository = new ChildAssistantAlbumRepository(spaceKey);
    }

    public void setItems(List<FamilyAlbumListInfo> items, int position) {
        this.items.clear();
        this.items.addAll(items);
        this.position = position;
        // Posts the caller's list rather than the internal copy; removeItem later posts the
        // internal copy.
        itemsLiveData.setValue(items);
        selection.selectedIds.clear();
        selectionLiveData.setValue(selection);
    }

    public void removeItem(FamilyAlbumListInfo item) {
        // remove matches by equals and returns false for an item that is not present, so nothing
        // is posted or deleted twice for the same item.
        if (items.remove(item)) {
            itemsLiveData.setValue(items);
            selection.selectedIds.add(item.spaceItemId);
            selectionLiveData.setValue(selection);
            repository.deleteSpaceItem(spaceKey, item.spaceItemId);
        }
    }

    public LiveData<List<FamilyAlbumListInfo>> getItems() {
        return itemsLiveData;
    }

    public LiveData<Selection> getSelectionLiveData() {
        return selectionLiveData;
    }

    public int getPosition() {
        return position;
    }

    public static class Factory implements ViewModelProvider.Factory {
        public final String spaceKey;

        public Factory(String spaceKey) {
            this.spaceKey = spaceKey;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new SoldaRexAssistantAlbumPreviewViewModel(spaceKey);
        }
    }
}
