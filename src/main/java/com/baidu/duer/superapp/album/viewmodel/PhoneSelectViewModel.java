/*
 * Holds the state of a phone image picker: the media list shown, a flag saying whether loading
 * already happened, and the current selection. setSelectSpec must be called before selectItem or
 * unSelectItem, because it creates the SelectedCollection they change. Each change republishes the
 * same collection object so observers are notified.
 */
package com.baidu.duer.superapp.album.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.duer.superapp.album.ui.phone.SelectedCollection;
import com.baidu.duer.superapp.album.vo.MediaItem;
import com.baidu.duer.superapp.album.vo.SelectSpec;

import java.util.List;

/**
 * 手机图片选择界面ViewModel
 *
 */
public class PhoneSelectViewModel extends ViewModel {

    private MutableLiveData<List<MediaItem>> mediaItemsLiveData = new MutableLiveData<>();
    //是否已经加载过图片
    private boolean isLoaded;

    private SelectedCollection selectedCollection;
    private MutableLiveData<SelectedCollection> selectCollectionLiveData = new MutableLiveData<>();
    private SelectSpec selectSpec;

    public void setSelectSpec(SelectSpec selectSpec) {
        this.selectSpec = selectSpec;
        // A new spec replaces the collection, dropping any earlier selections.
        this.selectedCollection = new SelectedCollection(selectSpec);
        selectCollectionLiveData.setValue(selectedCollection);
    }

    public SelectSpec getSelectSpec() {
        return selectSpec;
    }

    /**
     * 设置媒体列表
     */
    public void setMediaItems(List<MediaItem> mediaItems) {
        mediaItemsLiveData.setValue(mediaItems);
    }

    /**
     * 设置是否已经加载
     */
    public void setLoaded(boolean hasLoaded) {
        // Only the caller sets this flag; it lets a screen skip loading images again when the
        // ViewModel outlives it.
        this.isLoaded = hasLoaded;
    }

    /**
     * 是否已经加载过图片
     */
    public boolean isLoaded() {
        return isLoaded;
    }

    public LiveData<List<MediaItem>> getMediaItemsLiveData() {
        return mediaItemsLiveData;
    }

    public void selectItem(MediaItem item) {
        selectedCollection.add(item);
        // The same collection object is set again just to notify observers of the change.
        selectCollectionLiveData.setValue(selectedCollection);
    }

    public void unSelectItem(MediaItem item) {
        selectedCollection.remove(item);
        selectCollectionLiveData.setValue(selectedCollection);
    }

    public LiveData<SelectedCollection> getSelectCollection() {
        return selectCollectionLiveData;
    }

}
