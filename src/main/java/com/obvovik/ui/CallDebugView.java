/*
 * Builds a debug overlay for a running call: a toolbar of buttons that drive a CallService and an
 * RtcVideoFilter, plus a statistics panel that is polled every two seconds. The constructor
 * inflates the layout and wires each button it looks up to onClick. It gets both services through
 * ServiceRegistry routing proxies, registers for video size changes, and then brings the filter
 * back in line with static toggle flags that outlive any single view instance. onClick dispatches
 * by view id to add and remove helpers, which keep the filter-issued overlay ids in static fields
 * so later calls can remove or move the same overlay. onVideoSizeChange re-adds active overlays
 * when the frame size changes, and onDetachedFromWindow stops polling, resumes preview and
 * unregisters the listener.
 */
package com.obvovik.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.obvovik.call.CallService;
import com.valvirex.vulture.business.call.view.widget.CallStatisticsView;
import com.obvovik.core.R;
import com.obvovik.handler.ServiceRegistry;
import com.obvovik.jni.DumpMaskController;
import com.obvovik.log.LogManager;
import com.obvovik.open.video.RtcVideoFilter;
import com.obvovik.open.video.RtcVideoService;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class CallDebugView extends RelativeLayout implements View.OnClickListener, RtcVideoFilter.VideoSizeListener {

    /**
     * get() may return null; instanceof Activity is then false, so the orientation swap in the
     * watermark geometry is skipped.
     */
    private WeakReference<Context> contextRef;

    // View
    private Button toolBarBtn;
    /**
     * Shown and hidden by toolBarBtn; the buttons inside it stay wired while it is invisible.
     */
    private View toolBarArea;
    private CallStatisticsView statisticsView;
    private View statisticsBtn;
    private Button watermarkBtm;
    private Button timestampBtm;
    private Button priviewSrcBtn;
    private Button pausePreviewBtn;

    private Button skinWhitenBtn;
    private Button incWhitenParamBtm;
    private Button decWhitenParamBtm;
    private Button incGrindSkinParamBtm;
    private Button decGrindSkinParamBtm;
    private Button incToneParamBtm;
    private Button decToneParamBtm;

    /**
     * Fallback frame size used until the filter reports a positive preview size; all overlay
     * geometry below is derived from these two values.
     */
    private int videoWidth = 1024;
    private int videoHeight = 576;

    private CallService callService;
    private RtcVideoFilter videoFilter;

    /**
     * Static, so toggle state and filter ids survive when this view is detached and a new instance
     * is built; the constructor reads them back to restore overlays and button labels.
     */
    private static  boolean isAddWatermark = false;
    private static  boolean isAddTimestamp = false;
    private static  boolean needPreview = true;
    private static  boolean previewNeedFilter = true;
    private static  boolean useSkinWhiten = false;
    /**
     * Ids returned by the filter for each user overlay; -1 means nothing is attached, and the
     * remove helpers act only on ids greater than zero.
     */
    private static  int watermarkId = -1;
    private static  int timestampId = -1;
    private static  int skinWhitenId = -1;
    /**
     * Skin-whiten parameters for indices 0, 1 and 2, stepped by 0.02 and clamped to [0, 1]; each
     * reset below assigns a fresh array with the same three defaults.
     */
    private static  float[] skinWhitenParam = new float[]{0.36f, 0.38f, 0.54f};

    public CallDebugView(Context context) {
        super(context);

        // Inflates the layout into this RelativeLayout, so the findViewById calls below search the
        // debug view's own children.
        RelativeLayout.inflate(context, R.layout.call_debug_view, this);
        contextRef = new WeakReference<Context>(context);

        toolBarBtn = (Button)findViewById(R.id.tool_bar_ctl);
        // The tag records what the next click does: TRUE means the next click shows the toolbar
        // area and stores FALSE.
        toolBarBtn.setTag(Boolean.TRUE);
        toolBarBtn.setOnClickListener(this);
        toolBarArea = findViewById(R.id.tool_bar_area);

        statisticsView = (CallStatisticsView)findViewById(R.id.statics_view);
        // The panel's close action is routed to onClick, where statistics_close_btn is handled the
        // same way as statics_btn.
        statisticsView.setOnCloseListener(this);
        statisticsBtn = findViewById(R.id.statics_btn);
        statisticsBtn.setOnClickListener(this);

        findViewById(R.id.tx_1920_1080).setOnClickListener(this);
        findViewById(R.id.tx_1280_720).setOnClickListener(this);
        findViewById(R.id.tx_640_360).setOnClickListener(this);
        findViewById(R.id.tx_320_180).setOnClickListener(this);
        findViewById(R.id.tx_8fps).setOnClickListener(this);
        findViewById(R.id.tx_15fps).setOnClickListener(this);
        findViewById(R.id.mediafile_start).setOnClickListener(this);
        findViewById(R.id.mediafile_stop).setOnClickListener(this);
        findViewById(R.id.mp_dump_start).setOnClickListener(this);
        findViewById(R.id.mp_dump_stop).setOnClickListener(this);
        findViewById(R.id.clear_all_filters).setOnClickListener(this);

        watermarkBtm = (Button)findViewById(R.id.watermark);
        watermarkBtm.setOnClickListener(this);
        timestampBtm = (Button)findViewById(R.id.timestamp);
        timestampBtm.setOnClickListener(this);
        priviewSrcBtn = (Button)findViewById(R.id.preview_source);
        priviewSrcBtn.setOnClickListener(this);
        pausePreviewBtn = (Button)findViewById(R.id.pause_preview);
        pausePreviewBtn.setOnClickListener(this);

        skinWhitenBtn = (Button)findViewById(R.id.skinWhiten);
        skinWhitenBtn.setOnClickListener(this);

        incWhitenParamBtm = (Button)findViewById(R.id.increase_whiten_param);
        incWhitenParamBtm.setOnClickListener(this);
        decWhitenParamBtm = (Button)findViewById(R.id.decrease_whiten_param);
        decWhitenParamBtm.setOnClickListener(this);
        incGrindSkinParamBtm = (Button)findViewById(R.id.increase_grind_skin_param);
        incGrindSkinParamBtm.setOnClickListener(this);
        decGrindSkinParamBtm = (Button)findViewById(R.id.decrease_grind_skin_param);
        decGrindSkinParamBtm.setOnClickListener(this);
        incToneParamBtm = (Button)findViewById(R.id.increase_tone_skin_param);
        incToneParamBtm.setOnClickListener(this);
        decToneParamBtm = (Button)findViewById(R.id.decrease_tone_param);
        decToneParamBtm.setOnClickListener(this);

        callService = (CallService) ServiceRegistry.createRoutingProxy(CallService.class);

        // The no-argument Handler binds to the constructing thread's Looper, so refreshRunnable
        // and the delayed re-enable run on that thread and can touch views.
        handler = new Handler();

        videoFilter = ((RtcVideoService) ServiceRegistry.createRoutingProxy(RtcVideoService.class)).getVideoFilter();
        // Registering makes onVideoSizeChange fire on size changes; the matching removeListener
        // call is in onDetachedFromWindow.
        videoFilter.addListener(this);
        Size size = videoFilter.getPreviewSize();
        // Only a positive size replaces the 1024x576 default and enables the overlay buttons,
        // because overlay placement divides by these dimensions.
        if (size.getWidth() > 0 && size.getHeight() > 0) {
            videoWidth = size.getWidth();
            videoHeight = size.getHeight();
            watermarkBtm.setEnabled(true);
            timestampBtm.setEnabled(true);
        }

        // Clearing all user filters leaves the stored overlay ids pointing at nothing, so they are
        // reset to -1; skin whitening is then re-added with the defaults and all three parameters
        // are pushed to the filter.
        if (videoFilter.isEnable()) {
            // clear all exist filters
            videoFilter.clearAllUserFilters();
            watermarkId = -1;
            timestampId = -1;

            skinWhitenId = videoFilter.addSkinWhiten();
            useSkinWhiten = true;
            skinWhitenParam = new float[]{0.36f, 0.38f, 0.54f};
            for (int i = 0; i < 3; ++i) {
                videoFilter.setSkinWhitenParam(skinWhitenId, i, skinWhitenParam[i]);
            }
            updateSkinWhitenButton();
        }

        if (previewNeedFilter) {
            priviewSrcBtn.setText("预览原始数据");
        } else {
            priviewSrcBtn.setText("预览美颜数据");
        }

        // Replays static flags from an earlier instance: an active watermark or timestamp is
        // attached to the filter again, and its button offers removal.
        if (isAddWatermark) {
            watermarkBtm.setText("remove watermark");
            addWatermark();
        } else {
            watermarkBtm.setText("add watermark");
        }

        if (isAddTimestamp) {
            addTimestamp();
            timestampBtm.setText("remove timestamp");
        } else {
            timestampBtm.setText("add timestamp");
        }

        // Labels are derived from the static flags, so they match whatever state the previous
        // instance left behind.
        updatePausePreviewButton();
        updateSkinWhitenButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tool_bar_ctl) {
            // Reads the pending action from the tag and stores its opposite, so the button
            // alternates between showing and hiding the area.
            boolean isShow = (Boolean)v.getTag();
            toolBarBtn.setTag(!isShow);
            if (isShow) {
                toolBarBtn.setText("HIDE");
                toolBarArea.setVisibility(View.VISIBLE);
            } else {
                toolBarBtn.setText("SHOW");
                toolBarArea.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.statics_btn || id == R.id.statistics_close_btn) {
            // refresh is the polling switch: when it is set, a click stops polling and hides the
            // panel; otherwise it starts the refreshRunnable chain and shows the panel.
            if (refresh.get()) {
                refresh.set(false);
                statisticsBtn.setEnabled(false);
                // The button stays disabled for the same 2000 ms as the poll period, so a queued
                // refreshRunnable runs, sees refresh cleared and stops before this button can
                // start another chain.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        statisticsBtn.setEnabled(true);
                    }
                }, 2000);
                statisticsView.setVisibility(View.GONE);
            } else {
                refresh.set(true);
                // One post starts the chain; refreshRunnable reschedules itself from then on.
                handler.post(refreshRunnable);
                statisticsView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tx_1920_1080) {
            // Each resolution button passes its label string, such as "1920_1080", to setUserId as
            // it stands.
            callService.setUserId("1920_1080");
        } else if (id == R.id.tx_1280_720) {
            callService.setUserId("1280_720");
        } else if (id == R.id.tx_640_360) {
            callService.setUserId("640_360");
        } else if (id == R.id.tx_320_180) {
            callService.setUserId("320_180");
        } else if (id == R.id.tx_8fps) {
            callService.setMaxFrameRate(8);
        } else if (id == R.id.tx_15fps) {
            callService.setMaxFrameRate(15);
        } else if (id == R.id.mediafile_start) {
            // The media file config is read from config.json under the log manager's root
            // directory.
            callService.mediaFilePrepare(LogManager.getInstance().rootDir + "/config.json");
        } else if (id == R.id.mediafile_stop) {
            callService.reset();
        } else if (id == R.id.mp_dump_start) {
            DumpMaskController.enableLogFlags();
        } else if (id == R.id.mp_dump_stop) {
            DumpMaskController.disableAll();
        } else if (id == R.id.pause_preview) {
            // Flips the static flag and the filter together, then relabels the button from the new
            // flag.
            setNeedPreview(!needPreview);
            updatePausePreviewButton();
        } else if (id == R.id.watermark) {
            if (!isAddWatermark) {
                addWatermark();
                watermarkBtm.setText("remove watermark");
            } else {
                removeWatermark();
                watermarkBtm.setText("add watermark");
            }
            // The flag is flipped only after the helper runs, because it records which action the
            // next click takes.
            isAddWatermark = !isAddWatermark;
        } else if (id == R.id.timestamp) {
            if (!isAddTimestamp) {
                addTimestamp();
                timestampBtm.setText("remove timestamp");
            } else {
                removeTimestamp();
                timestampBtm.setText("add timestamp");
            }
            isAddTimestamp = !isAddTimestamp;
        } else if (id == R.id.preview_source) {
            // The flag, the label and the filter's preview source are always switched together, so
            // the label names the source the next click selects.
            if (previewNeedFilter) {
                previewNeedFilter = false;
                priviewSrcBtn.setText("预览美颜数据");
                videoFilter.setPreviewSource(false);
            }
            else {
                previewNeedFilter = true;
                priviewSrcBtn.setText("预览原始数据");
                videoFilter.setPreviewSource(true);
            }
        } else if (id == R.id.skinWhiten) {
            // Removing or adding whitening both reset the parameters to the defaults; adding
            // stores the new id that the parameter setters address.
            if (useSkinWhiten) {
                videoFilter.removeSkinWhiten(skinWhitenId);
                useSkinWhiten = false;
                skinWhitenId = -1;
                skinWhitenParam = new float[]{0.36f, 0.38f, 0.54f};
                updateSkinWhitenButton();
            } else {
                skinWhitenId = videoFilter.addSkinWhiten();
                useSkinWhiten = true;
                skinWhitenParam = new float[]{0.36f, 0.38f, 0.54f};
                updateSkinWhitenButton();
            }
        } else if (id == R.id.increase_whiten_param) {
            increaseSkinWhitenParam(0);
        } else if (id == R.id.decrease_whiten_param) {
            decreaseSkinWhitenParam(0);
        } else if (id == R.id.increase_grind_skin_param) {
            increaseSkinWhitenParam(1);
        } else if (id == R.id.decrease_grind_skin_param) {
            decreaseSkinWhitenParam(1);
        } else if (id == R.id.increase_tone_skin_param) {
            increaseSkinWhitenParam(2);
        } else if (id == R.id.decrease_tone_param) {
            decreaseSkinWhitenParam(2);
        } else if (id == R.id.clear_all_filters) {
            clearAllFilters();
        }
    }

    public void updateTimestamp() {
        // Moves the existing timestamp to the band addTimestamp uses: x from 0.25 to 0.75 and a
        // height of 20 video pixels ending at 0.95; with videoHeight 576 the top is 0.95 - 20/576
        // ≈ 0.915.
        videoFilter.updateWatermarkPos(timestampId, 0.25f, 0.95f - 20f / videoHeight, 0.75f, 0.95f);
    }

    /**
     * Computes the same box as addWatermark but moves the existing overlay instead of creating a
     * new one.
     */
    public void updateWatermark() {
        int width = videoWidth;
        int height = videoHeight;
        Context context = contextRef.get();
        if (context instanceof Activity) {
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            Point displaySize = new Point();
            display.getSize(displaySize);
            // A portrait display swaps the dimensions, so the box is sized for the frame as it is
            // shown rather than as it is captured.
            if (displaySize.x < displaySize.y) {
                width = videoHeight;
                height = videoWidth;
            }
        }

        float realSizeX = 0.2f;
        float realSizeY = 0.2f;
        // The longer side keeps 0.2 and the shorter side is scaled by the aspect ratio; for
        // 1024x576 in landscape, realSizeX = 0.2 * 576 / 1024 = 0.1125 and realSizeY stays 0.2.
        if (width < height) {
            realSizeY = realSizeX * width / height;
        } else {
            realSizeX = realSizeY * height / width;
        }

        // Both far edges are fixed at 0.95 and the near edges are set back by the box size; in the
        // example this gives x 0.8375 to 0.95 and y 0.75 to 0.95.
        videoFilter.updateWatermarkPos(watermarkId, 0.95f-realSizeX, 0.95f-realSizeY, 0.95f, 0.95f);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops polling, turns preview back on so a paused preview does not outlive the view, and
        // drops the listener so the filter stops calling back into a detached view.
        refresh.set(false);
        setNeedPreview(true);
        videoFilter.removeListener(this);
    }

    @Override
    public void onVideoSizeChange(int newWidth, int newHeight) {
        // The old size is kept only to detect a real change below; the new size is stored even
        // when it is not positive.
        int oldWidth = videoWidth;
        int oldHeight = videoHeight;
        videoWidth = newWidth;
        videoHeight = newHeight;

        // A non-positive size disables both overlay buttons, since their geometry divides by these
        // values.
        if (newWidth > 0 && newHeight > 0) {
            watermarkBtm.setEnabled(true);
            timestampBtm.setEnabled(true);

            // Overlay positions depend on the frame size, so active overlays are rebuilt only when
            // the size actually changes.
            if (oldWidth != newWidth || oldHeight != newHeight) {
                if (isAddWatermark) {
                    addWatermark();
                }
                if (isAddTimestamp) {
                    addTimestamp();
                }
            }
        } else {
            watermarkBtm.setEnabled(false);
            timestampBtm.setEnabled(false);
        }
    }

    private void addWatermark() {
        // Removing first means repeated calls, such as from onVideoSizeChange, replace the overlay
        // instead of stacking a second one.
        removeWatermark();

        int width = videoWidth;
        int height = videoHeight;
        Context context = contextRef.get();
        if (context instanceof Activity) {
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            Point displaySize = new Point();
            display.getSize(displaySize);
            if (displaySize.x < displaySize.y) {
                width = videoHeight;
                height = videoWidth;
            }
        }

        float realSizeX = 0.2f;
        float realSizeY = 0.2f;
        if (width < height) {
            realSizeY = realSizeX * width / height;
        } else {
            realSizeX = realSizeY * height / width;
        }

        // The bitmap is decoded from the view's resources on each call.
        Bitmap watermark = BitmapFactory.decodeResource(contextRef.get().getResources(), R.drawable.home_icon);
        watermarkId = videoFilter.addWatermark(watermark, watermark.getWidth(), watermark.getHeight(), 0.95f-realSizeX, 0.95f-realSizeY, 0.95f, 0.95f);
        // The bitmap is recycled as soon as addWatermark returns; from then on only the returned
        // id refers to the overlay.
        watermark.recycle();
    }

    private void addTimestamp() {
        removeTimestamp();

        // Uses the same band as updateTimestamp, and the old timestamp is removed first so only
        // one exists.
        timestampId = videoFilter.addDefaultTimestamp(true, 0.25f, 0.95f-20f / videoHeight, 0.75f, 0.95f);
    }

    private void removeWatermark() {
        // Values of zero or less, including the -1 marker, are treated as no overlay, so the
        // method is a no-op after a reset.
        if (watermarkId > 0) {
            videoFilter.removeWatermark(watermarkId);
            watermarkId = -1;
        }
    }

    private void removeTimestamp() {
        if (timestampId > 0) {
            videoFilter.removeDefaultTimestamp(timestampId);
            timestampId = -1;
        }
    }

    private void setNeedPreview(boolean need) {
        // Keeps the static flag and the filter in step; updatePausePreviewButton reads the flag.
        needPreview = need;
        videoFilter.setNeedPreview(need);
    }

    private void updatePausePreviewButton() {
        if (needPreview) {
            pausePreviewBtn.setText("暂停预览");
        } else {
            pausePreviewBtn.setText("继续预览");
        }
    }

    /**
     * With whitening on, the labels show the current parameter values; with it off, the buttons
     * are disabled and their labels show 0.
     */
    private void updateSkinWhitenButton() {
        if (useSkinWhiten) {
            skinWhitenBtn.setText("关闭美颜");
            incWhitenParamBtm.setEnabled(true);
            decWhitenParamBtm.setEnabled(true);
            incWhitenParamBtm.setText("增加 美白参数:" + skinWhitenParam[0]);
            decWhitenParamBtm.setText("减少 美白参数:" + skinWhitenParam[0]);
            incGrindSkinParamBtm.setEnabled(true);
            decGrindSkinParamBtm.setEnabled(true);
            incGrindSkinParamBtm.setText("增加 磨皮参数:" + skinWhitenParam[1]);
            decGrindSkinParamBtm.setText("减少 磨皮参数:" + skinWhitenParam[1]);
            incToneParamBtm.setEnabled(true);
            decToneParamBtm.setEnabled(true);
            incToneParamBtm.setText("增加 红润参数:" + skinWhitenParam[2]);
            decToneParamBtm.setText("减少 红润参数:" + skinWhitenParam[2]);
        }
        else {
            skinWhitenBtn.setText("开启美颜");
            incWhitenParamBtm.setEnabled(false);
            decWhitenParamBtm.setEnabled(false);
            incGrindSkinParamBtm.setEnabled(false);
            decGrindSkinParamBtm.setEnabled(false);
            incToneParamBtm.setEnabled(false);
            decToneParamBtm.setEnabled(false);
            incWhitenParamBtm.setText("增加 美白参数: 0");
            decWhitenParamBtm.setText("减少 美白参数: 0");
            incGrindSkinParamBtm.setText("增加 磨皮参数: 0");
            decGrindSkinParamBtm.setText("减少 磨皮参数: 0");
            incToneParamBtm.setText("增加 红润参数: 0");
            decToneParamBtm.setText("减少 红润参数: 0");
        }
    }

    private void increaseSkinWhitenParam(int index) {
        // Compound assignment narrows the double step back to float; for example 0.36 becomes
        // about 0.38, and 0.99 + 0.02 clamps to 1.
        skinWhitenParam[index] += 0.02;
        if (skinWhitenParam[index] > 1) {
            skinWhitenParam[index] = 1;
        }
        updateSkinWhitenButton();
        // The label is refreshed before the clamped value is pushed to the filter under the
        // current whitening id.
        videoFilter.setSkinWhitenParam(skinWhitenId, index, skinWhitenParam[index]);
    }

    private void decreaseSkinWhitenParam(int index) {
        // Same step downward, clamped at 0; 0.01 - 0.02 becomes 0.
        skinWhitenParam[index] -= 0.02;
        if (skinWhitenParam[index] < 0) {
            skinWhitenParam[index] = 0;
        }
        updateSkinWhitenButton();
        videoFilter.setSkinWhitenParam(skinWhitenId, index, skinWhitenParam[index]);
    }

    private void clearAllFilters() {
        // Resets every static flag, id and parameter, and both overlay labels, in one step, then
        // clears the filter's user filters to match.
        isAddWatermark = false;
        isAddTimestamp = false;
        useSkinWhiten = false;
        watermarkId = -1;
        timestampId = -1;
        skinWhitenId = -1;
        skinWhitenParam = new float[]{0.36f, 0.38f, 0.54f};
        watermarkBtm.setText("add watermark");
        timestampBtm.setText("add timestamp");
        videoFilter.clearAllUserFilters();
        updateSkinWhitenButton();
    }

    // statistics
    private Handler handler;
    /**
     * Atomic switch shared by onClick, refreshRunnable and onDetachedFromWindow; clearing it ends
     * the polling chain at its next run.
     */
    private AtomicBoolean refresh = new AtomicBoolean(false);

    /**
     * Polls statistics into the panel while refresh is set; only a non-null map reschedules the
     * next run, so a null result ends the chain.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (refresh.get()) {
                Map<String, Object> map = callService.getStatistics();
                if (map != null) {
                    statisticsView.updateStatistics(map);

                    // Self-reposting with a 2000 ms delay gives one poll every two seconds for as
                    // long as the chain runs.
                    handler.postDelayed(this, 2000);
                }
            }
        }
    };
}
