/*
 * Shows one album source as a four-column grid with pull-to-refresh and paging, and for the "APP"
 * source also offers upload and shows upload progress. The source string comes from the arguments
 * set by create and is handed to a fragment-scoped list view model in onActivityCreated. The
 * preview, upload and context view models are taken from the activity, so they are shared with the
 * other tabs and screens. Observers on the list result, the next-page result, the delete info and
 * the upload state drive the loading widget, the footer, the upload buttons and the progress
 * banner. The views must exist before onActivityCreated, because the observers and init methods
 * write to them there.
 */
package com.baidu.duer.superapp.album.ui.home;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.recyclerview.OnLoadMoreListener;
import com.baidu.android.skeleton.card.base.recyclerview.OnPullToRefreshListener;
import refresh.LoadMoreFooterListener;
import com.baidu.android.skeleton.card.base.recyclerview.Retryable;
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;
import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.api.HomeAlbumListResult;
import com.baidu.duer.superapp.album.ui.home.interfaces.HomeAlbumPreviewCallback;
import com.baidu.duer.superapp.album.ui.home.interfaces.HomeAlbumUploadCallback;
import com.baidu.duer.superapp.album.ui.home.interfaces.HomeMediaCallback;
import com.baidu.duer.superapp.album.util.HomeAlbumDataUtil;
import com.baidu.duer.superapp.album.viewmodel.AlbumUploadViewModel;
import com.baidu.duer.superapp.album.viewmodel.HomeAlbumContextViewModel;
import com.baidu.duer.superapp.album.viewmodel.HomeAlbumListViewModel;
import com.baidu.duer.superapp.album.viewmodel.HomeAlbumPreviewViewModel;
import com.baidu.duer.superapp.album.vo.HomeAlbumListItem;
import com.baidu.duer.superapp.album.vo.HomeAlbumListMedia;
import com.baidu.duer.superapp.album.vo.Resource;
import com.baidu.duer.superapp.album.vo.Status;
import com.baidu.duer.superapp.album.vo.UploadProgressState;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;
import com.baidu.duer.superapp.utils.DensityUtils;
import com.baidu.duer.superapp.utils.SystemUtils;

import java.util.List;

