/*
 * Shows an audio play list in a vertical recycler and pages it forward and backward by URL.
 * loadMore and startRefreshing record which way the next response belongs in loadState, then ask
 * AudioManager2 to fetch the next or previous URL. The response arrives on the main thread as an
 * EventBus event, either a RenderEvent carrying a RenderAudioListPayload or an AudioListEvent.
 * Both go through applyPayload, which builds rows, places them by loadState, updates the stored
 * URLs and footer, and posts a title update to the activity. resetLoadState clears the list so
 * that the next payload is shown as a fresh first page.
 */
package com.baidu.duer.superapp.audio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.audio.activity.PlayerListActivity;
import com.baidu.duer.superapp.audio.activity.RecyclerFragment;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum;
import com.baidu.duer.superapp.audio.bean.PlayerListItem;
import com.baidu.duer.superapp.audio.factory.bean.BaseData;
import com.baidu.duer.superapp.audio.factory.bean.FooterData;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAudioListPayload;
import com.baidu.duer.superapp.core.log.AudioLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import app.audio5.AudioManager2;

import app.player.data.AudioListEvent;

import logging.Logger2;

import render.RenderEvent;

/**
 * Fragment showing the play list.
 */
public class PlayListFragment extends RecyclerFragment {
    public static final String TAG = "PlayListFragment";

    /**
     * How to place the next payload: RESET and FIRST_PAGE replace the list, NEXT_PAGE appends and
     * PREVIOUS_PAGE inserts at the top.
     */
    public static final int STATE_RESET = -1;
    public static final int STATE_FIRST_PAGE = 0;
    public static final int STATE_NEXT_PAGE = 1;
    public static final int STATE_PREVIOUS_PAGE = 2;

