/*
 * Binds a feed card with one cover image, song title, singer, a favorite toggle, a comment count
 * and danmaku built from comments. onCreateView finds the views and builds the DanmakuPlayer with
 * this object as its show and like listener. onBindView fills the views from the item's
 * MainEntity, wires the click handlers and starts the first comment load. loadComments fetches a
 * page through CommentService in a Captain task chain, and onCommentsLoaded either replaces the
 * stored comments and redraws count and danmaku, or appends a page to the danmaku. Favorite state
 * lives in userData.isFavorited, and every change to it here is followed by refreshFavoriteIcon.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.audio2.ClickTracker;
import app.card2.CompactCardCreator;
import quavoza.DbManager;
import app.request.JsonRequest;
import app.task.Captain;
import app.task.Task;

import audio.AudioJsEvent;
import audio.music.AudioPlayerConfig;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.CoverImageUnitInfo;
import com.baidu.duer.superapp.qplay.utils.RectTransform;
import com.baidu.duer.superapp.service.audio.AudioBean;
import com.baidu.duer.superapp.service.comment.bean.CommentInfo;
import com.baidu.duer.superapp.service.comment.bean.CommentListPayload;
import com.baidu.duer.superapp.service.danmaku.DanmakuInfo;
import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;
import com.bumptech.glide.Glide;

import danmaku.DanmakuItemView;
import danmaku.DanmakuPlayer;
import danmaku.LikeListener;

import app.comment.CommentService;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import http.ResponseUtils;

import render.RenderEvent;

import action.ScreenClosedEvent;

import app.lantarix.LantaRixProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一图卡片
 *
 */
