/*
 * Maps the two audio list layouts to their data-binding classes and back, for the androidx
 * data-binding library. getDataBinder turns a layout resource id into a local code through
 * LAYOUT_CODES, checks the root view's tag and builds the matching binding. getLayoutId goes the
 * other way, from a tag to a layout id, through LayoutIds. convertBrIdToString names binding
 * variable ids through BrIdNames, and collectDependencies hands the library two further mappers to
 * consult.
 */
package com.baidu.duer.superapp.audio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.audio.databinding.AudioImmersionMusicCardBindingImpl;
import com.baidu.duer.superapp.audio.databinding.AudioImmersionMusicListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data Binder可用的接口的类.
 *
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
     * mean "not a layout of this mapper".
     */
    public final static int LAYOUT_CARD = 1;

    public final static int LAYOUT_LIST_ITEM = 2;

    /**
     * Holds exactly the two layouts below; any other layout id reads as 0.
     */
    public final static SparseIntArray LAYOUT_CODES = new SparseIntArray(2);

    static {
        LAYOUT_CODES.put(R.layout.audio_immersion_music_card, LAYOUT_CARD);
        LAYOUT_CODES.put(R.layout.audio_immersion_music_list_item, LAYOUT_LIST_ITEM);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The library also asks these two mappers for layouts and variable ids this one does not
        // know.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.baidu.duer.superapp.device.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a layout from another module gives 0 here, skips the block and ends in
        // null.
        int localizedLayoutId = LAYOUT_CODES.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A view of one of these layouts with no tag is an error, not a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_CARD: {
                    // The tag must match this exact string; a card view carrying any other tag
                    // throws instead of falling back.
                    if ("layout/audio_immersion_music_card_0".equals(tag)) {
                        return new AudioImmersionMusicCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for audio_immersion_music_card is invalid. Received: " + tag);
                }
                case LAYOUT_LIST_ITEM: {
                    if ("layout/audio_immersion_music_list_item_0".equals(tag)) {
                        return new AudioImmersionMusicListItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for audio_immersion_music_list_item is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller this mapper does not own the layout.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Both a null tag and an unknown tag give 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.LAYOUT_IDS_BY_NAME.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array gives null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_CODES.get(layoutId);
        // For a known layout only the first view's tag is checked; a missing tag throws, otherwise
        // the result is still null.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localizedId) {
        // Ids outside 0 to 10 give null.
        String tmpVal = BrIdNames.BR_ID_NAMES.get(localizedId);
        return tmpVal;
    }

    public static class BrIdNames {
        /**
         * Keys run from 0 to 10 with no gaps, and 0 is "_all".
         */
        public static final SparseArray<String> BR_ID_NAMES = new SparseArray<String>(11);

        static {
            BR_ID_NAMES.put(0, "_all");
            BR_ID_NAMES.put(1, "adapter");
            BR_ID_NAMES.put(2, "cardCreator");
            BR_ID_NAMES.put(3, "data");
            BR_ID_NAMES.put(4, "icon");
            BR_ID_NAMES.put(5, "isArrowShow");
            BR_ID_NAMES.put(6, "selected");
            BR_ID_NAMES.put(7, "subtitle");
            BR_ID_NAMES.put(8, "title");
            BR_ID_NAMES.put(9, "type");
            BR_ID_NAMES.put(10, "viewmodel");
        }
    }

    public static class LayoutIds {
        /**
         * The inverse of LAYOUT_CODES, keyed by the same tag strings that getDataBinder checks.
         */
        public static final HashMap<String, Integer> LAYOUT_IDS_BY_NAME = new HashMap<String, Integer>(2);

        static {
            LAYOUT_IDS_BY_NAME.put("layout/audio_immersion_music_card_0", com.baidu.duer.superapp.audio.R.layout.audio_immersion_music_card);
            LAYOUT_IDS_BY_NAME.put("layout/audio_immersion_music_list_item_0", com.baidu.duer.superapp.audio.R.layout.audio_immersion_music_list_item);
        }
    }
}
