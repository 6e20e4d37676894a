/*
 * Picker grid screen for phone media. The host activity supplies result and picker listeners in
 * onAttach and shares a PhoneAlbumSelectViewModel. Observers of the album list, the current album
 * and the selection push data into the adapter, the album selector and the confirm and preview
 * buttons. Grid cells call back into this fragment: select and unselect go to the view model,
 * whose selection LiveData then refreshes the grid, and clicks go to the host. onCreateView binds
 * views and reads the arguments; onActivityCreated then obtains the view model, registers
 * observers and builds the grid.
 */
package com.baidu.duer.superapp.album.ui.phone;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.viewmodel.PhoneAlbumSelectViewModel;
import com.baidu.duer.superapp.album.vo.PhoneAlbumInfo;
import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;

import java.util.List;

import app.util5.DensityUtils2;

import picker.PhoneAlbumItemListener;
import picker.PhoneAlbumPickerListener;
import picker.PhoneAlbumResultListener;

public class PhoneAlbumListFragment extends Fragment implements PhoneAlbumItemListener {
    /**
     * Column counts used by getSpanCount for portrait and landscape requests.
     */
    public static final int SPAN_COUNT_PORTRAIT = 4;
    public static final int SPAN_COUNT_LANDSCAPE = 5;
    /**
     * Argument keys written by newInstance and read in onCreateView.
     */
    public static final String SOURCE_KEY = "source";
    public static final String SCENES_KEY = "scenes";
    public CommonLoadingWidget loadingWidget;
    public View contentView;
    public RecyclerView recyclerView;
    public View confirmLayout;
    public TextView confirmView;
    public TextView previewView;
    public TextView albumSwitchView;
    public PhoneAlbumSelectAlbumView albumSelectView;
    public String source;
    public String scenes;


    public PhoneAlbumListAdapter adapter;
    public PhoneAlbumSelectViewModel viewModel;
    /**
     * Both host callbacks stay null unless the context implements them, and any event for a null
     * callback is dropped.
     */
    public PhoneAlbumPickerListener pickerListener;

    public PhoneAlbumResultListener mediaListener;

