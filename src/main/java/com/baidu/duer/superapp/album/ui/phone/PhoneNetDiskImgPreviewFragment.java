/*
 * A full-screen image pager for picking photos, with a check box in the top bar and a thumbnail
 * strip plus a confirm button in the bottom bar. On activity creation it reads the mode, image
 * list, selected indexes, start page and source from its arguments. It then gets the
 * activity-scoped PhoneAlbumSelectViewModel and, in confirm mode, seeds it with those indexes and
 * images. It builds preview items from the view model's album or selection and pages through them.
 * As the user toggles pages it keeps the check box, thumbnails and confirm text in step with
 * selectedCount. Confirm is handed to the host's PhoneAlbumPickerListener.
 */
package com.baidu.duer.superapp.album.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.preview.BaseImagePreviewFragment;
import com.baidu.duer.superapp.album.viewmodel.PhoneAlbumSelectViewModel;
import com.baidu.duer.superapp.album.vo.ImagePreviewItem;
import com.baidu.duer.superapp.album.vo.PhoneAlbumInfo;
import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;
import com.baidu.duer.superapp.album.vo.PhoneAlbumSelectSpec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util5.SystemUtils;

import picker.PhoneAlbumPickerListener;

import logging.Logger2;

public class PhoneNetDiskImgPreviewFragment extends BaseImagePreviewFragment {
    /**
     * Argument keys written by newInstance and read back in onActivityCreated.
     */
    public static final String EXTRA_CURRENT_INDEX = "key_extra_current_index";
    /**
     * In browse mode the pager shows only the selected items. Select and confirm modes show the
     * whole current album, and confirm mode also seeds the view model from the arguments.
     */
    public static final int MODE_BROWSE = 0;
    public static final int MODE_SELECT = 1;

    public static final int MODE_CONFIRM = 2;
    public static final String EXTRA_MODE = "key_extra_mode";
    public static final String EXTRA_SOURCE = "key_extra_source";
    public static final String EXTRA_IMG_LIST = "key_extra_img_list";
    public static final String EXTRA_SELECTED_INDEXES = "key_extra_selected_indexes";
    /**
     * The start page for select and confirm modes, taken from EXTRA_CURRENT_INDEX. Browse mode
     * always starts at page 0.
     */
    public int selectedIndex;
    public PhoneAlbumSelectViewModel viewModel;
    public PhoneAlbumPreviewThumbView thumbView;
    public View checkLayout;
    public PhoneAlbumCheckView checkView;
    public TextView confirmView;

    @Mode
    public int mode;

    /**
     * One preview item per page, in pager order, so an index into this list is a pager position.
     */
    public List<ImagePreviewItem> items;
    /**
     * Preview items of the picked media, in pick order. For media that is also paged, the entry is
     * the same object as in items, so a selected flag set through one list is seen through the
     * other.
     */
    public List<ImagePreviewItem> selectedItems;
    /**
     * A running count that toggleSelection adjusts by one; it is not recomputed. It is checked
     * against spec.maxSelectCount and drives the confirm button.
     */
    public int selectedCount;
    public PhoneAlbumSelectSpec spec;

    // 来源页面标识
    public String source;

