/*
 * Hosts a full-screen camera preview for QR scanning, set up by string extras that start4 copies
 * into the launch intent, and reports results and button presses to the static resultCallback.
 * onCreate reads the extras, binds views and texts, initialises CameraManager, registers on
 * EventBus and builds the optional guide bottom sheet. Each onResume opens the camera, either at
 * once or after surfaceCreated, and creates a CaptureActivityHandler; each onPause quits that
 * handler and closes the camera. handleDecodeResult gives feedback and calls onFinish, and
 * ScanResultEvent messages then restart the preview, hide the spinner or finish the activity.
 */
package com.baidu.duer.superapp.qrscan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.qrscan.R;
import com.baidu.duer.superapp.qrscan.decoding.CaptureActivityHandler;
import com.baidu.duer.superapp.qrscan.decoding.InactivityTimer;
import com.baidu.duer.superapp.qrscan.view.ViewfinderView;
import com.baidu.duer.superapp.service.config.model.ClientTypeConf;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.scan.ScanLifecycle;

import camera.CameraManager;

import app.event.ScanResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.AppConfService;

/**
 * CaptureActivity为扫码activity。通过start4方法启动，结果可以通过{@link ScanLifecycle}获取
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * 参数只支持字符串类型，所有参数都可以使用也可以不使用
     */
    public static final String EXTRA_HINT = "param_hint";
    /**
     * Read by readIntentExtras; the title view keeps its layout text unless this value is
     * non-empty.
     */
    public static final String EXTRA_TITLE = "param_title";
    /**
     * 预览界面底部导览文字的行间距
     */
    public static final String EXTRA_GUIDE_TXT_SPACE = "PARAM_GUIDE_TXT_SPACE";
    /**
     * Width and height in pixels for the guide image, parsed as integers; setupScanGuide applies
     * them only when both are positive.
     */
    public static final String EXTRA_DEVICE_WIDTH = "PARAM_DEVICE_WIDTH";
    public static final String EXTRA_DEVICE_HEIGHT = "PARAM_DEVICE_HEIGHT";
    /**
     * Key for the guide configuration; if it is absent or empty, setupScanGuide returns early and
     * bottomSheetBehavior stays null.
     */
    public static final String EXTRA_CLIENT_TYPE = "param_client_type";


    public static final String FILE_PREFIX = "file://";
    /**
     * beep文件的播放音量
     */
    public static final float BEEP_VOLUME = 0.10f;
    /**
     * 扫码成功时的震动时长
     */
    public static final long VIBRATE_DURATION = 200L;
    /**
     * 选图打开相册请求码
     */
    public static final int REQUEST_CODE_ALBUM = 11101;

    /**
     * 结果回调
     */
    public static ScanLifecycle resultCallback;

    /**
     * Created by initCamera only after the camera driver opens, and set to null in onPause; while
     * it is null, restartPreview does nothing and album decode messages have no target.
     */
    public CaptureActivityHandler captureHandler;
    public ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed, so onResume can open the camera directly
     * instead of waiting for the surface callback.
     */
    public boolean surfaceReady;
    public InactivityTimer inactivityTimer;
    /**
     * Built at most once by playBeep and set back to null if loading the sound fails, so
     * playBeepAndVibrate then skips the sound.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume from the ringer mode.
     */
    public boolean playBeep;
    public boolean vibrate;

    public TextView titleView;
    public TextView hintView;
    public TextView helpView;
    public TextView guideTextView;
    public ImageView scanArrow;
    public ImageView scanGuideImage;
    public ViewGroup scanGuideLayout;
    public ImageView loadingView;
    public BottomSheetBehavior bottomSheetBehavior;
    public String clientType;
    public String title;
    public String hint;
    /**
     * Makes surfaceCreated position the scan line and tip text only once, even though the surface
     * is created again after each resume.
     */
    public boolean scanLineStarted = false;
    /**
     * -1 when the extra is missing or not a number; bindTexts applies only positive values.
     */
    public int guideTextSpacing;
    public int deviceWidth;
    public int deviceHeight;

    /**
     * Main-looper handler used to delay the album decode request.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies each param as a string extra and stores the callback in the static field before
     * launching, so a later call replaces the callback seen by any running instance.
     */
    public static void start4(Context context, Map<String, String> params, ScanLifecycle callback) {
        Intent targetIntent = new Intent(context, CaptureActivity.class);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                targetIntent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // Lets start4 be called with a non-Activity context such as the application context.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultCallback = callback;
        context.startActivity(targetIntent);
    }

    /**
     * Must run after readIntentExtras fills the fields and after initViews looks up the views.
     * Empty values keep the layout defaults.
     */
    public final void bindTexts() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
        }
        if (guideTextSpacing > 0) {
            // The spacing is added in pixels and the 1.0 multiplier keeps normal height, so an
            // extra of "8" adds 8 px between guide lines.
            guideTextView.setLineSpacing(guideTextSpacing, 1.0f);
        }
    }

    /**
     * Resets the inactivity timer, beeps or vibrates, shows the spinner and passes result and
     * errCode to the callback unchanged. The spinner stays until a type 3 event or restartPreview
     * hides it.
     */
    public void handleDecodeResult(String result, int errCode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        showLoading();
        if (resultCallback != null) {
            resultCallback.onFinish(result, errCode);
        }
    }

    /**
     * Does nothing when beeping is off or the player already exists, so the sound is prepared once
     * per activity.
     */
    public final void playBeep() {
        if (playBeep && mediaPlayer == null) {
            // Makes the hardware volume keys control the music stream, which is the stream the
            // beep plays on.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.qrscan_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // Drops the half-built player so that playBeepAndVibrate, which needs a non-null
                // player, stays silent.
                mediaPlayer = null;
            }
        }
    }

    /**
     * 初始化底部导览布局
     */
    @SuppressLint("ResourceType")
    public final void setupScanGuide() {
        // Calls stop on the callback on every setup, before the clientType check.
        if (resultCallback != null) {
            resultCallback.stop();
        }
        if (TextUtils.isEmpty(clientType)) {
            return;
        }
        List<String> hintList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        String sacnGuide = null;
        try {
            // Any null link in this configuration chain throws a NullPointerException that is
            // caught below, leaving the hint text empty and the image URL null so the defaults are
            // used.
            hintList = Skeleton.getInstance().generateServiceInstance(AppConfService.class)
                    .getClientTypeConf(clientType).getValue().getJoinInfo().getQrCode().getScanIntro().getList();
            for (String txt : hintList) {
                // Each entry is put after a newline, so ["a", "b"] becomes "\na\nb" and the text
                // starts with an empty line.
                sb.append("\n");
                sb.append(txt);
            }
            sacnGuide = Skeleton.getInstance().generateServiceInstance(AppConfService.class)
                    .getClientTypeConf(clientType).getValue().getJoinInfo().getQrCode().getScanGif();
        } catch (NullPointerException exception) {
        }
        scanGuideLayout = findViewById(R.id.scan_guide_layout);
        //产品定制话术区域
        if (TextUtils.isEmpty(clientType)) {
            scanGuideLayout.setVisibility(View.GONE);
            return;
        }
        scanGuideLayout.setVisibility(View.VISIBLE);
        scanArrow = scanGuideLayout.findViewById(R.id.scan_arrow);
        if (!TextUtils.isEmpty(sb.toString())) {
            guideTextView.setText(sb.toString());
        }
        scanGuideImage = findViewById(R.id.scan_guide);
        // The size override needs both values; width 300 with height -1 keeps the layout size.
        if (deviceHeight > 0 && deviceWidth > 0) {
            ViewGroup.LayoutParams layoutParams = scanGuideImage.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(deviceWidth, deviceHeight);
            }
            layoutParams.width = deviceWidth;
            layoutParams.height = deviceHeight;
            scanGuideImage.setLayoutParams(layoutParams);
        }
        //产品定制图区域
        if (!TextUtils.isEmpty(sacnGuide)) {
            // Loads the configured image through Glide with the application context, falling back
            // to the bundled qrscan_hint resource if loading fails; with no URL the bundled
            // resource is loaded directly.
            Glide.with(getApplicationContext())
                    .load(sacnGuide)
                    .apply(new RequestOptions()
                            .error(R.raw.qrscan_hint))
                    .into(scanGuideImage);
        } else {
            Glide.with(getApplicationContext()).load(R.raw.qrscan_hint).into(scanGuideImage);
        }
        NestedScrollView bottomScroll = findViewById(R.id.bottom_scroll);
        // The sheet callback swaps the arrow icon and calls start on the callback when the sheet
        // expands; dragging and settling states are ignored.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomScroll);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    getScanArrow(CaptureActivity.this).setImageResource(R.drawable.qrscan_arrow_down);
                    if (getResultCallback() != null) {
                        getResultCallback().start();
                    }
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    getScanArrow(CaptureActivity.this).setImageResource(R.drawable.qrscan_arrow_up);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Toggles between expanded and collapsed; a click during dragging or settling changes
        // nothing.
        scanArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBottomSheetBehavior(CaptureActivity.this).getState()
                        == BottomSheetBehavior.STATE_EXPANDED) {
                    getBottomSheetBehavior(CaptureActivity.this)
                            .setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (getBottomSheetBehavior(CaptureActivity.this).getState()
                        == BottomSheetBehavior.STATE_COLLAPSED) {
                    getBottomSheetBehavior(CaptureActivity.this)
                            .setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    /**
     * Static accessors used by the anonymous listeners to read the current activity fields and
     * static callback.
     */
    public static BottomSheetBehavior getBottomSheetBehavior(CaptureActivity activity) {
        return activity.bottomSheetBehavior;
    }

    public static ImageView getScanArrow(CaptureActivity activity) {
        return activity.scanArrow;
    }

    public static ScanLifecycle getResultCallback() {
        return resultCallback;
    }

    /**
     * Exceptions from opening the driver are swallowed and no handler is created, so scanning
     * stays stopped until the next resume or surface creation retries.
     */
    public final void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // onPause sets the handler to null, so every successful open after a pause builds a new
        // one.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this);
        }
    }

    /**
     * Numeric extras default to -1 when missing or invalid, which later code treats as not set.
     */
    public final void readIntentExtras() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        hint = getIntent().getStringExtra(EXTRA_HINT);
        guideTextSpacing = parseIntOrDefault(getIntent()
                .getStringExtra(CaptureActivity.EXTRA_GUIDE_TXT_SPACE), -1);
        deviceWidth = parseIntOrDefault(getIntent()
                .getStringExtra(EXTRA_DEVICE_WIDTH), -1);
        deviceHeight = parseIntOrDefault(getIntent()
                .getStringExtra(EXTRA_DEVICE_HEIGHT), -1);
        clientType = getIntent().getStringExtra(EXTRA_CLIENT_TYPE);
    }

    /**
     * Catches any exception, so null, "", "12px" and an overflowing "99999999999" all return the
     * default, while "24" returns 24.
     */
    public final int parseIntOrDefault(String value, int defaultValue) {
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * 扫码成功时播放声音并震动
     */
    public final void playBeepAndVibrate() {
        // Sound needs both the ringer-mode flag and a prepared player.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // vibrate is set to true on each onResume, so each result vibrates for 200 ms.
        if (vibrate) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
        }
    }

    public void restartPreview() {
        // Ignored once the activity is finishing or destroyed, or while no handler exists because
        // the activity is paused or the camera failed to open.
        if (isFinishing() || isDestroyed() || captureHandler == null) {
            return;
        }
        hideLoading();
        // The resource id serves as the message code, which CaptureActivityHandler reads.
        captureHandler.sendEmptyMessage(R.id.device_qrscan_restart_preview);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                ArrayList<String> imagePaths = data.getExtras()
                        .getStringArrayList("result");
                if (imagePaths != null) {
                    final String selectPath = imagePaths.get(0);
                    try {
                        final Uri uri = Uri.parse(FILE_PREFIX + selectPath);
                        if (uri == null) {
                            return;
                        }
                        // 延时通知解码所选的相册图片
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The handler is read when the runnable runs, not when the result
                                // arrives, so it targets the handler created on resume.
                                Message decodeAlbum = Message.obtain(getCaptureHandler(),
                                        R.id.device_qrscan_decode_get_album, uri);
                                if (decodeAlbum != null) {
                                    try {
                                        decodeAlbum.sendToTarget();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        FrameLayout rootView = (FrameLayout) getLayoutInflater().inflate(R.layout.qrscan_capture, null);
        setContentView(rootView);
        ViewGroup scanLayout = (ViewGroup) findViewById(R.id.capture_layout);
        readIntentExtras();
        initViews();
        bindTexts();
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        surfaceReady = false;
        inactivityTimer = new InactivityTimer(this);

        EventBus.getDefault().register(this);
        setupScanGuide();
        // Tapping the preview collapses an expanded guide sheet; the null check covers the case
        // without a clientType, where no sheet behavior is created.
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBottomSheetBehavior(CaptureActivity.this) != null
                        && getBottomSheetBehavior(CaptureActivity.this)
                        .getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    getBottomSheetBehavior(CaptureActivity.this)
                            .setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }

    /**
     * Runs on the main thread because every branch touches views. Type 2 finishes, type 1 restarts
     * the preview, type 3 hides the spinner, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanControlEvent(ScanResultEvent event) {
        if (event.type == 2) {
            finish();
        } else if (event.type == 1) {
            restartPreview();
        } else if (event.type == 3) {
            hideLoading();
        }
    }

    /**
     * Draws the content behind a transparent status bar, then moves the title bar down by the
     * status bar height so it is not covered.
     */
    public final void initViews() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(option);
        //需要设置这个flag contentView才能延伸到状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        //设置状态栏颜色为透明
        window.setStatusBarColor(Color.TRANSPARENT);

        // 标题栏下移状态栏的高度
        int statusBarHeight = 0;
        // Looks up the platform status_bar_height dimension; if it is not found the margin stays
        // 0, and a value of 72 px gives a 72 px top margin.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout titleView = (RelativeLayout) findViewById(R.id.titleBar);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;

        hintView = findViewById(R.id.qrcode_scan_tip_text);
        this.titleView = findViewById(R.id.tv_title);
        guideTextView = findViewById(R.id.scan_guide_tv);
        loadingView = findViewById(R.id.iv_loading);
        helpView = findViewById(R.id.tv_help);
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help and album buttons only forward to the callback, calling release and
                // attach with this activity; nothing happens when no callback is set.
                if (getResultCallback() != null) {
                    getResultCallback().release();
                }
            }
        });
        ImageView selectAlbum = (ImageView) findViewById(R.id.iv_select_album);
        selectAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResultCallback() != null) {
                    getResultCallback().attach(CaptureActivity.this);
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Assumes the loading view's drawable is an AnimationDrawable; any other drawable makes the
     * cast fail.
     */
    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        AnimationDrawable animation = (AnimationDrawable) loadingView.getDrawable();
        animation.start();
    }

    public final void hideLoading() {
        // Guarded because events can arrive before initViews has found the view.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            AnimationDrawable animation = (AnimationDrawable) loadingView.getDrawable();
            animation.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and clears the static callback, so listener clicks after this
        // see no callback.
        EventBus.getDefault().unregister(this);
        resultCallback = null;
        try {
            if (inactivityTimer != null) {
                inactivityTimer.shutdown();
            }
        } catch (Exception e) {
        }
        if (mediaPlayer != null) {
            // Removes the shared completion listener from the beep player.
            mediaPlayer.setOnCompletionListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause stops the handler and closes the camera; with the handler null,
        // restartPreview and album decodes do nothing until the next resume.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface already exists the camera opens now; otherwise surfaceCreated opens it
        // when the surface is ready.
        if (surfaceReady) {
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn off the beep for this resume; vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        playBeep();
        vibrate = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only on the first creation after a destroy, which onResume may not have
        // done.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
        // Runs once per activity; scanLineStarted is set even when no framing rect exists, so a
        // missing frame is never retried.
        if (!scanLineStarted) {
            ImageView mQrLineView = (ImageView) findViewById(R.id.scan_line);
            Rect frame = CameraManager.get().getFramingRect();
            if (frame != null) {
                mQrLineView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frame.width(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = frame.left;
                // The line sits 20 px below the frame top, as wide as the frame.
                params.topMargin = frame.top + 20;
                params.gravity = Gravity.FILL_HORIZONTAL;
                mQrLineView.setLayoutParams(params);
                // Moves the line down by frame height minus line height minus 70 over 3 s,
                // repeating; a 600 px frame with a 10 px line travels 520 px. Before layout the
                // line height reads 0.
                TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                        TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                        0f, TranslateAnimation.ABSOLUTE, frame.height() - mQrLineView.getHeight() - 70);
                mAnimation.setDuration(3000);
                mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
                mAnimation.setInterpolator(new LinearInterpolator());
                mQrLineView.startAnimation(mAnimation);
                View scanTipView = findViewById(R.id.qrcode_scan_tip_text);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scanTipView.getLayoutParams();
                // Places the tip text a configured number of pixels below the frame bottom.
                layoutParams.topMargin = frame.bottom
                        + getResources().getInteger(R.integer.device_qrscan_capture_mask_tip_margin);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                scanTipView.setLayoutParams(layoutParams);
            }
            scanLineStarted = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for surfaceCreated instead of opening the camera on a
        // surface that is gone.
        surfaceReady = false;
    }

    public void refreshViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Returns null while paused or after a failed camera open.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    public static class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer player) {
            if (player != null) {
                player.seekTo(0);
            }
        }
    }

    /**
     * One listener per activity, attached in playBeep and removed in onDestroy.
     */
    public final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener();
}
