/*
 * Full-screen pager that previews phone-album media and lets the user check or uncheck each page,
 * with a thumbnail strip of the selection and a confirm button. It shares the activity-scoped
 * PhoneAlbumSelectViewModel with its host: onActivityCreated reads the spec and current selection,
 * builds the page list and the thumbnail list, and then syncs the check mark, thumbnails and
 * confirm button. Each toggle adjusts a running count and the widgets that depend on it. The
 * selection is written back to the view model when the user confirms and again whenever the view
 * is destroyed, and the host is told of confirmation through PhoneAlbumPickerListener.
 */
package com.baidu.duer.superapp.album.ui.phone;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.preview.BaseImagePreviewFragment;
import com.baidu.duer.superapp.album.viewmodel.PhoneAlbumSelectViewModel;
import com.baidu.duer.superapp.album.vo.ImagePreviewItem;
import com.baidu.duer.superapp.album.vo.PhoneAlbumInfo;
import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;
import com.baidu.duer.superapp.album.vo.PhoneAlbumSelectSpec;
import com.baidu.duer.superapp.commonui.UiUtils;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.util5.SystemUtils;

import picker.PhoneAlbumPickerListener;

import log.Logger2;

public class PhoneAlbumPreviewFragment extends BaseImagePreviewFragment {

    /**
     * Activity-scoped view model shared with the host; assigned in onActivityCreated, so no method
     * here may run before that.
     */
    public PhoneAlbumSelectViewModel viewModel;
    public PhoneAlbumSelectSpec selectSpec;
    /**
     * One of MODE_DEFAULT or MODE_SELECTED, read from the arguments; it decides both which items
     * become pages and which page opens first.
     */
    public int mode;
    @Nullable
    public PhoneAlbumPickerListener selectionListener;
    public PhoneAlbumCheckView checkView;
    public TextView confirmButton;
    public View checkLayout;

    public PhoneAlbumPreviewThumbView thumbView;
    /**
     * One entry per pager page, in page order; the pager index maps directly into this list.
     */
    public List<ImagePreviewItem> previewItems;
    /**
     * Items shown in the thumbnail strip; where an item is also a page, the same ImagePreviewItem
     * instance is reused, so its selected flag is shared.
     */
    public List<ImagePreviewItem> selectedItems;
    @Nullable
    public ImagePreviewItem initialItem;
    /**
     * Running count kept in step by toggleSelection instead of being recounted; the check-enable
     * rule and the confirm label both read it.
     */
    public int selectedCount;

    public static final String KEY_EXTRA_ITEM = "key_extra_item";
    public static final String KEY_EXTRA_MODE = "key_extra_mode";

    // Pages through the current selection, starting at the first item.
    public static final int MODE_DEFAULT = 0;
    // Pages through the current album, starting at the tapped item.
    public static final int MODE_SELECTED = 1;

    /**
     * Returning false tells the base preview not to pad its content for the status bar.
     */
    @Override
    public boolean usesStatusBarPadding() {
        return false;
    }

