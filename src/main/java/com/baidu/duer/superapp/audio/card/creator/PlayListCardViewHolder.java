/*
 * Shows one playlist row: number, title, optional subtitle, a favorite toggle for music items, and
 * an animated marker when the row is the audio currently loaded in the player. The constructor
 * calls bindViews, which looks up the views and reads the dimmed and storyMode flags once.
 * bindData then runs per item and stores it in currentItem, which onClick reads. A row counts as
 * current when its audio item id matches the player's current payload. Clicks start playback of
 * the item's URL, show a toast for unplayable dimmed rows, or flip the favorite state and send the
 * matching request.
 */
package com.baidu.duer.superapp.audio.card.creator;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio2.ClickTracker;
import app.audio5.AudioManager2;
import app.util5.SystemUtils;

import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.bean.PlayerListItem;
import com.baidu.duer.superapp.audio.factory.bean.BaseData;
import com.baidu.duer.superapp.audio.factory.viewholders.BaseHolderView;
import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.qplay.QPlayManager;

public class PlayListCardViewHolder extends BaseHolderView implements View.OnClickListener {

    public TextView titleView;
    public TextView numberView;
    public TextView singerView;
    public ViewGroup itemLayout;
    public View transView;
    public ImageView favoriteImage;
    /**
     * Item from the last bindData; onClick reads it, so clicks act on the row as it was last
     * bound.
     */
    public PlayerListItem currentItem;
    public boolean dimmed = false;
    public boolean storyMode = false;
    public ImageView playingImage;

    /**
     * @param view item view
     */
    public PlayListCardViewHolder(View view) {
        super(view);
        bindViews(view);
    }

    @Override
    public void bindData(BaseData data, final int position) {
        // A null item leaves the views with the previous item's content and listeners unchanged.
        currentItem = (PlayerListItem) data;
        if (currentItem == null) {
            return;
        }
        numberView.setText(currentItem.getAudioItemsBean().getNumeration());
        titleView.setText(currentItem.getAudioItemsBean().getTitle());
        if (!TextUtils.isEmpty(currentItem.getAudioItemsBean().getTitleSubtext1())) {
            // The subtitle gets a dash prefix and is hidden entirely when empty.
            singerView.setText(" - " + currentItem.getAudioItemsBean().getTitleSubtext1());
            singerView.setVisibility(View.VISIBLE);
        } else {
            singerView.setVisibility(View.GONE);
        }
        if (currentItem.isMusic()) {
            favoriteImage.setVisibility(View.VISIBLE);
        } else {
            favoriteImage.setVisibility(View.GONE);
        }
        // The selection state mirrors the bean's favorited flag even when the icon is hidden for
        // non-music items.
        favoriteImage.setSelected(currentItem.getAudioItemsBean().isFavorited());
        // && binds tighter than ||, so the row is dimmed when either the list is dimmed and QPlay
        // is inactive, or story mode is on and the item is not a playlist. The result is kept in
        // shownDimmed, so dimmed still holds the recent-list flag that onClick reads later.
        boolean shownDimmed;
        if (dimmed && !(QPlayManager.getInstance().isQPlayActive()) || (storyMode && !currentItem.isPlayList())) {
            shownDimmed = true;
            numberView.setTextColor(
                    BaseApplication.Companion.getAppContext().getResources().getColor(R.color.common_white_alpha_50));
            titleView.setTextColor(
                    BaseApplication.Companion.getAppContext().getResources().getColor(R.color.common_white_alpha_50));
        } else {
            shownDimmed = false;
            numberView.setTextColor(Color.WHITE);
            titleView.setTextColor(Color.WHITE);
        }
        AudioInfo currentAudioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        // The marker replaces the number only on non-dimmed rows that match the player's current
        // item. Its animation runs only while the player reports playing, so a paused current item
        // shows a still marker. The drawable must be Animatable, or the cast throws.
        if (!shownDimmed && isSameAudio(currentAudioInfo)) {
            playingImage.setVisibility(View.VISIBLE);
            transView.setVisibility(View.VISIBLE);
            numberView.setVisibility(View.GONE);
            if (isSameAudioPlaying(currentAudioInfo)) {
                ((Animatable) (playingImage.getDrawable())).start();
            } else {
                ((Animatable) (playingImage.getDrawable())).stop();
            }
        } else {
            ((Animatable) (playingImage.getDrawable())).stop();
            // Stopping before hiding keeps a recycled holder from animating a row that is no
            // longer current.
            playingImage.setVisibility(View.GONE);
            numberView.setVisibility(View.VISIBLE);
            transView.setVisibility(View.GONE);
        }
        // Listeners are set on every bind, and both route to this holder's onClick.
        itemLayout.setOnClickListener(this);
        favoriteImage.setOnClickListener(this);
    }

