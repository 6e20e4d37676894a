/*
 * Builds and drives the on-screen controls of a rewarded video ad. A subclass supplies the
 * inflated layout, the banner styling and the banner page key, and the constructor wires up the
 * video view, banner, volume and close controls through initViews. Once playback starts,
 * onPlayStart begins a Handler loop that every 100 ms refreshes the countdown text, the
 * close-control visibility and the progress bar from the player position, until the position is
 * within a second of the duration. When the video ends or stops, the loop is halted and an end
 * frame with a close button is laid over the container. Clicks go to the close and ad-click
 * listeners set from outside, and release tears down the web views and end frame view.
 */
package com.baidu.swan.game.ad;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.apps.util.UiUtils;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.component.RewardVideoView;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.video.AdNetRequest;

import callback.RewardWebCallback;
import config.DeviceRuntime;
import media.VideoPlayer;
import report.AdReporter;
import screen.CallSessionHub;

/**
 * 激励视频广告视图基类
 */
public abstract class AbstractRewardAdView {
    public static final int MAX_PROGRESS = 100;

    public AdNetRequest netRequest;
    public AdElementInfo adInfo;

    public Resources resources;
    /**
     * Screen size in pixels, read once at construction; initViews sizes both the content view and
     * the video view to exactly this.
     */
    public int screenHeight;
    public int screenWidth;
    public View contentView;

    public RewardVideoView videoView;
    public VideoPlayer player;
    public Context context;

    public TextView closeAdHeaderView;
    public View closeAdMiddleView;
    public ProgressBar progressBar;
    public LinearLayout volumeLayout;
    public ImageView volumeButton;
    public TextView closeAdView;
    public RelativeLayout bannerLayout;
    public RewardLoadWebView bannerWebView;
    public RelativeLayout container;
    public RewardLoadWebView endFrameWebView;

    /**
     * Video length in milliseconds as last read from the player; refreshed by updateCountdown on
     * each tick and by updateDuration, and used by the tick to decide when to stop rescheduling.
     */
    public int duration;
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that constructs
     * this view; startProgress and stopProgress clear every pending message on it, not only the
     * progress task.
     */
    public final Handler handler = new Handler();
    public RewardWebCallback webCallback;
    public InteractiveEndFrameView endFrameView;
    /**
     * Set by showEndFrame and read through getEndFrameShown.
     */
    public boolean endFrameShown = false;
    /**
     * Copied from DeviceRuntime at construction; when true the video itself becomes an ad click
     * target and updateSkipState applies its staged reveal of the controls.
     */
    public boolean interactive;

