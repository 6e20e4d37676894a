/*
 * Binds an image-and-text album feed card and keeps its favorite icon in step with the shared
 * ImageTextAlbumInfo. onCreateView caches the views, then onBindView fills them from
 * albumInfo.cardItem.mainEntity and wires the root, play and collect click handlers. The card
 * listens on EventBus from onResume to onPause for favorite-status and render events, updating the
 * same userData.isFavorited the data object updates. A collect tap sends a JSON request holding
 * the favorite or unfavorite URL; on success it flips the flag, redraws the icon and may ask the
 * audio control provider to refresh the current audio.
 */
package com.baidu.duer.superapp.feed.card.creator;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.CardStatistics;
import com.baidu.duer.superapp.core.utils.CountFormatter;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.ImageTextAlbumInfo;
import com.baidu.duer.superapp.qplay.utils.RectTransform;
import com.baidu.duer.superapp.service.audio.AudioBean;
import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;
import com.bumptech.glide.Glide;

import audio.AudioJsEvent;
import audio.music.AudioPlayerConfig;

import app.card2.CompactCardCreator;
import app.lantarix.LantaRixProvider;
import http.ApiRequest;
import http.HttpClient;
import http.ResponseCallback2;
import http.ResponseUtils;
import http.Response2;
import app.audio2.ClickTracker;
import render.RenderEvent;
import app.request.JsonRequest;
import router.UrlRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageTextAlbumCard extends CompactCardCreator {

    public ImageView coverImage;
    public TextView titleText;
    public ImageView playButton;
    public TextView briefText;
    public ImageView qqMusicIcon;
    public View playCountView;
    public TextView playCountText;
    public View playCountShadow;

    public View optionalView;
    public TextView optionalSubtitle;
    public TextView optionalAgeGroup;
    public ImageView collectButton;
    public TextView commentText;
    public View rootView;

    public ImageTextAlbumInfo albumInfo;

    /**
     * Hides the optional row unless userData carries both a favoriteUrl and an unfavoriteUrl, the
     * same test bindOptionalInfo uses before setting the collect icon. So with both URLs present
     * the row stays visible even when its texts are empty.
     */
    public final void hideOptionalView(final ImageTextAlbumInfo.MainEntity mainEntity) {
        if (mainEntity.userData != null
                && !TextUtils.isEmpty(mainEntity.userData.favoriteUrl)
                && !TextUtils.isEmpty(mainEntity.userData.unfavoriteUrl)) {
            return;
        }

        optionalView.setVisibility(View.GONE);
    }

    /**
     * Reads albumInfo rather than a parameter, so it shows the last bound item. A missing
     * mainEntity or userData draws the uncollected icon.
     */
    public final void updateCollectButton() {
        if (albumInfo.cardItem.mainEntity != null && albumInfo.cardItem.mainEntity.userData != null) {
            if (albumInfo.cardItem.mainEntity.userData.isFavorited) {
                collectButton.setImageResource(R.drawable.icon_collected);
            } else {
                collectButton.setImageResource(R.drawable.icon_uncollected);
            }
        } else {
            collectButton.setImageResource(R.drawable.icon_uncollected);
        }

    }

    /**
     * An empty episodeCount falls back to hideOptionalView. Otherwise the text must parse as a
     * number: "12" becomes CountFormatter.format2(12.0) plus a fixed suffix, and non-numeric text
     * makes Double.valueOf throw.
     */
    public final void bindEpisodeCount(final ImageTextAlbumInfo.MainEntity mainEntity) {
        if (TextUtils.isEmpty(mainEntity.entityMeta.episodeCount)) {
            hideOptionalView(mainEntity);
            return;
        }

        optionalSubtitle.setText(CountFormatter.format2(Double.valueOf(mainEntity.entityMeta.episodeCount).doubleValue()) + "集");
    }

    /**
     * Either field alone is enough to keep the row. A present contentType fills the subtitle and a
     * present ageGroup fills the age view. Only when both are empty does it go to
     * hideOptionalView.
     */
    public final void bindChildCourseInfo(final ImageTextAlbumInfo.MainEntity mainEntity) {
        if (TextUtils.isEmpty(mainEntity.entityMeta.ageGroup) && TextUtils.isEmpty(mainEntity.entityMeta.contentType)) {
            hideOptionalView(mainEntity);
            return;
        }

        if (!TextUtils.isEmpty(mainEntity.entityMeta.contentType)) {
            optionalSubtitle.setText(mainEntity.entityMeta.contentType);
        }

        if (!TextUtils.isEmpty(mainEntity.entityMeta.ageGroup)) {
            optionalAgeGroup.setText(mainEntity.entityMeta.ageGroup);
        }
    }

    /**
     * A missing entityMeta or resourceType may hide the row. Only AUDIO_UNICAST and CHILD_COURSE
     * fill the subtitle; any other type leaves it empty.
     */
    public final void bindOptionalInfo(final ImageTextAlbumInfo.MainEntity mainEntity) {
        // The row is shown and both texts are cleared first because the views are reused across
        // binds. Without this reset, an item that sets neither text would keep the previous item's
        // text.
        optionalView.setVisibility(View.VISIBLE);
        optionalSubtitle.setText("");
        optionalAgeGroup.setText("");
        if (mainEntity.entityMeta == null || TextUtils.isEmpty(mainEntity.resourceType)) {
            hideOptionalView(mainEntity);
            return;
        }

        if (TextUtils.equals("AUDIO_UNICAST", mainEntity.resourceType)) {
            bindEpisodeCount(mainEntity);
        }

        if (TextUtils.equals("CHILD_COURSE", mainEntity.resourceType)) {
            bindChildCourseInfo(mainEntity);
        }

        // The collect icon is set here only when both URLs exist; otherwise it keeps whatever icon
        // it had, and onResume later redraws it through updateCollectButton.
        if (mainEntity.userData != null
                && !TextUtils.isEmpty(mainEntity.userData.favoriteUrl)
                && !TextUtils.isEmpty(mainEntity.userData.unfavoriteUrl)) {
            if (mainEntity.userData.isFavorited) {
                collectButton.setImageResource(R.drawable.icon_collected);
            } else {
                collectButton.setImageResource(R.drawable.icon_uncollected);
            }
        }
    }

    /**
     * Runs on the main thread, and only while registered, which is from onResume to onPause. It
     * assumes mainEntity and its resourceId are non-null; an entity without userData is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioJSSubscribeEvent(AudioJsEvent event) {
        // The resourceId is compared with equals on the entity side, so a null resourceId would
        // throw here rather than skip the event.
        if ("changeFavoriteStatus".equals(event.action)) {
            if (albumInfo.cardItem.mainEntity.resourceId.equals(event.resourceId)
                    && albumInfo.cardItem.mainEntity.userData != null) {
                albumInfo.cardItem.mainEntity.userData.isFavorited = event.value;
                updateCollectButton();
            }
        }
    }

    @Override
    public void onBindView(CommonItemInfo data, int position) {
        super.onBindView(data, position);
        // The item data must be an ImageTextAlbumInfo; albumInfo is stored so the event handlers
        // and statistics calls can read the most recent binding.
        albumInfo = (ImageTextAlbumInfo) data.getItemData();
        final ImageTextAlbumInfo.MainEntity mainEntity = albumInfo.cardItem.mainEntity;
        // The first image is used only when the list is non-empty and its src is non-empty.
        if (mainEntity.images != null && mainEntity.images.size() > 0
                && mainEntity.images.get(0) != null && !TextUtils.isEmpty(mainEntity.images.get(0).src)) {
            Glide.with(getActivity()).load(mainEntity.images.get(0).src).transform(new RectTransform(getContext(), 10, 2f)).into(coverImage);
        } else {
            // On reused views, clearing cancels any pending load and drops the old drawable, so
            // the previous item's cover does not show through.
            Glide.with(getActivity()).clear(coverImage);
            coverImage.setImageDrawable(null);
        }
        titleText.setText(mainEntity.title);
        if (TextUtils.isEmpty(mainEntity.brief)) {
            briefText.setVisibility(View.GONE);
        } else {
            briefText.setVisibility(View.VISIBLE);
            briefText.setText(mainEntity.brief);
        }
        if (TextUtils.equals("qq", mainEntity.source)) {
            qqMusicIcon.setVisibility(View.VISIBLE);
        } else {
            qqMusicIcon.setVisibility(View.GONE);
        }
        // The count is hidden for null statisticData, empty text or a value not above zero. For
        // example, "0" hides it, while "1500" shows format2(1500.0). Non-numeric text makes
        // Double.valueOf throw.
        if (mainEntity.statisticData == null || TextUtils.isEmpty(mainEntity.statisticData.playAmount) || !(Double.valueOf(mainEntity.statisticData.playAmount) > 0)) {
            playCountView.setVisibility(View.GONE);
            playCountShadow.setVisibility(View.GONE);
        } else {
            double playAmount = Double.valueOf(mainEntity.statisticData.playAmount);
            playCountView.setVisibility(View.VISIBLE);
            playCountShadow.setVisibility(View.VISIBLE);
            playCountText.setText(CountFormatter.format2(playAmount));
        }

        bindOptionalInfo(mainEntity);

        // The listeners capture this bind's mainEntity, while albumInfo is read at click time.
        // Both a detail tap and a play tap report the tapped URL to CardStatistics.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().route(mainEntity.detailUrl);
                CardStatistics.reportClickedCard(albumInfo.cardId, albumInfo.cardItem.templateName, mainEntity.detailUrl, albumInfo.positionInResponse, albumInfo.token);
            }
        });
        // Without a clickUrl the play button is hidden and its old listener stays attached but
        // cannot be reached.
        if (!TextUtils.isEmpty(mainEntity.clickUrl)) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.getInstance().handleClick(mainEntity.clickUrl, true, true);
                    CardStatistics.reportClickedCard(albumInfo.cardId, albumInfo.cardItem.templateName, mainEntity.clickUrl, albumInfo.positionInResponse, albumInfo.token);
                }
            });
        } else {
            playButton.setVisibility(View.GONE);
        }

        // Taps are ignored when userData is null. The target state is computed up front as the
        // inverse of the current flag. For example, false gives favorited = true, the favoriteUrl
        // is sent, and on success the flag becomes true.
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainEntity.userData == null) {
                    return;
                }
                final boolean favorited = !mainEntity.userData.isFavorited;

                // Posts to a fixed path with a JSON body of the form {"url": chosen URL} and a
                // JSON content type. The callback is created here, but the request only runs once
                // enqueue is called below.
                ApiRequest request = new JsonRequest<>(String.class, "/xiaoduapp/v1/http", new ResponseCallback2<String>() {
                    @Override
                    public void onSuccess(@NonNull Response2<String> response) {
                        if (ResponseUtils.isSuccess(response)) {
                            // The local flag change is posted through collectButton so it runs on
                            // the UI thread.
                            collectButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    //本地更新
                                    mainEntity.userData.isFavorited = favorited;
                                    // The icon is redrawn only if the card still shows the same
                                    // entity; after a rebind to another item, only the old
                                    // entity's data is updated.
                                    if (albumInfo.cardItem.mainEntity == mainEntity) {
                                        updateCollectButton();
                                    }

                                }
                            });

                            // If the card's decoded click URL contains the playing audio's album
                            // id or item id, the audio control provider is sent a REFRESH event
                            // carrying that audio's token. For example, a decoded URL
                            // "...album=42..." matches an audioAlbumId of "42".
                            AudioPlayerConfig config = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
                            if (config.getCurrentAudio() != null && !TextUtils.isEmpty(albumInfo.cardItem.mainEntity.decodedClickUrl)
                                    && (!TextUtils.isEmpty(config.getCurrentAudio().audioAlbumId) && albumInfo.cardItem.mainEntity.decodedClickUrl.contains(config.getCurrentAudio().audioAlbumId) || !TextUtils.isEmpty(config.getCurrentAudio().audioItemId) && albumInfo.cardItem.mainEntity.decodedClickUrl.contains(config.getCurrentAudio().audioItemId))) {
                                LantaRixProvider provider = Skeleton.getInstance().generateServiceInstance(LantaRixProvider.class);
                                if (provider != null) {
                                    DlpAudioControlEvent event = new DlpAudioControlEvent(DlpAudioControlEvent.EventType.REFRESH, config.getCurrentAudio().token);
                                    provider.onAudioControlEvent(event);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, Throwable t) {

                    }
                });

                String url;
                // A currently favorited entity sends its unfavoriteUrl, and any other sends its
                // favoriteUrl, matching the inverse state computed above.
                if (albumInfo.cardItem.mainEntity.userData.isFavorited) {
                    url = mainEntity.userData.unfavoriteUrl;
                } else {
                    url = mainEntity.userData.favoriteUrl;
                }
                JSONObject v2Params = new JSONObject();
                try {
                    v2Params.put("url", url);
                    request.setBody(v2Params.toString());
                } catch (JSONException e) {
                }
                request.addHeader("Content-Type", "application/json; charset=UTF-8");

                HttpClient.getInstance().enqueue(request);
                // Reported right after enqueueing, whether or not the request later succeeds.
                CardStatistics.reportClickedCard(albumInfo.cardId, albumInfo.cardItem.templateName, url, albumInfo.positionInResponse, albumInfo.token);
            }
        });

    }

    @Override
    public void onCreateView(View view) {
        // onBindView reads every field set here, so this must run before any bind.
        rootView = view;
        coverImage = view.findViewById(R.id.image);
        qqMusicIcon = view.findViewById(R.id.qq_music_resource);
        playButton = view.findViewById(R.id.play_button);
        playCountView = view.findViewById(R.id.play_count_view);
        playCountText = view.findViewById(R.id.play_count_text);
        playCountShadow = view.findViewById(R.id.play_count_view_shadow);
        titleText = view.findViewById(R.id.title);
        briefText = view.findViewById(R.id.brief);
        optionalView = view.findViewById(R.id.optional_view);
        optionalSubtitle = view.findViewById(R.id.optional_subtitle);
        optionalAgeGroup = view.findViewById(R.id.optional_agegroup);
        collectButton = view.findViewById(R.id.collect_button);
        commentText = view.findViewById(R.id.tv_comment);
    }

    @Override
    public int typeId() {
        return 5305;
    }

    @Override
    public int layout() {
        return R.layout.feed_image_text_album_card;
    }

    @Override
    public void onFirstViewAttachedToWindow() {
        super.onFirstViewAttachedToWindow();
        // Relies on albumInfo having been set by onBindView before the view is first attached.
        CardStatistics.reportDisplayedCard(albumInfo.cardId, albumInfo.cardItem.templateName, albumInfo.positionInResponse, albumInfo.token);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so a paused card receives no bus events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenderPayloadEvent(RenderEvent event) {
        AudioPlayerConfig audioConfig = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
        AudioBean newBean = audioConfig.getCurrentAudio();
        // Uses the same album-id or item-id containment match as the collect success path. On a
        // match, the card copies the player's isFavorite into userData and redraws the icon, and
        // does nothing when userData is null.
        if (newBean != null && !TextUtils.isEmpty(albumInfo.cardItem.mainEntity.decodedClickUrl) && (!TextUtils.isEmpty(newBean.audioAlbumId) && albumInfo.cardItem.mainEntity.decodedClickUrl.contains(newBean.audioAlbumId) || !TextUtils.isEmpty(newBean.audioItemId) && albumInfo.cardItem.mainEntity.decodedClickUrl.contains(newBean.audioItemId))) {
            if (albumInfo.cardItem.mainEntity.userData != null) {
                albumInfo.cardItem.mainEntity.userData.isFavorited = newBean.isFavorite;
                updateCollectButton();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus rejects a second registration of the same subscriber, so the check keeps
        // repeated resumes from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Events that arrive while paused reach only the data object, which stays registered from
        // onCreate to onDestroy. Redrawing here picks up that state.
        updateCollectButton();
    }
}