    public final void bindViews(View view) {
        itemLayout = (ViewGroup) view.findViewById(com.baidu.duer.superapp.audio.R.id.item_layout);
        transView = view.findViewById(com.baidu.duer.superapp.audio.R.id.item_trans_view);
        titleView = (TextView) view.findViewById(com.baidu.duer.superapp.audio.R.id.title);
        numberView = (TextView) view.findViewById(com.baidu.duer.superapp.audio.R.id.item_num);
        singerView = (TextView) view.findViewById(com.baidu.duer.superapp.audio.R.id.singer);
        favoriteImage = (ImageView) view.findViewById(com.baidu.duer.superapp.audio.R.id.favorite);
        playingImage = (ImageView) view.findViewById(com.baidu.duer.superapp.audio.R.id.playing_image);
        // Both flags are read once when the holder is built, not on each bind, so a reused holder
        // keeps the values from its creation.
        dimmed = AudioManager2.getInstance().isRecentList(true);
        storyMode = AudioManager2.getInstance().deviceHasType("general_story");
    }

    public final boolean isSameAudio(AudioInfo audioInfo) {
        if (audioInfo == null) {
            return false;
        }
        RenderPlayerInfoPayload payload = audioInfo.payload;
        // TextUtils.equals treats two null ids as equal, so an item and a payload that both lack
        // an id count as the same audio.
        return payload != null && TextUtils.equals(payload.getAudioItemId(), currentItem.getAudioItemsBean().getAudioItemId());
    }

    public final boolean isSameAudioPlaying(AudioInfo audioInfo) {
        if (audioInfo == null) {
            return false;
        }
        RenderPlayerInfoPayload payload = audioInfo.payload;
        // Uses the same id match as isSameAudio and also requires the player to report playing.
        return payload != null && TextUtils.equals(payload.getAudioItemId(), currentItem.getAudioItemsBean().getAudioItemId())
                && AudioManager2.getInstance().isPlaying();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.baidu.duer.superapp.audio.R.id.item_layout) {
            if (storyMode && !currentItem.isPlayList()) {
                AudioManager2.getInstance().isPlayingQingting();
            } else {
                // Rows without a bean or a URL do nothing on click.
                if (currentItem.getAudioItemsBean() == null || TextUtils.isEmpty(currentItem.getAudioItemsBean().getUrl())) {
                    return;
                }
                // Dimmed items cannot be played while QPlay is inactive, so a toast is shown
                // instead.
                if (dimmed && !(QPlayManager.getInstance().isQPlayActive())) {
                    SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(),
                            BaseApplication.Companion.getAppContext().getString(com.baidu.duer.superapp.audio.R.string.audio_qq_recent_nosupported));
                    return;
                }
                // Plays the item's URL through the shared audio manager, with the same flag values
                // as the fallback branch below.
                AudioManager2.getInstance().playUrl(currentItem.getAudioItemsBean().getUrl(), false, true, false);
            }
        } else if (currentItem.getAudioItemsBean() != null && id == com.baidu.duer.superapp.audio.R.id.favorite) {
            // The icon and bean flip before the request is sent, and nothing here reverts them.
            // The request is chosen by the old state, so a favorited item sends its unfavorite URL
            // and an unfavorited one its favorite URL.
            boolean favorited = currentItem.getAudioItemsBean().isFavorited();

            //取消订阅成功后要把该项从列表中删除掉，这里先更新UI
            favoriteImage.setSelected(!favorited);
            currentItem.getAudioItemsBean().setFavorited(!favorited);
            if (favorited) {
                ClickTracker.getInstance().sendRequest(currentItem.getAudioItemsBean().getUnfavoriteUrl());
            } else {
                ClickTracker.getInstance().sendRequest(currentItem.getAudioItemsBean().getFavoriteUrl());
            }
        } else if (AudioManager2.getInstance().isPlayingQingting()) {
            AudioManager2.getInstance().playUrl(currentItem.getAudioItemsBean().getUrl(), false, true, false);
        }
    }

}
