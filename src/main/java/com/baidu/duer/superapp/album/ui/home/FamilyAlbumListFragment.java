package com.baidu.duer.superapp.album.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.api.FamilyAlbumStatusResult;
import com.baidu.duer.superapp.album.util.AlbumConstans;
import com.baidu.duer.superapp.album.viewmodel.FamilyAlbumContextViewModel;
import com.baidu.duer.superapp.album.viewmodel.FamilyAlbumListViewModel;
import com.baidu.duer.superapp.album.viewmodel.FamilyAlbumPreviewViewModel;
import com.baidu.duer.superapp.album.viewmodel.FamilyAlbumUploadViewModel;
import com.baidu.duer.superapp.album.vo.AlbumUploadProgressState;
import com.baidu.duer.superapp.album.vo.Status;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;

import java.util.List;

import album.model.AlbumItem;
import album.model.FamilyAlbumItem;
import album.model.Resource2;
import app.util5.SystemUtils;
import callback.AlbumClickListener;
import callback.AlbumHostListener;
import callback.AlbumUploadController;
import util.DensityUtils;

/**
 * 家庭相册列表：设备相册与 App 相册两种来源的按天分组的网格。点击打开预览，长按进入选择，
 * 上传按钮打开手机相册。
 */
public class FamilyAlbumListFragment extends Fragment implements View.OnClickListener, AlbumClickListener {
    public static final int SPAN_COUNT = 4;

    public TextView switchView;
    public CommonLoadingWidget loadingWidget;
    public RecyclerView recyclerView;
    public FamilyAlbumProgressFlipper progressFlipper;
    public FamilyAlbumListAdapter adapter;

    public FamilyAlbumContextViewModel contextViewModel;
    public FamilyAlbumListViewModel listViewModel;
    public FamilyAlbumPreviewViewModel previewViewModel;