    /**
     * Thumbnail click handler. A thumb whose item is not among the pages gets index -1 and is
     * ignored.
     */
    private void scrollToItem(ImagePreviewItem item) {
        int position = items.indexOf(item);
        if (position >= 0 && position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    private void onConfirmClick(View v) {
        if (callback != null) {
            callback.onSelectConfirmed();
        }
    }

    /**
     * When the source is NetDiskSelectPhotoHelper, the current selected indexes go back to the
     * caller as a RESULT_OK result with submit set to false.
     */
    private void onBackClick(View v) {
        if ("NetDiskSelectPhotoHelper".equals(source)) {
            Intent data = new Intent();
            data.putIntegerArrayListExtra("selectedIndexes", viewModel.getSelectedIndexesLiveData().getValue());
            data.putExtra("submit", false);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }

        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * updateCheckState disables the check view once the limit is reached. A tap then shows a toast
     * naming maxSelectCount instead of toggling.
     */
    private void onCheckClick(View v) {
        if (checkView.isEnabled()) {
            toggleSelection();
        } else {
            // 超出上限
            SystemUtils.showShortToast(getContext(),
                    getString(R.string.album_select_count_limit, spec.maxSelectCount));
        }
    }

    /**
     * Puts every input into the fragment arguments so it is kept across fragment re-creation. In
     * confirm mode, data is the list of string maps later passed to loadMediaFromFilePaths.
     */
    public static PhoneNetDiskImgPreviewFragment newInstance(@Mode int mode,
                                                             ArrayList<HashMap<String, String>> data,
                                                             ArrayList<Integer> selectedIndexes,
                                                             int currentIndex,
                                                             String source) {
        final PhoneNetDiskImgPreviewFragment fragment = new PhoneNetDiskImgPreviewFragment();
        final Bundle args = new Bundle();

        args.putInt(EXTRA_MODE, mode);
        args.putString(EXTRA_SOURCE, source);
        args.putSerializable(EXTRA_IMG_LIST, data);
        args.putIntegerArrayList(EXTRA_SELECTED_INDEXES, selectedIndexes);
        args.putInt(EXTRA_CURRENT_INDEX, currentIndex);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returning false makes the base class add the status bar height as top padding on the top
     * bar.
     */
    @Override
    public boolean usesStatusBarPadding() {
        return false;
    }

    @Override
    public void addBottomLayout(FrameLayout bottomContainer) {
        LayoutInflater.from(getContext()).inflate(R.layout
                .album_upload_confirm_layout, bottomContainer);
        View bottomLayout = bottomContainer.findViewById(R.id.bottom_layout);
        thumbView = bottomLayout.findViewById(R.id.thumb_view);
        thumbView.setOnThumbClickListener(this::scrollToItem);

        confirmView = bottomLayout.findViewById(R.id.confirm);
        confirmView.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void addTopLayout(FrameLayout topContainer) {
        LayoutInflater.from(getContext()).inflate(R.layout
                .album_phone_preview_titlebar_layout, topContainer);
        View topLayout = topContainer.findViewById(R.id.top_layout);
        checkLayout = topLayout.findViewById(R.id.check_layout);
        checkView = topLayout.findViewById(R.id.checkview);
        topLayout.findViewById(R.id.back).setOnClickListener(this::onBackClick);
    }

    /**
     * Each page change refreshes the check box for the new page and moves the thumbnail highlight
     * to it, animated and centered.
     */
    @Override
    public void onPageChanged(int position) {
        updateCheckState();
        updateThumbView(true, true);
    }

    public final ImagePreviewItem createPreviewItem(PhoneAlbumMediaItem mediaItem) {
        final ImagePreviewItem item = new ImagePreviewItem(2,
                mediaItem.path);
        item.setMediaItem(mediaItem);
        return item;
    }

    /**
     * Browse mode pages through the current selection only. Select and confirm modes page through
     * the current album's media, or through nothing if no album is loaded. Each page's selected
     * flag comes from membership in the view model selection. Example: album A, B, C with B and D
     * picked gives items [A, B, C], selectedItems [B, a new D] and selectedCount 2.
     */
    public final void loadItems() {
        PhoneAlbumInfo albumInfo = viewModel.getCurrentAlbum().getValue();

        Collection<PhoneAlbumMediaItem> dataItems = (albumInfo == null || albumInfo.mediaItems == null) ?
                new ArrayList<PhoneAlbumMediaItem>() :
                albumInfo.mediaItems;

        final Collection<PhoneAlbumMediaItem> selectedItems =
                viewModel.getSelectionLiveData().getValue().getSelectedItems();

        Collection<PhoneAlbumMediaItem> mediaItems = new ArrayList<>();
        switch (mode) {
            case MODE_BROWSE:
                // 大图浏览
                mediaItems = selectedItems;
                break;
            case MODE_SELECT:
            case MODE_CONFIRM:
                mediaItems = dataItems;
                break;
        }
        // 构造预览条目
        final Map<PhoneAlbumMediaItem, ImagePreviewItem> previewItems = new LinkedHashMap<>();
        for (PhoneAlbumMediaItem mediaItem : mediaItems) {
            final ImagePreviewItem previewItem = createPreviewItem(mediaItem);
            previewItem.setSelected(selectedItems.contains(mediaItem));
            previewItems.put(mediaItem, previewItem);
        }
        items = new ArrayList<>(previewItems.values());
        // 构造已经选中的条目
        this.selectedItems = new ArrayList<>();
        for (PhoneAlbumMediaItem mediaItem : selectedItems) {
            final ImagePreviewItem previewItem;
            if (previewItems.containsKey(mediaItem)) {
                previewItem = previewItems.get(mediaItem);
            } else {
                // Picks outside the paged media get a fresh item marked selected, so they still
                // appear in the thumbnail strip.
                previewItem = createPreviewItem(mediaItem);
                previewItem.setSelected(true);
            }
            this.selectedItems.add(previewItem);
        }
        selectedCount = selectedItems.size();
    }

    public final void setupPager() {
        pagerAdapter.setItems(items);

        switch (mode) {
            // Browse mode opens on the first selected item. The other modes jump straight to
            // selectedIndex without animation.
            case MODE_BROWSE:
                viewPager.setCurrentItem(0);
                break;
            case MODE_SELECT:
            case MODE_CONFIRM:
                int index = selectedIndex;
                Logger2.tag("album").d("selectedIndex:" + index);
                viewPager.setCurrentItem(index, false);
                break;
        }
    }

    /**
     * Fills the strip with the selected items and marks the current page's item, with animation
     * and without centering.
     */
    public final void updateThumbs() {
        thumbView.setPreviewItems(selectedItems, mode);
        updateThumbView(true, false);
    }

    /**
     * Flips the check view first, then acts on its new state. In browse mode only the page's flag
     * changes and the strip is refreshed. In select and confirm modes the item is added to or
     * removed from the strip, and its pager position is added to or removed from the view model.
     * selectedCount then moves by one in the same direction, and the check and confirm views are
     * refreshed.
     */
    public final void toggleSelection() {
        checkView.setSelected(!checkView.isSelected());
        ImagePreviewItem previewItem = items.get(viewPager.getCurrentItem());
        if (previewItem != null) {
            switch (mode) {
                case MODE_BROWSE:
                    previewItem.setSelected(checkView.isSelected());
                    updateThumbView(false, false);
                    break;
                case MODE_SELECT:
                case MODE_CONFIRM:
                    if (checkView.isSelected()) {
                        thumbView.addPreviewItem(previewItem);
                        viewModel.selectPosition(viewPager.getCurrentItem());
                    } else {
                        thumbView.removePreviewItem(previewItem);
                        viewModel.removeSelectedIndex(viewPager.getCurrentItem());
                    }
                    break;
            }
            selectedCount += checkView.isSelected() ? 1 : -1;
            updateCheckState();
            updateConfirmButton();
        }
    }

    /**
     * Shows the item's 1-based order among selectedItems, and disables the check view of an
     * unselected item once selectedCount reaches maxSelectCount.
     */
    public final void updateCheckState() {
        ImagePreviewItem previewItem = items.isEmpty() ? null : items.get(viewPager.getCurrentItem());
        if (previewItem != null) {
            int checkIndex = 0;
            if (previewItem.isSelected()) {
                int index = selectedItems.indexOf(previewItem);
                // For example, an item that is third in selectedItems gets checkIndex 3.
                checkIndex = index + 1;  // checkIndex==0：未选中   checkIndex>0：选中
            }
            checkView.updateCheckState(spec.selectCountable, checkIndex);
            // A selected item stays enabled so it can always be unchecked. For example, with a
            // limit of 9 and 9 selected, only unselected pages are disabled.
            checkView.setEnabled(selectedCount < spec.maxSelectCount || previewItem.isSelected());
        }
    }

    /**
     * The button is disabled at zero. With confirmCountable, the count is formatted into the text
     * together with completeText, for example completeText and 3.
     */
    public final void updateConfirmButton() {
        confirmView.setEnabled(selectedCount > 0);
        if (viewModel.getSpec().confirmCountable && selectedCount > 0) {
            confirmView.setText(getString(R.string.album_select_confirm_format,
                    spec.completeText, selectedCount));
        } else {
            confirmView.setText(spec.completeText);
        }
    }

    public final void updateThumbView(boolean animate, boolean centerSelected) {
        int position = viewPager.getCurrentItem();
        // The range check covers an empty pager, where items has no entry for the current
        // position.
        if (position >= 0 && position < items.size()) {
            ImagePreviewItem previewItem = items.get(position);
            thumbView.setCurrentItem(previewItem, animate, centerSelected);
        }
    }

    /**
     * The order matters. spec must be set before loadItems, and loadItems must fill items and
     * selectedItems before setupPager, updateThumbs and the state updates read them. The check
     * click listener is attached last, so toggling only starts once this state exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof PhoneAlbumSelectActivity) {
            ((PhoneAlbumSelectActivity) getActivity()).setTitleBarStyle(false,
                    getResources().getColor(R.color.album_preview_phone_title_bg));
        }

        if (getArguments() != null) {
            this.mode = getArguments().getInt(EXTRA_MODE);
        }
        ArrayList<HashMap<String, String>> data =
                (ArrayList<HashMap<String, String>>) getArguments().getSerializable(EXTRA_IMG_LIST);
        ArrayList<Integer> imageIndex =
                getArguments().getIntegerArrayList(EXTRA_SELECTED_INDEXES);
        this.selectedIndex = getArguments().getInt(EXTRA_CURRENT_INDEX);
        this.source = getArguments().getString(EXTRA_SOURCE);

        // Scoped to the activity, so this view model instance is shared with anything else in the
        // same activity that asks for it.
        viewModel = new ViewModelProvider(requireActivity()).get(PhoneAlbumSelectViewModel.class);

        /*
         * 确认模式下，在viewModel中设置已选中的照片位置，并加载传入的照片
         */
        if (mode == MODE_CONFIRM) {
            if (imageIndex != null) {
                viewModel.addSelectedIndexes(imageIndex);
            }
            // Confirm mode loads the images passed in the arguments into the view model before
            // loadItems reads the current album.
            viewModel.loadMediaFromFilePaths(data);
        }

        spec = viewModel.getSpec();
        loadItems();
        setupPager();
        updateThumbs();
        updateCheckState();
        updateConfirmButton();

        checkLayout.setOnClickListener(this::onCheckClick);
    }

    /**
     * Stays null when the host does not implement PhoneAlbumPickerListener, and onConfirmClick
     * then does nothing.
     */
    public PhoneAlbumPickerListener callback;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PhoneAlbumPickerListener) {
            callback = (PhoneAlbumPickerListener) context;
        }
    }

    @Override
    public void onResume() {
        // Runs after the base onResume has shown the bars. On every resume it makes the window
        // draw the system bar background, drops the translucent status bar and sets a fixed status
        // bar color.
        super.onResume();
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#F2222222"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
