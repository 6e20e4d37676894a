/*
 * Shows a swipeable full-screen preview of image URLs passed as fragment arguments, with a
 * "current / total" page indicator and an optional long-press sheet that saves the pressed image
 * to the device album. The factory methods pack the URL lists, start index and long-press flag
 * into the arguments bundle. onCreateView binds the indicator and registers page-change callbacks.
 * onActivityCreated then reads the bundle, turns each URL list into preview items, hands them to
 * the inherited pager adapter and jumps to the start index. The adapter calls back into
 * showLongPressMenu, whose Save button starts a download that drives a progress dialog.
 */
package com.baidu.duer.superapp.album.ui.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.home.FamilyAlbumDownloadDialog;
import com.baidu.duer.superapp.album.vo.ImagePreviewItem;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.ImageDownloadTask;
import com.baidu.duer.superapp.core.utils.MediaDownloadManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class ImagePreviewFragment extends BaseImagePreviewFragment {

    public static final String TAG = "ImagePreviewFragment";

    /**
     * Argument keys shared by the factory methods and onActivityCreated; a key missing from the
     * bundle reads back as a null list, 0 or false.
     */
    public static final String KEY_URL_LIST = "KEY_EXTRA_URL_LIST";

    public static final String KEY_INDEX = "key_extra_index";
    public static final String KEY_IS_LONG_TAB_ENABLE = "KEY_EXTRA_IS_LONG_TAB_ENABLE";
    public static final String KEY_ORIGINAL_URL_LIST = "KEY_EXTRA_ORIGINAL_URL_LIST";
    public static final String KEY_FILE_FORMAT_LIST = "KEY_EXTRA_FILE_FORMAT_LIST";

    /**
     * Bound in onCreateView, so it must exist before onActivityCreated or any page change calls
     * updatePageIndicator.
     */
    public TextView pageIndicator;
    /**
     * Replaced on every long press; the Save and Cancel handlers dismiss whichever sheet is
     * current.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * Overwritten from the arguments in onActivityCreated, so a value given to setLongTabEnabled
     * before that point does not survive.
     */
    public boolean longTabEnabled = false;


    /**
     * Carries no original URLs or file formats, and long press stays off because the absent
     * boolean reads as false.
     */
    public static ImagePreviewFragment newInstance(ArrayList<String> urls, int index) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_URL_LIST, urls);
        bundle.putInt(KEY_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * putBoolean unboxes isLongTabEnabled, so passing null throws a NullPointerException here.
     */
    public static ImagePreviewFragment newInstanceWithOriginalUrls(ArrayList<String> urls, ArrayList<String> originalUrls, int index,
                                                                   Boolean isLongTabEnabled) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_URL_LIST, urls);
        bundle.putStringArrayList(KEY_ORIGINAL_URL_LIST, originalUrls);
        bundle.putInt(KEY_INDEX, index);
        bundle.putBoolean(KEY_IS_LONG_TAB_ENABLE, isLongTabEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The file formats are paired with the URLs by list position when the items are built.
     */
    public static ImagePreviewFragment newInstanceWithFileFormats(ArrayList<String> urls, ArrayList<String> originalUrls,
                                                                  ArrayList<String> fileFormats, int index, Boolean isLongTabEnabled) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_URL_LIST, urls);
        bundle.putStringArrayList(KEY_ORIGINAL_URL_LIST, originalUrls);
        bundle.putStringArrayList(KEY_FILE_FORMAT_LIST, fileFormats);
        bundle.putInt(KEY_INDEX, index);
        bundle.putBoolean(KEY_IS_LONG_TAB_ENABLE, isLongTabEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showLongPressMenu(String url, String fileFormat) {
        // A disabled flag makes this a no-op; the adapter also skips registering long clicks when
        // disabled.
        if (longTabEnabled) {
            bottomSheetDialog = new BottomSheetDialog(requireActivity());
            View view = View.inflate(requireContext(), R.layout.album_raisechildassistant_bottom_popwindows, null);
            setupDialogButtons(view, url, fileFormat);
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.setCancelable(true);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            // Clears the Material sheet container's background so only the inflated layout's own
            // background shows.
            bottomSheetDialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
            bottomSheetDialog.show();
        }
    }

    @Override
    public void onPageChanged(int position) {
        // The base handling runs first, so the indicator reads the already updated current item.
        super.onPageChanged(position);
        updatePageIndicator();
    }

    /**
     * Makes one item per URL, in order, and returns an empty list for a null list. A format is
     * attached only where one exists at the same index. For example, 3 URLs with 2 formats leave
     * the third item with no format.
     */
    public final List<ImagePreviewItem> buildPreviewItems(List<String> url, List<String> fileFormatList) {
        List<ImagePreviewItem> items = new ArrayList<>();
        if (url != null) {
            int size = url.size();
            for (int i = 0; i < size; i++) {
                String originalUrl = url.get(i);
                ImagePreviewItem item = new ImagePreviewItem(2, originalUrl);

                if (fileFormatList != null && fileFormatList.size() != 0) {
                    if (i < fileFormatList.size()) {
                        item.setFileFormat(fileFormatList.get(i));
                    }
                }
                items.add(item);
            }
        }
        return items;
    }


    /**
     * The sheet closes before the download starts, so the progress dialog is not stacked under it.
     */
    private void onSaveClick(String url, String fileFormat, View v) {
        bottomSheetDialog.dismiss();
        downloadImage(url, fileFormat);
    }

    /**
     * A fresh manager is made per call. requireContext throws when the fragment is detached; that
     * is caught and logged, and the method returns without downloading. The listener maps start,
     * complete and failure to states of the download dialog.
     */
    public final void downloadImage(String url, String fileFormat) {
        MediaDownloadManager downloadManager = new MediaDownloadManager();
        Context context = null;
        try {
            context = requireContext();
        } catch (Exception e) {
            Logger2.tag("ImagePreviewFragment").log("download Image require context exception");
        }
        if (context == null) {
            return;
        }
        // Created before the download so that every callback has a dialog to update.
        FamilyAlbumDownloadDialog dialog = new FamilyAlbumDownloadDialog(context);
        downloadManager.saveImageToAlbum(context, url, fileFormat, new ImageDownloadTask.Listener() {
            @Override
            public void onStart() {
                dialog.updateState(2);
                StatisticsUtil.onEvent("c0000700005");
            }

            @Override
            public void onComplete() {
                dialog.updateState(3);
                // Complete and failure both end by calling cancelAll on this call's own manager,
                // which no other code holds.
                downloadManager.cancelAll();
            }

            @Override
            public void onFailure() {
                dialog.updateState(4);
                downloadManager.cancelAll();
            }
        });
    }

    public final void setupDialogButtons(View view, String url, String fileFormat) {
        Button saveBtn = view.findViewById(R.id.btn_photo_save);
        Button cancelBtn = view.findViewById(R.id.btn_photo_cancel);
        // The lambda captures the URL and format of the page that was long-pressed, not the
        // current page at click time.
        saveBtn.setOnClickListener(v -> onSaveClick(url, fileFormat, v));
        cancelBtn.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View v) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Does nothing while detached. Otherwise the host's back handling runs, which in the album
     * activity pops its back stack.
     */
    public final void back() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Shows a 1-based position. For example, on the second of five pages getCurrentItem is 1, so
     * the text is formatted with 2 and 5. The pager must already have an adapter.
     */
    public final void updatePageIndicator() {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        int index = viewPager.getCurrentItem() + 1;
        String indicatorText = getResources().getString(R.string.album_preview_indicator_text, index, count);
        pageIndicator.setText(indicatorText);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes arguments exist, which holds when the fragment is built through one of the
        // factory methods.
        int index = getArguments().getInt(KEY_INDEX);
        List<String> urlList = getArguments().getStringArrayList(KEY_URL_LIST);
        ArrayList<String> originalUrlList = getArguments().getStringArrayList(KEY_ORIGINAL_URL_LIST);
        ArrayList<String> fileFormatList = getArguments().getStringArrayList(KEY_FILE_FORMAT_LIST);
        longTabEnabled = getArguments().getBoolean(KEY_IS_LONG_TAB_ENABLE);
        // The indicator is hidden for a missing list or a single image and is shown only when
        // there are two or more.
        if (urlList == null || urlList.size() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        List<ImagePreviewItem> items = buildPreviewItems(urlList, fileFormatList);
        // The original items reuse the same format list, so formats line up by position with both
        // lists.
        List<ImagePreviewItem> originalItems = buildPreviewItems(originalUrlList, fileFormatList);
        pagerAdapter.setItems(items);
        pagerAdapter.setOriginalItems(originalItems);
        pagerAdapter.setLongPressEnabled(longTabEnabled);
        // A negative index such as -1 falls back to the first page.
        if (index < 0 || index > items.size()) {
            index = 0;
        }
        // Jumps without animation. The indicator is then set explicitly, because no page-change
        // callback fires when the target page is already current, for example index 0.
        viewPager.setCurrentItem(index, false);
        updatePageIndicator();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass inflates the layout and provides viewPager; this fragment then registers
        // itself for page changes.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        pageIndicator = view.findViewById(R.id.tv_page_indicator);
        viewPager.addOnPageChangeListener(this);
        return view;
    }

    /**
     * A tap inside and a tap outside the photo both end in the same back navigation.
     */
    @Override
    public void onBackRequested() {
        back();
    }

    @Override
    public void onCloseRequested() {
        back();
    }

    @Override
    public boolean isBarsHiddenByDefault() {
        return true;
    }

    @Override
    public boolean usesStatusBarPadding() {
        return false;
    }

    public boolean getLongTabEnabled() {
        return longTabEnabled;
    }

    public void setLongTabEnabled(boolean longTabEnabled) {
        this.longTabEnabled = longTabEnabled;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
