/*
 * Local album grid for picking media. It shares a view model with the host activity, and two
 * LiveData streams drive it. The media list switches between the loading, empty and content
 * states. The selected collection redraws the cells and the confirm button. Cell taps come back
 * through PhoneMediaCallback and go either to the host (preview) or to the view model (select and
 * unselect).
 */
package com.baidu.duer.superapp.album.ui.phone;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.phone.interfaces.PhoneListCallback;
import com.baidu.duer.superapp.album.ui.phone.interfaces.PhoneMediaCallback;
import com.baidu.duer.superapp.album.ui.phone.interfaces.PhoneSelectConfirmCallback;
import com.baidu.duer.superapp.album.viewmodel.PhoneSelectViewModel;
import com.baidu.duer.superapp.album.vo.MediaItem;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.utils.DensityUtils;

import java.util.List;

/**
 * 本地相册列表界面
 */
public class PhoneListFragment extends Fragment implements PhoneMediaCallback {
    
    /**
     * PhoneItemDecoration works out rows with a literal 4, so its last-row padding assumes this
     * value.
     */
    private static final int GRID_SPAN_COUNT = 4;
    
    private RecyclerView             recyclerView;
    private View                     confirmLayout;
    private View                     contentLayout;
    private TextView                 confirmTV;
    private PhoneListAdapter         adapter;
    private PhoneListCallback        listCallback;
    private PhoneSelectViewModel     selectViewModel;
    private PhoneSelectConfirmCallback confirmCallback;
    private CommonLoadingWidget      loadingView;
    
    public static PhoneListFragment newInstance() {
        return new PhoneListFragment();
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhoneListCallback) {
            listCallback = (PhoneListCallback) context;
        }
        if (context instanceof PhoneSelectConfirmCallback) {
            confirmCallback = (PhoneSelectConfirmCallback) context;
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.album_phone_list_fragment, container, false);

        // 初始化状态栏高度
        rootView.findViewById(R.id.root).setPadding(0, DensityUtils.getStatusBarHeight(getContext()), 0, 0);

        ((TextView) rootView.findViewById(R.id.title)).setText(R.string.album_phone_select);

        loadingView = rootView.findViewById(R.id.loading);
        // Configures what the loading widget shows when onEmpty is called for an empty list.
        loadingView.setEmptyContent(R.drawable.album_list_empty, getString(R.string.album_phone_list_empty_tip), null);

        contentLayout = rootView.findViewById(R.id.content);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        confirmLayout = rootView.findViewById(R.id.confirm_layout);
        confirmTV = rootView.findViewById(R.id.confirm);

        // 返回
        ImageView backView = rootView.findViewById(R.id.back);
        backView.setImageResource(R.drawable.common_ui_icon_titlebar_close);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        return rootView;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((PhoneSelectActivity) getActivity()).updateStatusBarColor(true, Color.WHITE);
        
        // Scoped to the activity, so the list and selection state are shared with the host and
        // outlive this fragment's views.
        selectViewModel = new ViewModelProvider(getActivity()).get(PhoneSelectViewModel.class);
        selectViewModel.getMediaItemsLiveData().observe(this, new Observer<List<MediaItem>>() {
            @Override
            public void onChanged(@Nullable List<MediaItem> mediaItemList) {
                // Until the model reports loaded, any emission shows the spinner. After that, a
                // null or empty list shows the empty state, and anything else fills the grid.
                if (selectViewModel.isLoaded()) {
                    if (mediaItemList == null || mediaItemList.isEmpty()) {
                        loadingView.onEmpty();
                        contentLayout.setVisibility(View.GONE);
                    } else {
                        loadingView.onSuccess();
                        contentLayout.setVisibility(View.VISIBLE);
                        adapter.setMediaItemList(mediaItemList);
                    }
                } else {
                    loadingView.onLoading();
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });
        
        selectViewModel.getSelectCollection().observe(this, new Observer<SelectedCollection>() {
            @Override
            public void onChanged(@Nullable SelectedCollection selectedCollection) {
                adapter.setSelectCollection(selectedCollection);
                // Every change to the selection also updates the confirm button's enabled state
                // and label.
                updateUIBySelectedCount(selectedCollection.size());
            }
        });
        
        // The adapter is created here, after the observers are registered; LiveData only delivers
        // once the fragment is started, so the adapter exists by the first callback.
        initRecyclerView();
        initConfirmView();
    }
    
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        // 2dp spacing converted to pixels for the decoration.
        recyclerView.addItemDecoration(new PhoneItemDecoration(DensityUtils.dip2px(getContext(), 2.0F)));
        // The adapter gets this fragment as its callback, so cell taps reach previewMediaItem,
        // selectMediaItem and unselectMediaItem.
        adapter = new PhoneListAdapter(selectViewModel.getSelectSpec(), this);
        recyclerView.setAdapter(adapter);
    }
    
    private void initConfirmView() {
        // With directReturn the confirm bar is hidden and no confirm listener is set.
        if (selectViewModel.getSelectSpec().directReturn) {
            confirmLayout.setVisibility(View.GONE);
        } else {
            confirmLayout.setVisibility(View.VISIBLE);
            confirmTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmCallback != null) {
                        confirmCallback.onSelectConfirmed();
                    }
                }
            });
        }
    }
    
    private void updateUIBySelectedCount(int selectedCount) {
        confirmTV.setEnabled(selectedCount > 0);
        // Example: with confirmCountable on and 3 selected, the label is the format string filled
        // with completeText and 3. With 0 selected, the button is disabled and shows plain
        // completeText.
        if (selectViewModel.getSelectSpec().confirmCountable && selectedCount > 0) {
            confirmTV.setText(
                    getString(R.string.album_select_confirm_format, selectViewModel.getSelectSpec().completeText,
                            selectedCount));
        } else {
            confirmTV.setText(selectViewModel.getSelectSpec().completeText);
        }
    }
    
    @Override
    public void previewMediaItem(MediaItem mediaItem) {
        if (listCallback != null) {
            listCallback.onItemClicked(mediaItem);
        }
    }
    
    @Override
    public void selectMediaItem(MediaItem mediaItem) {
        // Only the model is told here; the grid redraws when the selected-collection LiveData
        // emits.
        selectViewModel.selectItem(mediaItem);
    }
    
    @Override
    public void unselectMediaItem(MediaItem mediaItem) {
        selectViewModel.unSelectItem(mediaItem);
    }
}
