/*
 * Extends UniversalPlayer into a player driven by a BdVideoSeries. setVideoSeriesForPrepare copies
 * the selected video's url, title, duration and position into the shared mVideoTask, then hands
 * the url to setVideoUrl. The lifecycle overrides (doPlay, pause, resume, seek, completion, error,
 * stop, release) start or cancel mProgressHelper. At stop, error, detach, release and series
 * changes, the playback position is saved as a plugin history event. History load, save and clear
 * all depend on isRecordHistoryEnable, which is false in this class, and are also skipped for
 * interactive series unless the AB config allows them. start() decides whether to play from the
 * network type and the strategy's auto-play mode, and optional intercept callbacks can veto full
 * or half screen switches.
 */
package com.baidu.nadcore.player;

import android.content.Context;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.export.IAdVideoPlugin;
import com.baidu.nadcore.export.ICyberUtil;
import com.baidu.nadcore.export.IPlayerKernelStage;
import com.baidu.nadcore.player.ab.InteractiveABConfig;
import com.baidu.nadcore.player.annotation.PublicMethod;
import com.baidu.nadcore.player.callback.BaseVideoPlayerCallbackManager;
import com.baidu.nadcore.player.callback.OnSwitchToFullInterceptCallBack;
import com.baidu.nadcore.player.callback.OnSwitchToHalfInterceptCallBack;
import com.baidu.nadcore.player.debug.DebugHelper;
import com.baidu.nadcore.player.event.InteractiveEvent;
import com.baidu.nadcore.player.event.LayerEvent;
import com.baidu.nadcore.player.event.PluginEvent;
import com.baidu.nadcore.player.event.VideoEvent;
import com.baidu.nadcore.player.helper.NormalSwitchHelper;
import com.baidu.nadcore.player.helper.OrientationHelper;
import com.baidu.nadcore.player.helper.ProgressHelper;
import com.baidu.nadcore.player.interfaces.IKernelLayerReuseCreator;
import com.baidu.nadcore.player.layer.BaseKernelLayer;
import com.baidu.nadcore.player.model.SeriesUtils;
import com.baidu.nadcore.player.model.VideoPrepareModel;
import com.baidu.nadcore.player.plugin.PlayHistoryPlugin;
import com.baidu.nadcore.player.plugin.VolumeChangePlugin;
import com.baidu.nadcore.player.strategy.IVideoUpdateStrategy;
import com.baidu.nadcore.player.strategy.VideoDefaultStrategy;
import com.baidu.nadcore.player.trigger.BaseStatisticsEventTrigger;
import com.baidu.nadcore.player.utils.BdNetUtils;
import com.baidu.nadcore.player.utils.BdPlayerUtils;
import com.baidu.nadcore.player.utils.BdVideoFileUtils;
import com.baidu.nadcore.player.utils.BdVideoLog;
import com.baidu.nadcore.player.utils.VideoPlayerSpUtil;
import com.baidu.nadcore.video.plugin.videoplayer.model.BdVideo;
import com.baidu.nadcore.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.nadcore.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.nadcore.video.videoplayer.VideoPlayerRuntime;
import com.baidu.nadcore.video.videoplayer.invoker.BdVideoNewParser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Subclasses must implement switchNormalOrInteractive, which setVideoSeriesForPrepare calls with
 * false just before setting the video url.
 */
public abstract class BaseVideoPlayer extends UniversalPlayer {

    /**
     * Values for mFullScreenStyle; resetDefaultSwitchHelper restores FULL_STYLE_NORMAL.
     */
    public static final int FULL_STYLE_NORMAL = 0;

    public static final int FULL_STYLE_LANDSCAPE = 1;

    public BaseStatisticsEventTrigger mStatEventTrigger;

    public IVideoUpdateStrategy mStrategy;

    public BdVideoSeries mVideoSeries;

    /**
     * Starts at FULL_STYLE_NORMAL; setFullScreenStyle stores any int without a range check.
     */
    public int mFullScreenStyle = 0;

    /**
     * Only read through getStartType; this class never changes it from 0.
     */
    public int mStartType = 0;

    private boolean isNightMode = false;

