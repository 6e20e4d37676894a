/*
 * Shows one baby's album as a paged grid with pull-to-refresh, load-more and a full-screen
 * loading/empty/error widget. onCreateView builds the views and wires the grid, and
 * onActivityCreated reads the arguments, sets the title and starts loading if the network is up,
 * otherwise it arms a retry. loadAlbums creates a fragment-scoped list ViewModel and an
 * activity-scoped preview ViewModel and observes their LiveData, which drives renderAlbumState and
 * renderLoadMoreState. Clicking an item passes the whole list and an index to the preview
 * ViewModel, and selection events coming back from it become delete calls on the list ViewModel.
 */
package com.baidu.duer.superapp.album.ui.raisechildassistant;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.home.FamilyAlbumItemDecoration;
import com.baidu.duer.superapp.album.ui.home.FamilyAlbumListAdapter;
import com.baidu.duer.superapp.album.ui.home.FamilyAlbumLoadingWidget;
import com.baidu.duer.superapp.album.viewmodel.SoldaRexAssistantAlbumListViewModel;
import com.baidu.duer.superapp.album.viewmodel.SoldaRexAssistantAlbumPreviewViewModel;
import com.baidu.duer.superapp.album.vo.Status;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget;
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;

import java.util.List;

import callback.AlbumClickListener;
import l6.AlbumHostListener;
import refresh.LoadMoreFooterListener;
import album.model.FamilyAlbumItem;
import album.model.AlbumItem;
import album.model.Resource2;
import util.DensityUtils;
import app.util5.SystemUtils;