    /**
     * The arguments go into a Bundle so they survive the framework recreating the fragment; mode
     * should be MODE_DEFAULT or MODE_SELECTED.
     */
    public static PhoneAlbumPreviewFragment newInstance(PhoneAlbumMediaItem item, @Mode int mode) {
        PhoneAlbumPreviewFragment fragment = new PhoneAlbumPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_EXTRA_ITEM, item);
        bundle.putInt(KEY_EXTRA_MODE, mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void addBottomLayout(FrameLayout parent) {
        // Inflating with a non-null parent attaches the layout to it, so the child views are
        // looked up from the parent afterwards.
        LayoutInflater.from(getContext()).inflate(R.layout.album_upload_confirm_layout, parent);
        View group = parent.findViewById(R.id.bottom_layout);
        thumbView = group.findViewById(R.id.thumb_view);
        // A thumbnail tap jumps the pager to that item's page.
        thumbView.setOnThumbClickListener(this::scrollToItem);
        confirmButton = group.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void addTopLayout(FrameLayout parent) {
        LayoutInflater.from(getContext()).inflate(R.layout.album_phone_preview_titlebar_layout, parent);
        View group = parent.findViewById(R.id.top_layout);
        // The check area's click handler is attached in onActivityCreated, after selectSpec has
        // been read.
        checkLayout = group.findViewById(R.id.check_layout);
        checkView = group.findViewById(R.id.checkview);
        View backView = group.findViewById(R.id.back);
        backView.setOnClickListener(this::onBackClick);
    }

    /**
     * Refreshes the check mark and scrolls the thumbnails to the new page.
     */
    @Override
    public void onPageChanged(final int position) {
        this.updateCheckState();
        this.updateThumbState(true, true);
        // In single-select mode the check is cleared, the count zeroed and the selection toggled
        // back on, so after the change the count is one and the check is set.
        if (selectSpec.singleSelect) {
            checkView.setSelected(false);
            selectedCount = 0;
            this.toggleSelection();
        }
    }

    private void scrollToItem(ImagePreviewItem item) {
        // indexOf returns -1 for a thumbnail with no matching page, for example a selection from
        // another album; the range check then ignores the tap, and a match jumps without
        // animation.
        int index = previewItems.indexOf(item);
        if (index >= 0 && index < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(index, false);
        }
    }

    private void onConfirmClick(View view) {
        // Without a listener nothing happens, not even a submit. The selection is written to the
        // view model first so it is current before the host reacts.
        if (selectionListener != null) {
            submitSelection();
            selectionListener.onSelectConfirmed();
        }
    }

    private void onBackClick(View view) {
        if (this.getActivity() != null) {
            FragmentActivity activity = this.getActivity();
            // Hands back handling to the activity, which pops the preview from its back stack.
            activity.onBackPressed();
        }
    }

    private void onCheckClick(View view) {
        // A disabled check means the limit is reached; the tap then only shows a toast naming
        // maxSelectCount.
        if (checkView.isEnabled()) {
            this.toggleSelection();
        } else {
            SystemUtils.showShortToast(getContext(), getString(R.string.album_select_count_limit, selectSpec.maxSelectCount));
        }
    }

    /**
     * Builds the page with the path-based constructor when a file path exists, or from the content
     * Uri otherwise; the media item is attached so submitSelection can recover it.
     */
    public final ImagePreviewItem toPreviewItem(PhoneAlbumMediaItem item) {
        ImagePreviewItem previewItem;
        if (!TextUtils.isEmpty(item.path)) {
            previewItem = new ImagePreviewItem(3, item.path);
        } else {
            previewItem = new ImagePreviewItem(1, item.getUri());
        }
        previewItem.setMediaItem(item);
        return previewItem;
    }

    /**
     * Must run after mode and viewModel are set. A missing album or an album without items gives
     * an empty album list.
     */
    public final void loadItems() {
        PhoneAlbumInfo currentAlbum = viewModel.getCurrentAlbum().getValue();
        Collection<PhoneAlbumMediaItem> loadItems = currentAlbum != null && currentAlbum.mediaItems != null
                ? currentAlbum.mediaItems
                : new ArrayList<>();
        PhoneAlbumSelection selectedList = viewModel.getSelectionLiveData().getValue();
        Collection<PhoneAlbumMediaItem> selectedItems = selectedList.getSelectedItems();

        Collection<PhoneAlbumMediaItem> finalItems = new ArrayList<>();
        // MODE_DEFAULT pages through the selection itself; MODE_SELECTED pages through the album's
        // items. Any other mode leaves the page list empty.
        switch (mode) {
            case MODE_DEFAULT:
                finalItems = selectedItems;
                break;
            case MODE_SELECTED:
                finalItems = loadItems;
                break;
        }

        // Keyed by media item, in insertion order, so page order follows the source; an item that
        // appears twice gives one page, at its first position, holding the later preview item.
        Map<PhoneAlbumMediaItem, ImagePreviewItem> itemMap = new LinkedHashMap<>();
        for (PhoneAlbumMediaItem item : finalItems) {
            ImagePreviewItem previewItem = toPreviewItem(item);
            // Marks pages that are already selected so their check shows at once.
            previewItem.setSelected(selectedItems.contains(item));
            if (getArguments() != null && Objects.equals(item, getArguments().getParcelable(KEY_EXTRA_ITEM))) {
                initialItem = previewItem;
            }
            itemMap.put(item, previewItem);
        }

        previewItems = new ArrayList<>(itemMap.values());
        this.selectedItems = new ArrayList<>();
        // Builds the thumbnail list in selection order, reusing each page's instance where there
        // is one. A selected item with no page, possible in MODE_SELECTED, gets a new instance
        // marked selected.
        for (PhoneAlbumMediaItem item : selectedItems) {
            ImagePreviewItem previewItem;
            if (itemMap.containsKey(item)) {
                previewItem = itemMap.get(item);
            } else {
                previewItem = toPreviewItem(item);
                previewItem.setSelected(true);
            }
            this.selectedItems.add(previewItem);
        }

        selectedCount = selectedItems.size();
    }

    /**
     * Needs loadItems to have filled previewItems and initialItem. MODE_DEFAULT opens on the first
     * page; MODE_SELECTED opens on the page that matched the argument item.
     */
    public final void restoreCurrentPosition() {
        pagerAdapter.setItems(previewItems);
        switch (mode) {
            case MODE_DEFAULT:
                viewPager.setCurrentItem(0);
                break;
            case MODE_SELECTED: {
                int selectedIndex = previewItems.indexOf(initialItem);
                Logger2.tag("album").d("selectedIndex:" + selectedIndex);
                viewPager.setCurrentItem(selectedIndex, false);
                break;
            }
        }
    }

    /**
     * Only single-select mode overrides the inflated layout: the thumbnail strip spans the full
     * width along the bottom with a 6dp margin, and the confirm button sits bottom-right with 10dp
     * vertical and 20dp right margins.
     */
    public final void layoutButtons() {
        if (selectSpec.singleSelect) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomToBottom = R.id.bottom;
            layoutParams.leftToLeft = R.id.bottom;
            layoutParams.bottomMargin = UiUtils.dpToPx(6.0F, getContext());
            thumbView.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams confirmLayout = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            confirmLayout.bottomToBottom = R.id.bottom;
            confirmLayout.rightToRight = R.id.bottom;
            confirmLayout.topMargin = UiUtils.dpToPx(10.0F, getContext());
            confirmLayout.bottomMargin = UiUtils.dpToPx(10.0F, getContext());
            confirmLayout.rightMargin = UiUtils.dpToPx(20.0F, getContext());
            confirmButton.setLayoutParams(confirmLayout);
        }
    }

    public final void refreshThumbs() {
        // Gives the strip the selection list and mode, then points it at the current page without
        // forcing a scroll.
        thumbView.setPreviewItems(selectedItems, mode);
        updateThumbState(true, false);
    }

    /**
     * Flips the check first, so every later branch reads the new state.
     */
    public final void toggleSelection() {
        checkView.setSelected(!checkView.isSelected());
        ImagePreviewItem item = previewItems.get(viewPager.getCurrentItem());
        if (item != null) {
            // In MODE_DEFAULT the pages are the selection, so setting the flag on the shared
            // instance also updates the matching thumbnail.
            if (mode == MODE_DEFAULT) {
                item.setSelected(checkView.isSelected());
                updateThumbState(false, false);
            } else if (mode == MODE_SELECTED) {
                // In MODE_SELECTED the strip's contents change instead: a checked item is added,
                // or in single-select mode replaces the strip's contents, and an unchecked item is
                // removed.
                if (checkView.isSelected()) {
                    if (selectSpec.singleSelect) {
                        thumbView.setSingleItem(item);
                    } else {
                        thumbView.addPreviewItem(item);
                    }
                } else {
                    thumbView.removePreviewItem(item);
                }
            }
            // For example, with 2 selected, checking a page makes it 3 and unchecking one makes it
            // 1. The check and the confirm button are then refreshed against the new count.
            selectedCount += checkView.isSelected() ? 1 : -1;
            updateCheckState();
            updateConfirmButton();
        }
    }

    public final void updateCheckState() {
        ImagePreviewItem item = previewItems.get(viewPager.getCurrentItem());
        if (item != null) {
            int checkNum = 0;
            // The number shown is the item's 1-based position in the selection, e.g. 3 for the
            // third thumbnail, and 0 when it is unselected.
            if (item.isSelected()) {
                checkNum = selectedItems.indexOf(item) + 1;
            }
            checkView.updateCheckState(selectSpec.selectCountable, checkNum);
            int countLimit = selectSpec.maxSelectCount;
            // A check stays enabled while the count is under maxSelectCount, or when the item is
            // already selected so it can still be unchecked. With a limit of 9 and 9 selected,
            // only selected pages stay tappable.
            boolean enabled = selectedCount < countLimit || item.isSelected();
            checkView.setEnabled(enabled);
            if (selectSpec.singleSelect) {
                // Single-select always allows the tap, because onPageChanged resets the count.
                checkView.setEnabled(true);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recolours the host's status bar only when the host is the album picker activity.
        if (getActivity() != null && getActivity() instanceof PhoneAlbumSelectActivity) {
            PhoneAlbumSelectActivity activity = (PhoneAlbumSelectActivity) getActivity();
            activity.setTitleBarStyle(false, getResources().getColor(R.color.album_preview_phone_title_bg));
        }
        if (getArguments() != null) {
            mode = getArguments().getInt(KEY_EXTRA_MODE);
        }
        // Scoping to requireActivity() gives the same view model instance as the host activity, so
        // spec and selection are shared.
        viewModel = new ViewModelProvider(requireActivity()).get(PhoneAlbumSelectViewModel.class);
        selectSpec = viewModel.getSpec();

        // Order matters: loadItems fills the lists and selectedCount that restoreCurrentPosition,
        // refreshThumbs and both update calls read.
        loadItems();
        restoreCurrentPosition();
        refreshThumbs();
        layoutButtons();
        updateCheckState();
        updateConfirmButton();

        // Attached last, so a tap cannot reach toggleSelection before the lists and count exist.
        checkLayout.setOnClickListener(this::onCheckClick);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PhoneAlbumPickerListener) {
            selectionListener = (PhoneAlbumPickerListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, including back navigation, so the preview's choices reach
        // the view model even without a confirm tap.
        submitSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity().getWindow() != null) {
            // Setting a status bar colour needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS with
            // FLAG_TRANSLUCENT_STATUS cleared, so both flags are set before the colour.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#F2222222"));
        }
    }

    /**
     * With no scheduler given, the stream runs on the calling thread. Unchecked thumbnails and
     * items without a media item are dropped, and toList still emits an empty list when none
     * remain.
     */
    public final void submitSelection() {
        Observable.fromIterable(selectedItems)
                .filter(PhoneAlbumPreviewFragment::isSelectedWithMedia)
                .map(ImagePreviewItem::getMediaItem)
                .toList()
                .subscribe(this::submitItems);
    }

    public final void updateConfirmButton() {
        // Disabled at zero. The count is added to the label only when confirmCountable is on and
        // the count is positive, e.g. completeText plus 3 for three items.
        confirmButton.setEnabled(selectedCount > 0);
        if (!viewModel.getSpec().confirmCountable || selectedCount <= 0) {
            confirmButton.setText(selectSpec.completeText);
        } else {
            confirmButton.setText(getString(R.string.album_select_confirm_format, selectSpec.completeText, selectedCount));
        }
    }

    public final void updateThumbState(boolean smoothScroll, boolean force) {
        int position = viewPager.getCurrentItem();
        // The range check covers an empty page list, where the pager still reports position 0.
        if (position >= 0 && position < previewItems.size()) {
            ImagePreviewItem item = previewItems.get(position);
            thumbView.setCurrentItem(item, smoothScroll, force);
        }
    }

    /**
     * Declared to throw Exception so it fits RxJava's Predicate interface.
     */
    public static boolean isSelectedWithMedia(ImagePreviewItem item) throws Exception {
        return item.isSelected() && item.getMediaItem() != null;
    }

    private void submitItems(List<PhoneAlbumMediaItem> items) throws Exception {
        viewModel.addMediaItems(items);
    }

    /**
     * Source-only marker for int parameters meant to hold MODE_DEFAULT or MODE_SELECTED; it lists
     * no values, so nothing is checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
