/*
 * Renders one track row of an audio list and handles taps on the row and on its favorite toggle.
 * onCreateView caches the child views and reads the music source and the current category once.
 * onBindView combines those flags with the bound MusicItemInfo to set the texts, a dimmed look and
 * a playing indicator. onClick reads the same fields to choose between playing the row's URL,
 * showing a toast or toggling the favorite state. It can set pendingRefresh, so that onResume
 * later rebinds the whole list through the adapter.
 */
package app.audio.card;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.bean.MusicItemInfo;
import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.qplay.QPlayManager;

import app.card2.DividerCardCreator;
import app.audio2.ClickTracker;
import app.audio5.AudioManager2;
import app.util5.SystemUtils;

public class MusicListItemCard extends DividerCardCreator implements View.OnClickListener {

    public TextView titleView;
    public TextView numberView;
    public TextView singerView;
    public ImageView favoriteButton;
    public ImageView playingImage;
    public View transparentView;
    public ViewGroup itemLayout;
    /**
     * Read only in onCreateView, like isGeneralStory, so a source change after this view is
     * created is not seen by later binds of the same view.
     */
    public boolean isQqMode = false;

    /**
     * Set by onBindView and read by isCurrentlyPlaying and onClick, so neither of them may run
     * before the first bind.
     */
    public MusicItemInfo itemInfo;

    /**
     * Set by onClick when it switches playback, and cleared by onResume once it schedules the
     * rebind.
     */
    public boolean pendingRefresh = false;
    public boolean isGeneralStory = false;

    @Override
    public int typeId() {
        return 2010;
    }

    @Override
    public int layout() {
        return com.baidu.duer.superapp.audio.R.layout.audio_music_list_item_layout;
    }

    @Override
    public void onCreateView(View view) {
        itemLayout = view.findViewById(com.baidu.duer.superapp.audio.R.id.item_layout);
        transparentView = view.findViewById(com.baidu.duer.superapp.audio.R.id.item_trans_view);
        titleView = view.findViewById(com.baidu.duer.superapp.audio.R.id.title);
        numberView = view.findViewById(com.baidu.duer.superapp.audio.R.id.item_num);
        singerView = view.findViewById(com.baidu.duer.superapp.audio.R.id.singer);
        favoriteButton = view.findViewById(com.baidu.duer.superapp.audio.R.id.favorite);
        playingImage = view.findViewById(com.baidu.duer.superapp.audio.R.id.playing_image);
        isQqMode = AudioManager2.getInstance().isQqMusicSource(true);
        pendingRefresh = false;
        isGeneralStory = AudioManager2.getInstance().isCurrentCategory("general_story");
    }

    public final boolean isCurrentlyPlaying(AudioInfo info) {
        // Matches the current audio to this row by item id, using TextUtils.equals, which is
        // null-safe and treats two null ids as equal. A match alone is not enough: the manager
        // must also report that it is playing, so a paused current track shows no indicator.
        return null != info && null != info.payload && TextUtils.equals(info.payload.getAudioItemId(), itemInfo.mAudioItemsBean.getAudioItemId()) && AudioManager2.getInstance().isPlaying();
    }

