/*
 * Holds the state of a phone media picker: the album list and the album being shown, a list of
 * chosen grid positions, and a PhoneAlbumSelection of chosen media items built from a
 * PhoneAlbumSelectSpec. Each change is pushed to a LiveData so the UI can redraw. initSpec must
 * run before selectMediaItem, removeMediaItem, addMediaItems or loadMediaFromFilePaths, because
 * they all use the selection it creates. The selected-index list and the selection object are
 * changed in place and then posted again, so observers receive the same instance each time.
 */
package com.baidu.duer.superapp.album.viewmodel;

import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.phone.PhoneAlbumSelection;
import com.baidu.duer.superapp.album.vo.PhoneAlbumInfo;
import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;
import com.baidu.duer.superapp.album.vo.PhoneAlbumSelectSpec;
import com.baidu.duer.superapp.core.BaseApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PhoneAlbumSelectViewModel extends ViewModel {
    public final MutableLiveData<List<PhoneAlbumInfo>> albums = new MutableLiveData<>();

    public final MutableLiveData<PhoneAlbumInfo> currentAlbum = new MutableLiveData<>();

    public final MutableLiveData<PhoneAlbumSelection> selectionLiveData = new MutableLiveData<>();

    /**
     * selectPosition keeps this list free of duplicates, but addSelectedIndexes appends without
     * checking.
     */
    public final ArrayList<Integer> selectedIndexes = new ArrayList<>();

    public final MutableLiveData<ArrayList<Integer>> selectedIndexesLiveData = new MutableLiveData<>();


    public PhoneAlbumSelection selection;

    public PhoneAlbumSelectSpec spec;

    public boolean multiSelect;

    public LiveData<List<PhoneAlbumInfo>> getAlbums() {
        return albums;
    }

    public PhoneAlbumSelectSpec getSpec() {
        return spec;
    }

    public LiveData<PhoneAlbumInfo> getCurrentAlbum() {
        return currentAlbum;
    }

    public LiveData<ArrayList<Integer>> getSelectedIndexesLiveData() {
        return selectedIndexesLiveData;
    }

    public LiveData<PhoneAlbumSelection> getSelectionLiveData() {
        return selectionLiveData;
    }

    public boolean getMultiSelect() {
        return multiSelect;
    }

    public void addSelectedIndexes(ArrayList<Integer> indexes) {
        selectedIndexes.addAll(indexes);
        // setValue must run on the main thread; posting the same list instance again tells
        // observers it changed in place.
        selectedIndexesLiveData.setValue(selectedIndexes);
    }

    public void removeSelectedIndex(int index) {
        if (selectedIndexes.contains(index)) {
            // Boxing to Integer selects remove(Object); remove(int) would treat the value as a
            // position, so removeSelectedIndex(3) on [5, 3] would throw IndexOutOfBoundsException
            // instead of leaving [5].
            selectedIndexes.remove(Integer.valueOf(index));
            selectedIndexesLiveData.setValue(selectedIndexes);
        }
    }

    public void setCurrentAlbum(PhoneAlbumInfo album) {
        currentAlbum.setValue(album);
    }

    public void setAlbums(List<PhoneAlbumInfo> albumList) {
        albums.setValue(albumList);

        // An empty list leaves currentAlbum at its old value; otherwise the first album becomes
        // current.
        if (!albumList.isEmpty()) {
            setCurrentAlbum(albumList.get(0));
        }
    }

    public void selectPosition(int position) {
        if (!selectedIndexes.contains(position)) {
            selectedIndexes.add(position);
            selectedIndexesLiveData.setValue(selectedIndexes);
        }
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void initSpec(PhoneAlbumSelectSpec spec) {
        this.spec = spec;
        PhoneAlbumSelection selection = new PhoneAlbumSelection(spec);
        this.selection = selection;
        selectionLiveData.setValue(selection);
    }

    // A video can only be chosen alone: at most one video, never mixed with pictures.
    public void selectMediaItem(PhoneAlbumMediaItem album) {
        boolean hasSelectedVideo = false;
        // Throws NullPointerException if initSpec has not run, since selection is still null then.
        for (PhoneAlbumMediaItem mediaItem : selection.getSelectedItems()) {
            if (mediaItem.isVideo) {
                hasSelectedVideo = true;
                break;
            }
        }
        if (hasSelectedVideo && album.isVideo) {
            Toast.makeText(BaseApplication.Companion.getAppContext(), BaseApplication.Companion.getAppContext().getString(R.string.album_choose_only_one_video), Toast.LENGTH_SHORT).show();
            return;
        } else if (hasSelectedVideo || (selection.getSelectedItems().size() > 0 && album.isVideo)) {
            Toast.makeText(BaseApplication.Companion.getAppContext(), BaseApplication.Companion.getAppContext().getString(R.string.album_choose_no_video_and_pic), Toast.LENGTH_SHORT).show();
            return;
        }
        selection.add(album);
        selectionLiveData.setValue(selection);
    }

    public void removeMediaItem(PhoneAlbumMediaItem album) {
        selection.remove(album);
        selectionLiveData.setValue(selection);
    }

    public void addMediaItems(Collection<PhoneAlbumMediaItem> mediaItems) {
        selection.replaceAll(mediaItems);
        selectionLiveData.setValue(selection);
    }

    public void loadMediaFromFilePaths(ArrayList<HashMap<String, String>> filePathsList) {
        ArrayList<PhoneAlbumMediaItem> mediaItems = new ArrayList<>();
        for (HashMap<String, String> fileMap : filePathsList) {
            // Each map yields one non-video-looking item whose only real data is its "filePath"
            // value; the other constructor arguments are zero, empty strings or false.
            mediaItems.add(new PhoneAlbumMediaItem(0L, "", "", 0L, fileMap.get("filePath"), "", false, 0L));
        }
        // The stored indexes pick entries from this new list, so each must be below
        // filePathsList's size or get throws; indexes [0, 2] with three paths add the first and
        // third items.
        for (int position = 0; position < selectedIndexes.size(); position++) {
            PhoneAlbumMediaItem album = mediaItems.get(selectedIndexes.get(position));
            selection.add(album);
        }
        // All paths are wrapped in one album, which becomes both the only album and the current
        // one.
        PhoneAlbumInfo phoneAlbumInfo = new PhoneAlbumInfo();
        phoneAlbumInfo.mediaItems = mediaItems;
        List<PhoneAlbumInfo> phoneAlbumInfos = new ArrayList<>();
        phoneAlbumInfos.add(phoneAlbumInfo);
        albums.setValue(phoneAlbumInfos);

        if (!phoneAlbumInfos.isEmpty()) {
            setCurrentAlbum(phoneAlbumInfos.get(0));
        }
    }
}
