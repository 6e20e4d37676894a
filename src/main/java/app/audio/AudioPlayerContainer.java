/*
 * Shows a floating, cancellable player card with the current track's title, subtitle and cover.
 * The card pops up when playback is prepared or the current token changes, and hides again after a
 * delay or a tap on the cover. Two listeners, one on AudioManager2 and one on the app component,
 * are added when the view is created and removed when it is destroyed. Both lead into
 * refreshPlayerInfo, which reads the track from AudioManager2.getCurrentAudioInfo.
 */
package app.audio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import component.AppComponentHolder;

import home.list.DialogContainer;

import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.utils.AudioUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.player.panel.AudioPlayListener;

import app.audio5.AudioManager2;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

/**
 * 音频播放页面容器
 */

public class AudioPlayerContainer extends DialogContainer {

    public View playerView;
    public TextView titleView;
    public TextView singerView;
    public ImageView logoView;

    /**
     * Kept as a single instance so refreshPlayerInfo can cancel a pending hide with
     * removeCallbacks before posting a new one.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlayer();
        }
    };


    @Override
    public View onCreateView(Bundle savedInstanceState) {
        // Inflated with the application context and no parent, so the layout params are set by
        // hand below.
        playerView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.audio_container_player, null);
        playerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        playerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = (TextView) playerView.findViewById(R.id.audio_title);
        View cover = playerView.findViewById(R.id.id_cover);
        singerView = (TextView) playerView.findViewById(R.id.audio_singer);
        logoView = (ImageView) playerView.findViewById(R.id.audio_logo);
        // Starts hidden; only refreshPlayerInfo makes it visible.
        playerView.setVisibility(View.GONE);
        // Registered here and removed in onDestroyView, so the listeners live exactly as long as
        // the view.
        registerListeners();
        // Tapping the cover hides the card at once; a hide already queued stays queued but finds
        // the view gone and does nothing.
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOnClick(v);
            }
        });
        return playerView;
    }

    private void hideOnClick(View v) {
        if (null != playerView && playerView.getVisibility() == View.VISIBLE) {
            playerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterListeners();
    }

    @Override
    public int getContainerType() {
        // Same value as ContainerIds.PLAYER_CONTAINER_ID.
        return 2002;
    }

    @Override
    public View getRootView() {
        return playerView;
    }

    @Override
    public boolean isCancellable() {
        return true;
    }

    public int getDialogTheme() {
        return Integer.MIN_VALUE;
    }

    public boolean isFloating() {
        return true;
    }


    public final AudioPlayListener playerListener = new AudioPlayListener() {
        @Override
        public void onTokenChanged(String token) {
            AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
            // Refreshes only when the token is non-empty and equals the token of the audio
            // AudioManager2 reports as current; a null current audio or any other token is
            // ignored.
            if (audioInfo != null && (!TextUtils.isEmpty(token)) && TextUtils.equals(audioInfo.getToken(), token)) {
                refreshPlayerInfo();
            }
        }

        @Override
        public void onPlayInfoChanged(AudioInfo info, boolean isPlaying) {


        }
    };

    public final IMediaPlayer.SimpleMediaPlayerListener playbackListener =
            new IMediaPlayer.SimpleMediaPlayerListener() {


                @Override
                public void onPrepared() {
                    super.onPrepared();
                    // Drops the playlist entry matching the latest stream token before showing the
                    // card for the newly prepared stream.
                    AudioManager2.getInstance().removePlaylistItem(AudioUtils.getLatestStreamToken());
                    refreshPlayerInfo();
                }

            };


    /**
     * Must be balanced by unregisterListeners; both listeners are final fields, so the instance
     * removed is the one that was added.
     */
    public final void registerListeners() {
        AppComponentHolder.getInstance().getAppComponent().addAudioPlayListener(playbackListener);
        AudioManager2.getInstance().addListener(playerListener);
    }

    public final void unregisterListeners() {
        if (null != playerListener) {
            AudioManager2.getInstance().removeListener(playerListener);
        }
        if (null != playbackListener) {
            AppComponentHolder.getInstance().getAppComponent().removeAudioPlayListener(playbackListener);
        }
    }


    /**
     * Shows the player and fills the title, subtitle and circular cover from the current audio,
     * then hides it after 5000 ms (5 s). Each call cancels any earlier queued hide and posts its
     * own.
     */
    public final void refreshPlayerInfo() {
        playerView.setVisibility(View.VISIBLE);
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();

        if (audioInfo != null && audioInfo.payload != null && playerView.getVisibility() == View.VISIBLE) {
            RenderPlayerInfoPayload.ContentBean contentBean = audioInfo.payload.getContent();
            if (contentBean != null) {
                String title = contentBean.getTitle();
                titleView.setText(title);
                String singerName = contentBean.getTitleSubtext1();
                singerView.setText(singerName);

                // The cover loads only when art, a context and a non-empty source URL are all
                // present; otherwise the image view keeps whatever picture it had.
                if (contentBean.getArt() != null && getContext() != null && !TextUtils.isEmpty(contentBean.getArt().getSrc())) {
                    String logoUrl = contentBean.getArt().getSrc();
                    // Glide loads into logoView with a circular crop, using the application
                    // context so the request follows the application's lifetime rather than this
                    // container's.
                    Glide.with(getContext().getApplicationContext()).load(logoUrl).apply(RequestOptions.circleCropTransform()).into(logoView);
                }
            }
        }


        playerView.removeCallbacks(hideRunnable);
        playerView.postDelayed(hideRunnable, 5000);
    }

    /**
     * Also the target of hideRunnable; the visibility check makes a late run harmless.
     */
    private void hidePlayer() {
        if (null != playerView && playerView.getVisibility() == View.VISIBLE) {
            playerView.setVisibility(View.GONE);
        }
    }
}
