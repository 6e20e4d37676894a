/*
 * Hosts a vertical RecyclerView list that loads pages through a Fetcher, with a loading/error
 * overlay, a load-more footer and a pull-to-refresh header around it. onCreateView builds the
 * views from the ListInfo in mInfo, creates or reuses the Fetcher, and restores saved items and
 * view states; onCreate starts the first load unless mIsDataReady is set. Every load goes through
 * request(flag), which stores the flag, lets onPreRequest choose the page, and fetches. The fetch
 * callback posts to the main looper, where onRequestSuccess or onRequestFailed applies the result
 * by the stored flag, and AudioEventListeners are told afterwards.
 */
package com.baidu.android.skeleton.container.container;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.R;
import com.baidu.android.skeleton.card.base.BaseListAdapter;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.android.skeleton.card.base.recyclerview.FixedLinearLayoutManager;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;
import com.baidu.android.skeleton.card.divider.RecyclerViewDivider;
import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.android.skeleton.fetcher.Fetcher;

import refresh.LoadMoreFooterListener;
import refresh.LoadMoreListener;
import refresh.LoadMoreView;
import refresh.PullToRefreshListener;
import refresh.RefreshHeader;
import com.baidu.android.skeleton.card.base.recyclerview.Retryable;

import instance.InstanceManager;

import com.baidu.android.skeleton.fetcher.FetchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表界面容器，纵向列表UI, 包含上拉加载，UI占位、错误重试等功能
 * <p>
 * - 如果有上拉加载更多的需求，则重写customLoadMoreView()返回自定义的上拉视图，并通过mFetcher.setHasNextPage设置是否还有下一页
 */
@Deprecated
@Keep
public abstract class ListContainer extends BaseContainer {

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreateView; KEY_DATA and
     * KEY_DATA_HASH are alternatives, chosen by mUseInstanceManager.
     */
    public static final String KEY_DATA = "list_container_data";
    public static final String KEY_DATA_HASH = "list_container_data_hash";
    public static final String KEY_USE_INSTANCE_MANAGER = "use_instance_manager";
    public static final String KEY_INSTANCE_MANAGER_GROUP = "instance_manager_group";
    public static final String KEY_LOADING_STATE = "loading_state";
    public static final String KEY_LOAD_MORE_STATE = "load_more_state";
    public static final String KEY_DATA_STATE = "container_data_state";
    public static final String KEY_PAGE = "list_container_page";
    public static final String KEY_HAS_NEXT_PAGE = "has_next_page";

    /**
     * Request flags kept in mCurrentFlag; onPreRequest, onRequestSuccess and onRequestFailed
     * switch on them, and a flag a switch does not handle has no effect there.
     */
    public static final int EMPTY_DATA_REQUEST = 1;
    public static final int PULL_TO_REFRESH_REQUEST = 2;
    public static final int LOAD_MORE_REQUEST = 3;
    public static final int REPLACE_DATA_REQUEST = 4;
    public static final int LOAD_MORE_INSERT_REQUEST = 5;

    /**
     * Set in onDestroyView and cleared in onCreateView; fetch callbacks check it and skip all UI
     * work once the view is destroyed.
     */
    public boolean mIsDestroyed;

    /**
     * 初始化数据，如果为false，onCreate中会自动请求初始化数据
     **/
    public boolean mIsDataReady;

    /**
     * 当前页数，从0开始
     */
    public int mPage = -1;

    /**
     * Cast from mInfo.getData() in onCreateView; it must be set before the init methods, which
     * read its footer and pull-to-refresh flags.
     */
    public ListInfo mListInfo;

    /**
     * Notified on the main thread after each result has been applied to the list, in the order
     * added; cleared in onDestroyView.
     */
    public ArrayList<AudioEventListener> mDataListener = new ArrayList<>();

    public XRecyclerView mRecyclerView;

    /**
     * Bound to the main looper, so fetch callbacks arriving on any thread apply list changes on
     * the UI thread.
     */
    public Handler mHandler;

    public BaseListAdapter mAdapter;

    /**
     * Loading/error overlay; null when customLoadingView returns null, so every use is
     * null-checked.
     */
    public LoadingTrigger mLoadingTrigger;
    /**
     * Holds whatever customLoadMoreView returns, even when ListInfo hides the footer; in that case
     * it is neither attached nor wired, but its state is still updated by results.
     */
    public LoadMoreView mLoadMoreFooterView;
    public RefreshHeader mPullToRefreshView;
    /**
     * May be supplied through setFetcher before onCreateView; otherwise initFetcher creates it
     * there.
     */
    public Fetcher mFetcher;