    public static PhoneAlbumListFragment newInstance(String source, String scenes) {

        PhoneAlbumListFragment fragment = new PhoneAlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_KEY, source);
        bundle.putString(SCENES_KEY, scenes);
        fragment.setArguments(bundle);
        return fragment;
    }


    public final void setupConfirmButton() {
        // In direct-return mode the confirm bar is hidden and no click listener is attached.
        if (viewModel.getSpec().directReturn) {
            confirmLayout.setVisibility(View.GONE);
        } else {
            confirmLayout.setVisibility(View.VISIBLE);
            confirmView.setOnClickListener(v -> onConfirmClick(v));
        }
    }

    public final void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));

        // Item spacing is 2dp converted to pixels and spread across columns by
        // PhoneAlbumItemDecoration.
        recyclerView.addItemDecoration(new PhoneAlbumItemDecoration(DensityUtils2.dp2px(getContext(), 2f)));
        // This fragment is the item listener, so grid selections and clicks come back to
        // onMediaSelected, onMediaUnselected and onMediaClick.
        adapter = new PhoneAlbumListAdapter(viewModel.getSpec(), this, this.source);
        recyclerView.setAdapter(adapter);
    }

    private void onAlbumListChanged(List<PhoneAlbumInfo> albums) {
        // The album list is ignored outside multi-select mode, and a null list leaves the selector
        // as it was.
        if (!viewModel.getMultiSelect()) {
            return;
        }
        if (albums != null) {
            albumSelectView.setAlbumList(albums);
        }
    }


    private void showAlbumInfo(PhoneAlbumInfo info) {
        // Outside multi-select mode the loading state stays on and the content stays hidden,
        // whatever album arrives.
        if (!viewModel.getMultiSelect()) {
            loadingWidget.onLoading();
            contentView.setVisibility(View.GONE);
            return;
        }

        // A null album, a null media list or an empty one all show the empty placeholder.
        if (info == null || info.mediaItems == null || info.mediaItems.isEmpty()) {
            //默认展示空占位的布局
            loadingWidget.onEmpty();
            loadingWidget.setEmptyContent(R.drawable.album_list_empty,
                    getString(R.string.album_phone_list_empty_tip), null);
            contentView.setVisibility(View.GONE);
        } else {
            loadingWidget.onSuccess();
            contentView.setVisibility(View.VISIBLE);
            adapter.setItems(info.mediaItems);
            albumSwitchView.setText(info.name);
        }

    }

    private void onSelectionChanged(PhoneAlbumSelection selectionState) {
        // The adapter receives the selection even when it is null, but the confirm button updates
        // only for a non-null selection.
        adapter.setSelectionState(selectionState);
        if (selectionState != null) {
            updateConfirmButton(selectionState.size());
        }
    }

    /**
     * Example: count 3 with confirmCountable formats the label with completeText and 3 and enables
     * preview; count 0 disables confirm, shows plain completeText and disables preview;
     * single-select with count > 0 re-enables preview.
     */
    public final void updateConfirmButton(int count) {
        confirmView.setEnabled(count > 0);
        if (viewModel.getSpec().confirmCountable && count > 0) {
            confirmView.setText(getString(R.string.album_select_confirm_format,
                    viewModel.getSpec().completeText, count));
            previewView.setEnabled(true);
        } else {

            confirmView.setText(viewModel.getSpec().completeText);
            previewView.setEnabled(false);
        }

        if (viewModel.getSpec().singleSelect && count > 0) {
            previewView.setEnabled(true);
        }
    }

    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void onAlbumSwitchClick(View v) {
        albumSelectView.toggleAlbumList();
    }

    private void onAlbumSelected(PhoneAlbumInfo album) {
        viewModel.setCurrentAlbum(album);
    }

    private void onPreviewClick(View v) {
        // Preview reuses the click path with a null item and 0; grid thumbnail clicks pass 1
        // instead.
        onMediaClick(null, 0);
    }

    private void onConfirmClick(View v) {
        if (pickerListener != null) {
            pickerListener.onSelectConfirmed();
        }
    }


    /**
     * A null spec gives 4 columns, a landscape request gives 5, and any other orientation gives 4.
     */
    public final int getSpanCount() {
        if (viewModel.getSpec() == null) {
            return SPAN_COUNT_PORTRAIT;
        }
        final int spanCount;
        if (viewModel.getSpec().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            spanCount = SPAN_COUNT_LANDSCAPE;
        } else {
            spanCount = SPAN_COUNT_PORTRAIT;
        }
        return spanCount;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title bar is styled only when the host is PhoneAlbumSelectActivity.
        if (getActivity() != null && getActivity() instanceof PhoneAlbumSelectActivity) {
            ((PhoneAlbumSelectActivity) getActivity()).setTitleBarStyle(true, -1);
        }


        // Activity-scoped, so the selection and albums are shared with the host and with other
        // fragments.
        viewModel = new ViewModelProvider(getActivity()).get(PhoneAlbumSelectViewModel.class);
        viewModel.getAlbums().observe(getViewLifecycleOwner(), albums -> onAlbumListChanged(albums));
        viewModel.getCurrentAlbum().observe(getViewLifecycleOwner(), info -> showAlbumInfo(info));

        viewModel.getSelectionLiveData().observe(getViewLifecycleOwner(), selection -> onSelectionChanged(selection));

        // Both setup calls read the spec from viewModel, so they must follow its assignment above.
        setupRecyclerView();
        setupConfirmButton();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Each callback is taken only if the host context implements that interface.
        if (context instanceof PhoneAlbumResultListener) {
            this.mediaListener = (PhoneAlbumResultListener) context;
        }
        if (context instanceof PhoneAlbumPickerListener) {
            this.pickerListener = (PhoneAlbumPickerListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.album_phone_list_fragment, container, false);
        View root = rootView.findViewById(R.id.root);
        // The status bar height is added as top padding so the content starts below it.
        root.setPadding(0, DensityUtils2.getStatusBarHeight(getContext()), 0, 0);
        loadingWidget = rootView.findViewById(R.id.loading);
        contentView = rootView.findViewById(R.id.content);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        confirmLayout = rootView.findViewById(R.id.confirm_layout);
        confirmView = rootView.findViewById(R.id.confirm);
        // The arguments are dereferenced directly, so the fragment relies on being created through
        // newInstance.
        source = getArguments().getString(SOURCE_KEY);
        scenes = getArguments().getString(SCENES_KEY);
        albumSwitchView = rootView.findViewById(R.id.tv_album_switch);
        albumSwitchView.setOnClickListener(v -> {
            onAlbumSwitchClick(v);
        });

        albumSelectView = rootView.findViewById(R.id.album_select);
        albumSelectView.setOnAlbumSelectListener(album -> {
            onAlbumSelected(album);
        });
        previewView = rootView.findViewById(R.id.tv_preview);
        previewView.setVisibility(View.VISIBLE);
        previewView.setOnClickListener(v -> onPreviewClick(v));

        // Preview is hidden for the card, space and publish sources and the soldaRexAssistant
        // and avatar scenes.
        if ("card".equals(source) || "space".equals(source) || "publish".equals(source)
                || "soldaRexAssistant".equals(scenes) || "avatar".equals(scenes)) {

            previewView.setVisibility(View.GONE);
        } else {
            previewView.setVisibility(View.VISIBLE);
        }

        ImageView backView = rootView.findViewById(R.id.back);
        backView.setImageResource(com.baidu.duer.superapp.commonui.R.drawable.common_ui_icon_titlebar_close);
        backView.setOnClickListener(v -> onBackClick(v));
        return rootView;
    }

    /**
     * Selection changes go through the view model; the grid refreshes when its selection LiveData
     * emits.
     */
    @Override
    public void onMediaSelected(PhoneAlbumMediaItem item) {
        viewModel.selectMediaItem(item);
    }

    @Override
    public void onMediaUnselected(PhoneAlbumMediaItem item) {
        viewModel.removeMediaItem(item);
    }

    @Override
    public void onMediaClick(PhoneAlbumMediaItem item, int itemHolder) {
        // A click is forwarded only when the host implements PhoneAlbumResultListener.
        if (mediaListener != null) {
            mediaListener.onItemClicked(item, itemHolder);
        }
    }


}