    /**
     * When set and its switchToFull returns true, the superclass switch is skipped entirely;
     * release clears both intercept callbacks.
     */
    @Nullable
    private OnSwitchToFullInterceptCallBack mSwitchToFullInterceptCallBack;
    @Nullable
    private OnSwitchToHalfInterceptCallBack mSwitchToHalfInterceptCallBack;


    /**
     * Wall-clock milliseconds taken at each doPlay, so it reflects the latest play start rather
     * than the first.
     */
    public long mStartPlayTime;

    public BaseVideoPlayer(@NonNull IKernelLayerReuseCreator creator, @Nullable Context context) {
        super(creator, context);
    }

    public BaseVideoPlayer(@NonNull IKernelLayerReuseCreator creator, @Nullable Context context, @NonNull String tagKey, @Nullable String tagValue) {
        super(creator, context, tagKey, tagValue);
    }

    public BaseVideoPlayer(@NonNull IKernelLayerReuseCreator creator, @Nullable Context context, @Nullable BaseKernelLayer outerKernelLayer, @NonNull String keyPrefix) {
        super(creator, context, outerKernelLayer, keyPrefix);
    }

    /**
     * The history plugin is registered only when isRecordHistoryEnable is true, the same check
     * that gates every history load, save and clear below, so a subclass that enables history gets
     * both together.
     */
    @Override
    public void setupPlugin(@NonNull Context context) {
        super.setupPlugin(context);
        addPlugin(IAdVideoPlugin.Impl.newPlugin());
        if (isRecordHistoryEnable()) {
            PlayHistoryPlugin plugin = new PlayHistoryPlugin();
            addPlugin(plugin);
        }
        addPlugin(new VolumeChangePlugin());
    }

    /**
     * Returning false here disables the history plugin and all progress load, save and clear, and
     * makes setupVideoTask take the start position from the selected video through applyPosition
     * instead.
     */
    public boolean isRecordHistoryEnable() {
        return false;
    }

    @Override
    public void setupPlayer(@Nullable Context context, @Nullable BaseKernelLayer outerKernelLayer) {
        super.setupPlayer(context, outerKernelLayer);
        DebugHelper.addDebugLayer(this);
    }

    public boolean isUseCacheEnable() {
        return false;
    }

    /**
     * Detaches from any current container before storing the new one, so the attach notification
     * and full-screen switch act on the new container.
     */
    public void attachToFullScreen(@NonNull ViewGroup container) {
        detachFromContainer();
        mPlayerContainer = container;
        getPlayerEventTrigger().onPlayerAttach();
        switchToFull();
    }

    /**
     * Restarts playback at the current position with a new clarity; mVideoSeries must already be
     * set because it is dereferenced unchecked. A missing kernel layer or the "auto" key makes
     * this a no-op.
     */
    public void changeClarityUrl(@NonNull ClarityUrlList.ClarityUrl url) {
        if (mKernelLayer == null || "auto".equals(url.getKey())) {
            return;
        }
        mVideoSeries.getClarityList().setCurrentClarityUrl(url);
        // Captured before stopPlayback; position is in seconds, as positionMs is position × 1000,
        // so 42 becomes 42000.
        int position = mKernelLayer.getPosition();
        mKernelLayer.stopPlayback();
        mVideoTask.position = position;
        mVideoTask.positionMs = position * 1000;
        mVideoTask.videoUrl = url.getUrl();
        VideoEvent event = LayerEvent.obtainEvent("layer_event_change_clarity");
        event.setPriority(1);
        event.putExtra(7, url);
        event.putExtra(19, position);
        event.putExtra(31, buildPrepareModel(mVideoTask.videoUrl));
        sendEvent(event);
    }

    /**
     * Writes position 0 with the current duration and sends the save event synchronously, so the
     * series restarts from the beginning next time.
     */
    public void clearProgressFromDb(@NonNull BdVideoSeries videoSeries) {
        if (!isRecordHistoryEnable()) {
            return;
        }
        SeriesUtils.snapPosition(videoSeries, 0, getDurationMs());
        sendHistoryDBEvent("plugin_event_save_player_history", false, videoSeries);
    }

