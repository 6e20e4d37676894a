/*
 * Plays one video full screen from the path passed in the arguments. The path goes into a task
 * posted on the main looper 500 after the activity is created. That task hides the loading
 * animation, adds a BDUSS cookie header and starts playback. The player listener keeps the video
 * looping and reloads the same url when info code 10007 comes with an invalid duration. The
 * full-screen flag is added on resume and cleared on pause, and on destroy the pending task is
 * removed before the player's resources are released.
 */
package com.baidu.duer.superapp.album.ui.raisechildassistant;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.mediaconfig.DialogConfig;
import app.player2.EmptyPlayerEventListener;
import app.player2.PlayerEngine;
import app.player2.PlayerEventListener;
import app.task.Captain;
import app.util5.DensityUtils2;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.home.FamilyAlbumActivity;
import com.baidu.duer.superapp.player.SuperVideoView;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import log.Logger2;

import account.AccountService;

public class SoldaRexAssistantAlbumVideoFragment extends Fragment {

    public final static String TAG = "HomeVideoFragment";

    public ImageView loadingView;

    public SuperVideoView videoView;

    public static final String VIDEO_PATH_KEY = "video_path";

    /**
     * A single instance, so the removeCallbacks call in onDestroy matches exactly the task that
     * was posted.
     */
    public final VideoPlayTask playTask = new VideoPlayTask();

    /**
     * Bound to the main looper so the posted task touches views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static SoldaRexAssistantAlbumVideoFragment newInstance(String videoPath) {
        SoldaRexAssistantAlbumVideoFragment fragment = new SoldaRexAssistantAlbumVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VIDEO_PATH_KEY, videoPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the account's BDUSS again on each call and sends it as a Cookie header of the form
     * BDUSS=value.
     */
    public final Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        String bduss = Skeleton.getInstance().generateServiceInstance(AccountService.class).getBduss();
        headers.put("Cookie", "BDUSS=" + bduss);
        return headers;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof FamilyAlbumActivity) {
            ((FamilyAlbumActivity) getActivity()).applyStatusBar(false, getResources().getColor(R.color.album_preview_background_dark));
        }
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(VIDEO_PATH_KEY)) {
            String contentUrl = bundle.getString(VIDEO_PATH_KEY);
            playTask.url = contentUrl;
            handler.postDelayed(playTask, 500L);
            Logger2.withTag("album").debug("video_path:"+ contentUrl);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.album_video_play_fragment, container, false);
        loadingView = root.findViewById(R.id.loading);
        videoView = root.findViewById(R.id.videoview);
        DialogConfig config = new DialogConfig.Builder().setEnableFirst(false).setEnableSecond(true).build();
        videoView.setPlayerConfig(config);
        videoView.setVideoScalingMode(1);
        videoView.setMediaPlayerListener(playerListener);
        Map<String, Long> options = new HashMap<>();
        options.put("enable_hls_short_cache", 1L);
        videoView.setMediaPlayerOptions(options);
        View back = root.findViewById(R.id.back);
        back.setPadding(0,DensityUtils2.getStatusBarHeight(getContext()),0,0);
        back.setOnClickListener(v -> onBackClicked(v));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending task before release keeps a delayed start from reaching a released
        // player.
        handler.removeCallbacks(playTask);
        videoView.releaseResources();
    }

    @Override
    public void onPause() {
        // Clearing full screen here restores the status bar whenever the screen is left, and
        // playback pauses with it.
        super.onPause();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        videoView.pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void onBackClicked(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public final PlayerEventListener playerListener = new EmptyPlayerEventListener() {
        @Override
        public void onProgress(int current, int duration) {
            super.onProgress(current, duration);
            int delta = Math.abs(current - duration);
            if (delta < 1000 && current != duration) {
                videoView.seekTo(1);
            }
        }

        @Override
        public void onCompletion(@NotNull PlayerEngine engine) {
            super.onCompletion(engine);
            Captain.getInstance().submitRunnable(new Runnable() {
                @Override
                public void run() {
                    engine.start();
                }
            }).executeDelayed(1000L);
        }

        @Override
        public boolean onInfo(@NonNull PlayerEngine engine, int what, int extra) {
            if (what == 10007) {
                int duration = videoView.getDuration();
                if (duration == -1 || duration == Integer.MAX_VALUE) {
                    Logger2.withTag(TAG).debug("onInfo:: illegal duration" + duration + ", restart play...");
                    String url = videoView.getCurrentPlayingUrl();
                    if (url != null) {
                        videoView.stopAndRelease();
                        videoView.setVideoPath(url);
                    }
                }
            }
            return true;
        }
    };

    /**
     * Only an AnimationDrawable is stopped; any other drawable is simply hidden along with the
     * view.
     */
    public final void showVideo() {
        if (loadingView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingView.getDrawable()).stop();
        }
        loadingView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
    }

    /**
     * The url is set before posting, and run happens on the main looper via handler.
     */
    public class VideoPlayTask implements Runnable {

        public String url;

        @Override
        public void run() {
            showVideo();
            videoView.setRequestHeaders(buildHeaders());
            videoView.startPlay(url, false);
        }

    }
}