    public static FamilyAlbumListFragment newInstance() {
        return new FamilyAlbumListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_family_list_fragment, container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.upload).setOnClickListener(this);
        switchView = view.findViewById(R.id.tv_album_switch);
        switchView.setOnClickListener(this);
        loadingWidget = view.findViewById(R.id.loading);
        loadingWidget.setEmptyContent(R.drawable.album_list_empty_new,
                getString(R.string.album_home_list_empty_tip), null);
        loadingWidget.setRetryable(this::reload);
        progressFlipper = view.findViewById(R.id.progress_flipper);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new FamilyAlbumListAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 分组标题占满一行
                return adapter.getItemViewType(position) == FamilyAlbumListAdapter.VIEW_TYPE_SECTION ? SPAN_COUNT : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new FamilyAlbumItemDecoration(DensityUtils.dpToPx(getContext(), 2.0F)));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host drops its view model when it has no device to show the album of, and closes.
        if (!(getActivity() instanceof FamilyAlbumActivity) || ((FamilyAlbumActivity) getActivity()).contextViewModel == null) {
            return;
        }
        FamilyAlbumActivity host = (FamilyAlbumActivity) getActivity();
        host.applyStatusBar(false, getResources().getColor(android.R.color.white));
        contextViewModel = host.contextViewModel;
        listViewModel = new ViewModelProvider(this, new FamilyAlbumListViewModel.Factory(contextViewModel.getApi()))
                .get(FamilyAlbumListViewModel.class);
        previewViewModel = new ViewModelProvider(host.getViewModelStore(),
                new FamilyAlbumPreviewViewModel.Factory(contextViewModel.getApi())).get(FamilyAlbumPreviewViewModel.class);
        listViewModel.getMergedItems().observe(getViewLifecycleOwner(), this::renderItems);
        // Media deleted in the preview leave the list too.
        previewViewModel.getPendingDeletionLiveData().observe(getViewLifecycleOwner(), deletion -> {
            if (deletion != null && !deletion.fsIds.isEmpty()) {
                listViewModel.delete(deletion.fsIds);
            }
        });
        // The host starts the uploads of the picked media; their progress shows above the list.
        new ViewModelProvider(host, new FamilyAlbumUploadViewModel.Factory(contextViewModel.getApi()))
                .get(FamilyAlbumUploadViewModel.class).getUploadState().observe(getViewLifecycleOwner(), this::onUploadState);
        loadStatus();
    }

    private void onUploadState(AlbumUploadProgressState state) {
        if (state == null) {
            return;
        }
        progressFlipper.showUploadProgress(state);
        // Uploaded media join the album: the list loads again.
        if (state.isCompleted() && state.getSuccessedCount() > 0) {
            listViewModel.refreshAlbumType();
        }
    }

    private void loadStatus() {
        loadingWidget.onLoading();
        contextViewModel.loadStatus();
        contextViewModel.getStatus().observe(getViewLifecycleOwner(), this::onStatusLoaded);
    }

    private void onStatusLoaded(Resource2<FamilyAlbumStatusResult> resource) {
        if (resource == null || resource.status == Status.LOADING) {
            return;
        }
        if (resource.status == Status.ERROR) {
            loadingWidget.notifyStateChanged(SystemUtils.isNetworkConnected(getContext()) ? 2 : 1);
            return;
        }
        // A device with a screen shows its own album first.
        boolean hasShow = resource.data != null && resource.data.data != null && resource.data.data.hasShow;
        showAlbumType(hasShow ? AlbumConstans.ALBUM_LIST_TYPE_SHOW : AlbumConstans.ALBUM_LIST_TYPE_APP);
    }

    private void showAlbumType(String type) {
        listViewModel.setAlbumType(type);
        // The switch names the other album.
        switchView.setText(AlbumConstans.ALBUM_LIST_TYPE_SHOW.equals(type) ? R.string.album_app_album : R.string.album_show_album);
    }

    private void reload() {
        if (listViewModel == null) {
            return;
        }
        if (listViewModel.albumTypeLiveData.getValue() == null) {
            loadStatus();
        } else {
            listViewModel.refreshAlbumType();
        }
    }

    private void renderItems(Resource2<List<AlbumItem>> resource) {
        if (resource == null) {
            return;
        }
        if (resource.status == Status.SUCCESS) {
            adapter.setItems(resource.data);
        }
        if (adapter.getItemCount() > 0) {
            loadingWidget.onSuccess();
            if (resource.status == Status.ERROR) {
                SystemUtils.showShortToast(getContext(), resource.message);
            }
        } else if (resource.status == Status.LOADING) {
            loadingWidget.onLoading();
        } else if (resource.status == Status.ERROR) {
            loadingWidget.notifyStateChanged(SystemUtils.isNetworkConnected(getContext()) ? 2 : 1);
        } else {
            loadingWidget.onEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.upload) {
            if (getActivity() instanceof AlbumUploadController && contextViewModel != null) {
                ((AlbumUploadController) getActivity()).openPhoneAlbumSelect();
            }
        } else if (id == R.id.tv_album_switch && listViewModel != null) {
            showAlbumType(AlbumConstans.ALBUM_LIST_TYPE_SHOW.equals(listViewModel.albumTypeLiveData.getValue())
                    ? AlbumConstans.ALBUM_LIST_TYPE_APP : AlbumConstans.ALBUM_LIST_TYPE_SHOW);
        }
    }

    @Override
    public void onItemClicked(FamilyAlbumItem item) {
        if (listViewModel == null) {
            return;
        }
        int index = listViewModel.getAlbumList().indexOf(item.info);
        previewViewModel.setItems(listViewModel.getAlbumList(), Math.max(index, 0));
        Context context = getActivity();
        if (context instanceof AlbumHostListener) {
            ((AlbumHostListener) context).showPreview();
        }
    }

    @Override
    public void onItemLongPressed(FamilyAlbumItem item) {
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelectionChanged(FamilyAlbumItem item) {
        if (listViewModel != null) {
            listViewModel.toggleSelection(item.info);
        }
    }
}