    /**
     * Parses the selected video's current and total length strings into mVideoTask; both default
     * to 0 when absent. Any exception is logged and swallowed.
     */
    private void applyPosition(BdVideoSeries seriesData) {
        try {
            mVideoTask.position = 0;
            mVideoTask.duration = 0;
            if (seriesData.getSelectedVideo() != null) {
                if (!TextUtils.isEmpty(seriesData.getSelectedVideo().getCurrentLength())) {
                    mVideoTask.position = BdPlayerUtils.parseIntSafe(seriesData.getSelectedVideo().getCurrentLength());
                }
                if (!TextUtils.isEmpty(seriesData.getSelectedVideo().getTotalLength())) {
                    mVideoTask.duration = BdPlayerUtils.parseIntSafe(seriesData.getSelectedVideo().getTotalLength());
                }
            }
            // Inconsistent values reset both to 0; for example current "120" with total "100"
            // fails position > duration, so playback starts from 0.
            if (mVideoTask.duration < 0 || mVideoTask.position < 0 || mVideoTask.position > mVideoTask.duration) {
                mVideoTask.duration = 0;
                mVideoTask.position = 0;
            }
        } catch (Exception ex) {
            BdVideoLog.e("applyPosition(" + System.identityHashCode(seriesData) + ")", ex);
        }
    }

    /**
     * The stage type comes from getPlayerStageType, which is 1 in this class unless overridden.
     */
    private VideoPrepareModel buildPrepareModel(String freeUrl) {
        VideoPrepareModel model = new VideoPrepareModel();
        model.videoUrl = freeUrl;
        model.isNeedPrepare = true;
        model.playerStageType = getPlayerStageType();
        return model;
    }

    /**
     * Fills mVideoTask from the series: title and web url from the selected video, then the url
     * and duration.
     */
    private void setupVideoTask(@NonNull BdVideoSeries seriesData) {
        BdVideo video = seriesData.getSelectedVideo();
        if (video != null) {
            //查看本地视频
            String localSavePath = video.getLocalSavePath();
            if (BdVideoFileUtils.fileExists(localSavePath)) {
                mVideoTask.videoUrl = localSavePath;
            }
            mVideoTask.title = video.getTitle();
            mVideoTask.webUrl = video.getSourceUrl();
        }
        // A non-empty clarity list supplies the url through its default; otherwise the selected
        // video's play url is used.
        ClarityUrlList urlList = seriesData.getClarityList();
        if (urlList != null && urlList.size() > 0) {
            mVideoTask.videoUrl = urlList.getDefaultUrl();
        } else if (video != null) {
            mVideoTask.videoUrl = video.getPlayUrl();
        }
        mVideoTask.duration = seriesData.getDuration();
        // When history is off, applyPosition runs last and replaces the duration set above with
        // the selected video's total length, or 0.
        if (!isRecordHistoryEnable()) {
            applyPosition(seriesData);
        }
    }

    /**
     * Progress is saved for the current series before the kernel layer is detached, under the same
     * skip rules as saveProgressToDb(boolean, BdVideoSeries).
     */
    @Override
    @Nullable
    public BaseKernelLayer detachKernelLayer() {
        saveProgressToDb();
        return super.detachKernelLayer();
    }

    /**
     * Each play restarts progress polling and overwrites mStartPlayTime.
     */
    @Override
    public void doPlay() {
        super.doPlay();
        mProgressHelper.start();
        mStartPlayTime = System.currentTimeMillis();
    }

    /**
     * Formats with at most one decimal, so 12.34 gives "12.3" and 5.0 gives "5"; a size of zero or
     * less gives an empty string.
     */
    public String getRestVideoSize() {
        float restVideoSize = getRestVideoSizeF();
        if (restVideoSize <= 0) {
            return "";
        } else {
            DecimalFormat df = new DecimalFormat("#.#");
            return df.format(restVideoSize);
        }
    }

    /**
     * Estimates the size still to play from the current clarity's video size and the playback
     * fraction; with no series or an empty clarity list it returns 0.
     */
    public float getRestVideoSizeF() {
        if (mVideoSeries == null) {
            return 0;
        }
        ClarityUrlList clarityUrlList = mVideoSeries.getClarityList();
        if (clarityUrlList == null || clarityUrlList.size() <= 0) {
            return 0;
        }
        // While not playing, or with no known duration, the whole size is reported.
        if (!isPlaying() || getDuration() <= 0) {
            return clarityUrlList.getCurrentClarityUrl().getVideoSize();
        }
        // The 1.0f factor forces float division. Example: size 20, position 30, duration 120 gives
        // 20 × (1 − 0.25) = 15.
        float currentPos = 1.0f * getPosition() / getDuration();
        return clarityUrlList.getCurrentClarityUrl().getVideoSize() * (1 - currentPos);
    }

