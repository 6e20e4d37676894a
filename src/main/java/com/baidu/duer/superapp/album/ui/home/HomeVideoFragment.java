/*
 * Plays a single album video whose path arrives through the fragment arguments. onActivityCreated
 * gets the album context from a view model scoped to the host activity and uses it to build a view
 * model scoped to this fragment. It hands that model the path and observes a resource holding the
 * playable URL. The loading animation follows the resource status, and playback starts once a
 * non-empty URL arrives. The window is fullscreen only while the fragment is resumed. The player
 * is paused on pause and released on destroy, and the host must be a HomeAlbumActivity because of
 * the cast in onActivityCreated.
 */
package com.baidu.duer.superapp.album.ui.home;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.viewmodel.HomeAlbumContextViewModel;
import com.baidu.duer.superapp.album.viewmodel.VideoPlayViewModel;
import com.baidu.duer.superapp.album.vo.Resource;
import com.baidu.duer.superapp.album.vo.Status;
import com.baidu.duer.superapp.player.widget.SuperVideoView;
import com.baidu.duer.superapp.utils.DensityUtils;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.orhanobut.logger.Logger;

/**
 * 相册视频播放页面
 */

public class HomeVideoFragment extends Fragment {
    
    /**
     * Bundle key shared by newInstance, which writes the path, and onActivityCreated, which reads
     * it back.
     */
    private static final String VIDEO_PATH_KEY = "video_path";
    
    private SuperVideoView videoView;
    private ImageView      loadingView;
    private String         videoPath;
    
    /**
     * The path travels in the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static HomeVideoFragment newInstance(String videoPath) {
        HomeVideoFragment fragment = new HomeVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VIDEO_PATH_KEY, videoPath);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.album_home_video_play_fragment, null);
        loadingView = rootView.findViewById(R.id.loading);
        videoView = rootView.findViewById(R.id.videoview);
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setEnableMediaController(true);
        videoView.setEnableFullScreen(false);
        videoView.setVideoScalingMode(1);
        
        View back = rootView.findViewById(R.id.back);
        // Top padding equal to the status bar height keeps the back button clear of the status bar
        // area.
        back.setPadding(0, DensityUtils.getStatusBarHeight(getContext()), 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();  // 交给activity中处理返回逻辑
                }
            }
        });
        return rootView;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeAlbumActivity) getActivity()).updateStatusBarColor(false,
                getResources().getColor(R.color.album_preview_background_dark));
        
        
        // This album context belongs to the activity-scoped model, so it is the same object other
        // fragments of the activity see.
        HomeAlbumContextViewModel homeAlbumContextViewModel = ViewModelProviders.of(getActivity()).get(
                HomeAlbumContextViewModel.class);
        HomeAlbumContext homeAlbumContext = homeAlbumContextViewModel.getAlbumContext();

        // The factory is needed because the play model takes the album context at construction;
        // this model is scoped to this fragment alone.
        VideoPlayViewModel videoPlayViewModel = ViewModelProviders
                .of(this, new VideoPlayViewModel.Factory(homeAlbumContext))
                .get(VideoPlayViewModel.class);
        
        Bundle arguments = getArguments();
        // Without the key, videoPath stays null and the model never receives a path, though the
        // observer below is still registered.
        if (arguments != null && arguments.containsKey(VIDEO_PATH_KEY)) {
            videoPath = arguments.getString(VIDEO_PATH_KEY);
            videoPlayViewModel.setVideoPath(videoPath);
            Logger.t("album").d("video_path:" + videoPath);
        }
        
        // The observer is tied to this fragment's lifecycle. LOADING shows and starts the spinner,
        // and ERROR stops and hides it and shows a toast. Any other status is handled as success.
        videoPlayViewModel.getVideoUrlLiveData().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> listResource) {
                if (listResource.status == Status.LOADING) { // 视频下载中
                    loadingView.setVisibility(View.VISIBLE);
                    // The animation only runs if the layout gave the loading view an
                    // AnimationDrawable; otherwise the view is just shown.
                    if (loadingView.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) loadingView.getDrawable()).start();
                    }
                } else if (listResource.status == Status.ERROR) { // 视频下载失败
                    if (loadingView.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) loadingView.getDrawable()).stop();
                    }
                    loadingView.setVisibility(View.GONE);
                    SystemUtils.showToast(getContext(), getString(R.string.album_video_path_error));
                } else { // 视频下载成功
                    Logger.t("album").d("video_url:" + listResource.data);
                    if (loadingView.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) loadingView.getDrawable()).stop();
                    }
                    loadingView.setVisibility(View.GONE);
                    // A null or empty URL still hides the spinner but leaves the player idle.
                    if (!TextUtils.isEmpty(listResource.data)) {
                        videoView.setVideoPath(listResource.data);
                    }
                }
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The flag is added here and cleared in onPause, so fullscreen only applies while this
        // page is in front.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Playback is paused whenever the fragment leaves the foreground; the player itself is
        // only freed in onDestroy.
        videoView.pause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }
}
