/*
 * Holds the selected MediaItems as an ordered set, limited by a SelectSpec. The LinkedHashSet
 * keeps insertion order for numbering and for the result order, and adding an item it already
 * holds changes nothing.
 */
package com.baidu.duer.superapp.album.ui.phone;

import com.baidu.duer.superapp.album.vo.MediaItem;
import com.baidu.duer.superapp.album.vo.SelectSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class SelectedCollection {
    private Set<MediaItem> selectedItems;
    private SelectSpec selectSpec;

    public SelectedCollection(SelectSpec selectSpec) {
        this.selectSpec = selectSpec;
        selectedItems = new LinkedHashSet<>();
    }

    /**
     * The max is not checked here. PhonePreviewFragment disables its check view once reachMax is
     * true.
     */
    public void add(MediaItem item) {
        selectedItems.add(item);
    }

    public void remove(MediaItem item) {
        selectedItems.remove(item);
    }

    public int size() {
        return selectedItems.size();
    }

    public boolean reachMax() {
        return selectedItems.size() == selectSpec.maxSelectCount;
    }

    public boolean isSelected(MediaItem item) {
        return selectedItems.contains(item);
    }

    /**
     * 显示选择顺序
     */
    public int indexOfItem(MediaItem item) {
        // Example: with A, B and C selected, B gives 2 when selectCountable is set and 1 when it
        // is not. An unselected item gives -1 either way.
        if (selectSpec.selectCountable) {
            int index = new ArrayList<>(selectedItems).indexOf(item);
            return index >= 0 ? index + 1 : -1;
        } else {
            return selectedItems.contains(item) ? 1 : -1;
        }
    }

    /**
     * Returns the backing set itself, so later adds and removes show through it.
     */
    public Collection<MediaItem> getSelectedItems() {
        return selectedItems;
    }
}