    @Override
    @NonNull
    public BaseStatisticsEventTrigger getStatEventTrigger() {
        // Created lazily so subclasses can assign mStatEventTrigger beforehand.
        if (mStatEventTrigger == null) {
            mStatEventTrigger = new BaseStatisticsEventTrigger();
        }
        return mStatEventTrigger;
    }

    @NonNull
    public IVideoUpdateStrategy getStrategy() {
        if (mStrategy == null) {
            mStrategy = new VideoDefaultStrategy();
        }
        return mStrategy;
    }

    @Override
    public void initCallBackManager() {
        mCallbackManager = new BaseVideoPlayerCallbackManager();
    }

    /**
     * The orientation helper is disabled right after creation and only gets a listener when the
     * device can detect orientation; otherwise mIsEnableOrientation is left as it was.
     */
    @Override
    public void initHelper() {
        mProgressHelper = new ProgressHelper(this);
        mOrientationHelper = new OrientationHelper(BDPlayerConfig.getAppContext(), SensorManager.SENSOR_DELAY_NORMAL);
        if (mOrientationHelper.canDetectOrientation()) {
            mIsEnableOrientation = true;
            mOrientationHelper.disable();
            mOrientationHelper.setListener(new OrientationChangeCallBack());
        }
        mStyleSwitchHelper = new NormalSwitchHelper(this);
    }

    /**
     * The environment and the Cyber runtime are initialised before the helpers are created.
     */
    @Override
    public void initPlayer() {
        BDPlayerConfig.initEnv(false);
        ICyberUtil.Impl.get().initCyber();
        initHelper();
    }

    @PublicMethod(version = "12.12.0.0")
    public boolean isInteractiveVideo() {
        if (mVideoSeries != null) {
            return mVideoSeries.isInteractVideo();
        }
        return false;
    }

    public boolean isNetToastBottom() {
        return true;
    }

    /**
     * True only once playback has moved past position 0.
     */
    public boolean isProgressValid() {
        //视频位置存储时间大于0
        return getPosition() > 0;
    }

    /**
     * Skipped when history is off or disabled for interactive video; async becomes the event
     * argument 1 or 0.
     */
    public void loadProgressFromDb(boolean async, @NonNull BdVideoSeries videoSeries) {
        if (!isRecordHistoryEnable() || isInteractiveHistoryDisabled()) {
            return;
        }
        sendHistoryDBEvent("plugin_event_load_player_history", async, videoSeries);
    }

