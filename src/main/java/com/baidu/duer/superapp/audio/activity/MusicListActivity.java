/*
 * Shows the current audio playlist in a full-width dialog window and keeps it in step with list
 * payloads that arrive over EventBus. A RenderEvent or AudioListEvent reaches handlePayload, which
 * wraps each audio item for the skeleton list, records the page in payloadHistory and passes the
 * items to the pending FetchCallback through ListFetcher. When the container asks for the next or
 * previous page, ListFetcher sets loadDirection and requests that page's URL; the reply comes back
 * as another event, and handlePayload uses loadDirection to append, prepend or replace. The title,
 * mode icon and count are redrawn from the current AudioInfo and the payload's controls and size.
 */
package com.baidu.duer.superapp.audio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.audio.AudioListContainer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum;
import com.baidu.duer.superapp.audio.bean.MusicItemInfo;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAudioListPayload;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.log.AudioLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util5.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.player.panel.AudioPlayListener;

import playlist.ActivityHelper;
import playlist.PlaylistCallback;

import com.baidu.android.skeleton.fetcher.FetchCallback;

import render.RenderEvent;

import app.player.data.AudioListEvent;

import app.audio5.AudioManager2;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/audio/MusicListActivity")
public class MusicListActivity extends DialogActivity
        implements PlaylistCallback, View.OnClickListener {
    /**
     * Intent extra and argument key for listType; a missing extra gives 0.
     */
    public static final String EXTRA_TYPE_LIST = "type_list";
    public AudioListContainer container;
    public TextView titleView;
    public ImageView modeIcon;

    public String playModeText;

    /**
     * Created after handleIntent in onCreate, so it exists before any onResume or onPause calls
     * it.
     */
    public ActivityHelper activityHelper;
    public ListFetcher fetcher;
    public ListInfo listInfo;
    public int listType = 0;
    /**
     * Pages loaded so far in on-screen order: the first entry supplies the previous-page URL, the
     * last supplies the next-page URL.
     */
    public LinkedList<RenderAudioListPayload> payloadHistory =
            new LinkedList<>();
    /**
     * 0: 替换整个列表, 1: 追加下一页, 2: 插入上一页
     */
    public int loadDirection = 0;
    /**
     * Full list size reported by the latest payload; shown in the count title, unlike itemNum,
     * which counts only the items built from that one payload.
     */
    public int totalSize = 0;
    public int itemNum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are set before the layout is inflated so the dialog fills the width
        // from the first layout pass.
        configureWindow();
        setContentView(R.layout.audio_musiclist_activity);
        // initViews creates the container and finds titleView, and both must exist before
        // handleIntent calls refreshTitleAndState.
        initViews(savedInstanceState);
        handleIntent(getIntent());
        activityHelper = new ActivityHelper(this);
        loadDirection = 0;
        AudioManager2.getInstance().isPlaybackReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so adapter refreshes only run while the activity is
        // in the foreground.
        AudioManager2.getInstance().addListener(audioListener);
        activityHelper.resume();
        container.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioManager2.getInstance().removeListener(audioListener);
        activityHelper.pause();
        container.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        container.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping any pending page direction means the next payload after a restart replaces the
        // list instead of joining stale pages.
        loadDirection = 0;
        container.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in initViews; this call is the matching unregister, so events stop
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (fetcher != null) {
            fetcher = null;
        }
        // handlePayload builds a new history if it finds this null, so a late payload does not
        // fail on the null field.
        if (payloadHistory != null) {
            payloadHistory.clear();
            payloadHistory = null;
        }
        if (container != null) {
            container.onDestroyView();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        container.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        container.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        container.onSaveInstanceState(outState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // listType keeps the value read in onCreate; only the title, state and current playback
        // are refreshed here.
        handleIntent(intent);
        if (container != null) {
            container.requestWhenReplaceData();
        }
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        refreshTitleAndState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title layout also routes clicks here but matches neither id, so tapping it does not
        // close the dialog, while the cancel button and the root area outside the content do.
        if (id == R.id.cancel || id == R.id.root) {
            finish();
        }
    }

    public final AudioPlayListener audioListener = new AudioPlayListener() {
        @Override
        public void onPlayInfoChanged(AudioInfo audioInfo, boolean isMusic) {
            // The listener can fire off the main thread, so the adapter refresh is posted to
            // mHandler.
            mHandler.post(() -> MusicListActivity.this.refreshAdapter());
        }

        @Override
        public void onTokenChanged(String url) {
        }

    };

    public final void updateModeIcon(String type) {
        // For MUSIC only repeat-one makes the icon visible; the shuffle and list branches change
        // the image but keep the current visibility. UNICAST always shows an ascending or
        // descending icon, and every other type hides it.
        if (TextUtils.equals(AudioTypeEnum.MUSIC.name(), type)) {
            if (TextUtils.equals(playModeText, getString(R.string.audio_repeat_one))) {
                modeIcon.setVisibility(View.VISIBLE);
                modeIcon.setImageResource(R.drawable.play_recycler_one);
            } else {
                if (TextUtils.equals(playModeText, getString(R.string.audio_repeat_shuffle))) {
                    modeIcon.setImageResource(R.drawable.play_recycler_shuffle);
                } else {
                    modeIcon.setImageResource(R.drawable.play_recycler_list);
                }
            }
        } else if (TextUtils.equals(AudioTypeEnum.UNICAST.name(), type)) {
            modeIcon.setVisibility(View.VISIBLE);
            if (TextUtils.equals(playModeText, getString(R.string.audio_playlist_reverse))) {
                modeIcon.setImageResource(R.drawable.audio_playlist_reverse_order);
            } else {
                modeIcon.setImageResource(R.drawable.audio_playlist_positive_order);
            }
        } else {
            modeIcon.setVisibility(View.GONE);
        }
        // Posted, so the count title is redrawn on the handler thread after playModeText has been
        // settled for this payload.
        mHandler.post(() -> MusicListActivity.this.updateCountTitle());
    }

    @Override
    public void onPageTitle(String s) {
    }

    @Override
    public void onItemClick(int i, int j) {
        // Only the position j is used to index the adapter data; an out-of-range position is
        // ignored.
        List datas = container.getAdapter().getData();
        if (datas != null && datas.size() > j) {
            CommonItemInfo itemInfo = (CommonItemInfo) datas.get(j);
            MusicItemInfo musicItemInfo = (MusicItemInfo) itemInfo.getItemData();
            if (musicItemInfo != null) {
                AudioManager2.getInstance().playUrl(musicItemInfo.mAudioItemsBean.getUrl(),
                        false, false, false);
            }
        }
    }

    @Override
    public boolean isDeviceBound() {
        return false;
    }

    @Override
    public boolean whetherShownWithDevice(BaseDevice baseDevice) {
        return false;
    }

    @Override
    public boolean isPlayAllMode() {
        // Lists opened with no type extra (0) count as play-all.
        return listType == 0;
    }

    @Override
    public int getTotalCount() {
        // This is the number of items built from the most recent payload, not the server total
        // kept in totalSize.
        return itemNum;
    }

    @Override
    public List<String> getTags() {
        return null;
    }

    @Override
    public void onUnfavoriteClick(int i) {
        // The row is removed and the adapter is notified before the unfavorite request is sent, so
        // the list changes at once; a failed request only shows a toast.
        List datas = container.getAdapter().getData();
        if (datas != null && datas.size() > i) {
            CommonItemInfo itemInfo = (CommonItemInfo) datas.get(i);
            MusicItemInfo musicItemInfo = (MusicItemInfo) itemInfo.getItemData();
            if (musicItemInfo != null) {
                container.getAdapter().remove(musicItemInfo);
                mHandler.post(() -> MusicListActivity.this.notifyAdapterChanged());
                AudioManager2.getInstance().fetchUrl(musicItemInfo.mAudioItemsBean.getUnfavoriteUrl(),
                        new IResponseListener() {
                    @Override
                    public void onSucceed(int i) {
                    }
                    @Override
                    public void onFailed(DcsErrorCode dcsErrorCode) {
                        SystemUtils.showShortToast(MusicListActivity.this.getApplicationContext(),
                                MusicListActivity.this.getApplicationContext()
                                .getString(R.string.audio_favorite_cancel_failed));
                    }
                    @Override
                    public void onCancel(String s) {
                    }
                });
            }
        }
    }

    public final void configureWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width with wrap-content height lets the dialog grow only as tall as its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RenderPayloadEvent(RenderEvent event) {
        if (event != null && event.payload != null) {
            // Mode 2 events are always taken; mode 1 events are taken only when the list was
            // opened with type 2.
            if ((event.mode == 1 && listType == 2)
                    || (event.mode == 2)) {
                if (event.payload instanceof RenderAudioListPayload) {
                    RenderAudioListPayload payload = (RenderAudioListPayload) event.payload;
                    handlePayload(payload);
                }
            }
        }
    }

    /**
     * 在onCreate中初始化一些View控件,配置列表容器
     * @param savedInstanceState onCreate传递过来的
     */
    public final void initViews(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ViewGroup rootLayout = findViewById(R.id.root);
        ViewGroup contentLayout = findViewById(R.id.content_layout);
        ViewGroup titleLayout = findViewById(R.id.title_layout);
        modeIcon = findViewById(R.id.recycler_icon);
        titleView = findViewById(R.id.title);
        TextView cancelView = findViewById(R.id.cancel);
        listInfo = new ListInfo();
        listInfo.isPullToRefreshEnable = true;
        container = (AudioListContainer) Skeleton.getInstance()
                .generateContainer(2003, listInfo);
        fetcher = new ListFetcher();
        container.setFetcher(fetcher);
        // Saved state is reused as the container's argument bundle when present; otherwise a fresh
        // bundle carries listType.
        Bundle args = savedInstanceState == null ? new Bundle() : savedInstanceState;
        Intent intent = getIntent();
        listType = intent.getIntExtra(
                EXTRA_TYPE_LIST, 0);
        // Type 2 lists start with pull-to-refresh turned off, although refreshTitleAndState turns
        // it back on when current audio info exists.
        if (listType == 2) {
            listInfo.isPullToRefreshEnable = false;
        }

        args.putInt(EXTRA_TYPE_LIST, listType);
        View view = container.onCreateView(this, null, contentLayout, args);
        contentLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        container.onCreate();
        cancelView.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // Retry from the failure widget runs the same path as a new intent: network check, title
        // and replay of the current audio.
        container.getLoadingAndFailWidget().setRetryable(() -> MusicListActivity.this.refreshTitleAndState());
    }

    /**
     * 刷新标题及状态
     */
    public final void refreshTitleAndState() {
        // With no network the failure widget is set to state 2, but the method carries on and
        // still restores title and playback from the cached AudioInfo.
        if (!NetWorkUtil.isNetworkConnected(getApplicationContext())) {
            container.getLoadingAndFailWidget().setState(2);
        }
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        // The title is chosen from the item type of the current audio: MUSIC, UNICAST, or play-all
        // for any other type; with no current info nothing changes.
        if (audioInfo != null
                && audioInfo.payload != null
                && audioInfo.payload.getContent() != null) {
            if (TextUtils.equals(
                    AudioTypeEnum.MUSIC.name(), audioInfo.payload.getContent().getAudioItemType())) {
                titleView.setText(R.string.audio_play_list);
            } else if (TextUtils.equals(
                    AudioTypeEnum.UNICAST.name(),
                    audioInfo.payload.getContent().getAudioItemType())) {
                titleView.setText(R.string.audio_playlist_positive);
            } else {
                titleView.setText(R.string.audio_play_all);
            }

            listInfo.isPullToRefreshEnable = true;
            // The current AudioInfo is handed back to play, so opening or retrying the list also
            // resumes what was playing.
            AudioManager2.getInstance().play(audioInfo);
        }
    }

    /**
     * 更新播放类型的title
     * @param payload 播放的payload数据
     */
    private void updatePlayModeTitle(RenderAudioListPayload payload) {
        // The type comes from the current playback, not from the payload, so a payload for another
        // type still uses the playing item's mode rules.
        String audioType = getCurrentAudioType();
        if (TextUtils.equals(AudioTypeEnum.MUSIC.name(), audioType)) {
            // For MUSIC playModeText is left as it was and only the type is logged.
            AudioLog.d("MusicListActivity", "audioType=" + audioType);
        } else if (TextUtils.equals(AudioTypeEnum.UNICAST.name(), audioType)) {
            List<RenderAudioListPayload.Control> controlList = payload.getControls();
            if (controlList != null) {
                // Defaults to ascending; if several SORT controls exist the last one wins. For
                // example, a single SORT control selecting "DESC" yields the reverse text, and no
                // SORT control yields the positive text. A null control list leaves playModeText
                // unchanged.
                String value = "ASC";
                for (RenderAudioListPayload.Control control : controlList) {
                    if (TextUtils.equals("SORT", control.getName())) {
                        value = control.getSelectedValue();
                    }
                }
                if (TextUtils.equals("ASC", value)) {
                    playModeText = getString(R.string.audio_playlist_positive);
                } else {
                    playModeText = getString(R.string.audio_playlist_reverse);
                }
            }
        } else {
            playModeText = getString(R.string.audio_play_all);
        }
        updateModeIcon(audioType);
    }

    /**
     * 获取当前音频播放的类型
     * @return 音频类型
     */
    public final String getCurrentAudioType() {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        // NEWS is the fallback when no audio, payload or content is available, so callers always
        // receive a non-null type name.
        String audioType = AudioTypeEnum.NEWS.name();
        if (audioInfo != null && audioInfo.payload != null && audioInfo.payload.getContent() != null) {
            audioType = audioInfo.payload.getContent().getAudioItemType();
        }
        return audioType;
    }

    /**
     * 通过payload数据的信息构造出集合
     * @param payload 播放的payload数据
     * @return 构造出来的集合
     */
    public final List<CommonItemInfo> buildItemInfos(RenderAudioListPayload payload) {
        // A null payload yields an empty list and leaves itemNum untouched.
        List<CommonItemInfo> dataArrays = new ArrayList<>();
        if (payload == null) {
            return dataArrays;
        }
        if (payload.getAudioItems() != null) {
            List<RenderAudioListPayload.AudioItemsBean> mAudioItemsBeans = payload.getAudioItems();
            String audioType = getCurrentAudioType();
            for (int i = 0; i < mAudioItemsBeans.size(); i++) {
                RenderAudioListPayload.AudioItemsBean itemsBean = mAudioItemsBeans.get(i);
                CommonItemInfo itemInfo = new CommonItemInfo();
                MusicItemInfo musicItemInfo = new MusicItemInfo();
                musicItemInfo.mAudioItemsBean = itemsBean;
                // Types 0 and 2 build items marked as playlist entries, while any other type does
                // not.
                musicItemInfo.isPlayList = listType == 0
                        || listType == 2;
                musicItemInfo.isMusic = TextUtils.equals(audioType, AudioTypeEnum.MUSIC.name());
                itemInfo.setItemData(musicItemInfo);
                // Every row gets view type 2010, which the container uses to pick the card that
                // renders it.
                itemInfo.setTypeId(2010);
                dataArrays.add(itemInfo);
            }

        }
        // Set to the size of this page only: a second page of 20 items after a first of 20 leaves
        // itemNum at 20.
        itemNum = dataArrays.size();
        return dataArrays;
    }


    private void updateCountTitle() {
        // Formats the title from playModeText and totalSize; if playModeText was never set the
        // format receives null.
        titleView.setText(getString(R.string.audio_play_list_text,
                playModeText, String.valueOf(totalSize)));
    }

    private void notifyAdapterChanged() {
        container.getAdapter().notifyDataSetChanged();
    }

    private void refreshAdapter() {
        container.getAdapter().notifyDataSetChanged();
    }

    public final void handlePayload(RenderAudioListPayload payload) {
        List<CommonItemInfo> datas = buildItemInfos(payload);
        // The payload is dereferenced without a null check; both subscribers filter null payloads
        // before calling.
        totalSize = payload.getSize();
        mHandler.post(() -> MusicListActivity.this.updatePlayModeTitle(payload));

        if (payloadHistory == null) {
            payloadHistory = new LinkedList<>();
        }
        // The direction set by ListFetcher.fetch decides where the page goes and is reset to 0
        // each time. For example, with history [p2] and direction 2, page p1 gives [p1, p2]; with
        // direction 0 any history is dropped and only the new page remains.
        switch (loadDirection) {
            case 2:
                loadDirection = 0;
                payloadHistory.addFirst(payload);
                fetcher.deliverItems(datas);
                break;
            case 1:
                loadDirection = 0;
                payloadHistory.addLast(payload);
                fetcher.deliverItems(datas);
                break;
            case 0:
                loadDirection = 0;
                payloadHistory.clear();
                payloadHistory.addLast(payload);
                fetcher.deliverItems(datas);
                break;
            default:
                break;
        }
        // The next-page flag and footer state depend only on the last page's next URL; with no
        // next page the loading widget is also set to state 0.
        if (payloadHistory.size() > 0
                && !TextUtils.isEmpty(payloadHistory.getLast().getNextPageUrl())) {
            fetcher.setHasNextPage(true);
            if (container.getFooterWidget() != null) {
                container.getFooterWidget().setState(1);
            }
        } else {
            fetcher.setHasNextPage(false);
            container.getLoadingAndFailWidget().setState(0);
            if (container.getFooterWidget() != null) {
                container.getFooterWidget().setState(3);
            }
        }
        // The previous-page flag depends only on the first page's previous URL, so prepending a
        // page that has no previous URL stops upward loading.
        boolean aboveHasMore = payloadHistory.size() > 0
                && !TextUtils.isEmpty(payloadHistory.getFirst().getPreviousPageUrl());
        container.setHasPreviousPage(aboveHasMore);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioListEvent(AudioListEvent event) {
        if (event == null || event.getPayload() == null) {
            return;
        }

        // Only the activity at the top of the lifecycle stack handles list events, so an older
        // instance left behind in the stack does not consume the payload.
        if (ActivityLifecycleManager.getInstance().getLastActivity() != this) {
            return;
        }
        if (container != null && container.getLoadingAndFailWidget() != null) {
            container.getLoadingAndFailWidget().setState(0);
        }
        handlePayload(event.getPayload());
    }

    /**
     * Bridges the container's paging requests and the asynchronous payload events: fetch records
     * the request and its callback, and deliverItems completes it when handlePayload supplies the
     * items.
     */
    public class ListFetcher extends Fetcher {
        public FetchCallback callback;

        @Override
        public void fetch(FetchCallback callback) {
            // Only the latest callback is kept, so items from a later payload go to the most
            // recent request.
            this.callback = callback;
            setIsFetching(true);
            // 3: 加载下一页, 2: 加载上一页
            if (3 == container.getCurrentFlag()) {
                // The request is sent with no listener; the resulting page arrives later as an
                // event and is appended because loadDirection is 1.
                loadDirection = 1;
                if (payloadHistory.size() > 0
                        && !TextUtils.isEmpty(payloadHistory.getLast().getNextPageUrl())) {
                    AudioManager2.getInstance().fetchUrl(payloadHistory.getLast().getNextPageUrl(), null);
                }
            } else if (2 == container.getCurrentFlag()) {
                loadDirection = 2;
                if (payloadHistory.size() > 0
                        && !TextUtils.isEmpty(payloadHistory.getFirst().getPreviousPageUrl())) {
                    AudioManager2.getInstance().fetchUrl(payloadHistory.getFirst().getPreviousPageUrl(), null);
                }
            } else {
                // Any other flag, such as a refresh, asks for no URL; the list waits for the next
                // payload event, which then replaces the whole list.
                loadDirection = 0;
            }
        }

        /**
         * The items go to the stored callback only when both the list and the callback are
         * present, and the fetching flag is cleared in every case.
         */
        public void deliverItems(List<CommonItemInfo> cardList) {
            if (cardList != null && callback != null) {
                callback.onSuccess(cardList);
            }
            setIsFetching(false);
        }
    }
}
