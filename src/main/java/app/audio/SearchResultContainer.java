/*
 * Lists album cards with the same event-driven paging as AlbumListContainer:
 * AudioManager2.fetchUrl sends requests and AudioListEvent replies arrive on the main thread. The
 * fetchMode field, set before each request, decides whether a reply restarts the list, appends a
 * load-more page through SearchResultFetcher's saved callback, or replaces the adapter contents.
 * The pages kept in payloads supply the next-page URL and the album total.
 */
package app.audio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import component.AppComponentHolder;

import audioevent.AudioListEvent;

import home.list.DividerListContainer;

import org.greenrobot.eventbus.EventBus;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.audio.bean.AlbumItemInfo;
import com.baidu.duer.superapp.audio.container.AudioAlbumListLoadingWidget;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAlbumListPayload;
import com.baidu.duer.superapp.core.event.VisibilityEvent;

import com.baidu.android.skeleton.fetcher.FetchCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.audio5.AudioManager2;

import app.task.Captain;

/**
 * 专辑列表
 */
public class SearchResultContainer extends DividerListContainer {
    /**
     * Static and therefore shared by every instance of this class; it lets the first onResume
     * after onCreateView skip a refresh, since onStart has just issued the same request.
     */
    public static boolean isFirstLoad = false;
    public SearchResultFetcher fetcher;// 专辑列表
    public LinkedList<RenderAlbumListPayload> payloads = new LinkedList<>();
    /**
     * Each handled type-0 event resets this to 0, so a mode affects only the next reply.
     */
    public int fetchMode = 0; //0:当前 1: 加载更多 2:刷新当前