    /**
     * Prefers the player's current url, then the clarity list's default url, and finally an empty
     * string.
     */
    private String getUrlForUBC(@NonNull BdVideoSeries seriesData) {
        String videoUrl = getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            if (seriesData.getClarityList() != null) {
                videoUrl = seriesData.getClarityList().getDefaultUrl();
            } else {
                videoUrl = "";
            }
        }
        return videoUrl;
    }

    /**
     * Pushes one last progress update with the final position before polling stops, so listeners
     * see the end state.
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        getPlayerCallbackManager().onUpdateProgress(getPosition(), getBufferingPosition(), getDuration());
        mProgressHelper.cancel();
    }

    /**
     * Polling stops and progress is saved before the superclass handles the error.
     */
    @Override
    public boolean onError(int what, int extra, Object info) {
        mProgressHelper.cancel();
        saveProgressToDb();
        return super.onError(what, extra, info);
    }

    /**
     * The flag is stored before the layer event goes out, so isNightMode already returns the new
     * value when layers react.
     */
    public void onNightModeChanged(boolean isEnable) {
        isNightMode = isEnable;
        VideoEvent hoverEvent = LayerEvent.obtainEvent("layer_event_night_model_changed");
        hoverEvent.putExtra(17, isEnable);
        sendEvent(hoverEvent);
    }

    /**
     * Progress polling resumes after a seek finishes.
     */
    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        mProgressHelper.start();
    }

    @Override
    public void pause(int internal) {
        super.pause(internal);
        mProgressHelper.cancel();
    }

    /**
     * Progress is saved before the superclass release, then polling and orientation detection stop
     * and the intercept callbacks are dropped.
     */
    @Override
    public void release() {
        saveProgressToDb();
        super.release();
        mProgressHelper.cancel();
        disableOrientationEventHelper();
        mSwitchToFullInterceptCallBack = null;
        mSwitchToHalfInterceptCallBack = null;
    }

    @PublicMethod(version = "12.12.0.0")
    public void replayCurrentSegment() {
        // 重播当前片段
        sendEvent(InteractiveEvent.obtainEvent("interactive_replay_current_segment"));
    }

    @PublicMethod(version = "12.12.0.0")
    public void replayInteractive() {
        // 重播整个分集
        sendEvent(InteractiveEvent.obtainEvent("interactive_replay"));
    }

    /**
     * Restores the normal switch helper and style together, undoing any custom full-screen style.
     */
    public void resetDefaultSwitchHelper() {
        mStyleSwitchHelper = new NormalSwitchHelper(this);
        mFullScreenStyle = FULL_STYLE_NORMAL;
    }

    @Override
    public void resume() {
        super.resume();
        mProgressHelper.start();
    }

    /**
     * Asynchronous save for the series currently held.
     */
    public void saveProgressToDb() {
        saveProgressToDb(true, mVideoSeries);
    }

    /**
     * The stage info is forwarded only when an IPlayerKernelStage implementation is available.
     */
    @Override
    public void setStageInfo(String pageType, String stageInfo, String lastStageInfo) {
        super.setStageInfo(pageType, stageInfo, lastStageInfo);
        IPlayerKernelStage stageUtil = IPlayerKernelStage.Impl.get();
        if (stageUtil != null) {
            stageUtil.setStageInfo(this, mKernelLayer, mVideoSeries, pageType, stageInfo, lastStageInfo);
        }
    }

    /**
     * If parsing yields null, the current series and task stay untouched.
     */
    public void setVideoInfo(HashMap<Integer, String> videoInfo) {
        BdVideoSeries videoSeries = BdVideoNewParser.parseToVideoSeriesSafely(videoInfo);
        if (videoSeries != null) {
            setVideoSeries(videoSeries);
        }
    }

    public void setVideoSeries(@NonNull BdVideoSeries videoSeries) {
        setVideoSeriesForPrepare(videoSeries, true);
    }

    /**
     * Switches to a new series. The old series' progress is saved synchronously first, then the
     * task is rebuilt, history is loaded, playback options are applied, and the url is set last.
     */
    public void setVideoSeriesForPrepare(@NonNull BdVideoSeries videoSeries, boolean resetPlayConf) {
        BdVideoLog.i(wrapMessage("setVideoSeriesForPrepare(" + System.identityHashCode(videoSeries) + ", " + resetPlayConf + ")"));
        BdVideoLog.i(wrapMessage("series = " + (videoSeries != null ? videoSeries.toString() : null)));

        // Runs before mVideoSeries is replaced, so it saves the previous series; a null previous
        // series is skipped by isSkipSaveAction.
        saveProgressToDb(false, mVideoSeries);
        mVideoSeries = videoSeries;
        if (!TextUtils.isEmpty(mVideoSeries.getNid())) {
            setVideoUniqueKey(mVideoSeries.getNid());
        }
        updateVideoPlayerUbcContent(videoSeries);
        // With no selected video, only the series, unique key and UBC content change; mVideoTask
        // and the url keep their old values.
        if (videoSeries.getSelectedVideo() == null) {
            return;
        }
        setupVideoTask(videoSeries);
        updateFreeUrl(mVideoTask.videoUrl);

        // History is loaded unless a valid reusable cache already has a positive position. For
        // example, a restored cache at 0 ms still loads history.
        boolean restoreCache = isUseCache() && getReuseHelper().checkCacheValid(this, mKernelLayer);
        if (!restoreCache || getPositionMs() <= 0) {
            loadProgressFromDb(false, videoSeries);
        }
        VideoPlayerSpUtil.saveCurVideoNidOrUrl(mVideoSeries.getNid(), mVideoTask.videoUrl);
        // 是否循环播放
        setLooping(videoSeries.isPlayLoop());
        if (resetPlayConf) {
            // 设置播放配置
            setPlayConf(videoSeries.getPlayConf());
        }
        // 设置清晰度列表
        if (videoSeries.getClarityList() != null) {
            setClarityInfo(videoSeries.getClarityList().getClarityInfoStr());
        }
        switchNormalOrInteractive(false);
        // The second argument is true only when the play conf was reset and no cache was restored.
        setVideoUrl(mVideoTask.videoUrl, resetPlayConf && !restoreCache);
    }

    public void setSROption() {
    }

    public void setStrategy(@NonNull IVideoUpdateStrategy strategy) {
        mStrategy = strategy;
    }

    public void setFullScreenStyle(int style) {
        mFullScreenStyle = style;
    }

    public void setSwitchToFullInterceptCallBack(@Nullable OnSwitchToFullInterceptCallBack callBack) {
        mSwitchToFullInterceptCallBack = callBack;
    }

    public void setSwitchToHalfInterceptCallBack(@Nullable OnSwitchToHalfInterceptCallBack callBack) {
        mSwitchToHalfInterceptCallBack = callBack;
    }

    /**
     * The toast shows the remaining size text from getRestVideoSize.
     */
    public void showNetTipToast() {
        BdNetUtils.showNetTipToast(getAppContext(), getRestVideoSize());
    }

    /**
     * Does nothing without a task url. When the network is down it plays anyway. On wifi or a
     * Dasheng card it plays unless autoPlayMode is 0. On mobile, mode 2 plays and shows the toast,
     * while any other mode shows the net tip instead of playing. Any other network state does
     * nothing.
     */
    @Override
    public void start() {
        if (TextUtils.isEmpty(mVideoTask.videoUrl)) {
            return;
        }
        if (BdNetUtils.isNetDown()) {
            doPlay();
        } else if (BdNetUtils.isWifiOrDashengCard()) {
            if (getStrategy().autoPlayMode() != 0) {
                doPlay();
            }
        } else if (BdNetUtils.isMobileNetwork()) {
            if (getStrategy().autoPlayMode() != 2) {
                getControlEventTrigger().showNetTip();
            } else {
                doPlay();
                showNetTipToast();
            }
        }
    }

    /**
     * Progress is saved before the superclass stop, while the position is still available.
     */
    @Override
    public void stop() {
        saveProgressToDb();
        super.stop();
        mProgressHelper.cancel();
    }

    /**
     * Clears the stored progress instead of saving it, so the next load starts from 0.
     */
    public void stopAndClearHistory() {
        clearProgressFromDb(mVideoSeries);
        super.stop();
        mProgressHelper.cancel();
    }

    /**
     * A true return from the intercept callback consumes the switch.
     */
    @Override
    public void switchToFull(int screenChangType) {
        if (mSwitchToFullInterceptCallBack != null && mSwitchToFullInterceptCallBack.switchToFull(screenChangType)) {
            return;
        }
        super.switchToFull(screenChangType);
    }

    @Override
    public void switchToHalf(int screenChangType) {
        if (mSwitchToHalfInterceptCallBack != null && mSwitchToHalfInterceptCallBack.switchToHalf(screenChangType)) {
            return;
        }
        super.switchToHalf(screenChangType);
    }

    public int getFullScreenStyle() {
        return mFullScreenStyle;
    }

    /**
     * Source-only marker for style ints; it declares no members and is not checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FullScreenStyle {
    }

    /**
     * Applies only on a Dasheng card. The replacement is kept when it is non-empty and differs
     * from the current task url, which is not necessarily the url argument, and setHasReplaceUrl
     * records it.
     */
    public void updateFreeUrl(String url) {
        // 大圣卡回流逻辑
        if (BdNetUtils.isDashengCard()) {
            String replaceUrl = VideoPlayerRuntime.getVideoPlayerContext().getCDNReplaceURL(url);
            if (!TextUtils.isEmpty(replaceUrl) && !TextUtils.equals(replaceUrl, mVideoTask.videoUrl)) {
                mVideoTask.videoUrl = replaceUrl;
                setHasReplaceUrl(true);
            }
        }
    }

    /**
     * Unlike setVideoSeries, it swaps the series without saving progress, rebuilding mVideoTask or
     * changing the url, and then tells the event trigger the data source changed.
     */
    public void updateVideoSeries(@NonNull BdVideoSeries videoSeries) {
        mVideoSeries = videoSeries;
        if (!TextUtils.isEmpty(videoSeries.getNid())) {
            setVideoUniqueKey(videoSeries.getNid());
        }
        updateVideoPlayerUbcContent(videoSeries);
        getPlayerEventTrigger().updateDataSource();
    }

    /**
     * Used by buildPrepareModel for clarity-change prepares.
     */
    @Override
    public int getPlayerStageType() {
        return 1;
    }

    @Override
    public void goBackOrForeground(boolean isGoBack) {
        super.goBackOrForeground(isGoBack);
    }

    private void updateVideoPlayerUbcContent(@NonNull BdVideoSeries videoSeries) {

    }

    public long getStartPlayTime() {
        return mStartPlayTime;
    }

    public int getStartType() {
        return mStartType;
    }

    public boolean getPlayerSuccess() {
        return false;
    }

    @PublicMethod(version = "12.12.0.0")
    public int getSegmentPosition() {
        return 0;
    }

    @PublicMethod(version = "12.12.0.0")
    public int getSegmentDuration() {
        return 0;
    }

    @PublicMethod(version = "12.12.0.0")
    public boolean isInteractiveCtrlShowing() {
        return false;
    }

    /**
     * Skips under isSkipSaveAction; otherwise it writes the current position into the series, then
     * sends it in the save event.
     */
    public void saveProgressToDb(boolean async, @Nullable BdVideoSeries videoSeries) {
        if (isSkipSaveAction(videoSeries)) {
            return;
        }
        snapshotPosition(videoSeries);
        sendHistoryDBEvent("plugin_event_save_player_history", async, videoSeries);
    }

    /**
     * Skips when history is off, the series is null, interactive history is disabled, the position
     * is 0 or less, or the series already holds this exact position, which avoids duplicate
     * writes.
     */
    private boolean isSkipSaveAction(@Nullable BdVideoSeries videoSeries) {
        return !isRecordHistoryEnable() || videoSeries == null || isInteractiveHistoryDisabled() || getPositionMs() <= 0
                || videoSeries.getPositionMs() == getPositionMs();
    }

    /**
     * A completed video, or one within 3000 ms of its end, is saved as 0 so it restarts from the
     * top. Example: duration 60000 and position 58500 differ by 1500, so 0 is stored.
     */
    public void snapshotPosition(@NonNull BdVideoSeries videoSeries) {
        int curPosition = getPositionMs();
        if (isComplete() || Math.abs(getDurationMs() - curPosition) < 3000) {
            curPosition = 0;
        }
        SeriesUtils.snapPosition(videoSeries, curPosition, getDurationMs());
    }

    public boolean hasVid() {
        return mVideoSeries != null && !TextUtils.isEmpty(mVideoSeries.getVid());
    }

    /**
     * True only for interactive series whose AB config turns play history off.
     */
    private boolean isInteractiveHistoryDisabled() {
        return isInteractiveVideo() && !InteractiveABConfig.isInteractivePlayHistoryEnabled();
    }

    /**
     * async becomes event argument 1 or 0, and the series travels as extra 1 for the history
     * plugin.
     */
    private void sendHistoryDBEvent(@NonNull String eventType, boolean async, @NonNull BdVideoSeries videoSeries) {
        VideoEvent videoEvent = PluginEvent.obtainEvent(eventType, async ? 1 : 0);
        videoEvent.putExtra(1, videoSeries);
        sendEvent(videoEvent);
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    @Override
    @NonNull
    public BaseVideoPlayerCallbackManager getPlayerCallbackManager() {
        // The cast relies on initCallBackManager having installed a
        // BaseVideoPlayerCallbackManager; an override that installs another type would make this
        // throw ClassCastException.
        return (BaseVideoPlayerCallbackManager) mCallbackManager;
    }

    @Nullable
    public BdVideoSeries getVideoSeries() {
        return mVideoSeries;
    }

    /**
     * Called with false from setVideoSeriesForPrepare before the url is set.
     */
    public abstract void switchNormalOrInteractive(boolean isInteractive);
}
