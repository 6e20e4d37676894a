/*
 * Tracks which phone-album media items are picked, in the order they were picked, under the limits
 * of a PhoneAlbumSelectSpec. The insertion-ordered set rejects duplicates and gives each item a
 * 1-based pick order. In single-select mode each add replaces the previous pick.
 */
package com.baidu.duer.superapp.album.ui.phone;

import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;
import com.baidu.duer.superapp.album.vo.PhoneAlbumSelectSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PhoneAlbumSelection {
    public final PhoneAlbumSelectSpec spec;

    /**
     * A LinkedHashSet keeps insertion order, so re-adding an item that is already present neither
     * duplicates it nor moves it.
     */
    public final Set<PhoneAlbumMediaItem> selectedItems;

    public PhoneAlbumSelection(PhoneAlbumSelectSpec spec) {
        this.spec = spec;
        selectedItems = new LinkedHashSet<>();
    }

    public void add(PhoneAlbumMediaItem mediaItem) {
        // Clearing first means at most one item remains after the add.
        if (spec.singleSelect) {
            selectedItems.clear();
        }
        selectedItems.add(mediaItem);
    }

    /**
     * Copies the set to a list to find the position, so picks A, B, C give C the result 3. Without
     * countable selection every selected item reports 1. An unselected item reports -1 in both
     * cases.
     */
    public int indexOfSelected(PhoneAlbumMediaItem mediaItem) {
        if (spec.selectCountable) {
            List<PhoneAlbumMediaItem> list = new ArrayList<>(selectedItems);
            int index = list.indexOf(mediaItem);
            return index >= 0 ? index + 1 : -1;
        } else {
            return selectedItems.contains(mediaItem) ? 1 : -1;
        }
    }

    public void replaceAll(Collection<PhoneAlbumMediaItem> allSelectedItems) {
        selectedItems.clear();
        selectedItems.addAll(allSelectedItems);
    }

    /**
     * Returns the live set itself, so callers see later changes and their own changes reach this
     * selection.
     */
    public Collection<PhoneAlbumMediaItem> getSelectedItems() {
        return selectedItems;
    }

    public boolean isSelected(PhoneAlbumMediaItem mediaItem) {
        return selectedItems.contains(mediaItem);
    }

    public boolean isFull() {
        return selectedItems.size() == spec.maxSelectCount;
    }

    public void remove(PhoneAlbumMediaItem mediaItem) {
        selectedItems.remove(mediaItem);
    }

    public int size() {
        return selectedItems.size();
    }
}
