/*
 * Plays one album video: a path from the fragment arguments is sent to a fragment-scoped view
 * model, and the observed result drives the UI. Loading shows a frame animation, an error shows a
 * toast, and success schedules PlayTask on the main handler 5000 ms later; PlayTask hides the
 * loader, attaches a BDUSS cookie header and hands the URL to the video view. The media listener
 * restarts the same URL when info event 10007 reports an unusable duration. onCreateView must run
 * before the observer fires, because every handler touches loadingView and videoView. onDestroy
 * cancels the pending task before releasing the player.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.viewmodel.FamilyAlbumContextViewModel;
import com.baidu.duer.superapp.album.viewmodel.FamilyAlbumVideoViewModel;
import com.baidu.duer.superapp.album.vo.Status;
import com.baidu.duer.superapp.player.SuperVideoView;

import java.util.HashMap;
import java.util.Map;

import app.util5.DensityUtils2;
import app.util5.SystemUtils;

import album.model.Resource2;

import app.player2.EmptyPlayerEventListener;
import app.player2.PlayerEngine;
import app.player2.PlayerEventListener;

import log.Logger;

import app.mediaconfig.DialogConfig;

import account.AccountService;

import api.AlbumApi;

public class FamilyAlbumVideoFragment extends Fragment {
    public static final String TAG = "HomeVideoFragment";
    /**
     * Argument key written by newInstance and read in onActivityCreated.
     */
    public static final String VIDEO_PATH_KEY = "video_path";
    public ImageView loadingView;
    public SuperVideoView videoView;
    /**
     * Main-looper handler that holds the delayed PlayTask; onDestroy clears everything queued on
     * it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single PlayTask is reused, so each new result overwrites its url before it is re-posted.
     */
    public final PlayTask playTask = new PlayTask();
    /**
     * Registered on the video view in onCreateView; only what == 10007 is examined, and every
     * event returns true.
     */
    public final PlayerEventListener mediaListener = new EmptyPlayerEventListener() {
        @Override
        public boolean onInfo(@NonNull PlayerEngine mp, int what, int extra) {
            if (what == 10007) {
                int duration = videoView.getDuration();
                // A duration of -1 or Integer.MAX_VALUE is treated as invalid, so playback is
                // released and the same URL is set again.
                if (duration == -1 || duration == Integer.MAX_VALUE) {
                    Logger.tag(TAG).d("onInfo:: illegal duration" + duration + ", restart play...");
                    String url = videoView.getCurrentPlayingUrl();
                    // With no current URL there is nothing to restart, so the event is ignored.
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
     * Stores the path in the fragment arguments, where onActivityCreated reads it back.
     */
    public static FamilyAlbumVideoFragment newInstance(String videoPath) {
        FamilyAlbumVideoFragment familyVideoFragment = new FamilyAlbumVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VIDEO_PATH_KEY, videoPath);
        familyVideoFragment.setArguments(bundle);
        return familyVideoFragment;
    }


    private void handleVideoResource(Resource2 voucherResource) {
        // A null resource leaves the current UI untouched.
        if (voucherResource == null) {
            return;
        }

        if (voucherResource.status == Status.LOADING) {
            showLoading();
        } else if (voucherResource.status == Status.ERROR) {
            hideLoading();
            SystemUtils.showShortToast(getContext(), getString(R.string.album_video_path_error));
        } else {
            // set url
            Logger.tag("album").d("video_url:" + (String) voucherResource.data);
            // Null or empty data schedules nothing, so a loader shown by an earlier LOADING state
            // stays visible.
            if (!TextUtils.isEmpty((String) voucherResource.data)) {
                // start playback after a delay
                mainHandler.removeCallbacks(playTask);
                playTask.url = (String) voucherResource.data;
                mainHandler.postDelayed(playTask, 5000);
            }

        }
    }

    /**
     * Runs on the main thread via mainHandler and reads url at run time, so the latest assignment
     * wins.
     */
    public class PlayTask implements Runnable {
        public String url;

        @Override
        public void run() {
            hideLoading();
            // Headers are rebuilt on each run, so the cookie reflects the account at play time
            // rather than at scheduling time.
            videoView.setRequestHeaders(getRequestHeaders());
            videoView.setVideoPath(url);
        }
    }

    public final Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The BDUSS value comes from the AccountService instance that Skeleton provides; string
        // concatenation turns a null value into the text "null".
        String cookie = Skeleton.getInstance().generateServiceInstance(AccountService.class).getBduss();
        headers.put("Cookie", "BDUSS=" + cookie);
        return headers;
    }

    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        // The animation starts only when the loading drawable is an AnimationDrawable; otherwise
        // only the visibility changes.
        if (loadingView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
            animationDrawable.start();
        }
    }

    public final void hideLoading() {
        // Mirrors showLoading: it stops the animation before swapping visibility back to the video
        // view.
        if (loadingView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
            animationDrawable.stop();
        }
        loadingView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The status bar is styled only when the host is FamilyAlbumActivity; other hosts skip
        // this step.
        if (getActivity() != null && getActivity() instanceof FamilyAlbumActivity) {
            //设置状态栏
            ((FamilyAlbumActivity) getActivity()).applyStatusBar(false, getResources().getColor(R.color.album_preview_background_dark));
        }

        // The API comes from the activity-scoped view model, so it is shared with other fragments
        // of the same activity.
        AlbumApi api = new ViewModelProvider(getActivity()).get(FamilyAlbumContextViewModel.class).getApi();
        final FamilyAlbumVideoViewModel homeVideoViewModel = new ViewModelProvider(this, new FamilyAlbumVideoViewModel.Factory(api))
                .get(FamilyAlbumVideoViewModel.class);
        Bundle bundle = getArguments();
        // A request is issued only when the path argument exists, but the observer below is
        // registered in either case.
        if (bundle != null && bundle.containsKey(VIDEO_PATH_KEY)) {
            String videoPath = bundle.getString(VIDEO_PATH_KEY);
            homeVideoViewModel.request(videoPath);
            Logger.tag("album").d("video_path:" + videoPath);
        }

        // Bound to the view lifecycle, so results stop arriving once the view is destroyed.
        homeVideoViewModel.getResult().observe(getViewLifecycleOwner(), resource -> {
            handleVideoResource(resource);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_video_play_fragment, container, false);
        loadingView = view.findViewById(R.id.loading);
        videoView = view.findViewById(R.id.videoview);

        DialogConfig playerConfig = new DialogConfig.Builder()
                .setEnableFirst(false)
                .build();
        // Config, scaling mode and the enable_hls_short_cache option are set before any path is
        // given to the player.
        videoView.setPlayerConfig(playerConfig);
        videoView.setVideoScalingMode(1);
        videoView.setMediaPlayerListener(mediaListener);
        Map<String, Long> mediaPlayerOptions = new HashMap<>();
        mediaPlayerOptions.put("enable_hls_short_cache", 1L);
        videoView.setMediaPlayerOptions(mediaPlayerOptions);
        View content = view.findViewById(R.id.back);
        // Pushes the back button below the status bar by padding it with the status bar height.
        content.setPadding(0, DensityUtils2.getStatusBarHeight(getContext()), 0, 0);
        content.setOnClickListener(v -> {
            onBackClick(v);
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending PlayTask runs are dropped here so none can fire after destruction, and the
        // player is released last.
        hideLoading();
        mainHandler.removeCallbacksAndMessages(null);
        videoView.releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            // Fullscreen is cleared on pause and added back in onResume, so it applies only while
            // this fragment is resumed.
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

}
