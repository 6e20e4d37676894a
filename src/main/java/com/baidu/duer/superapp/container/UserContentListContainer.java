/*
 * Shows a list container whose single fetcher loads a page config over HTTP. The items are parsed
 * and adjusted on background tasks, then handed to the fetch callback. An empty or failed load
 * hides the RecyclerView, and either outcome clears the fetching flag. The container is registered
 * under USER_CONTENT_LIST.
 */
package com.baidu.duer.superapp.container;

import android.content.Context;
import android.view.View;

import app.task.Captain;
import app.task.Task;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.skeleton.DataConverter;

import refresh.LoadMoreView;
import refresh.RefreshHeader;

import java.util.List;

import app.request.JsonRequest;

import home.list.DividerListContainer;

import com.baidu.android.skeleton.fetcher.FetchCallback;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

public class UserContentListContainer extends DividerListContainer {
    @Override
    public int getContainerType() {
        return ContainerRegistry.USER_CONTENT_LIST;
    }

    @Override
    public Fetcher initFetcher() {
        return new UserContentFetcher();
    }

    /**
     * These three hooks return null, supplying no custom load-more, refresh-header or loading
     * view.
     */
    @Override
    public LoadMoreView customLoadMoreView(Context context) {
        return null;
    }

    @Override
    public RefreshHeader customPullToRefreshView(Context context) {
        return null;
    }

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.app_user_content_list_container;
    }

    public void onReset() {

    }

    public void onStartLoading() {

    }

    public void onStopLoading() {

    }
    @Override
    public void initView() {
        super.initView();
        // Keeps the RecyclerView out of nested scrolling, so an enclosing scrolling parent handles
        // the scroll.
        mRecyclerView.setNestedScrollingEnabled(false);
    }


    /**
     * An inner class so it can reach the container's mRecyclerView and mHandler. Each fetch stores
     * its callback in this field, replacing the one from any earlier fetch.
     */
    public class UserContentFetcher extends Fetcher {
        public FetchCallback callback;

        @Override
        public void fetch(FetchCallback callback) {
            this.callback = callback;
            // Set before the work is submitted. It is cleared in the success task, including for
            // an empty result, or in the posted failure runnable.
            setIsFetching(true);
            Captain.getInstance().submitRunnable(new Runnable() {
                @Override
                public void run() {
                    // The request is built and enqueued from a Captain worker rather than on the
                    // caller's thread.
                    requestPage();
                }
            }).execute();
        }

        public void requestPage() {
            ApiRequest<String> request = new JsonRequest<String>(String.class, "/xiaoduapp/v3/module/getPageByName?name=minePage", new ResponseCallback2<String>() {
                @Override
                public void onSuccess(final Response2<String> response) {
                    Captain.getInstance().submitFunction(new Task<Void, List<CommonItemInfo>>() {
                        @Override
                        public List<CommonItemInfo> apply(Void input) {
                            // Parsing runs as its own Captain task; its list is the input of the
                            // following then() step.
                            return DataConverter.parseCommonItems(response.getResult());
                        }
                    }).then(new Task<List<CommonItemInfo>, Void>() {
                        @Override
                        public Void apply(List<CommonItemInfo> input) {
                            for (CommonItemInfo info : input) {
                                // Narrow banners are switched to the transparent variant. Type and
                                // typeId are changed together so both name the same card.
                                if ("operation.RenderNarrowBanner".equals(info.getType())) { //窄栏替换为透明窄栏
                                    info.setType("operation.RenderNarrowTransparentBanner");
                                    info.setTypeId(5209);
                                }
                            }
                            // An empty result never reaches callback.onSuccess; the list is only
                            // hidden and the fetching flag cleared.
                            if (input.isEmpty()) {
                                mRecyclerView.setVisibility(View.GONE);
                            } else {
                                callback.onSuccess(input);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                            setIsFetching(false);
                            return null;
                        }
                    }).execute();
                }

                @Override
                public void onFail(int errorCode, Throwable exception) {
                    // Posted to mHandler so the callback and the view change happen on that
                    // handler's thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(2);
                            setIsFetching(false);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    });
                }
            }) {
                @Override
                public String getUrl() {
                    return super.getUrl();
                }
            };
            request.setUseCache(true);
            HttpClient.getInstance().enqueue(request);
        }
    }

}