    @Override
    public int getContainerType() {
        // Matches ContainerIds.SEARCH_RESULT_ID.
        return 2007;
    }

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        return new AudioAlbumListLoadingWidget(context);
    }

    @Override
    public Fetcher initFetcher() {
        return fetcher;
    }


    @Override
    public View onCreateView(Bundle bundle) {
        // Created before super.onCreateView; initFetcher returns this field, which is null until
        // here.
        fetcher = new SearchResultFetcher();
        fetchMode = 0;
        isFirstLoad = true;
        AudioManager2.getInstance().isPlaybackReady();
        return super.onCreateView(bundle);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (payloads != null) {
            payloads.clear();
            payloads = null;
        }
    }

    public final void updateTotalCount(int count) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioListEvent(AudioListEvent audioListEvent) {
        if (null == audioListEvent) {
            return;
        }
        List<CommonItemInfo> list;
        if (audioListEvent.getType() == 0) {
            if (audioListEvent.getPayload() == null) {
                return;
            }
            RenderAlbumListPayload payload = audioListEvent.getPayload();
            list = buildItems(payload);
            // onDestroyView nulls the list, so it is recreated here for events that arrive
            // afterwards.
            if (payloads == null) payloads = new LinkedList<>();
            switch (fetchMode) {
                // Initial reply: only this page is kept, and the list reload is left to
                // requestWhenReplaceData.
                case 0:
                    fetchMode = 0;
                    payloads.clear();
                    payloads.addLast(payload);
                    requestWhenReplaceData();
                    break;
                // Load-more reply: the page joins the kept ones and its cards answer the pending
                // fetch callback.
                case 1:
                    fetchMode = 0;
                    payloads.addLast(payload);
                    fetcher.deliverItems(list);
                    break;
                // Refresh after resume: this rebuilds from this event's payload, keeps only this
                // page and returns the mode to 0.
                case 2:
                    fetchMode = 0;
                    payloads.clear();
                    payloads.addLast(payload);
                    List<CommonItemInfo> newList = buildItems(payload);
                    getAdapter().replaceAll(newList);
                    break;
                default:
                    break;
            }
            // For example, after pages whose next-page URLs are set and then null, hasNextPage is
            // false, because only the newest page counts.
            boolean hasNextPageUrl = payloads.size() > 0 && !TextUtils.isEmpty(payloads.getLast().getNextPageUrl());
            fetcher.setHasNextPage(hasNextPageUrl);
            // Total albums across kept pages; a page with a null album list adds nothing.
            int itemCount = 0;
            for (RenderAlbumListPayload p : payloads) {
                if (p.getAlbums() != null) {
                    itemCount += p.getAlbums().size();
                }
            }
            updateTotalCount(itemCount);
        } else if (audioListEvent.getType() == 1) {
            // Type 1 recounts the adapter rows; zero rows shows the no-more footer.
            int count = getAdapter().getItemCount();
            updateTotalCount(count);
            if (count == 0) {
                mLoadMoreFooterView.showNoMore();
            }
        }
    }

    public final RenderAlbumListPayload fetchCurrentPayload() {
        return AudioManager2.getInstance().getAlbumListPayload();
    }

    public class SearchResultFetcher extends Fetcher {

        public FetchCallback callback;

        @Override
        public void fetch(FetchCallback callback) {
            this.callback = callback;
            setIsFetching(true);
            // Load-more when the flag is 3: if the newest page has no next-page URL, no request is
            // sent, and the fetching flag is still cleared straight away.
            if (3 == getCurrentFlag()) {
                fetchMode = 1;
                if (payloads.size() > 0 && !TextUtils.isEmpty(payloads.getLast().getNextPageUrl())) {
                    AudioManager2.getInstance().fetchUrl(payloads.getLast().getNextPageUrl(), null);
                }
                setIsFetching(false);
            } else {
                fetchMode = 0;
                // Otherwise the mode resets to 0 and the callback is answered from AudioManager2's
                // current payload through a runnable given to Captain.
                Captain.getInstance().submitRunnable(() -> deliverCurrent(callback)).start();
            }
        }

        private void deliverCurrent(FetchCallback callback) {
            RenderAlbumListPayload payload = fetchCurrentPayload();
            List<CommonItemInfo> list = buildItems(payload);
            callback.onSuccess(list);
            setIsFetching(false);
        }

        /**
         * Used only for load-more replies; relies on callback having been set by an earlier fetch
         * call.
         */
        public void deliverItems(List<CommonItemInfo> list) {
            callback.onSuccess(list);
            setIsFetching(false);
        }


    }


    /**
     * Type id 2110 is set on every card; order follows the payload's album list, and null input
     * gives an empty list.
     */
    public final List<CommonItemInfo> buildItems(RenderAlbumListPayload payload) {
        List<CommonItemInfo> list = new ArrayList<>();
        if (payload == null || payload.getAlbums() == null) {
            return list;
        }
        List<RenderAlbumListPayload.AlbumItemsBean> albums = payload.getAlbums();
        for (int i = 0; i < albums.size(); i++) {
            RenderAlbumListPayload.AlbumItemsBean bean = albums.get(i);
            CommonItemInfo info = new CommonItemInfo();
            AlbumItemInfo itemInfo = new AlbumItemInfo();
            itemInfo.mAlbumItemsBean = bean;
            info.setItemData(itemInfo);
            info.setTypeId(2110);
            list.add(info);
        }
        return list;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHtmlViewEvent(VisibilityEvent event) {//隐藏视图
        // Visible events are ignored; on hide, the held payload's token, if any, goes to
        // ScreenDeviceModule.
        if (event == null || event.visible) return;
        RenderAlbumListPayload payload = fetchCurrentPayload();
        if (payload != null) {
            AppComponentHolder.getInstance().getAppComponent().getDeviceModule(ScreenDeviceModule.class).setToken(payload.getToken());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Not the first resume, so mode 2 makes the reply replace the adapter items wholesale.
        if (!isFirstLoad) {
            fetchMode = 2;
            fetcher.setIsFetching(false);
            AudioManager2.getInstance().fetchUrl(getUrl(), null);
        }
        isFirstLoad = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requested on every start; the reply is handled in whatever mode is set at that point.
        AudioManager2.getInstance().fetchUrl(getUrl(), null);
    }

    /**
     * 获取专辑列表url
     */
    private String getUrl() {
        return "evnonex://audio_unicast/getSubscribeList";
    }
}