public class CoverImageUnitCardCreator extends CompactCardCreator implements DanmakuPlayer.OnItemShownListener,
        LikeListener {
    /**
     * 封面图
     */
    public ImageView coverImage;

    /**
     * qq音乐资源标志
     */
    public ImageView qqMusicResourceIcon;
    /**
     * 播放按钮
     */
    public ImageView playButton;
    /**
     * 歌名
     */
    public TextView songNameText;
    /**
     * 歌手名
     */
    public TextView singerText;
    /**
     * 收藏按钮
     */
    public ImageView collectButton;
    /**
     * 评论次数
     */
    public TextView commentCountText;
    /**
     * 弹幕
     */
    public FrameLayout danmakuLayout;
    /**
     * Built once per view in onCreateView. onCommentsLoaded and updateCommentCount feed it
     * DanmakuInfo lists, onPause drops expired items and onDestroy releases it.
     */
    public DanmakuPlayer danmakuController;

    /**
     * 余下三项当前不需要
     */
    public TextView unusedTextA;

    public TextView unusedTextB;
    public View rootView;
    public View titleRow;

    /**
     * Set on each bind. The comment lock isCommentRequesting and the loaded pages in commentInfo
     * are kept on this data object, not on the creator, so they stay with the item when it is
     * bound again.
     */
    public CoverImageUnitInfo cardInfo;

    @Override
    public int typeId() {
        return 5303;
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int pos) {
        super.onBindView(itemInfo, pos);
        cardInfo = (CoverImageUnitInfo) itemInfo.getItemData();
        final CoverImageUnitInfo.MainEntity mainEntity = cardInfo.cardItem.mainEntity;

        // load image
        if (mainEntity.images != null && mainEntity.images.size() > 0
                && mainEntity.images.get(0) != null && !TextUtils.isEmpty(mainEntity.images.get(0).src)) {
            // Only the first image is used. The cover is cleared when the list is empty or its
            // first src is empty.
            Glide.with(getActivity())
                    .load(mainEntity.images.get(0).src)
                    .transform(new RectTransform(getContext(), 10, 1.0F))
                    .into(coverImage);
        } else {
            Glide.with(getActivity()).clear(coverImage);
            coverImage.setImageDrawable(null);
        }

        // The source badge shows only when source equals "qq" exactly; TextUtils.equals returns
        // false for a null source, which hides the badge.
        if (TextUtils.equals("qq", mainEntity.source)) {
            qqMusicResourceIcon.setVisibility(View.VISIBLE);
        } else {
            qqMusicResourceIcon.setVisibility(View.GONE);
        }

        // Song and singer lines are each set to GONE when their text is empty, so no blank line
        // takes up space.
        if (mainEntity.entityMeta != null) {
            if (!TextUtils.isEmpty(mainEntity.entityMeta.songName)) {
                songNameText.setVisibility(View.VISIBLE);
                songNameText.setText(mainEntity.entityMeta.songName);
            } else {
                songNameText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mainEntity.entityMeta.singer)) {
                singerText.setVisibility(View.VISIBLE);
                singerText.setText(mainEntity.entityMeta.singer);
            } else {
                singerText.setVisibility(View.GONE);
            }
        }

        // 初始化收藏按钮状态
        if (mainEntity.userData != null && !TextUtils.isEmpty(mainEntity.userData.favoriteUrl)
                && !TextUtils.isEmpty(mainEntity.userData.unfavoriteUrl)) {
            // The icon is set here only when userData has both URLs; refreshFavoriteIcon, called
            // from onResume and after each state change, sets it from the flag alone.
            if (mainEntity.userData.isFavorited) {
                collectButton.setImageResource(R.drawable.icon_collected);
            } else {
                collectButton.setImageResource(R.drawable.icon_uncollected);
            }
        }
        // Shows the count from any comments already on cardInfo, then asks for page 0.
        // loadComments returns early if comments are unsupported, a request is running, or the
        // stored list is already marked over.
        updateCommentCount();
        loadComments(false, false);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card tap passes clickUrl to ClickTracker, then reports the click and a "play"
                // user action.
                ClickTracker.getInstance().trackClick(mainEntity.clickUrl, true, true);
                CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName,
                        mainEntity.clickUrl, cardInfo.positionInResponse,
                        cardInfo.token);
                CardStatistics.reportUserClick("play", cardInfo.cardItem.templateName,
                        mainEntity.resourceType);
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainEntity.userData == null) {
                    return;
                }
                // The target state is read at click time: with isFavorited false, favorited is
                // true, the request uses favoriteUrl and a successful reply sets the flag to true.
                final boolean favorited = !mainEntity.userData.isFavorited;
                ApiRequest request = new JsonRequest<>(String.class, "/xiaoduapp/v1/http",
                        new ResponseCallback2<String>() {
                            @Override
                            public void onSuccess(@NonNull Response2<String> response) {
                                // Only a successful response changes the flag; the update is
                                // posted to collectButton, which runs it on the UI thread.
                                if (ResponseUtils.isSuccess(response)) {
                                    collectButton.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This sets the clicked entity's flag to the state
                                            // asked for instead of reading it from the response.
                                            mainEntity.userData.isFavorited = favorited;
                                            refreshFavoriteIcon();
                                        }
                                    });
                                }
                                // 刷新当前播放页面的收藏状态
                                AudioPlayerConfig config =
                                        Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
                                // Runs on every onSuccess call, whatever ResponseUtils.isSuccess
                                // returned. Because && binds tighter than ||, the test is (album
                                // id non-empty and contained in decodedClickUrl) or (item id
                                // non-empty and contained in it); on a match, LantaRixProvider
                                // gets a REFRESH event carrying the current audio's token.
                                if (config.getCurrentAudio() != null && (!TextUtils.isEmpty(config.getCurrentAudio().audioAlbumId)
                                        && cardInfo.cardItem.mainEntity.decodedClickUrl.contains(
                                        config.getCurrentAudio().audioAlbumId)
                                        || !TextUtils.isEmpty(config.getCurrentAudio().audioItemId)
                                        && cardInfo.cardItem.mainEntity.decodedClickUrl.contains(
                                        config.getCurrentAudio().audioItemId))) {

                                    LantaRixProvider lantaRixProvider =
                                            Skeleton.getInstance().generateServiceInstance(LantaRixProvider.class);
                                    if (lantaRixProvider != null) {
                                        DlpAudioControlEvent event = new DlpAudioControlEvent(
                                                DlpAudioControlEvent.EventType.REFRESH, config.getCurrentAudio().token);
                                        lantaRixProvider.onAudioControlEvent(event);
                                    }
                                }
                            }

                            @Override
                            public void onFail(int i, Throwable throwable) {

                            }
                        });
                String url;
                // The URL follows the flag as it stands before the request: a favorited item calls
                // unfavoriteUrl, otherwise favoriteUrl.
                if (cardInfo.cardItem.mainEntity.userData.isFavorited) {
                    url = mainEntity.userData.unfavoriteUrl;
                } else {
                    url = mainEntity.userData.favoriteUrl;
                }
                try {
                    // The body is a JSON object with a single "url" field holding the chosen URL,
                    // sent with a JSON content type to the fixed path given to JsonRequest.
                    JSONObject object = new JSONObject();
                    object.put("url", url);
                    request.setBody(object.toString());
                } catch (JSONException e) {
                }
                request.addHeader("Content-Type", "application/json; charset=UTF-8");
                HttpClient.getInstance().enqueue(request);
                // Statistics record the chosen favorite or unfavorite URL as the clicked target,
                // reported right after enqueueing without waiting for the reply.
                CardStatistics.reportClickedCard(cardInfo.cardId, cardInfo.cardItem.templateName,
                        url, cardInfo.positionInResponse,
                        cardInfo.token);
                CardStatistics.reportUserClick("favorite",
                        cardInfo.cardItem.templateName, mainEntity.resourceType);
            }
        });

        // Opening comments is left to onCommentClick, which needs a converted type and an id.
        commentCountText.setOnClickListener(view -> onCommentClick(mainEntity, view));
    }

    // 跳转评论页面
    private void onCommentClick(CoverImageUnitInfo.MainEntity mainEntity, View view) {
        // Type and id come from cardInfo; the mainEntity argument is used only for the statistics
        // report. Nothing opens when either value is empty, for example when
        // DbManager.toCommentType gives an empty or null type.
        if (cardInfo != null && cardInfo.cardItem != null && cardInfo.cardItem.mainEntity != null) {
            String resourceType = DbManager.toCommentType(cardInfo.cardItem.mainEntity.resourceType);
            String resourceId = cardInfo.cardItem.mainEntity.resourceId;
            if (!TextUtils.isEmpty(resourceType) && !TextUtils.isEmpty(resourceId)) {
                CommentService commentService = Skeleton.getInstance().generateServiceInstance(CommentService.class);
                commentService.openCommentPage(resourceType, "track", resourceId);
                CardStatistics.reportUserClick("comment",
                        cardInfo.cardItem.templateName, mainEntity.resourceType);
            }
        }
    }

    @Override
    public void onCreateView(View convertView) {
        rootView = convertView;
        coverImage = (ImageView) convertView.findViewById(R.id.image);

        qqMusicResourceIcon = (ImageView) convertView.findViewById(R.id.qq_music_resource);
        playButton = (ImageView) convertView.findViewById(R.id.play_button);
        songNameText = (TextView) convertView.findViewById(R.id.song_name);
        singerText = (TextView) convertView.findViewById(R.id.singer);
        collectButton = (ImageView) convertView.findViewById(R.id.collect_button);
        commentCountText = (TextView) convertView.findViewById(R.id.tv_comment);
        danmakuLayout = (FrameLayout) convertView.findViewById(R.id.danmaku_layout);
        // The player is created per view with this creator as both listeners, so onItemShown and
        // onLike reach the card.
        danmakuController = new DanmakuPlayer.Builder()
                .setContext(getActivity())
                .setContainer(danmakuLayout)
                .setShowListener(this)
                .setLikeListener(this)
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        danmakuController.release();
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        // Reports the display with the card id, template, position and token stored by onBindView,
        // so cardInfo must already be bound here.
        CardStatistics.reportDisplayedCard(cardInfo.cardId, cardInfo.cardItem.templateName,
                cardInfo.positionInResponse, cardInfo.token);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so the three @Subscribe handlers
        // receive events only while the card is resumed.
        EventBus.getDefault().unregister(this);
        danmakuController.removeExpired();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenderPayloadEvent(RenderEvent event) {
        AudioBean audioBean = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class).getCurrentAudio();
        // Syncs the favorite flag from the player's current AudioBean when that audio matches the
        // card by album or item id, with the same && and || grouping as the collect handler.
        if (audioBean != null && !TextUtils.isEmpty(cardInfo.cardItem.mainEntity.decodedClickUrl)) {

            if (!TextUtils.isEmpty(audioBean.audioAlbumId) && cardInfo.cardItem.mainEntity.decodedClickUrl.contains(
                    audioBean.audioAlbumId) || !TextUtils.isEmpty(audioBean.audioItemId)
                    && cardInfo.cardItem.mainEntity.decodedClickUrl.contains(audioBean.audioItemId)) {
                CoverImageUnitInfo.UserData userData = cardInfo.cardItem.mainEntity.userData;
                if (userData != null) {
                    userData.isFavorited = audioBean.isFavorite;
                    refreshFavoriteIcon();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when an object registers twice, so the check lets onResume run again
        // without a matching onPause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Redraws the favorite icon and comment count from cardInfo on every resume.
        refreshFavoriteIcon();
        updateCommentCount();
    }

    @Override
    public int layout() {
        return R.layout.feed_cover_image_unit_card;
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Unlike onFirstViewAttachedToWindow, this guards against a missing cardItem or mainEntity
        // before reporting.
        if (cardInfo != null && cardInfo.cardItem != null && cardInfo.cardItem.mainEntity != null) {
            CardStatistics.reportPageView(cardInfo.cardItem.templateName,
                    cardInfo.cardItem.mainEntity.resourceType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioJSSubscribeEvent(AudioJsEvent event) {
        // Applies only "changeFavoriteStatus" events for this card's resourceId; a missing
        // userData is ignored.
        if ("changeFavoriteStatus".equals(event.action)) {
            String id = cardInfo.cardItem.mainEntity.resourceId;
            if (id.equals(event.resourceId) && cardInfo.cardItem.mainEntity.userData != null) {
                cardInfo.cardItem.mainEntity.userData.isFavorited = event.value;
                refreshFavoriteIcon();
            }
        }
    }

    // 从网页返回后重新加载评论
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebActivityCloseEvent(ScreenClosedEvent event) {
        // isClosePage forces page 0 and bypasses the isOver stop, so the count and danmaku are
        // rebuilt even after the last page was reached.
        loadComments(true, false);
    }

    /**
     * Picks the collected icon only when userData exists and isFavorited is true; a null
     * mainEntity or userData shows the uncollected icon.
     */
    public final void refreshFavoriteIcon() {
        CoverImageUnitInfo.CardItem cardItem = cardInfo.cardItem;
        CoverImageUnitInfo.MainEntity mainEntity = cardItem.mainEntity;
        if (mainEntity != null && mainEntity.userData != null && mainEntity.userData.isFavorited) {
            collectButton.setImageResource(R.drawable.icon_collected);
        } else {
            collectButton.setImageResource(R.drawable.icon_uncollected);
        }
    }

    /**
     * Checks run in order: comments supported, no request running, and list not over unless a page
     * was closed. The lock set before submitting is cleared in onCommentsLoaded.
     */
    public final void loadComments(boolean isClosePage, boolean loadMore) {
        if (!isCommentEnabled()) {
            return;
        }
        // 增加加载锁，防止重复加载评论列表
        if (cardInfo.isCommentRequesting) {
            return;
        }
        // 已到底且不是关闭页面，则不需要加载
        if (cardInfo.commentInfo != null && cardInfo.commentInfo.payload != null
                && cardInfo.commentInfo.payload.isOver && !isClosePage) {
            return;
        }

        // 关闭页面或不是加载更多时从第0页加载，否则加载下一页
        int page = cardInfo.commentInfo == null || cardInfo.commentInfo.payload == null || isClosePage
                || !loadMore ? 0 : cardInfo.commentInfo.payload.page + 1;
        String resourceType = DbManager.toCommentType(cardInfo.cardItem.mainEntity.resourceType);
        String resourceId = cardInfo.cardItem.mainEntity.resourceId;
        cardInfo.isCommentRequesting = true;
        // The first task's return value becomes the previous argument of the second, so
        // onCommentsLoaded receives the fetched CommentInfo.
        Captain.getInstance().submitFunction((Task<Void, CommentInfo<CommentListPayload>>) previous -> {
            return fetchComments(resourceType, resourceId, page, previous);
        }).then((Task<CommentInfo<CommentListPayload>, Void>) previous -> {
            return onCommentsLoaded(loadMore, previous);
        }).execute();
    }

    /**
     * Ignores previous, the Void input of the chain, and asks CommentService for a default-size
     * "track" comment page with the given number.
     */
    public static CommentInfo<CommentListPayload> fetchComments(String resourceType, String resourceId, int page, Void previous) {
        CommentService commentService = Skeleton.getInstance().generateServiceInstance(CommentService.class);
        return commentService.getDefaultSizeCommentList(resourceType, resourceId, "track", page);
    }

    private Void onCommentsLoaded(boolean loadMore, CommentInfo<CommentListPayload> commentInfo) {
        // 请求结束，解除加载锁
        cardInfo.isCommentRequesting = false;
        // The lock is cleared before this check, so a null result or payload still lets later
        // loads run, and the stored comments stay unchanged.
        if (commentInfo == null || commentInfo.payload == null) {
            return null;
        }
        // A load-more result with nothing stored is handled like a first load. When appending,
        // only the new page is turned into danmaku and added without clearing, and its payload is
        // merged into the stored one with plus.
        if (cardInfo.commentInfo == null || cardInfo.commentInfo.payload == null || !loadMore) {
            // 首次请求或重新加载评论
            cardInfo.commentInfo = commentInfo;
            // 刷新评论数量
            updateCommentCount();
        } else {
            // 加载更多评论
            CommentService commentService = Skeleton.getInstance().generateServiceInstance(CommentService.class);
            List<DanmakuInfo> newDanmakuList = commentService.toDanmakuList(commentInfo);
            danmakuController.addDanmakus(newDanmakuList);
            cardInfo.commentInfo.payload.plus(commentInfo.payload);
        }
        return null;
    }

    public final boolean isCommentEnabled() {
        // Without cardItem or mainEntity, comments count as unsupported; otherwise the converted
        // resource type decides through CommentService.isSupportedSourceType.
        if (cardInfo.cardItem == null || cardInfo.cardItem.mainEntity == null) {
            return false;
        }
        String resourceType = DbManager.toCommentType(cardInfo.cardItem.mainEntity.resourceType);
        CommentService commentService = Skeleton.getInstance().generateServiceInstance(CommentService.class);
        return commentService.isSupportedSourceType(resourceType);
    }

    public final void updateCommentCount() {
        // 如果不支持评论就隐藏评论按钮
        if (!isCommentEnabled()) {
            commentCountText.setVisibility(View.GONE);
            return;
        }
        // The button becomes visible even before any comments load; text and danmaku wait for a
        // stored payload.
        commentCountText.setVisibility(View.VISIBLE);
        if (cardInfo.commentInfo == null || cardInfo.commentInfo.payload == null) {
            return;
        }
        commentCountText.setVisibility(View.VISIBLE);
        long count = cardInfo.commentInfo.payload.commentCount;
        // Zero or less shows the feed_comment string, 1 to 999 shows the number itself (999 shows
        // "999"), and 1000 or more shows the feed_comment_999_plus string.
        if (count <= 0) {
            commentCountText.setText(R.string.feed_comment);
        } else if (count < 1000) {
            commentCountText.setText(String.valueOf(count));
        } else {
            commentCountText.setText(R.string.feed_comment_999_plus);
        }

        // 更新弹幕
        CommentService commentService = Skeleton.getInstance().generateServiceInstance(CommentService.class);
        List<DanmakuInfo> danmakuList = commentService.toDanmakuList(cardInfo.commentInfo);
        // The player is cleared before adding because the whole stored list is converted each
        // time; without the clear, items already shown would be added again.
        danmakuController.clear();
        danmakuController.addDanmakus(danmakuList);
        danmakuController.start();
    }

    @Override
    public void onItemShown(DanmakuItemView item, int i, int count) {
        // Loads the next page when one of the last five items shows: with count 20, items at index
        // 15 to 19 trigger a load-more and index 14 does not. Repeated triggers are stopped by the
        // request lock and the isOver check.
        if (i >= count - 5) {
            loadComments(false, true);
        }
    }

    @Override
    public void onLike(DanmakuItemView item) {
        if (cardInfo == null || cardInfo.cardItem == null || cardInfo.cardItem.mainEntity == null) {
            return;
        }
        String resourceType = DbManager.toCommentType(cardInfo.cardItem.mainEntity.resourceType);
        String resourceId = cardInfo.cardItem.mainEntity.resourceId;
        // The request asks for the opposite of the item's current liked state and runs as a
        // Captain task, while the statistics report is sent right away.
        boolean like = !item.getDanmakuInfo().liked;
        Captain.getInstance().submitRunnable(() -> sendDanmakuLike(resourceType, resourceId, item, like)).execute();
        CardStatistics.reportUserClick("danmakuLike",
                cardInfo.cardItem.templateName, cardInfo.cardItem.mainEntity.resourceType);
    }

    public static void sendDanmakuLike(final String resourceType, final String resourceId,
                                       final DanmakuItemView item, final boolean like) {
        CommentService commentService = Skeleton.getInstance().generateServiceInstance(CommentService.class);
        // upComment receives !like as its last argument: liking an unliked item (like true) passes
        // false, and unliking passes true.
        commentService.upComment(resourceType, resourceId, "track", item.getDanmakuInfo().replyId, !like);
    }
}