    @Override
    public void onBindView(CommonItemInfo info, int position) {
        itemInfo = (MusicItemInfo) info.getItemData();
        numberView.setText(itemInfo.mAudioItemsBean.getNumeration());
        titleView.setText(itemInfo.mAudioItemsBean.getTitle());
        // The subtitle is shown with a " - " prefix after the title. For example, a subtitle of
        // "X" displays as " - X". An empty or null subtitle hides the view entirely.
        if (!TextUtils.isEmpty(itemInfo.mAudioItemsBean.getTitleSubtext1())) {
            singerView.setText(" - " + itemInfo.mAudioItemsBean.getTitleSubtext1());
            singerView.setVisibility(View.VISIBLE);
        } else {
            singerView.setVisibility(View.GONE);
        }
        if (itemInfo.isMusic) {
            favoriteButton.setVisibility(View.VISIBLE);
        } else {
            favoriteButton.setVisibility(View.GONE);
        }
        // The selected state is set even when the button is hidden, so a recycled view never keeps
        // the favorite state of an earlier row.
        favoriteButton.setSelected(itemInfo.mAudioItemsBean.isFavorited());
        // The row's dimmed state is kept in dimmed, so isQqMode still holds the music source that
        // onClick and later binds read.
        boolean dimmed;
        // A row is dimmed in two cases: the source is in QQ mode while QPlay is off, or the
        // category is general story and the row is not a playlist. For example, with
        // isGeneralStory true and isPlayList false, the number and title turn 50% alpha white.
        if ((isQqMode && !QPlayManager.getInstance().isQPlayMode()) || (isGeneralStory && !itemInfo.isPlayList) ) {
            dimmed = true;
            numberView.setTextColor(getContext().getResources().getColor(R.color.common_white_alpha_50));
            titleView.setTextColor(getContext().getResources().getColor(R.color.common_white_alpha_50));
        } else {
            dimmed = false;
            numberView.setTextColor(Color.WHITE);
            titleView.setTextColor(Color.WHITE);
        }

        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        // A dimmed row never shows the indicator, even if it is the current track. The drawable of
        // playingImage must implement Animatable, or the cast throws. The animation is stopped in
        // the other branch, so recycled views do not keep animating.
        if (!dimmed && isCurrentlyPlaying(audioInfo)) {
            playingImage.setVisibility(View.VISIBLE);
            transparentView.setVisibility(View.VISIBLE);
            numberView.setVisibility(View.GONE);
            ((Animatable) playingImage.getDrawable()).start();
        } else {
            ((Animatable) playingImage.getDrawable()).stop();
            playingImage.setVisibility(View.GONE);
            numberView.setVisibility(View.VISIBLE);
            transparentView.setVisibility(View.GONE);
        }

        // Both listeners are set again on every bind. This card serves both of them, and onClick
        // tells them apart by view id.
        itemLayout.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
    }

    private void refreshAdapter() {
        // notifyDataSetChanged rebinds every row, so each row's playing indicator is worked out
        // again against the new current audio.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebind the list once the page comes back after a playback switch
        if (pendingRefresh) {
            pendingRefresh = false;
            // The rebind is posted through itemLayout, so it runs on the UI thread after the
            // current resume pass returns.
            itemLayout.post(() -> refreshAdapter());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.baidu.duer.superapp.audio.R.id.item_layout) {
            // A general-story row that is not a playlist starts no playback from this branch. It
            // only returns early when isPlayingQingting is true.
            if (isGeneralStory && !itemInfo.isPlayList) {
                if (AudioManager2.getInstance().isPlayingQingting()) {
                    return;
                }
            } else {
                // A row with no bean or an empty URL ignores the tap.
                if (null != itemInfo.mAudioItemsBean
                        && !TextUtils.isEmpty(itemInfo.mAudioItemsBean.getUrl())) {
                    // A QQ Music row outside QPlay mode shows a toast instead of playing.
                    if (isQqMode && !QPlayManager.getInstance().isQPlayMode()) {
                        SystemUtils.showShortToast(getContext(),
                                getContext().getString(com.baidu.duer.superapp.audio.R.string.audio_qq_recent_nosupported));
                        return;
                    }
                    AudioManager2.getInstance().playUrl(itemInfo.mAudioItemsBean.getUrl(), false, true, false);
                }
            }
        } else {
            // The favorite is toggled at once in both the UI and the bean, and then the matching
            // request is sent. For example, if isFavorited is true, the button is deselected, the
            // flag becomes false, and the unfavorite URL is requested.
            if (null != itemInfo.mAudioItemsBean && id == com.baidu.duer.superapp.audio.R.id.favorite) {
                boolean isFavorite = itemInfo.mAudioItemsBean.isFavorited();
                favoriteButton.setSelected(!isFavorite);
                itemInfo.mAudioItemsBean.setFavorited(!isFavorite);
                if (isFavorite) {
                    ClickTracker.getInstance().sendRequest(itemInfo.mAudioItemsBean.getUnfavoriteUrl());
                } else {
                    ClickTracker.getInstance().sendRequest(itemInfo.mAudioItemsBean.getFavoriteUrl());
                }
            } else {
                // Taps on other ids only play while isPlayingQingting is true. pendingRefresh is
                // set before playUrl, so the next onResume rebinds the list.
                if (AudioManager2.getInstance().isPlayingQingting()) {
                    pendingRefresh = true;
                    AudioManager2.getInstance().playUrl(itemInfo.mAudioItemsBean.getUrl(), false, true, false);
                }
            }
        }
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        // Returning zero leaves no vertical divider between cards of this type, and the method
        // below does the same for any other card type.
        return 0;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 0;
    }
}