    // 播放进度更新任务
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Order matters: updateCountdown refreshes duration from the player before it is used
            // below, and updateSkipState runs after it so that in interactive mode its visibility
            // and text choices override the countdown's.
            if (player != null) {
                updateCountdown();
                int currentPos = player.getCurrentPosition();
                updateSkipState(duration, currentPos);
                // Progress is shown one second ahead, capped at duration and in whole seconds to
                // match the max set in onPlayStart; duration 30000 and position 29500 give newPos
                // 30000, progress 30, and the loop ends because newPos is no longer below
                // duration.
                int newPos = Math.min(currentPos + 1000, duration);
                progressBar.setProgress(newPos / 1000);
                if (newPos < duration) {
                    // Reschedules itself every 100 ms; a fresh chain only starts from
                    // startProgress, which first clears any pending one.
                    handler.postDelayed(progressRunnable, 100);
                }
            }
        }
    };

    /**
     * 刷新跳过状态
     */
    public final void updateSkipState(long duration, int position) {
        // Non-interactive devices rely only on updateCountdown for control visibility.
        if (!interactive) {
            return;
        }
        // Ads longer than 15 s reveal controls in three 5-second stages over their first 15 s: for
        // duration 20000, position 3000 hides everything, 7000 shows volume and header, 12000 also
        // shows the close button and divider.
        if (duration > 15000 && position <= 15000) {
            if (position < 5000) {
                volumeLayout.setVisibility(View.GONE);
                closeAdHeaderView.setVisibility(View.GONE);
                closeAdMiddleView.setVisibility(View.GONE);
                closeAdView.setVisibility(View.GONE);
            } else if (position < 10000) {
                volumeLayout.setVisibility(View.VISIBLE);
                closeAdHeaderView.setVisibility(View.VISIBLE);
                closeAdMiddleView.setVisibility(View.GONE);
                closeAdView.setVisibility(View.GONE);
            } else {
                volumeLayout.setVisibility(View.VISIBLE);
                closeAdHeaderView.setVisibility(View.VISIBLE);
                closeAdMiddleView.setVisibility(View.VISIBLE);
                closeAdView.setVisibility(View.VISIBLE);
            }
        } else {
            // Short ads, and long ads past 15 s, show all close controls at once and replace the
            // countdown header with a fixed tip, overwriting what updateCountdown just wrote.
            closeAdHeaderView.setText(R.string.swangame_game_ad_reward_tip);
            closeAdView.setVisibility(View.VISIBLE);
            closeAdMiddleView.setVisibility(View.VISIBLE);
            closeAdHeaderView.setVisibility(View.VISIBLE);
        }
    }

    // 控制音量按钮点击事件
    public View.OnClickListener volumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (videoView == null) {
                return;
            }
            // The mute state is read back from the video view on each click, so the icon follows
            // the player rather than a local flag.
            if (videoView.isMuted()) {
                volumeButton.setImageResource(R.drawable.ng_game_vol_open);
                videoView.setMuted(false);
            } else {
                volumeButton.setImageResource(R.drawable.ng_game_vol_close);
                videoView.setMuted(true);
            }
        }
    };

    // 关闭广告按钮点击事件（视频播放结束后、播放中）
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is read at click time, so setCloseListener may be called after
            // construction; with no listener the click does nothing.
            if (closeListener != null) {
                closeListener.onClose(v);
            }
        }
    };
    // 点击下载监听
    public View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by the video view (interactive only), the banner, its button and the fallback
            // end frame; does nothing until setDownloadListener supplies a listener.
            if (downloadListener != null) {
                downloadListener.onAdClick(v);
            }
        }
    };
    public listener.RewardAdListeners.OnAdClickListener downloadListener;
    public listener.RewardAdListeners.OnCloseListener closeListener;


    public AbstractRewardAdView(Context context, AdElementInfo adInfo,
                                RewardWebCallback webCallback) {
        this.context = context;
        this.adInfo = adInfo;
        screenWidth = CallSessionHub.getScreenWidth();
        screenHeight = CallSessionHub.getScreenHeight();
        resources = this.context.getResources();
        this.webCallback = webCallback;
        interactive = DeviceRuntime.isInteractive();
        // The assignments above must come first because initViews reads context, adInfo, screen
        // size, resources, webCallback and interactive; adInfo must be non-null since its banner
        // HTML is read unchecked. netRequest is created afterwards, so it is still null while the
        // layout is built.
        initViews();
        netRequest = new AdNetRequest(context);
    }

    // 向视频播放器发送播放事件
    public void sendVideoEvent(String event) {
        if (videoView != null) {
            videoView.sendEvent(event);
        }
    }

    // 启动进度更新
    public final void startProgress() {
        if (progressBar != null) {
            // Clearing every pending message first keeps a single progress chain even when
            // startProgress runs repeatedly, as from onPlayStart and onResume; delay 0 still
            // defers the first tick to a later looper pass.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(progressRunnable, 0);
        }
    }

    // 停止进度更新
    public final void stopProgress() {
        // Guarded by progressBar like startProgress, so without a progress bar nothing is posted
        // or removed.
        if (progressBar != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 更新广告的倒计时
     */
    public final void updateCountdown() {
        // Without adInfo or a player nothing is updated, and duration keeps its previous value.
        if (adInfo == null) {
            return;
        }
        if (player != null) {
            duration = player.getDuration();
            // The reward countdown is capped at the video length: reward time 15 with duration
            // 10500 ms gives 10, so at position 4000 the header shows 6 seconds left.
            int rewardTimeSeconds = Math.min(adInfo.getRewardTime(), duration / 1000);
            int skipTime = adInfo.getSkipTime();
            int progressTimeSeconds = player.getCurrentPosition() / 1000;
            String rewardVideoSurplus = context.getResources().
                    getString(R.string.swangame_game_ad_video_reward_time_surplus);
            String videoSurplus = context.getResources().
                    getString(R.string.swangame_game_ad_video_time_surplus);
            // 广告播放未到达激励时间，显示激励倒计时；播放到了激励时间，显示视频剩余播放倒计时
            if (progressTimeSeconds <= rewardTimeSeconds) {
                closeAdHeaderView.setText(String.format(rewardVideoSurplus
                        , rewardTimeSeconds - progressTimeSeconds));
            } else {
                // Past the reward point the header switches to remaining video seconds, both
                // values truncated to whole seconds.
                closeAdHeaderView.setText(String.format(videoSurplus
                        , (duration / 1000 - progressTimeSeconds)));
            }

            // The close button and divider stay hidden through the skip-time second inclusive:
            // skip time 5 hides them at 5900 ms (5 s) and shows them from 6000 ms.
            if (progressTimeSeconds <= skipTime) {
                closeAdView.setVisibility(View.GONE);
                closeAdMiddleView.setVisibility(View.GONE);
            } else {
                closeAdView.setVisibility(View.VISIBLE);
                closeAdMiddleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置 banner 布局样式（横竖屏区分）
     */
    public abstract void setupBanner(RelativeLayout bannerLayout, AdElementInfo adInfo);

    /**
     * banner 网页加载所用的页面 key（横竖屏区分）
     *
     * @return 加载的页面
     */
    public abstract String getBannerPage();

    /**
     * 显示广告内容部分的布局文件（横竖屏区分）
     */
    public abstract View createLayout();

    /**
     * 在右上角添加关闭按钮
     */
    public final void addCloseButton() {
        // Each call builds a new 96×30 dp text button pinned to the container's top-right corner,
        // wired to the same closeClickListener as the in-video close control.
        TextView closeTextView = new TextView(context);
        closeTextView.setBackground(resources.getDrawable(R.drawable.ng_game_bg_close_ad));
        closeTextView.setTextColor(resources.getColor(R.color.close_ad_text_color));
        closeTextView.setText(resources.getString(R.string.close_ad_des));
        closeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        closeTextView.setOnClickListener(closeClickListener);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        UiUtils.dp2px(context, 96),
                        UiUtils.dp2px(context, 30));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeTextView.setGravity(Gravity.CENTER);
        // The same dimension serves as both the top and the right margin.
        int closeAdMargin = resources.getDimensionPixelSize(R.dimen.include_land_close_ad_margin);
        layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.include_land_close_ad_margin),
                closeAdMargin, 0);
        container.addView(closeTextView, layoutParams);
    }

    /**
     * 展示尾帧
     */
    public final void showEndFrame() {
        // Without a container nothing happens and endFrameShown stays false.
        if (container == null) {
            return;
        }
        endFrameShown = true;
        volumeLayout.setVisibility(View.INVISIBLE);
        bannerLayout.setVisibility(View.INVISIBLE);
        closeAdView.setVisibility(View.INVISIBLE);
        // The end frame source goes by priority: an end-frame URL gives the native interactive
        // view, else end-frame HTML loads the reward_end_frame_html page in a web view, else the
        // built-in card is inflated; only the first two report an end-frame show.
        if (!TextUtils.isEmpty(adInfo.getEndFrameUrl())) {
            endFrameView = new InteractiveEndFrameView(context);
            endFrameView.bind(adInfo, container);
            RelativeLayout.LayoutParams layoutParamsFrame = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            container.addView(endFrameView, layoutParamsFrame);
            AdReporter.reportEndFrameShow(adInfo, netRequest);
        } else if (!TextUtils.isEmpty(adInfo.getEndFrameHtml())) {
            endFrameWebView = new RewardLoadWebView(context);
            endFrameWebView.loadPage("reward_end_frame_html", adInfo, webCallback);
            RelativeLayout.LayoutParams layoutParamsFrame = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            container.addView(endFrameWebView, layoutParamsFrame);
            AdReporter.reportEndFrameShow(adInfo, netRequest);
        } else {
            View endFrame = LayoutInflater.from(context).inflate(R.layout.ng_game_reward_close_banner,
                    null);
            RelativeLayout.LayoutParams layoutParamsBanner = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            container.addView(endFrame, layoutParamsBanner);
            AdImageVIew icon = endFrame.findViewById(R.id.reward_icon);
            icon.setImageUrl(adInfo.getIconUrl());
            TextView title = endFrame.findViewById(R.id.title);
            title.setText(adInfo.getTitle());
            TextView desc = endFrame.findViewById(R.id.desc);
            desc.setText(adInfo.getDescription());
            Button downloadButton = endFrame.findViewById(R.id.download);
            // Action type 1 labels the button as a detail link and 2 as an immediate download; any
            // other value keeps the layout's own text.
            if (adInfo.getActionType() == 1) {
                downloadButton.setText(context.getResources().getString(R.string.see_detail));
            }
            if (adInfo.getActionType() == 2) {
                downloadButton.setText(context.getResources().getString(R.string.down_immediately));
            }
            // Both the description area and the button forward to the ad-click listener.
            View desFrame = endFrame.findViewById(R.id.content_des);
            desFrame.setOnClickListener(downloadClickListener);
            downloadButton.setOnClickListener(downloadClickListener);
        }
        // Added last so the close button sits above whichever end frame was added.
        addCloseButton();
    }

    /**
     * 视频广告关闭，释放资源
     */
    public void release() {
        // Each web view and the end frame view is destroyed and nulled, so a second release call
        // skips them.
        stopProgress();
        if (bannerWebView != null) {
            bannerWebView.destroy();
            bannerWebView = null;
        }
        if (endFrameWebView != null) {
            endFrameWebView.destroy();
            endFrameWebView = null;
        }
        if (endFrameView != null) {
            endFrameView.destroy();
            endFrameView = null;
        }
    }

    /**
     * 视频播放开始后，更新进度条以及 banner 显示
     */
    public void onPlayStart() {
        // startProgress posts its first tick rather than running it, so the setup below happens
        // before the first countdown refresh.
        startProgress();
        if (progressBar != null && player != null) {
            // Max is in whole seconds to match the tick's newPos / 1000; the bar itself is kept
            // invisible.
            progressBar.setMax(player.getDuration() / 1000);
            progressBar.setVisibility(View.INVISIBLE);
        }

        if (closeAdHeaderView != null && player != null && adInfo != null) {
            // The first header value is the larger of skip time and the capped reward time: reward
            // 15, a 30000 ms video and skip 5 give 15.
            int maxAutoCloseTime = Math.min(adInfo.getRewardTime(), player.getDuration() / 1000);
            closeAdHeaderView.setText(String.format(context.getResources().
                            getString(R.string.swangame_game_ad_video_reward_time_surplus),
                    Math.max(adInfo.getSkipTime(), maxAutoCloseTime)));
            // Any non-negative skip time hides the close controls until updateCountdown or
            // updateSkipState reveals them.
            if (adInfo.getSkipTime() >= 0) {
                closeAdView.setVisibility(View.GONE);
                closeAdMiddleView.setVisibility(View.GONE);
            }

        }
        if (volumeLayout.getVisibility() != View.VISIBLE) {
            volumeLayout.setVisibility(View.VISIBLE);
        }

        // The banner is animated in only when it is not already visible, such as on the first
        // start or after showEndFrame hid it.
        if (bannerLayout.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.ng_game_ad_open);
            bannerLayout.setAnimation(animation);
            bannerLayout.setVisibility(View.VISIBLE);
        }
        if (player != null) {
            // In interactive mode this applies the staged reveal at once instead of waiting for
            // the first tick, overriding the visibility set above.
            updateSkipState(player.getDuration(), player.getCurrentPosition());
        }
    }

    public VideoPlayer getPlayer() {
        // Returns null without a video view; this asks the view again rather than returning the
        // player field captured in initViews.
        if (videoView != null) {
            return videoView.getPlayer();
        }
        return null;
    }

    public final void bindListeners() {
        // Returning true absorbs every touch that no child view handles, keeping it from passing
        // through to views behind the ad.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        volumeButton.setOnClickListener(volumeClickListener);
        closeAdView.setOnClickListener(closeClickListener);
    }

    public final void initViews() {
        // createLayout is the subclass hook, run from the base constructor; it must return a
        // layout holding every id looked up below.
        contentView = createLayout();

        // One full-screen params object is shared by the content view and the video view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (screenWidth, screenHeight);
        contentView.setLayoutParams(layoutParams);
        container =
                contentView.findViewById(R.id.reward_relative);

        videoView = contentView.findViewById(R.id.video_view);
        videoView.setLayoutParams(layoutParams);
        // Interactive mode makes the whole video a target for the ad-click listener.
        if (interactive) {
            videoView.setOnClickListener(downloadClickListener);
        }

        progressBar = contentView.findViewById(R.id.swangame_game_ad_video_progress_horizontal);

        volumeLayout = contentView.findViewById(R.id.vol_clo);
        volumeButton = contentView.findViewById(R.id.volume);
        closeAdView = contentView.findViewById(R.id.close_ad);
        closeAdHeaderView = contentView.findViewById(R.id.close_ad_header);
        closeAdMiddleView = contentView.findViewById(R.id.close_ad_middle);
        bannerLayout = contentView.findViewById(R.id.banner);

        // 有 banner html 时通过 webView 加载，否则使用默认的 banner 布局
        if (!TextUtils.isEmpty(adInfo.getBannerHtml())) {
            bannerWebView = new RewardLoadWebView(context);
            RelativeLayout.LayoutParams layoutParamsBanner = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            bannerLayout.addView(bannerWebView, layoutParamsBanner);
            // setupBanner must run before getBannerPage, since the landscape subclass decides its
            // page key while styling the banner.
            setupBanner(bannerLayout, adInfo);
            final String bannerHtmlKey = getBannerPage();
            bannerWebView.loadPage(bannerHtmlKey, adInfo, webCallback);
        } else {
            View defaultBanner = LayoutInflater.from(context).inflate(R.layout.ng_game_reward_banner,
                    null);
            bannerLayout.addView(defaultBanner);
            AdImageVIew icon = defaultBanner.findViewById(R.id.reward_icon);
            icon.setImageUrl(adInfo.getIconUrl());
            TextView title = defaultBanner.findViewById(R.id.title);
            title.setText(adInfo.getTitle());
            TextView desc = defaultBanner.findViewById(R.id.desc);
            desc.setText(adInfo.getDescription());
            Button downloadButton = defaultBanner.findViewById(R.id.download);
            // Same action-type labelling as the fallback end frame.
            if (adInfo.getActionType() == 1) {
                downloadButton.setText(context.getResources().getString(R.string.see_detail));
            }
            if (adInfo.getActionType() == 2) {
                downloadButton.setText(context.getResources().getString(R.string.down_immediately));
            }
            // A tap anywhere on the default banner, or on its button, counts as an ad click.
            bannerLayout.setOnClickListener(downloadClickListener);
            downloadButton.setOnClickListener(downloadClickListener);
        }
        // Taken only once the layout is built; later methods null-check this field before use.
        player = videoView.getPlayer();

        // Runs last because it needs container, volumeButton and closeAdView found above.
        bindListeners();
    }

    /**
     * 更新视频时长
     */
    public void updateDuration() {
        // The same refresh updateCountdown does on each tick, for callers outside the loop.
        if (player != null) {
            duration = player.getDuration();
        }
    }

    public void onResume() {
        // Restarts the progress chain from the player's current position.
        startProgress();
    }

    public void onPause() {
        // Drops every pending tick until onResume or onPlayStart starts a new chain.
        stopProgress();
    }

    /**
     * 显示尾帧并停止进度更新
     */
    public void onVideoEnd() {
        // The end frame goes in first, then the loop stops so no later tick changes the close
        // controls beneath it.
        showEndFrame();
        stopProgress();
    }

    public void setCloseListener(listener.RewardAdListeners.OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setDownloadListener(listener.RewardAdListeners.OnAdClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public View getContentView() {
        return contentView;
    }

    public boolean getEndFrameShown() {
        return endFrameShown;
    }

    public void onVideoStop() {
        // Performs the same end-frame display and loop stop as onVideoEnd.
        showEndFrame();
        stopProgress();
    }
}