public class HomeListFragment extends Fragment implements HomeMediaCallback {
    /**
     * Argument key under which create stores the source string, read back in onActivityCreated.
     */
    private static final String ALBUM_TYPE_KEY = "album_type";
    /**
     * Column count of the grid, and also the span a full-row item takes, so both uses must stay
     * equal.
     */
    private static final int GRID_SPAN_COUNT = 4;
    /**
     * Milliseconds the finished-upload banner stays on screen before
     * dissmissUploadProgressRunnable hides it.
     */
    private static final int UPLOAD_PROGRESS_DISMISS_DELAY = 3000;
    private XRecyclerView recyclerView;
    private CommonLoadingWidget loadingView;
    private CommonLoadMoreFooterWidget loadMoreView;
    private HomeListAdapter adapter;
    private HomeAlbumListViewModel listViewModel;
    private AlbumUploadViewModel uploadViewModel;
    private HomeAlbumPreviewViewModel previewViewModel;
    private String type;
    private View uploadProgressLayout;
    private ImageView uploadIV;
    private TextView uploadNowTV;
    private ImageView uploadStatusIV;
    private TextView uploadProgressTV;
    /**
     * Set by the first reportShow call, so the show event goes out at most once per fragment
     * instance even when the list reloads.
     */
    private boolean hasReport;
    /**
     * Copy of the last upload state seen by the APP tab; upload reads it to refuse a second upload
     * while one is running.
     */
    private boolean isUploading;
    /**
     * Set in onAttach only when the host implements the interface; otherwise it stays null and the
     * calls that use it are skipped.
     */
    private HomeAlbumPreviewCallback previewCallback;
    private HomeAlbumUploadCallback homeAlbumUploadCallback;
    /**
     * Hides the progress banner; it is posted with a delay after a finished upload and removed
     * again when new progress arrives, so an old hide does not close a live banner.
     */
    private Runnable dissmissUploadProgressRunnable = new Runnable() {
        @Override
        public void run() {
            uploadProgressLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Puts the source type in the arguments rather than a field, so the type is still there when
     * the system recreates the fragment.
     */
    public static HomeListFragment create(String type) {
        HomeListFragment homeListFragment = new HomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ALBUM_TYPE_KEY, type);
        homeListFragment.setArguments(bundle);
        return homeListFragment;
    }

    /**
     * Picks up the preview and upload callbacks from the host; each one is optional and kept only
     * if the context implements it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeAlbumPreviewCallback) {
            previewCallback = (HomeAlbumPreviewCallback) context;
        }
        if (context instanceof HomeAlbumUploadCallback) {
            homeAlbumUploadCallback = (HomeAlbumUploadCallback) context;
        }
    }

    /**
     * Inflates the layout and looks up the views; both upload buttons start hidden and only the
     * list observer shows them later. The retry handler calls listViewModel, which is only set in
     * onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_home_list_fragment, null);
        uploadProgressLayout = view.findViewById(R.id.upload_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingView = (CommonLoadingWidget) view.findViewById(R.id.loading);
        loadingView.setEmptyContent(R.drawable.album_list_empty, getString(R.string.album_home_list_empty_tip), null);
        loadingView.setRetryable(new Retryable() {
            @Override
            public void retry() {
                listViewModel.refresh();
            }
        });
        uploadIV = view.findViewById(R.id.upload);
        uploadNowTV = view.findViewById(R.id.upload_now);
        uploadNowTV.setVisibility(View.GONE);
        uploadIV.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The album context comes from an activity-scoped view model and is passed into every
        // factory, so all view models here work on the same context.
        HomeAlbumContext homeAlbumContext = ViewModelProviders.of(getActivity()).get(HomeAlbumContextViewModel.class).getAlbumContext();
        // The list view model is scoped to this fragment, so each tab keeps its own list, while
        // the preview and upload models are scoped to the activity and shared.
        listViewModel = ViewModelProviders.of(this, new HomeAlbumListViewModel.Factory(homeAlbumContext)).get(HomeAlbumListViewModel.class);
        previewViewModel = ViewModelProviders.of(getActivity(), new HomeAlbumPreviewViewModel.Factory(homeAlbumContext)).get(HomeAlbumPreviewViewModel.class);
        Bundle bundle = getArguments();
        // Without the key, type stays null and setSource is not called; every "APP" check then
        // fails, so the fragment acts like a non-APP tab.
        if (bundle != null && bundle.containsKey(ALBUM_TYPE_KEY)) {
            type = bundle.getString(ALBUM_TYPE_KEY);
            listViewModel.setSource(type);
        }
        uploadViewModel = ViewModelProviders.of(getActivity(), new AlbumUploadViewModel.Factory(homeAlbumContext)).get(AlbumUploadViewModel.class);
        // The upload state is shared across the activity, but only the APP tab reacts to it.
        uploadViewModel.getUploadStateLiveData().observe(getViewLifecycleOwner(), new Observer<UploadProgressState>() {
            @Override
            public void onChanged(@Nullable UploadProgressState state) {
                if (TextUtils.equals(type, "APP")) {
                    // Refreshes the list after a finished upload that saved at least one file,
                    // unless the loading widget is in state 1 or the completion is already
                    // notified. This check runs before updateUploadProgress, which calls
                    // uploadCompleteNotified for the same state.
                    if (state.isCompleted() && state.getSuccessedCount() > 0 &&
                            loadingView.getState() != 1 &&
                            !state.isNotified()) {
                        listViewModel.refresh();
                    }
                    isUploading = state.isUploading();
                    updateUploadProgress(state);
                }
            }
        });
        initUploadViews();
        initRecyclerView();
    }

    /**
     * Only the APP tab looks up the status icon and progress text and wires both upload buttons;
     * for other tabs they stay unset, and the upload observer and updateUploadProgress do nothing
     * there. The banner starts hidden either way.
     */
    private void initUploadViews() {
        if (TextUtils.equals(type, "APP")) {
            uploadProgressLayout.setVisibility(View.GONE);
            uploadStatusIV = uploadProgressLayout.findViewById(R.id.upload_status);
            uploadProgressTV = uploadProgressLayout.findViewById(R.id.upload_progress);
            uploadIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    upload();
                }
            });
            uploadNowTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    upload();
                }
            });
        } else {
            uploadProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is created before any observer is added, so the observers and the span lookup
     * can read its item count and view types.
     */
    private void initRecyclerView() {
        initRecyclerViewLoadMore();
        initRecyclerViewRefresh();
        // Example: with 4 columns, a row holds four items of any other type at span 1 each, while
        // a type 2 item takes all 4 and sits alone on its row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 2 spans the whole row
                if (adapter.getItemViewType(position) == 2) {
                    return GRID_SPAN_COUNT;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new HomeItemDecoration(DensityUtils.dip2px(getContext(), 2.0f)));
        adapter = new HomeListAdapter(HomeListFragment.this);
        recyclerView.setXAdapter(adapter);
        // LOADING and ERROR change the screen only when the adapter is empty, so a reload over an
        // existing list keeps the old items visible; only a success result replaces the items.
        listViewModel.getResult().observe(getViewLifecycleOwner(), new Observer<Resource<List<HomeAlbumListItem>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<HomeAlbumListItem>> result) {
                if (result == null) {
                    return;
                }
                // The empty-state upload link is hidden first and shown again only when a success
                // leaves the APP list empty.
                uploadNowTV.setVisibility(View.GONE);
                if (result.status == Status.LOADING) {
                    if (adapter.getItemCount() == 0) {
                        loadingView.onLoading();
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    if (result.status == Status.ERROR) {
                        if (adapter.getItemCount() == 0) {
                            // Switches the loading widget to state 2 only when there are no items
                            // to keep on screen; its retry calls refresh.
                            loadingView.notifyStateChanged(2);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.setItems(result.data);
                        // An empty success on the APP tab shows the empty page with an upload
                        // link; on any other tab it asks the parent pager to drop this tab, and
                        // the recycler's visibility is left as it was.
                        if (adapter.getItemCount() == 0) {
                            if (TextUtils.equals(type, "APP")) {
                                loadingView.onEmpty();
                                uploadNowTV.setVisibility(View.VISIBLE);
                            } else if (getParentFragment() != null && getParentFragment() instanceof HomePagerFragment) {
                                ((HomePagerFragment) getParentFragment()).removeShowTab();
                            }
                        } else {
                            loadingView.onSuccess();
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // Called on every success, but reportShow sends its event only once.
                        reportShow();
                    }
                    // Stops the pull-to-refresh spinner after both success and error; a LOADING
                    // result leaves it running.
                    recyclerView.setRefreshing(false);
                }
                // The floating upload button follows the item count on the APP tab only; on other
                // tabs it stays hidden from onCreateView.
                if (adapter.getItemCount() > 0) {
                    if (TextUtils.equals(type, "APP")) {
                        uploadIV.setVisibility(View.VISIBLE);
                    }
                } else {
                    uploadIV.setVisibility(View.GONE);
                }
            }
        });
        // The footer shows loading or error, and after a success shows either ready-for-more or
        // end based on hasNextPage rather than on the page just received.
        listViewModel.getMoreResult().observe(getViewLifecycleOwner(), new Observer<Resource<HomeAlbumListResult>>() {
            @Override
            public void onChanged(@Nullable Resource<HomeAlbumListResult> result) {
                if (result.status == Status.LOADING) {
                    loadMoreView.onLoading();
                } else if (result.status == Status.ERROR) {
                    loadMoreView.onError();
                } else {
                    if (listViewModel.hasNextPage()) {
                        loadMoreView.onComplete();
                    } else {
                        loadMoreView.onEnd();
                    }
                }
            }
        });
        // Every tab observes the same activity-scoped delete info; the source type check makes
        // only the matching tab remove the ids.
        previewViewModel.getDeleteInfoLiveData().observe(getViewLifecycleOwner(), new Observer<HomeAlbumPreviewViewModel.HomeAlbumDeleteInfo>() {
            @Override
            public void onChanged(@Nullable HomeAlbumPreviewViewModel.HomeAlbumDeleteInfo deleteInfo) {
                if (TextUtils.equals(deleteInfo.sourceType, type)) {
                    listViewModel.delete(deleteInfo.deleteIdList);
                }
            }
        });
    }

    /**
     * Scrolling to the end and retrying from the footer both call loadNextPage; hasData tells the
     * footer whether any items exist.
     */
    private void initRecyclerViewLoadMore() {
        recyclerView.setLoadMoreEnabled(true);
        loadMoreView = new CommonLoadMoreFooterWidget(recyclerView.getContext());
        loadMoreView.setOnRetryListener(new LoadMoreFooterListener() {
            @Override
            public void onRetry() {
                listViewModel.loadNextPage();
            }

            @Override
            public boolean hasData() {
                return adapter.getItemCount() > 0;
            }
        });
        recyclerView.setLoadMoreFooterView(loadMoreView);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listViewModel.loadNextPage();
            }
        });
    }

    private void initRecyclerViewRefresh() {
        // Pull-to-refresh reloads through refresh; setRefreshing(false) keeps the spinner off
        // until the user pulls.
        recyclerView.setPullToRefreshEnabled(true);
        recyclerView.setRefreshing(false);
        CommonRefreshHeaderWidget refreshHeaderView = new CommonRefreshHeaderWidget(recyclerView.getContext());
        recyclerView.setRefreshHeaderView(refreshHeaderView);
        recyclerView.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                listViewModel.refresh();
            }
        });
    }

    /**
     * Called by a grid cell on click. Before the host shows the preview, the shared preview model
     * is reset with this tab's type and the current list passed through filterListMedia.
     */
    @Override
    public void previewMediaItem(HomeAlbumListMedia media) {
        previewViewModel.reset(type, HomeAlbumDataUtil.filterListMedia(listViewModel.getResult().getValue().data));
        if (previewCallback != null) {
            previewCallback.showPreview(media);
        }
    }

    /**
     * Starts an upload through the host callback only when none is running; otherwise a toast asks
     * the user to wait. With no host callback the click does nothing.
     */
    private void upload() {
        if (!isUploading) {
            if (homeAlbumUploadCallback != null) {
                homeAlbumUploadCallback.uploadAlbum();
            }
        } else {
            SystemUtils.showToast(getContext(), getString(R.string.album_uploading_notcomplete_tip));
        }
    }

    /**
     * While uploading, a pending hide is cancelled and the banner shows done over total; once
     * finished and not yet notified, it shows a result icon, text and toast, then hides after
     * UPLOAD_PROGRESS_DISMISS_DELAY. A finished state already notified changes nothing.
     */
    private void updateUploadProgress(UploadProgressState state) {
        if (state.isUploading()) {
            uploadProgressLayout.removeCallbacks(dissmissUploadProgressRunnable);
            uploadProgressLayout.setVisibility(View.VISIBLE);
            uploadStatusIV.setVisibility(View.GONE);
            uploadProgressTV.setText(getString(R.string.album_uploading_format, state.getSuccessedCount(), state.getTotalCount()));
        } else {
            if (state.isCompleted() && !state.isNotified()) {
                // Tells the shared upload model that the result has been shown; this branch runs
                // only while isNotified is false.
                uploadViewModel.uploadCompleteNotified();
                uploadProgressLayout.setVisibility(View.VISIBLE);
                uploadStatusIV.setVisibility(View.VISIBLE);
                // Example: 0 of 5 saved gives the error icon, 3 of 5 the warning icon and 5 of 5
                // the success icon; the first two also pick their toast by whether a space limit
                // error occurred.
                if (state.getSuccessedCount() == 0) {
                    uploadStatusIV.setImageResource(R.drawable.album_upload_status_error);
                    uploadProgressTV.setText(getString(R.string.album_upload_error_format, state.getSuccessedCount(), state.getTotalCount()));
                    if (state.hasSpaceLimitError()) {
                        SystemUtils.showToast(getContext(), getString(R.string.album_upload_error_space_tip));
                    } else {
                        SystemUtils.showToast(getContext(), getString(R.string.album_upload_error_tip));
                    }
                } else if (state.getSuccessedCount() < state.getTotalCount()) {
                    uploadStatusIV.setImageResource(R.drawable.album_upload_status_warning);
                    uploadProgressTV.setText(getString(R.string.album_upload_complete_format, state.getSuccessedCount(), state.getTotalCount()));
                    if (state.hasSpaceLimitError()) {
                        SystemUtils.showToast(getContext(), getString(R.string.album_upload_complete_space_tip));
                    } else {
                        SystemUtils.showToast(getContext(), getString(R.string.album_upload_complete_tip));
                    }
                } else {
                    uploadStatusIV.setImageResource(R.drawable.album_upload_status_success);
                    uploadProgressTV.setText(getString(R.string.album_upload_success_format, state.getSuccessedCount(), state.getTotalCount()));
                    SystemUtils.showToast(getContext(), getString(R.string.album_upload_success_tip));
                }
                // Posted on the banner view, so the removeCallbacks call at the top of this method
                // can cancel it when a new upload starts.
                uploadProgressLayout.postDelayed(dissmissUploadProgressRunnable, UPLOAD_PROGRESS_DISMISS_DELAY);
            }
        }
    }

    /**
     * Sends a statistics event the first time a list result succeeds, with one event id for the
     * APP tab and another for any other type.
     */
    private void reportShow() {
        if (!hasReport) {
            hasReport = true;
            if (TextUtils.equals(type, "APP")) {
                StatisticsUtil.onEvent("c0000700003");
            } else {
                StatisticsUtil.onEvent("c0000700004");
            }
        }
    }
}