    /**
     * Scroll position at the last appended page; loadMore ignores positions below it.
     */
    public int loadedPosition = 0;
    public String previousPageUrl = "";
    public String nextPageUrl = "";
    /**
     * A URL equal to this one is not fetched again, so repeated scroll or refresh callbacks do not
     * repeat a request.
     */
    public String currentRequestUrl = "";
    public int loadState = STATE_FIRST_PAGE;
    public int scrollPosition;
    public String title;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RenderPayloadEvent(RenderEvent event) {
        if (event == null) {
            return;
        }
        if (event.payload == null) {
            return;
        }
        Payload payload = event.payload;
        // Other payload types are ignored and leave the refresh spinner as it is.
        if (event.payload instanceof RenderAudioListPayload) {
            RenderAudioListPayload audioListPayload = (RenderAudioListPayload) payload;
            applyPayload(audioListPayload);
            int size = audioListPayload.getSize();
            // An empty page sets status 2 instead of 1.
            if (size > 0) {
                ((PlayerListActivity) getActivity()).setLoadingStatus(1);
            } else {
                ((PlayerListActivity) getActivity()).setLoadingStatus(2);
            }
            setRefreshing(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_list_layout;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void loadMore(int position) {
        // Saved even when the call returns early, and copied into loadedPosition once the next
        // page arrives.
        scrollPosition = position;
        // With loadedPosition 20, position 15 returns here, while 20 or 25 goes on.
        if (loadedPosition > position) {
            return;
        }
        // Set even when no fetch follows, so a late response is still appended.
        loadState = STATE_NEXT_PAGE;
        // Skips the request when there is no next page or that URL was the last one asked for.
        if (!TextUtils.isEmpty(nextPageUrl) && !TextUtils.equals(nextPageUrl, currentRequestUrl)) {
            currentRequestUrl = nextPageUrl;
            AudioManager2.getInstance().fetchUrl(nextPageUrl, null);
        }
    }

    @Override
    public void startRefreshing() {
        super.startRefreshing();
        // The response to this fetch is inserted above the current rows.
        loadState = STATE_PREVIOUS_PAGE;
        if (!TextUtils.isEmpty(previousPageUrl) && !TextUtils.equals(previousPageUrl, currentRequestUrl)) {
            currentRequestUrl = previousPageUrl;
            AudioManager2.getInstance().fetchUrl(previousPageUrl, null);
        }
    }

    /**
     * 处理数据
     *
     */
    public final ArrayList<BaseData> buildItems(RenderAudioListPayload payload) {
        ArrayList<BaseData> items = new ArrayList<>();
        List<RenderAudioListPayload.AudioItemsBean> audioItemList = payload.getAudioItems();
        // A null item list yields an empty list, not an exception.
        if (payload.getAudioItems() != null) {
            String curAudioType = getAudioType();
            for (int i = 0; i < audioItemList.size(); i++) {
                RenderAudioListPayload.AudioItemsBean audioItemsBean = audioItemList.get(i);
                PlayerListItem item = new PlayerListItem();
                item.setAudioItemsBean(audioItemsBean);
                item.setPlayList(true);
                // Every row gets the same music flag, read once from the current audio type.
                item.setMusic(TextUtils.equals(curAudioType, AudioTypeEnum.MUSIC.name()));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 加载第一页
     *
     */
    public final void showFirstPage(ArrayList<BaseData> items) {
        FooterData footerData = new FooterData();
        // Footer status 2 when there is no next page, otherwise 0.
        footerData.setViewType(101);
        if (TextUtils.isEmpty(nextPageUrl)) {
            footerData.setStatus(2);
        } else {
            footerData.setStatus(0);
        }
        setFooterData(footerData);

        // Rows are set only into an empty adapter; a first-page payload for a filled list updates
        // the URLs and footer but keeps the rows.
        if (adapter.getItemCount() <= 0) {
            AudioLog.verbose(TAG, "fetchFirstPage items=" + items.size());
            setData(items);
        }
    }

    /**
     * 当前音频类型
     *
     */
    public final String getAudioType() {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if (audioInfo != null && audioInfo.payload != null && audioInfo.payload.getContent() != null) {
            return audioInfo.payload.getContent().getAudioItemType();
        }
        // Falls back to NEWS when no audio or content is known, which makes every row non-music.
        return AudioTypeEnum.NEWS.name();
    }

    /**
     * 处理分页
     *
     */
    public final void handlePayloadPage(ArrayList<BaseData> items, RenderAudioListPayload payload) {
        switch (loadState) {
            case STATE_FIRST_PAGE:
            case STATE_RESET:
                // A first page reads both URLs, since paging can go either way from it.
                nextPageUrl = payload.getNextPageUrl();
                previousPageUrl = payload.getPreviousPageUrl();
                AudioLog.verbose(TAG, "FIRST_PAGE");
                showFirstPage(items);
                break;
            case STATE_NEXT_PAGE:
                AudioLog.verbose(TAG, "LOAD_NEXT_PAGE");
                nextPageUrl = payload.getNextPageUrl();
                // Later loadMore calls at positions below this one no longer fetch.
                loadedPosition = scrollPosition;
                if (TextUtils.isEmpty(nextPageUrl)) {
                    // Status 2 marks the last page when the payload has no next URL.
                    adapter.appendDataWithStatus(items, 2);
                } else {
                    adapter.appendDataWithStatus(items, 0);
                }
                break;
            case STATE_PREVIOUS_PAGE:
                AudioLog.verbose(TAG, "LOAD_PREVIOUS_PAGE");
                // Only the previous URL changes here; the next URL stays as it was.
                previousPageUrl = payload.getPreviousPageUrl();
                adapter.insertDataAfterHeaders(items);
                break;
            default:
                break;
        }
        // Pull to refresh stays enabled only while a previous page exists.
        setRefreshEnabled(TextUtils.isEmpty(previousPageUrl) ? false : true);
    }

    public void resetLoadState() {
        loadState = STATE_RESET;
        // Emptying the adapter lets the next payload pass the empty check in showFirstPage.
        clearData();
    }

    /**
     * render payload
     *
     */
    public final void applyPayload(RenderAudioListPayload payload) {
        ArrayList<BaseData> items = buildItems(payload);
        handlePayloadPage(items, payload);
        // Posted to run after the current main-thread message, so the title is computed after the
        // list has been updated.
        mainHandler.post(() -> updateTitleLater(payload));
    }

    private void updateTitleLater(RenderAudioListPayload payload) {
        updateTitleData(payload);
    }

    public final void updateTitleData(RenderAudioListPayload payload) {
        try {
            int size = payload.getSize();
            String curAudiotype = getAudioType();
            // For music the title is left at its previous value.
            if (TextUtils.equals(AudioTypeEnum.MUSIC.name(), curAudiotype)) {
                AudioLog.verbose("MusicListActivity", "audioType=" + curAudiotype);
            } else if (TextUtils.equals(AudioTypeEnum.UNICAST.name(), curAudiotype)) {
                if (payload.getControls() != null) {
                    boolean sorted = false;
                    String selectValue = "ASC";
                    // When several SORT controls appear, the last one's selected value is used;
                    // with none, the title becomes "play all".
                    for (RenderAudioListPayload.Control control : payload.getControls()) {
                        if (TextUtils.equals("SORT", control.getName())) {
                            sorted = true;
                            selectValue = control.getSelectedValue();
                        }
                    }
                    if (sorted) {
                        if (TextUtils.equals("ASC", selectValue)) {
                            title = getString(R.string.audio_playlist_positive);
                        } else {
                            title = getString(R.string.audio_playlist_reverse);
                        }
                    } else {
                        title = getString(R.string.audio_play_all);
                    }
                }
            } else {
                title = getString(R.string.audio_play_all);
            }
            // Any state other than FIRST_PAGE, RESET included, clears the title; for example,
            // after a next page arrives the activity gets an empty title.
            if (loadState != STATE_FIRST_PAGE) {
                title = "";
            }
            if (getActivity() != null) {
                ((PlayerListActivity) getActivity()).updateModeIcon(title, curAudiotype, size);
            }
        } catch (Exception e) {
            // Any failure, such as getString on a fragment no longer attached, is logged and the
            // activity is not updated.
            Logger2.tag(TAG).error("updateTitleData error:" + e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioListEvent(AudioListEvent event) {
        if (event == null || event.getPayload() == null) {
            return;
        }
        applyPayload(event.getPayload());
        ((PlayerListActivity) getActivity()).setLoadingStatus(1);
        setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered again here because onDestroyView unregisters, and a view can be rebuilt
        // without onCreate running again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