public class SoldaRexAssistantAlbumListFragment extends Fragment implements View.OnClickListener,
        AlbumClickListener {
    public TextView titleView;
    public View backView;
    public XRecyclerView recyclerView;
    public NestedScrollView scrollView;
    public FamilyAlbumLoadingWidget loadingWidget;
    public CommonLoadMoreFooterWidget loadMoreFooter;
    /**
     * Created in setupRecyclerView; its item count decides whether loading and errors take over
     * the screen or only show a toast.
     */
    public FamilyAlbumListAdapter adapter;

    /**
     * Null until loadAlbums runs, so callbacks that can fire earlier check it first.
     */
    public SoldaRexAssistantAlbumListViewModel viewModel;

    /**
     * Scoped to the activity, so the preview screen sees the same instance and the same items.
     */
    public SoldaRexAssistantAlbumPreviewViewModel previewViewModel;
    /**
     * Set only when the attached context implements AlbumHostListener, otherwise it stays null.
     */
    public AlbumHostListener listener;
    /**
     * Set by onRefresh and cleared by the next album state that is not LOADING, which also hides
     * the refresh header.
     */
    public boolean pendingRefresh;

    public static final String KEY_BABY_ID = "babyIdKey";
    public static final String KEY_BABY_NAME = "babyNameKey";

    public static final int SPAN_COUNT = 4;

    /**
     * Create the fragment through this method, because onActivityCreated reads both keys straight
     * from getArguments().
     */
    public static SoldaRexAssistantAlbumListFragment newInstance(String babyId,
                                                                   String babyName) {
        SoldaRexAssistantAlbumListFragment fragment = new SoldaRexAssistantAlbumListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BABY_ID, babyId);
        args.putString(KEY_BABY_NAME, babyName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after recyclerView and scrollView are found, and before any observer fires, since
     * the render methods use adapter and loadMoreFooter.
     */
    public final void setupRecyclerView() {
        setupLoadMore();
        setupRefresh();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 2 span the full row of 4 columns, while every other item
                // takes 1 column, so ordinary items sit four to a row.
                if (adapter.getItemViewType(position) == 2) {
                    return SPAN_COUNT;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The 2 dp gap is converted to pixels for the decoration.
        recyclerView.addItemDecoration(new FamilyAlbumItemDecoration(DensityUtils.dpToPx(
                getContext(), 2.0F)));
        adapter = new FamilyAlbumListAdapter(this);
        recyclerView.setXAdapter(adapter);
        // Scroll changes go to onScrollChanged, which turns pull-to-refresh on only at the top.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, sx, sy, ox, oy) -> onScrollChanged(v, sx, sy, ox, oy));
    }

    public final void setupLoadMore() {
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooter = new CommonLoadMoreFooterWidget(recyclerView.getContext());
        loadMoreFooter.setOnRetryListener(new LoadMoreFooterListener() {
            @Override
            public void onRetry() {
                if (viewModel != null) {
                    viewModel.loadNextPage();
                }
            }

            @Override
            public boolean hasData() {
                return adapter.getItemCount() > 0;
            }
        });
        recyclerView.setLoadMoreFooterView(loadMoreFooter);
        recyclerView.setOnLoadMoreListener(() -> loadMore());
    }

    public final void setupRefresh() {
        recyclerView.setPullToRefreshEnabled(true);
        // Starts with the refresh indicator off; stopRefreshing tolerates calls made before a
        // header is set.
        stopRefreshing();
        CommonRefreshHeaderWidget refreshHeaderWidget = new CommonRefreshHeaderWidget(
                recyclerView.getContext());
        recyclerView.setRefreshHeaderView(refreshHeaderWidget);
        recyclerView.setOnPullToRefreshListener(() -> onRefresh());
    }

    /**
     * Order matters: observeAlbums creates viewModel, which requestAlbumTypes needs. Until this
     * runs, viewModel is null, which is why loadMore, onRetry and onRefresh check for null.
     */
    public final void loadAlbums(String babyId) {
        observeAlbums(babyId);
        // The activity is the owner here, so the preview fragment gets this same ViewModel
        // instance.
        observePreviews(getActivity(), babyId);
        viewModel.requestAlbumTypes();
    }

    @Override
    public void onItemSelectionChanged(FamilyAlbumItem item) {

    }

    @Override
    public void onItemClicked(FamilyAlbumItem item) {
        // Looks up the clicked item's info in the ViewModel's list; if it is not found, the index
        // falls back to 0 so the preview opens at the first item instead of getting -1.
        int index = viewModel.getAlbumList().indexOf(item.info);
        if (index < 0) {
            index = 0;
        }
        previewViewModel.setItems(viewModel.getAlbumList(), index);
        // Without a host listener the preview items are still set, but no preview screen is shown.
        if (listener != null) {
            listener.showPreviewFragment();
        }
    }

    @Override
    public void onItemLongPressed(FamilyAlbumItem item) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String babyId = getArguments().getString(KEY_BABY_ID);
        String babyName = getArguments().getString(KEY_BABY_NAME);

        titleView.setText(babyName + "的相册");
        if (getActivity() != null) {
            ((SoldaRexAssistantAlbumActivity) getActivity()).setStatusBarStyle(true, Color.WHITE);
            if (SystemUtils.isNetworkConnected(getActivity())) {
                loadAlbums(babyId);
            } else {
                // When offline, retrying goes through retryLoad, which builds the ViewModels only
                // once the network is up.
                loadingWidget.setState(2);
                loadingWidget.setRetryable(() -> retryLoad(babyId));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AlbumHostListener) {
            listener = (AlbumHostListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_raise_child_assistant_family_list_fragment,
                container, false);
        // The top padding equals the status bar height, so content starts below the bar.
        view.findViewById(R.id.root).setPadding(0, DensityUtils.getStatusBarHeight(getContext()),
                0, 0);
        titleView = view.findViewById(R.id.title);

        backView = view.findViewById(R.id.back);

        recyclerView = view.findViewById(R.id.recycler_view);
        loadingWidget = view.findViewById(R.id.loading);
        scrollView = view.findViewById(R.id.nested_scroll_view);
        setupRecyclerView();
        backView.setOnClickListener(this);

        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // A selected device of type "general_tv" gets the home empty tip with an empty hint; any
        // other device, or none, gets the assistant tip and its hint.
        if (baseDevice != null && TextUtils.equals(baseDevice.getType(),
                "general_tv")) {
            loadingWidget.showEmptyState(R.drawable.album_list_empty_new,
                    getString(R.string.album_home_list_empty_tip), "");
        } else {
            loadingWidget.showEmptyState(R.drawable.album_list_empty_new,
                    getString(R.string.album_raisechildassistant_list_empty_tip),
                    getString(R.string.album_raisechildassistant_list_empty_tip_hint));
        }
        // This default retry uses viewModel directly; onActivityCreated swaps it for retryLoad
        // while the ViewModels do not exist yet.
        loadingWidget.setRetryable(this::retryRefresh);
        return view;
    }

    private void retryRefresh() {
        viewModel.requestAlbumTypes();
    }

    private void retryLoad(String babyId) {
        // If still offline, nothing happens and retryLoad stays the retry action.
        if (SystemUtils.isNetworkConnected(getActivity())) {
            loadAlbums(babyId);
            // The ViewModel now exists, so retrying goes back to re-requesting the album types.
            loadingWidget.setRetryable(this::retryRefresh);
        }
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldX,
                                 int oldY) {
        // Pull-to-refresh works only when the scroll view is at the very top, so a downward drag
        // further down the page just scrolls.
        recyclerView.setPullToRefreshEnabled(scrollY == 0);
    }

    private void loadMore() {
        if (viewModel != null) {
            viewModel.loadNextPage();
        }
    }

    /**
     * With no ViewModel yet there is nothing to reload, so the header is stopped at once;
     * otherwise renderAlbumState stops it later through pendingRefresh.
     */
    private void onRefresh() {
        if (viewModel == null) {
            stopRefreshing();
            return;
        }
        viewModel.requestAlbumTypes();
        pendingRefresh = true;
    }

    public final void observeAlbums(String babyId) {
        // The factory passes babyId to the new ViewModel; for the same owner the provider returns
        // the existing instance instead of a new one.
        viewModel = new ViewModelProvider(this,
                new SoldaRexAssistantAlbumListViewModel.Factory(babyId))
                .get(SoldaRexAssistantAlbumListViewModel.class);

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.getAlbumItems().observe(getViewLifecycleOwner(), this::renderAlbumState);
        viewModel.getPageResult().observe(getViewLifecycleOwner(), this::renderLoadMoreState);
    }

    /**
     * LOADING and ERROR take over the screen only while the grid is empty; with items shown, an
     * error becomes a toast. Any other status replaces the adapter items and shows either the
     * empty state or the grid.
     */
    private void renderAlbumState(Resource2<List<AlbumItem>> resource) {
        if (resource == null) {
            return;
        }
        if (resource.status == Status.LOADING) {
            if (adapter.getItemCount() == 0) {
                loadingWidget.showLoading();
                recyclerView.setVisibility(View.GONE);
            }
        } else if (resource.status == Status.ERROR) {
            if (adapter.getItemCount() == 0) {
                loadingWidget.showError(2);
                recyclerView.setVisibility(View.GONE);
            } else {
                SystemUtils.showShortToast(getContext(), resource.message);
            }
        } else {
            adapter.setItems(resource.data);
            if (adapter.getItemCount() == 0) {
                loadingWidget.showEmpty();
            } else {
                loadingWidget.onSuccess();
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        // Any result that is not LOADING ends a pull-to-refresh, whether it succeeded or failed.
        if (pendingRefresh && resource.status != Status.LOADING) {
            pendingRefresh = false;
            stopRefreshing();
        }
    }

    /**
     * Maps page-load states onto the footer: a spinner while loading, a retryable error, and
     * otherwise idle or end depending on hasMore.
     */
    private void renderLoadMoreState(Resource2<?> resource) {
        if (resource == null) {
            return;
        }
        if (resource.status == Status.LOADING) {
            loadMoreFooter.showLoading();
        } else if (resource.status == Status.ERROR) {
            loadMoreFooter.onError();
        } else if (viewModel.hasMore()) {
            loadMoreFooter.showIdle();
        } else {
            loadMoreFooter.onEnd();
        }
    }

    /**
     * The preview's selection LiveData is observed with this fragment's view lifecycle, even
     * though the ViewModel lives with the activity.
     */
    public final void observePreviews(FragmentActivity activity, String babyId) {
        previewViewModel = new ViewModelProvider(activity,
                new SoldaRexAssistantAlbumPreviewViewModel.Factory(babyId))
                .get(SoldaRexAssistantAlbumPreviewViewModel.class);
        previewViewModel.getSelectionLiveData().observe(getViewLifecycleOwner(),
                this::handlePreviewAction);
    }

    public final void stopRefreshing() {
        if (recyclerView != null) {
            // Any exception from setRefreshing is swallowed here.
            try {
                recyclerView.setRefreshing(false);
            } catch (Exception ignored) {
            }
        }
    }

    private void handlePreviewAction(SoldaRexAssistantAlbumPreviewViewModel.Selection event) {
        // Null events are dropped, and so is every event while offline, so no delete is tried
        // without a connection.
        if (event == null || !SystemUtils.isNetworkConnected(getActivity())) {
            return;
        }
        // viewModel is set here because loadAlbums creates it before it registers this observer.
        viewModel.delete(event.selectedIds);
    }
}