    public ViewGroup mRoot;

    public LinearLayoutManager mLinearLayoutManager;

    private RecyclerView.ItemDecoration mFirstDivider;
    private RecyclerView.ItemDecoration mLastDivider;

    /**
     * Flag of the latest accepted request; it is read when the posted result runnable runs.
     * request refuses to start while the fetcher is fetching, which keeps one fetch in flight.
     */
    private int mCurrentFlag;

    /**
     * Position set by requestMoreInert and read only when a LOAD_MORE_INSERT_REQUEST succeeds.
     */
    private int mInsertIndex;

    /**
     * Taken from mInfo, then overwritten from the saved Bundle on restore; decides whether saved
     * items go to InstanceManager under mInstanceManagerGroup or into the Bundle itself.
     */
    public boolean mUseInstanceManager;
    public String mInstanceManagerGroup;

    /**
     * 数据变化接口监听器
     */
    public interface AudioEventListener {
        /**
         * Called after onRequestFailed has handled the failure.
         */
        void onFailed();

        /**
         * Receives the same list that was passed to onRequestSuccess.
         */
        void onSuccess(List<CommonItemInfo> cardDataList);
    }

    /**
     * The footer is attached and wired only when it exists and ListInfo does not hide it. Reaching
     * the end of the list and the footer's retry both go through loadMore, which ignores calls
     * while a fetch runs or while the footer is not idle.
     */
    private void initLoadMore(Context context) {
        mLoadMoreFooterView = customLoadMoreView(context);
        if (mLoadMoreFooterView != null && !mListInfo.isFooterViewInvisible()) {
            mLoadMoreFooterView.setOnRetryListener(new LoadMoreFooterListener() {
                @Override
                public boolean hasData() {
                    // Reports whether the adapter currently holds any item.
                    return mAdapter.getItemCount() > 0;
                }

                @Override
                public void onRetry() {
                    loadMore();
                }
            });
            mRecyclerView.setLoadMoreFooterView((View) mLoadMoreFooterView);
            mRecyclerView.setOnLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMore();
                }
            });
        }
    }

    /**
     * The overlay is added at full size to the RecyclerView's parent, so initView must have run
     * first. Its retry restarts the first load with EMPTY_DATA_REQUEST, which hides the list and
     * resets paging.
     */
    private void initLoading(Context context) {
        mLoadingTrigger = customLoadingView(context);
        if (mLoadingTrigger != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) mRecyclerView.getParent()).addView((View) mLoadingTrigger, lp);
            mLoadingTrigger.setRetryable(new Retryable() {
                @Override
                public void retry() {
                    request(EMPTY_DATA_REQUEST);
                }
            });
        }
    }

    /**
     * Pull-to-refresh needs both the ListInfo flag and a non-null header from
     * customPullToRefreshView; a refresh gesture issues PULL_TO_REFRESH_REQUEST.
     */
    public void initPullToRefresh(Context context) {
        if (mListInfo.isPullToRefreshEnable()) {
            mPullToRefreshView = customPullToRefreshView(context);
            if (mPullToRefreshView != null) {
                mRecyclerView.setPullToRefreshEnabled(true);
                mRecyclerView.setRefreshHeaderView((View) mPullToRefreshView);
                mRecyclerView.setOnPullToRefreshListener(new PullToRefreshListener() {
                    @Override
                    public void onRefresh() {
                        pullToRefresh();
                    }
                });
            }
        }
    }

    /**
     * 请求成功后的调用，子类可重写，根据请求标识flag做具体扩展处理
     *
     * @param flag     请求标识
     * @param dataList 请求返回的数据
     */
    public void onRequestSuccess(int flag, List<CommonItemInfo> dataList) {
        // Runs on the main thread with the flag of the current request. mPage advances only on a
        // first load, a load more or a pull-to-refresh that returned items, so it holds the index
        // of the last page kept.
        switch (flag) {
            case EMPTY_DATA_REQUEST:
                // An empty first page with an overlay present hands off to the overlay's loadMore
                // and returns early. The list stays INVISIBLE from onPreRequest, and mPage stays
                // -1. Without an overlay, the empty list is still applied.
                if (dataList.isEmpty() && mLoadingTrigger != null) {
                    mLoadingTrigger.loadMore();
                    return;
                }
                // Example: onPreRequest set mPage to -1 and requested page 0; a non-empty result
                // moves mPage to 0 and replaces whatever the adapter held.
                mPage++;
                mAdapter.getData().clear();
                mAdapter.appendAll(dataList);
                mRecyclerView.setVisibility(View.VISIBLE);
                // The footer goes idle so that scrolling can trigger loadMore again, or shows its
                // end state when the fetcher reports no further page.
                if (mFetcher.isHasNextPage()) {
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.showIdle();
                    }
                } else {
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.onEnd();
                    }
                }
                if (mLoadingTrigger != null) {
                    mLoadingTrigger.onSuccess();
                }
                break;
            case LOAD_MORE_REQUEST:
                // An empty page moves the footer to its end state and leaves mPage and the items
                // unchanged.
                if (dataList.isEmpty()) {
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.onEnd();
                    }
                } else {
                    // Example: after a first load mPage is 0 and onPreRequest asked for page 1;
                    // this non-empty result appends that page and sets mPage to 1.
                    mPage++;
                    mAdapter.appendAll(dataList);
                    if (mFetcher.isHasNextPage()) {
                        if (mLoadMoreFooterView != null) {
                            mLoadMoreFooterView.showIdle();
                        }
                    } else {
                        // 没有下一页时延迟显示结束状态
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadMoreFooterView != null) {
                                    mLoadMoreFooterView.onEnd();
                                }
                            }
                        }, 300);
                    }
                }
                break;
            case PULL_TO_REFRESH_REQUEST:
                // Items go through insertAll, and an empty result leaves the list unchanged. A
                // non-empty result moves mPage from the -1 set in onPreRequest to 0.
                if (!dataList.isEmpty()) {
                    mPage++;
                    mAdapter.insertAll(dataList);
                }
                break;
            // Replaces all items. The list and the overlay switch to their success look only when
            // the new data is non-empty, while the footer is updated either way.
            case REPLACE_DATA_REQUEST:
                mAdapter.replaceAll(dataList);

                if (!mAdapter.getData().isEmpty()) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (mLoadingTrigger != null) {
                        mLoadingTrigger.onSuccess();
                    }
                }

                if (mFetcher.isHasNextPage()) {
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.showIdle();
                    }
                } else {
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.onEnd();
                    }
                }

                break;
            // Inserts at the index given to requestMoreInert. onPreRequest has no branch for this
            // flag, so the fetcher's page and mPage are left as they were.
            case LOAD_MORE_INSERT_REQUEST:
                if (!dataList.isEmpty()) {
                    mAdapter.insert(mInsertIndex, dataList);
                }
                break;
        }
    }

    /**
     * 请求失败后的处理，子类可以进行重写
     */
    public void onRequestFailed(int flag, int status) {
        // Only load-more and first-load failures change the UI: the footer shows its error state,
        // or the overlay receives the status code. Other flags reach only the listeners.
        switch (flag) {
            case LOAD_MORE_REQUEST:
                if (mLoadMoreFooterView != null) {
                    mLoadMoreFooterView.onError();
                }
                break;
            case EMPTY_DATA_REQUEST:
                if (mLoadingTrigger != null) {
                    mLoadingTrigger.notifyStateChanged(status);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 本地请求前的调用
     */
    public void onPreRequest(int flag) {
        // Runs after mCurrentFlag is set and before the fetch. First load, pull-to-refresh and
        // replace all restart mPage at -1 and ask for page 0, while load more asks for the page
        // after mPage. First load also hides the list and resets the overlay until
        // onRequestSuccess reveals the items.
        switch (flag) {
            case EMPTY_DATA_REQUEST:
                mPage = -1;
                mRecyclerView.setVisibility(View.INVISIBLE);
                if (mLoadingTrigger != null) {
                    mLoadingTrigger.reset();
                }
                mFetcher.setPage(mPage + 1);
                break;
            case PULL_TO_REFRESH_REQUEST:
                mPage = -1;
                mFetcher.setPage(mPage + 1);
                break;
            case LOAD_MORE_REQUEST:
                mFetcher.setPage(mPage + 1);
                break;
            case REPLACE_DATA_REQUEST:
                mPage = -1;
                mFetcher.setPage(mPage + 1);
                break;
            default:
                break;
        }
    }

    /**
     * 首次初始化数据
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Once a fetch has answered, or a restored Bundle says one had, no automatic first load is
        // issued.
        if (!mIsDataReady) {
            // 第一次创建请求数据时使用request()
            request(EMPTY_DATA_REQUEST);
        }
    }

    @Override
    public View onCreateView(Bundle savedInstanceState) {
        // Order matters: the init methods need ListInfo and the handler, and initView creates
        // mRecyclerView and mAdapter, which the overlay, footer and refresh setup and the restore
        // below all use.
        mListInfo = (ListInfo) mInfo.getData();
        mUseInstanceManager = mInfo.isUseInstanceManager();
        mInstanceManagerGroup = mInfo.getInstanceMangerGroup();
        mHandler = new Handler(Looper.getMainLooper());
        initView();
        initLoading(getContext());
        initLoadMore(getContext());
        initPullToRefresh(getContext());

        // A fetcher injected with setFetcher is kept; in both cases it is then bound to this
        // container and its context.
        if (mFetcher == null) {
            mFetcher = initFetcher();
        }

        mFetcher.setContext(getContext());
        mFetcher.setListContainer(this);

        // On restore, the Bundle's instance-manager settings override those from mInfo. Items come
        // back either from InstanceManager by the saved key or from element 0 of the saved list,
        // matching how onSaveInstanceState wrote them.
        if (savedInstanceState != null) {
            mInstanceManagerGroup = savedInstanceState.getString(KEY_INSTANCE_MANAGER_GROUP);
            mUseInstanceManager = savedInstanceState.getBoolean(KEY_USE_INSTANCE_MANAGER);
            List<CommonItemInfo> dataList = null;
            if (mUseInstanceManager) {
                String dataKey = savedInstanceState.getString(KEY_DATA_HASH);
                dataList = (List<CommonItemInfo>) InstanceManager.getInstance().get(
                        mInstanceManagerGroup, dataKey);
            } else {
                ArrayList listDataList = savedInstanceState
                        .getParcelableArrayList(KEY_DATA);
                if (listDataList != null) {
                    dataList = (List<CommonItemInfo>) listDataList.get(0);
                }
            }
            if (dataList != null && !dataList.isEmpty()) {
                mAdapter.appendAll(dataList);
            }
            // Paging state defaults to -1 and has-next to true when the keys are absent.
            mPage = savedInstanceState.getInt(KEY_PAGE, -1);
            mFetcher.setHasNextPage(savedInstanceState.getBoolean(KEY_HAS_NEXT_PAGE, true));
            // A saved state of 1 is not reapplied; any other value, including 0 when the key is
            // missing, goes to setState.
            int state = savedInstanceState.getInt(KEY_LOAD_MORE_STATE, 0);
            if ((state != 1) && mLoadMoreFooterView != null) {
                mLoadMoreFooterView.setState(state);
            }
            state = savedInstanceState.getInt(KEY_LOADING_STATE, 0);
            if ((state != 1) && mLoadingTrigger != null) {
                mLoadingTrigger.setState(state);
            }
            mIsDataReady = savedInstanceState.getBoolean(KEY_DATA_STATE);
        }

        // Lets fetch callbacks update the UI again after an earlier onDestroyView.
        mIsDestroyed = false;

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marking the container destroyed first makes later fetch callbacks skip the UI. The
        // anonymous listeners detached here each reference this container.
        mIsDestroyed = true;
        mRecyclerView.onDestroy();
        mRecyclerView.setOnLoadMoreListener(null);
        mRecyclerView.setOnPullToRefreshListener(null);
        mDataListener.clear();
        if (mLoadingTrigger != null) {
            mLoadingTrigger.setRetryable(null);
        }
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setOnRetryListener(null);
        }
        GlobalRecycledViewPool.getInstance().clearCurrentActivity(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and stop are forwarded to the XRecyclerView; onStart is not.
        mRecyclerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRecyclerView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With the instance manager, the adapter's data list is stored under this container's
        // hashCode as key, and only the group and key go into the Bundle. Otherwise the list is
        // wrapped in a one-element ArrayList, which onCreateView unwraps at index 0.
        if (mUseInstanceManager) {
            String key = String.valueOf(hashCode());
            // 数据交给InstanceManager保存，Bundle中只保存分组和KEY
            InstanceManager.getInstance().put(mInstanceManagerGroup, key, mAdapter.getData());
            outState.putString(KEY_INSTANCE_MANAGER_GROUP, mInstanceManagerGroup);
            outState.putString(KEY_DATA_HASH, key);
        } else {
            ArrayList containers = new ArrayList<>();
            containers.add(mAdapter.getData());
            outState.putParcelableArrayList(KEY_DATA, containers);
        }
        outState.putBoolean(KEY_USE_INSTANCE_MANAGER, mUseInstanceManager);
        // Paging, has-next, the view states and mIsDataReady are saved, so a restored container
        // keeps paging and onCreate skips the first load if a fetch had answered.
        outState.putInt(KEY_PAGE, mPage);
        outState.putBoolean(KEY_HAS_NEXT_PAGE, mFetcher.isHasNextPage());

        if (mLoadMoreFooterView != null) {
            outState.putInt(KEY_LOAD_MORE_STATE, mLoadMoreFooterView.getState());
        }
        if (mLoadingTrigger != null) {
            outState.putInt(KEY_LOADING_STATE, mLoadingTrigger.getState());
        }
        outState.putBoolean(KEY_DATA_STATE, mIsDataReady);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mRecyclerView.onStop();
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    /**
     * Duplicates are kept, and each registration is notified once per result.
     */
    public void addDataListener(AudioEventListener audioEventListener) {
        this.mDataListener.add(audioEventListener);
    }

    /**
     * 自定义数据请求类
     */
    public abstract Fetcher initFetcher();

    /**
     * 自定义初次加载判定加载错误view逻辑和UI的类
     */
    public abstract LoadingTrigger customLoadingView(Context context);

    /**
     * 自定义上拉加载更多view的类，返回null表示不需要上拉加载更多功能
     */
    public abstract LoadMoreView customLoadMoreView(Context context);

    /**
     * 自定义下拉刷新view，返回null表示不需要下拉刷新功能
     */
    public abstract RefreshHeader customPullToRefreshView(Context context);

    /**
     * 初始化布局，添加RecyclerView和默认的分割线
     */
    public void initView() {
        // Inflated without a parent; the layout must contain an XRecyclerView with id
        // list_container_recyclerview, or the cast fails.
        mRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                getLayoutResId(), null);
        mRecyclerView = (XRecyclerView) mRoot
                .findViewById(R.id.list_container_recyclerview);
        // Views are recycled through a pool shared per activity.
        mRecyclerView.setRecycledViewPool(
                GlobalRecycledViewPool.getInstance().getRecycledViewPool(mActivity));
        mLinearLayoutManager = new FixedLinearLayoutManager(getContext());
        mLinearLayoutManager.setInitialPrefetchItemCount(4);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new BaseListAdapter(getContext());
        mAdapter.setContainer(this);
        mRecyclerView.setXAdapter(mAdapter);

        // 处理数据为空状态
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only full data-set change notifications reach onChanged. When one leaves the
                // adapter empty, the overlay is told to load, the footer goes idle and paging
                // restarts at -1.
                if (mAdapter.getItemCount() <= 0) {
                    if (mLoadingTrigger != null) {
                        mLoadingTrigger.loadMore();
                    }
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.showIdle();
                    }
                    mPage = -1;
                }
            }
        });

        // 首个位置的自定义分割线
        mFirstDivider = customFirstPositionDivider();
        // Custom first and last dividers are added before the default RecyclerViewDivider, so they
        // are applied ahead of it.
        if (mFirstDivider != null) {
            mRecyclerView.addItemDecoration(mFirstDivider);
        }

        // 末尾位置的自定义分割线
        mLastDivider = customLastPositionDivider();
        if (mLastDivider != null) {
            mRecyclerView.addItemDecoration(mLastDivider);
        }

        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getContext()));
    }

    /**
     * 如果需要自定义在第一个item里面头部加上一个分割线，则复写该逻辑
     */
    public RecyclerView.ItemDecoration customFirstPositionDivider() {
        return null;
    }

    /**
     * 如果需要自定义在最后一个item里面尾部加上一个分割线，则复写该逻辑
     */
    public RecyclerView.ItemDecoration customLastPositionDivider() {
        return null;
    }

    /**
     * 容器的布局资源ID
     */
    public int getLayoutResId() {
        return R.layout.list_container_layout;
    }

    /**
     * 请求初次加载无数据
     */
    public void requestWhenEmpty() {
        request(EMPTY_DATA_REQUEST);
    }

    /**
     * 请求列表下拉刷新
     */
    public void requestWhenPullToRefresh() {
        request(PULL_TO_REFRESH_REQUEST);
    }

    /**
     * 请求列表加载更多
     */
    public void requestWhenLoadMore() {
        request(LOAD_MORE_REQUEST);
    }

    /**
     * 请求替换List中全部数据
     */
    public void requestWhenReplaceData() {
        request(REPLACE_DATA_REQUEST);
    }

    /**
     * 请求加载更多，并插入的列表的index位置
     *
     * @param insertIndex 插入的位置
     */
    public void requestMoreInert(int insertIndex) {
        // The index must be stored before request, because it is read only when the result is
        // applied. It is overwritten even if the request is dropped because a fetch is running.
        this.mInsertIndex = insertIndex;
        request(LOAD_MORE_INSERT_REQUEST);
    }

    /**
     * 移除数据变化监听器
     */
    public void removeDataListener(AudioEventListener audioEventListener) {
        // Removes one matching registration, if present.
        mDataListener.remove(audioEventListener);
    }

    private void request(int requestFlag) {
        // A request made while a fetch runs is dropped rather than queued, and mCurrentFlag keeps
        // the running request's flag.
        if (mFetcher.isFetching()) {
            return;
        }

        mCurrentFlag = requestFlag;

        // When pull-to-refresh is enabled and ListInfo carries a list, that list is posted as a
        // success before the fetch starts. It runs on a later main-loop turn and is routed by
        // mCurrentFlag as set above.
        if (mListInfo.isPullToRefreshEnable() && mListInfo.getList() != null) {
            refreshAfterSuccess(mListInfo.getList());
        }

        onPreRequest(requestFlag);
        mFetcher.fetch(mOnFetchListener);
    }

    /**
     * 下拉刷新
     */
    private void pullToRefresh() {
        request(PULL_TO_REFRESH_REQUEST);
    }

    private void loadMore() {
        // Load more proceeds only with an idle footer and no running fetch. The footer switches to
        // loading before the request, so further end-of-list events are ignored until a result
        // returns it to idle.
        if (mFetcher.isFetching()) {
            return;
        }
        if (mLoadMoreFooterView != null && mLoadMoreFooterView.isIdle()) {
            if (mFetcher.isHasNextPage()) {
                mLoadMoreFooterView.showLoading();
                request(LOAD_MORE_REQUEST);
            } else {
                mLoadMoreFooterView.onEnd();
            }
        }
    }

    /**
     * Both outcomes mark data as ready, even after destruction, but UI work is posted only while
     * the view exists.
     */
    private FetchCallback mOnFetchListener = new FetchCallback() {
        @Override
        public void onFailed(int status) {
            mIsDataReady = true;
            if (!mIsDestroyed) {
                refreshAfterFailed(status);
            }
        }

        @Override
        public void onSuccess(List<CommonItemInfo> resultList) {
            mIsDataReady = true;
            if (!mIsDestroyed) {
                refreshAfterSuccess(resultList);
            }
        }
    };

    /**
     * 请求失败后的处理事件，
     */
    private void refreshAfterFailed(final int status) {
        // Posted to the main looper; the refresh spinner is stopped before the flag-specific
        // handling and the listener callbacks.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(false);
                onRequestFailed(mCurrentFlag, status);
                for (int i = 0; i < mDataListener.size(); i++) {
                    mDataListener.get(i).onFailed();
                }
            }
        });
    }

    /**
     * 请求成功后的处理函数,拿到正确结果，刷新页面,
     * 刷新 处理完所有的操作，通知监听地方取数据
     */
    private void refreshAfterSuccess(final List<CommonItemInfo> resultList) {
        // mCurrentFlag is read when the runnable runs, not when it was posted; listeners get the
        // same list after onRequestSuccess has applied it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(false);
                onRequestSuccess(mCurrentFlag, resultList);
                for (int i = 0; i < mDataListener.size(); i++) {
                    mDataListener.get(i).onSuccess(resultList);
                }
            }
        });
    }

    public ListInfo getListInfo() {
        return mListInfo;
    }

    /**
     * 获取默认的自定义加载失败的view
     */
    public LoadingTrigger getLoadingAndFailWidget() {
        return mLoadingTrigger;
    }

    public void setFetcher(Fetcher fetcher) {
        this.mFetcher = fetcher;
    }

    public BaseListAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentFlag() {
        return mCurrentFlag;
    }

    public RecyclerView.ItemDecoration getFirstDivider() {
        return mFirstDivider;
    }

    public RecyclerView.ItemDecoration getLastDivider() {
        return mLastDivider;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public View getRootView() {
        return mRoot;
    }

}
