/*
 * Home tab list container whose HomeFetcher picks a path from the list info's data source. It
 * hands an entity list over directly, parses a JSON string on a Captain task, or asks the server.
 * For the server, the first load shows cached items before the network result. Responses are
 * cached under the "homepage" group with the key "tab_" plus the list id, or the title when the id
 * is empty. A network result either goes to the fetch callback or replaces the adapter's items in
 * place through replaceDiff. That depends on whether a callback delivery is still owed.
 */
package home.list;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.divider.LastPositionDivider;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.skeleton.DataConverter;
import com.baidu.duer.superapp.core.view.HomeLoadingWidget;

import java.util.List;

import com.baidu.android.skeleton.fetcher.FetchCallback;
import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import app.request.JsonRequest;
import app.task.Captain;
import app.task.Task;
import app.util5.CacheStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeListContainer extends DividerListContainer {
    /**
     * Prefix for the cache key, so a list with id "news" is stored as "tab_news".
     */
    public static final String TAB_PREFIX = "tab_";

    @Override
    public int getContainerType() {
        return 3;
    }

    @Override
    public RecyclerView.ItemDecoration customLastPositionDivider() {
        return new LastPositionDivider(getActivity(), 7);
    }

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        return new HomeLoadingWidget(context);
    }

    /**
     * Empty hook that each non-empty network result reaches before it is delivered or diffed in.
     */
    public void onItemsLoaded(List<CommonItemInfo> items) {
    }

    public class HomeFetcher extends Fetcher {
        /**
         * Read when results arrive, not when a request starts, so results go to whatever callback
         * the latest fetch call stored.
         */
        public FetchCallback callback;

        private void saveCache(String content, String key) {
            // Empty content is never written, so the cache only ever holds a non-empty response
            // string.
            if (!TextUtils.isEmpty(content)) {
                CacheStore.save(getContext(), content, "homepage", HomeListContainer.TAB_PREFIX + key);
            }
        }

        public final void fetchByDataSource() {
            switch (HomeListContainer.this.mListInfo.getDataSource()) {
                case ENTITY:
                    this.callback.onSuccess(HomeListContainer.this.mListInfo.list);
                    setIsFetching(false);
                    return;
                case STRING:
                    fetchFromJsonString();
                    return;
                case SERVER:
                    // On the first load show cached items before asking the server
                    if (HomeListContainer.this.getCurrentFlag() != 1) {
                        fetchFromNetwork(false);
                        return;
                    } else if (!TextUtils.isEmpty(HomeListContainer.this.mListInfo.id)) {
                        fetchFromCache(HomeListContainer.this.mListInfo.id);
                        return;
                    } else if (!TextUtils.isEmpty(HomeListContainer.this.mListInfo.title)) {
                        fetchFromCache(HomeListContainer.this.mListInfo.title);
                        return;
                    } else {
                        fetchFromNetwork(true);
                        return;
                    }
                default:
                    return;
            }
        }

        @Override
        public void fetch(FetchCallback callback) {
            this.callback = callback;
            setIsFetching(true);
            // fetch only marks fetching and hands the data-source switch to a Captain runnable.
            Captain.getInstance().submitRunnable(new Runnable() {
                @Override
                public void run() {
                    HomeListContainer.HomeFetcher.this.fetchByDataSource();
                }
            }).execute();
        }

        public void fetchFromCache(final String id) {
            try {
                // Any throwable from submitting or running this task falls back to the network
                // with true, so the callback still gets a result or an error.
                Captain.getInstance().submitRunnable(new Runnable() {
                    @Override
                    public void run() {
                        String resultString = (String) CacheStore.read(HomeFetcher.this.getContext(), "homepage", HomeListContainer.TAB_PREFIX + id, 0L);
                        // A missing, empty or unparsable cache entry counts as a cache miss, and
                        // the network result is then delivered through the callback.
                        if (TextUtils.isEmpty(resultString)) {
                            HomeFetcher.this.fetchFromNetwork(true);
                            return;
                        }
                        List<CommonItemInfo> items = DataConverter.parseCommonItems(resultString);
                        if (items == null || items.isEmpty()) {
                            HomeFetcher.this.fetchFromNetwork(true);
                            return;
                        }
                        // Cached items are delivered first. The network is then called with false,
                        // so the fresh items usually replace them through replaceDiff instead of a
                        // second onSuccess.
                        HomeFetcher.this.callback.onSuccess(items);
                        HomeFetcher.this.fetchFromNetwork(false);
                    }
                }).execute();
            } catch (Throwable th) {
                fetchFromNetwork(true);
            }
        }

        public void fetchFromNetwork(final boolean cacheFailedFlag) {
            ApiRequest<String> request = new JsonRequest<String>(String.class, HomeListContainer.this.mListInfo.dataUrl, new ResponseCallback2<String>() {
                @Override
                public void onSuccess(final Response2<String> response) {
                    Captain.getInstance().submitFunction(new Task<Void, List<CommonItemInfo>>() {
                        @Override
                        public List<CommonItemInfo> apply(Void param) {
                            return DataConverter.parseCommonItems(response.getData());
                        }
                    }).then(new Task<List<CommonItemInfo>, Void>() {
                        @Override
                        public Void apply(List<CommonItemInfo> items) {
                            if (items != null && !items.isEmpty()) {
                                HomeListContainer.this.onItemsLoaded(items);
                                // Worked cases: true, any flag, goes to onSuccess. False with flag
                                // 3 goes to onSuccess. False with flag 2 goes to replaceDiff on
                                // the items already shown.
                                if (cacheFailedFlag || HomeListContainer.this.getCurrentFlag() == 3) {
                                    HomeFetcher.this.callback.onSuccess(items);
                                } else {
                                    HomeListContainer.this.mAdapter.replaceDiff(items);
                                }
                            } else if (cacheFailedFlag || HomeListContainer.this.getCurrentFlag() == 3) {
                                HomeFetcher.this.callback.onError(2);
                            }
                            // The raw response string is cached, not the parsed items, and only
                            // when parsing gave a non-empty list. The key is the id first, then
                            // the title.
                            if (items != null && !items.isEmpty()) {
                                if (!TextUtils.isEmpty(HomeListContainer.this.mListInfo.id)) {
                                    HomeFetcher.this.saveCacheAsync(response.getData(), HomeListContainer.this.mListInfo.id);
                                } else if (!TextUtils.isEmpty(HomeListContainer.this.mListInfo.title)) {
                                    HomeFetcher.this.saveCacheAsync(response.getData(), HomeListContainer.this.mListInfo.title);
                                }
                            }
                            HomeFetcher.this.setIsFetching(false);
                            return null;
                        }
                    }).execute();
                }

                @Override
                public void onFail(int errorCode, Throwable throwable) {
                    // Failure handling is posted to the container's handler. Error 2 goes out only
                    // when the caller passed true, but the fetching flag is always cleared.
                    HomeListContainer.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cacheFailedFlag) {
                                HomeFetcher.this.callback.onError(2);
                            }
                            HomeFetcher.this.setIsFetching(false);
                        }
                    });
                }
            }) {
                @Override
                public String getUrl() {
                    return super.getUrl();
                }
            };
            request.setShouldCache(true);
            HttpClient.getInstance().enqueue(request);
        }

        public void saveCacheAsync(final String content, final String key) {
            Captain.getInstance().submitRunnable(new Runnable() {
                @Override
                public void run() {
                    HomeListContainer.HomeFetcher.this.saveCache(content, key);
                }
            }).execute();
        }

        public void fetchFromJsonString() {
            Captain.getInstance().submitFunction(new Task<Void, List<CommonItemInfo>>() {
                @Override
                public List<CommonItemInfo> apply(Void param) {
                    try {
                        // Items come from the top-level "resources" array. Malformed JSON returns
                        // null here, which the next step reports as error 2.
                        JSONArray resourcesArray = new JSONObject(HomeListContainer.this.mListInfo.jsonString).optJSONArray("resources");
                        return DataConverter.parseResources(resourcesArray, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }).then(new Task<List<CommonItemInfo>, Void>() {
                @Override
                public Void apply(List<CommonItemInfo> items) {
                    // Unlike the network path, an empty list still counts as success here.
                    if (items != null) {
                        HomeFetcher.this.callback.onSuccess(items);
                    } else {
                        HomeFetcher.this.callback.onError(2);
                    }
                    HomeFetcher.this.setIsFetching(false);
                    return null;
                }
            }).execute();
        }
    }

    @Override
    public Fetcher initFetcher() {
        return new HomeFetcher();
    }
}
