/*
 * Hosts a BaseWebFragment inside a titled activity and connects the page's JavaScript bridge to
 * native features: title-bar buttons, file choosing, image capture and upload, voice-print
 * enrollment and audio playback status. onCreate reads launch extras into fields, builds the
 * fragment's arguments, installs the web client listeners and registers with EventBus, the media
 * player and the audio-config service, and onDestroy undoes those registrations. Native-to-page
 * traffic goes through the web view's sendMessage with named events such as refreshUI or
 * notifyCurrentAudioId. Tags on the back button and the right-side views hold callback data that
 * later clicks hand back to the fragment. Results from other screens return through
 * onActivityResult, keyed by the REQUEST_ constants.
 */
package com.baidu.duer.superapp.core.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.commonui.UiUtils;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.BaseWebFragment;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.event.TextStatusEvent;
import com.baidu.duer.superapp.core.event.WebScenesRefreshEvent;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.AsrHelper;
import com.baidu.duer.superapp.core.webview.helper.ChildPrivacyRedirector;
import com.baidu.duer.superapp.core.webview.helper.ImageCaptureHelper;
import com.baidu.duer.superapp.core.webview.helper.WebActivityStack;
import com.baidu.duer.superapp.service.audio.AudioBean;
import com.baidu.duer.webview.BridgeWebView;
import com.bumptech.glide.Glide;

import audio.music.AudioPlayListener;
import audio.music.AudioPlayerConfig;
import audio.music.FloatingPlayerService;


import app.util5.CacheStore;
import app.util5.DensityUtils2;
import app.util5.SoftInputUtils;
import app.util5.SystemUtils;

import action.ScreenClosedEvent;
import app.action.WebScenesListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import jsbridge.JsCallback;
import jsbridge.WebChromeListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

import page.PlaylistCallback;
import page.ActivityHelper;

import voiceprint.VoicePrintHelper;
import timbreapi.ImageUploadService;
import timbreapi.ImageUploadListener;
import stat.StatConfig;
import org.greenrobot.eventbus.EventBus;
import component.AppComponentHolder;
import router.Router2;
import member.CircleProvider;

/**
 * Reachable through the router path below. Subclasses can override getDefaultWebviewType and
 * getDefaultUrl to supply values when the launch extras leave them out.
 */
@Route(path = "/core/CommonWebActivity")
public class CommonWebActivity extends CommonTitleActivity implements PlaylistCallback, WebScenesListener {
    public static final String TAG = "CommonWebActivity";

    /**
     * Request codes matched in onActivityResult. Codes 1, 2 and 5 complete the pending
     * filePathCallback, 3 and 4 upload a picked or captured image, and 6 carries a voice-print
     * result back to the page.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_CAMERA_CHOOSER = 2;
    public static final int REQUEST_GALLERY_UPLOAD = 3;
    public static final int REQUEST_CAMERA_UPLOAD = 4;
    public static final int REQUEST_FILE_DATA = 5;
    public static final int REQUEST_VOICE_PRINT = 6;
    /**
     * Extra key whose int value is an animation resource applied in finish. The default of -1
     * means no custom transition and also skips the content-transition window feature.
     */
    public static final String COMMON_WEB_FINISH_ANIM_KEY = "common_web_finish_anim";

    public final int invalidValue = -1;
    public String clientId;
    public String deviceId;
    public FrameLayout rightContainer;
    public TextView rightText;
    public ImageView rightImage;
    public BaseWebFragment webFragment;
    /**
     * Type 0 keeps the normal title bar and is the only type for which fullScreen runs. Any other
     * type makes applyWindowFlags draw under a transparent status bar and paints received titles
     * white; type 1 also switches the layout and offsets the title and error views.
     */
    public int webviewType;
    public String webviewTitle; // webview title
    /**
     * When true, onReceivedTitle returns early, so the title set from webviewTitle in onCreate is
     * never replaced by page titles.
     */
    public boolean titleFixed;
    public long startTime;
    /**
     * At most one file-chooser callback is pending. Each one is answered exactly once, with URIs
     * or with null, and then cleared.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Set by onReceivedError2 so that the following onPageFinished2 leaves the error view showing.
     * That finish consumes the flag, and only a later finish clears the error view.
     */
    public boolean errorShown = false;
    /**
     * Guards the load-timing report so it is sent only for the first finished page of this
     * activity.
     */
    public boolean statsReported = false;
    public ImageCaptureHelper imageCaptureHelper;
    public VoicePrintHelper voicePrintHelper;
    /**
     * Set by showImagePicker and posted to mHandler after a successful upload, so the page's
     * callback receives uploadedImageUrl.
     */
    public Runnable pendingBackCallback;
    public String uploadedImageUrl;
    public ChildPrivacyRedirector privacyRedirector;
    public ActivityHelper activityHelper;
    public AudioPlayerConfig audioPlayerConfig;
    public FloatingPlayerService floatingPlayerService;
    public boolean isFloatingButtonShown = true;
    public int audioType;// 0 对应音乐 1对应音频
    /**
     * When true, backing out of the last history entry opens the main route and finishes instead
     * of the default back behavior.
     */
    public boolean backToMain = false;
    public int pageType; // 页面类型
    /**
     * Set whenever a camera result comes back OK, so onDestroy knows to clear the image cache
     * directory.
     */
    public boolean imageCaptured = false;
    public int finishAnim = -1;
    public boolean closeHidden = false; // 是否需要 隐藏 关闭按钮
    /**
     * One-shot request for dark status-bar icons. The next applyWindowFlags with a non-zero type
     * uses it and resets it to false.
     */
    public Boolean lightStatusBar = false;
    public int pageSourceType;
    /**
     * True while the page has installed its own back icon or text. A back press with no web
     * history then closes nothing natively. Page start and load errors reset it.
     */
    public Boolean hasCustomBackIcon = false;

    @Override
    public boolean isTitleBarHidden() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public boolean isShowFloatingButton() {
        // The floating button shows only if the superclass allows it and the launch extra did not
        // turn it off.
        return super.isShowFloatingButton() && isFloatingButtonShown;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras every field keeps its declared default, and webviewType stays 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // The fallback comes from an overridable method, so a subclass can change the default
            // type when the caller passes none.
            webviewType = bundle.getInt("webview_type", getDefaultWebviewType());
            audioType = bundle.getInt("audio_type", 0);
            webviewTitle = bundle.getString("webview_title", "");
            titleFixed = bundle.getBoolean("webview_title_fixed", false);
            isFloatingButtonShown = bundle.getBoolean("is_show_floating_btn", true);
            backToMain = bundle.getBoolean("webview_back_type", false);
            pageSourceType = bundle.getInt("type_page_source", 0);
            clientId = bundle.getString("clientId");
            deviceId = bundle.getString("deviceId");
            finishAnim = bundle.getInt(COMMON_WEB_FINISH_ANIM_KEY, -1);
            closeHidden = bundle.getBoolean("hiddenCloseFork", false);
        }
        // Window features must be requested before setContentView adds content, so this check has
        // to come before the layout is set below.
        if (finishAnim != -1) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        // EventBus rejects a second registration of the same subscriber, hence the check.
        // Registering here also delivers any sticky TextStatusEvent at once, before webFragment
        // exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Window flags are applied here only when the network is up. Otherwise onPageLoaded
        // applies them after the first successful load.
        if (SystemUtils.isNetworkConnected(this)) {
            applyWindowFlags(webviewType);
        }
        setContentView(com.baidu.duer.superapp.core.R.layout.common_fragment_activity_layout);
        rightContainer = findViewById(com.baidu.duer.superapp.core.R.id.fl_right_container);
        rightText = findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn);
        rightImage = findViewById(com.baidu.duer.superapp.core.R.id.right_image);
        mErrorView.setBackgroundColor(getResources().getColor(android.R.color.white));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        webFragment = new BaseWebFragment();
        // Must run after webFragment is constructed, because it calls the fragment's setters, and
        // after rightText and rightImage are looked up, so their click listeners attach.
        setListener();
        // buildArguments works on a copy, so filling in a default URL does not change the
        // launching intent's extras.
        webFragment.setArguments(buildArguments(getIntent().getExtras()));
        transaction.replace(com.baidu.duer.superapp.core.R.id.root_layout, webFragment);
        transaction.commitAllowingStateLoss();
        // Baseline for the load time reported in onPageFinished2.
        startTime = System.currentTimeMillis();
        // Runs after setContentView because it adjusts title-bar and error views from the inflated
        // layout.
        initView();
        if (!TextUtils.isEmpty(webviewTitle)) {
            setTitleName(webviewTitle);
        }
        imageCaptureHelper = new ImageCaptureHelper();
        activityHelper = new ActivityHelper(this);
        voicePrintHelper = new VoicePrintHelper(this);
        voicePrintHelper.init();
        privacyRedirector = new ChildPrivacyRedirector(this);

        audioPlayerConfig = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
        floatingPlayerService = Skeleton.getInstance().generateServiceInstance(FloatingPlayerService.class);
        if (AppComponentHolder.getInstance().isReady()) {
            // Both listeners registered here are removed again in onDestroy. Without that removal
            // the services would keep calling into a destroyed activity.
            AppComponentHolder.getInstance().getMediaPlayer().addMediaPlayerListener(mediaPlayerListener);
        }
        if (audioPlayerConfig != null) {
            audioPlayerConfig.addPlayListener(audioListener);
        }

        // Sends refreshUI only when the fragment already exposes a web view at this point.
        if (webFragment.getWebView() != null) {
            webFragment.getWebView().sendMessage("refreshUI", null, null);
        }
        // Pushed here and removed in onDestroy, so the stack holds only live web activities.
        WebActivityStack.getInstance().push(this);

        if (rightContainer != null) {
            // Posted so the container has been laid out before its hit rectangle is read.
            rightContainer.post(this::expandTouchArea);
        }
    }

    @Override
    public int getAudioType() {
        return audioType;
    }

    /**
     * Grows the right container's touch area by 120 px on every side and installs it on the
     * parent. For example, a hit rect of (10,10)-(110,60) becomes (-110,-110)-(230,180), so taps
     * near the button still reach it. A parent holds only one TouchDelegate, so this replaces any
     * earlier one.
     */
    private void expandTouchArea() {
        View parent = (View) rightContainer.getParent();
        if (parent != null) {
            Rect rect = new Rect();
            rightContainer.getHitRect(rect);
            rect.left -= 120;
            rect.top -= 120;
            rect.right += 120;
            rect.bottom += 120;
            parent.setTouchDelegate(new TouchDelegate(rect, rightContainer));
        }
    }

    /**
     * Returns a copy of the extras, or a new Bundle for null input, with "web_url" filled from
     * getDefaultUrl when it is missing or empty. In this class getDefaultUrl returns null, so the
     * URL stays null unless a subclass supplies one.
     */
    public final Bundle buildArguments(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle = new Bundle(bundle);
        }

        String url = bundle.getString("web_url");
        if (TextUtils.isEmpty(url)) {
            url = getDefaultUrl();
            bundle.putString("web_url", url);
        }
        return bundle;
    }

    public int getDefaultWebviewType() {
        return 0;
    }

    /**
     * 默认打开webview的url
     */
    public String getDefaultUrl() {
        return null;
    }

    /**
     * Type 0 is a no-op. Other types clear translucent-bar flags, let content lay out under a
     * transparent status bar, and pick light or dark icons from lightStatusBar, resetting it
     * afterward so the light icons apply once.
     */
    public final void applyWindowFlags(int type) {
        if (type == 0) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (lightStatusBar) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            lightStatusBar = false;
        } else {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public final void initView() {
        // Under type 1 the title bar is pushed down by the status-bar height. The error view is
        // pushed down by the status-bar height plus the title height, so it starts below both.
        if (webviewType == 1) {
            if (mTitleBar != null) {
                ((ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams()).topMargin =
                        DensityUtils2.getStatusBarHeight(getApplicationContext());
            }
            if (mIvBackBtn != null) {
                mIvBackBtn.setImageResource(R.drawable.settings_toolbar_navigation_withbg);
            }
            if (mErrorView != null) {
                ((ViewGroup.MarginLayoutParams) mErrorView.getLayoutParams()).topMargin = DensityUtils2.getStatusBarHeight(getApplicationContext()) + getResources().getDimensionPixelSize(com.baidu.duer.superapp.core.R.dimen.core_common_title_height);
            }
        }

        // AsrHelper.scene is a static field, so whichever web page ran initView most recently sets
        // the scene for everyone.
        if (audioType == 0) {
            AsrHelper.scene = "musiclistdetails";
        } else {
            AsrHelper.scene = "audiolistdetails";
        }
    }

    /**
     * Called after each finished load. It reapplies window flags, which covers the case where the
     * network was down during onCreate. It tells the page gray state 1 when the audio service
     * enables it, then lets the privacy redirector inspect the URL.
     */
    public void onPageLoaded(WebView webView, String url) {
        applyWindowFlags(webviewType);
        AudioPlayerConfig service = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
        if (service != null && service.isGrayListEnabled(true)) {
            notifyListGrayState(1);
        }
        privacyRedirector.onUrlLoaded(url);
    }

    BridgeWebView.WebViewClientListener webViewClientListener = new BridgeWebView.WebViewClientListener() {

        @Override
        public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
            // Sets error state 3 and raises errorShown, so the onPageFinished2 that follows an
            // error does not reset the view to state 0.
            mErrorView.setState(3);
            errorShown = true;
            hasCustomBackIcon = false;
        }

        @Override
        public void onPageFinished2(WebView view, String url) {
            // Timing runs only for the first finished page and only when enabled. For example, a
            // page finishing 1500 ms after onCreate sends "1500". The stat pair is chosen by
            // variant, and the extra key is skipped when the URL contains the excluded host
            // fragment.
            if (!statsReported) {
                statsReported = true;
                if (StatConfig.isTimingEnabled()) {
                    long time = System.currentTimeMillis() - startTime;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("time", String.valueOf(time));
                    if (StatConfig.isVariantOne()) {
                        if (url != null && !url.contains("shop.vendor.example")) {
                            StatisticsUtil.reportStat("a0000000095", map);
                        }
                        StatisticsUtil.reportStat("a0000000093", map);
                    } else {
                        if (url != null && !url.contains("shop.vendor.example")) {
                            StatisticsUtil.reportStat("a0000000094", map);
                        }
                        StatisticsUtil.reportStat("a0000000092", map);
                    }
                    Logger2.forTag(TAG).debug("onPageFinishedLis time:" + time);
                }
            }
            if (errorShown) {
                errorShown = false;
            } else {
                mErrorView.setState(0);
            }
            // The close button appears only when the web view has history to go back to and the
            // launch extras did not hide it.
            updateCloseBtnVisibility(!closeHidden && view.canGoBack());
            onPageLoaded(view, url);

        }

        @Override
        public void onPageStarted2(WebView view, String url, Bitmap bitmap) {
            // A new page starts with default back handling until it installs a custom back icon
            // again.
            hasCustomBackIcon = false;
        }

        @Override
        public BridgeWebView.LoadingWebStatus shouldOverrideUrlLoading2(WebView view, String url) {
            return BridgeWebView.LoadingWebStatus.STATUS_FALSE;
        }
    };

    /**
     * Sends {"type": state} to the page's notifyListGray handler. A JSONException drops the
     * message without notice.
     */
    public void notifyListGrayState(int state) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", state);
            String data = jsonObject.toString();
            webFragment.getWebView().sendMessage("notifyListGray", new JSONObject(data), new JsCallback() {
                @Override
                public void onResult(Object data) {
                }
            });
        } catch (JSONException e) {
        }
    }

    public void setListener() {
        webFragment.setWebViewClientListener(webViewClientListener);
        webFragment.setWebChromeListener(new WebChromeListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleFixed) {
                    return;
                }
                // Titles containing the host fragment are blanked, which clears the shown title
                // through setTitleName("").
                if (title.contains("vendor.example")) {
                    title = "";
                }
                // Both branches set the title; every non-zero type also turns the title text
                // white.
                if (webviewType == 0) {
                    setTitleName(title);
                } else {
                    setTitleName(title);
                    mTvTitle.setTextColor(Color.WHITE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // WebView expects each chooser callback to be answered. An older pending one is
                // therefore answered with null before being replaced.
                if (CommonWebActivity.this.filePathCallback != null) {
                    CommonWebActivity.this.filePathCallback.onReceiveValue(null);
                }
                // Returning false with no params tells WebView the request was not handled, and
                // the new callback is not stored.
                if (fileChooserParams == null) {
                    return false;
                }
                CommonWebActivity.this.filePathCallback = filePathCallback;
                openFileChooser(fileChooserParams);
                return true;
            }
        });


        if (rightText != null) {
            rightText.setOnClickListener(this::onRightTextClick);
        }

        if (rightImage != null) {
            rightImage.setOnClickListener(this::onRightImageClick);
        }
    }

    public void openFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
        imageCaptureHelper.openFileChooser(this, fileChooserParams);
    }

    @Override
    public boolean enableNetworkErrorView() {
        // Error views are enabled only for online loads. Before the fragment exists both methods
        // default to true.
        if (webFragment != null) {
            return webFragment.isOnlineLoad();
        }
        return true;
    }

    @Override
    public boolean enableLoadDataErrorView() {
        if (webFragment != null) {
            return webFragment.isOnlineLoad();
        }
        return true;
    }

    @Override
    public void onReloadData() {
        // Reloading is attempted only with a connection; offline retries do nothing.
        if (SystemUtils.isNetworkConnected(getApplicationContext())) {
            webFragment.reloadPage();
        }
    }

    @Override
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public int getPageType() {
        return pageType;
    }

    @Override
    public void setPlayImageState(int status) {
        // Status 1 shows the play animation button. Any other value hides it and brings up the
        // floating mini player instead.
        if (status == 1) {
            // 出现动画播放button
            mPlayImage.setVisibility(View.VISIBLE);
        } else {
            mPlayImage.setVisibility(View.GONE);
            showFloatingPlayer();
        }
    }

    @Override
    public void onAudioIndexChanged(int pos, int index) {
        notifyAudioIndex(pos, index);
    }

    @Override
    public void onFloatingPlayerRequested() {
        showFloatingPlayer();
    }

    /**
     * Shows the mini player inside fl_content and pads root_layout's bottom by 45 dp (135 px at
     * density 3), so page content is not covered by it.
     */
    public void showFloatingPlayer() {
        if (floatingPlayerService == null) {
            return;
        }

        floatingPlayerService.showMiniPlayer(this, (ViewGroup) findViewById(com.baidu.duer.superapp.core.R.id.fl_content));
        floatingPlayerService.onResume();
        ViewGroup rootView = findViewById(com.baidu.duer.superapp.core.R.id.root_layout);
        if (rootView != null) {
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), DensityUtils2.dpToPx(this, 45.0F));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each chooser branch answers the callback once and clears it, so the next
        // onShowFileChooser has nothing stale to cancel. A cancelled or empty result passes null,
        // which WebView treats as no file chosen.
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            Uri[] result = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == REQUEST_CAMERA_CHOOSER && filePathCallback != null) {
            Uri[] result = null;
            // imageCaptured is set on any OK camera result, even when the helper returns no URI.
            if (resultCode == RESULT_OK) {
                Uri capturedImageUri = imageCaptureHelper.getCaptureUri();
                imageCaptured = true;
                if (capturedImageUri != null) {
                    result = new Uri[]{capturedImageUri};
                }
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == REQUEST_FILE_DATA && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    results = new Uri[]{uri};
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else if (requestCode == REQUEST_GALLERY_UPLOAD) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String singleResult = data.getStringExtra("singleResult");
                    if (singleResult != null) {
                        File imageFile = new File(singleResult);
                        uploadImage(imageFile);
                    }
                }
            }
        } else if (requestCode == REQUEST_CAMERA_UPLOAD) {
            if (resultCode == RESULT_OK) {
                File imageFile = imageCaptureHelper.getCaptureFile();
                imageCaptured = true;
                // Only an existing regular file is uploaded; a missing capture file is skipped
                // without notice.
                if (imageFile != null && imageFile.isFile()) {
                    uploadImage(imageFile);
                    AudioLog.verbose(TAG, "TYPE_CAMERA_UPLOAD_REQUEST_CODE dataString " + imageFile.toString());
                }
            }
        } else if (requestCode == REQUEST_VOICE_PRINT) {
            // 声纹的结果
            if (resultCode == RESULT_OK) {
                // The three extras are forwarded to the page by notifyVoicePrintRecordResult.
                String cuid = data.getStringExtra("cuid");
                String userProfileId = data.getStringExtra("userProfileId");
                String result = data.getStringExtra("result");
                notifyVoicePrintRecordResult(cuid, userProfileId, result);
            }
        }
    }

    /**
     * Stores a runnable that answers the page's callback later, then offers album or camera with
     * the upload request codes. The answer is sent only after uploadImage succeeds. Cancelling
     * leaves the runnable stored, and a new call replaces it.
     */
    @Override
    public void showImagePicker(String type, JsCallback callback) {
        pendingBackCallback = () -> notifyBackStatus(callback);

        PickImageDialog pickImageDialog = new PickImageDialog(this, new PickImageDialog.PickImageListener() {
            @Override
            public void onGallery() {
                AudioLog.verbose(TAG, "onGallery");
                imageCaptureHelper.openAlbum(CommonWebActivity.this, REQUEST_GALLERY_UPLOAD);
            }

            @Override
            public void onCamera() {
                AudioLog.verbose(TAG, "onCamera");
                imageCaptureHelper.startCameraCapture(CommonWebActivity.this, REQUEST_CAMERA_UPLOAD);
            }

            @Override
            public void onCancel() {
                AudioLog.verbose(TAG, "onCancel");
            }
        });

        pickImageDialog.show();
    }

    /**
     * Uploads through the image-upload service when it is available. On success it stores the URL
     * and posts pendingBackCallback to mHandler, which runs notifyBackStatus with that URL.
     * Failure is only logged, and the page receives no answer.
     */
    public final void uploadImage(File imageFile) {
        ImageUploadService imageUploadService = Skeleton.getInstance().generateServiceInstance(ImageUploadService.class);
        if (imageUploadService != null && imageFile != null) {
            imageUploadService.uploadFile(imageFile, new ImageUploadListener() {
                @Override
                public void onSuccess(String result) {
                    AudioLog.verbose(TAG, "uploadImage url= " + result);
                    uploadedImageUrl = result;
                    mHandler.post(pendingBackCallback);
                }

                @Override
                public void onFailed(String errorContent) {
                    AudioLog.verbose(TAG, "uploadImage err= " + errorContent);
                }
            });
        }
    }

    @Override
    public void sendCustomUserInteractionRequest(String data) {
        sendCustomUserInteraction(data);
    }

    /**
     * Wraps the text as {"query": data} and sends it to the page's notifyCustomUserInteraction
     * handler.
     */
    public final void sendCustomUserInteraction(String data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("query", data);
            String dataJson = jsonObject.toString();
            webFragment.getWebView().sendMessage("notifyCustomUserInteraction", new JSONObject(dataJson), new JsCallback() {
                @Override
                public void onResult(Object obj) {
                }
            });
        } catch (JSONException e) {
            new StringBuilder().append("JSONException ").append(e.toString());
        }
    }

    @Override
    public void onCustomUserInteraction() {
        refreshUI();
    }

    @Override
    public List<String> getQueryList() {
        return webFragment.getQueryList();
    }

    /**
     * An empty activation key is ignored, and no recording starts.
     */
    @Override
    public void startVoicePrint(String activationKey) {
        if (TextUtils.isEmpty(activationKey)) {

            return;
        }
        voicePrintHelper.startRecord(activationKey);
    }

    /**
     * Requires cuid and userProfileId. Missing optional fields default to "", 0 or false. Opens
     * the voice-print screen for REQUEST_VOICE_PRINT, and onActivityResult forwards its result.
     * Malformed JSON is swallowed and nothing opens.
     */
    @Override
    public void showVoicePrintDetail(String jsondata) {
        Logger2.forTag(TAG).debug("showVoicePrintDetail, msg:" + jsondata);
        try {
            JSONObject jsonObject = new JSONObject(jsondata);
            // 至少需要带上userProfileId和cuid
            if (jsonObject.has("cuid") && jsonObject.has("userProfileId")) {
                String cuid = jsonObject.getString("cuid");
                String userProfileId = jsonObject.getString("userProfileId");
                String userName = jsonObject.optString("userName");
                String userDesc = jsonObject.optString("recordDesc");
                int userType = jsonObject.optInt("userType");
                boolean activated = jsonObject.optBoolean("isCurrentUser");
                Router2.getInstance().build("/facevoiceprint/VoicePrintActivity")
                        .withString("cuid", cuid)
                        .withString("userProfileId", userProfileId)
                        .withString("userName", userName)
                        .withString("recordDesc", userDesc)
                        .withInt("userType", userType)
                        .withBoolean("isCurrentUser", activated)
                        .navigateForResult(this, REQUEST_VOICE_PRINT);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the three fields to the page's notifyVoicePrintRecordResult handler. With org.json, a
     * null argument leaves that key out of the message.
     */
    public final void notifyVoicePrintRecordResult(String cuid, String userProfileId, String recordResult) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cuid", cuid);
            jsonObject.put("userProfileId", userProfileId);
            jsonObject.put("result", recordResult);
            String data = jsonObject.toString();
            Logger2.forTag("CommonWebActivity").debug("notifyVoicePrintRecordResult, data:" + data);
            webFragment.getWebView().sendMessage("notifyVoicePrintRecordResult", new JSONObject(data), new JsCallback() {
                @Override
                public void onResult(Object s) {
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Right text and right image are exclusive, so showing text hides the image. An unparsable
     * color leaves the previous color. jsData is kept as the tag that onRightTextClick hands to
     * the fragment. Empty text hides the button.
     */
    @Override
    public void setRightText(String text, String toTextColor, String jsData) {
        if (rightText != null) {
            if (!TextUtils.isEmpty(text)) {
                rightText.setText(text);
                rightText.setVisibility(View.VISIBLE);
                if (rightImage != null) {
                    rightImage.setVisibility(View.GONE);
                }
                try {
                    rightText.setTextColor(Color.parseColor(toTextColor));
                } catch (Exception e) {

                }
                rightText.setTag(jsData);
            } else {
                rightText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The value "shareBtnImg" loads the bundled share icon, shown only when jsData has a pageType.
     * {"pageType":2} shows it, while a missing key or bad JSON gives -1 and hides it. Any other
     * value is loaded as an image URL. The tag is cleared first, then set to jsData.
     */
    @Override
    public void setShareButton(String iconUrl, String jsData) {
        if (rightImage != null) {
            if (!TextUtils.isEmpty(iconUrl)) {
                rightImage.setVisibility(View.VISIBLE);
                if (rightText != null) {
                    rightText.setVisibility(View.GONE);
                }
                rightImage.setTag(null);
                if (iconUrl.equals("shareBtnImg")) {
                    int pageType = -1;
                    try {
                        JSONObject params = new JSONObject(jsData);
                        pageType = params.optInt("pageType", -1);
                    } catch (Exception e) {
                        Logger2.forTag(TAG).debug("parse share button callback error");
                    }
                    Glide.with(BaseApplication.Companion.getAppContext()).load(R.drawable.common_share_icon).into(rightImage);
                    rightImage.setVisibility(pageType != -1 ? View.VISIBLE : View.GONE);
                } else {
                    Glide.with(BaseApplication.Companion.getAppContext()).load(iconUrl).into(rightImage);
                }
                rightImage.setTag(jsData);
            } else {
                rightImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Styles 1 and 2 swap the back icon, and other values keep the current image. The tag is
     * cleared either way, so a back press stops invoking a page callback.
     */
    @Override
    public void setBackIconStyle(int iconStyle) {
        if (mIvBackBtn == null) {
            return;
        }
        mIvBackBtn.setTag(null);
        if (iconStyle == 1) {
            mIvBackBtn.setImageResource(R.drawable.common_ui_icon_titlebar_back);
        } else if (iconStyle == 2) {
            mIvBackBtn.setImageResource(R.drawable.common_ui_icon_titlebar_back_white);
        }
    }

    /**
     * Padding changes only when the service reports a change: 45 dp at the bottom while the bar is
     * visible, 0 otherwise.
     */
    @Override
    public void setBottomBarVisible(boolean visible) {
        if (floatingPlayerService != null) {
            boolean isNeedChanged = floatingPlayerService.adjustBottomPadding(visible);
            if (isNeedChanged) {
                ViewGroup rootView = findViewById(com.baidu.duer.superapp.core.R.id.root_layout);
                if (rootView != null) {
                    rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), visible ? DensityUtils2.dpToPx(this, 45.0F) : 0);
                }
            }
        }
    }

    /**
     * Only stored here; it takes effect at the next applyWindowFlags call for a non-zero type.
     */
    @Override
    public void setLightStatusBarPending(boolean statusBar) {
        lightStatusBar = statusBar;
    }

    /**
     * Answers the image-picker callback with {"status":0,"url":uploadedImageUrl}. A null URL
     * leaves the key out.
     */
    private void notifyBackStatus(JsCallback jsCallback) {
        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", 0);
                jsonObject.put("url", uploadedImageUrl);
                jsCallback.onResult(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the tag's string, or null when no string tag is set, to the fragment. Both right-side
     * buttons use the same path.
     */
    private void onRightTextClick(View view) {
        if (webFragment != null) {
            String jsonData = null;
            if (rightText.getTag() != null && rightText.getTag() instanceof String) {
                jsonData = (String) rightText.getTag();
            }
            webFragment.onPageUrlChanged(jsonData);
        }
    }

    private void onRightImageClick(View view) {
        if (webFragment != null) {
            String jsonData = null;
            if (rightImage.getTag() != null && rightImage.getTag() instanceof String) {
                jsonData = (String) rightImage.getTag();
            }
            webFragment.onPageUrlChanged(jsonData);
        }
    }

    /**
     * Order matters. A page back callback stored in the button tag is invoked first, even when
     * history navigation follows. An active voice-print recording then blocks everything else.
     * Next, web history goes back one step. Only with no history and no custom back icon does the
     * activity leave; with a custom icon the page handles closing.
     */
    @Override
    public void onBackPressed() {
        if (mIvBackBtn != null && webFragment != null && mIvBackBtn.getTag() != null) {
            Object obj = mIvBackBtn.getTag();
            if (obj instanceof String) {
                String backCallback = (String) obj;
                webFragment.callWebFunction(backCallback, null, null);
            }
        }

        if (voicePrintHelper.isRecording()) {
            return;
        }

        // The keyboard is hidden before navigating back, and a close stat is reported for each
        // back step.
        if (webFragment != null && webFragment.getWebView() != null && webFragment.getWebView().canGoBack()) {
            SoftInputUtils.hideKeyboard(webFragment.getWebView());
            webFragment.reportCloseStat();
            webFragment.getWebView().goBack();
        } else if (!hasCustomBackIcon) {
            if (webFragment != null) {
                webFragment.reportCloseStat();
            }
            if (backToMain) {
                Router2.getInstance().build("/app/MainActivity")
                        .navigate();
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Every player state change re-sends the current audio status to the page.
     */
    public IMediaPlayer.IMediaPlayerListener mediaPlayerListener = new IMediaPlayer.SimpleMediaPlayerListener() {
        @Override
        public void onPaused() {
            updateAudioStatus();
        }

        @Override
        public void onPlaying() {
            updateAudioStatus();
        }

        @Override
        public void onPrepared() {
            updateAudioStatus();
        }

        @Override
        public void onStopped() {
            updateAudioStatus();
        }
    };

    /**
     * Play-state changes refresh the page status and schedule the play-icon animation update.
     */
    public AudioPlayListener audioListener = new AudioPlayListener() {

        @Override
        public void onPlayStateChanged(@NotNull AudioBean audioBean, boolean isPlaying) {
            updateAudioStatus();
            startAudioAnimation();
        }

        @Override
        public void onTokenReceived(@NotNull String token) {
        }
    };

    /**
     * Reads the current audio and sends the page its id with status 0 when playing and 1 when not.
     * replace removes every occurrence of the checked prefix, not just a leading one. The sticky
     * TextStatusEvent reaches onDeviceConnectBarEvent in this and other open pages, and pages that
     * register later get it on registration.
     */
    public final void updateAudioStatus() {
        AudioPlayerConfig service = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
        AudioBean audioBean = service != null ? service.getCurrentAudio() : null;
        if (audioBean == null) {
            return;
        }
        boolean isPlaying = audioBean.isPlaying;
        String audioItemToken = audioBean.audioItemId;
        if (!TextUtils.isEmpty(audioItemToken)) {
            String substring = audioItemToken;
            if (substring.startsWith("QQ_")) {
                substring = substring.replace("QQ_", "");
            }
            try {
                String data = "{\"status\": " + (isPlaying ? 0 : 1) + ",\"audioItemId\": \"" + substring + "\"} ";
                EventBus.getDefault().postSticky(new TextStatusEvent(isPlaying, substring));
                webFragment.getWebView().sendMessage("notifyCurrentAudioId", new JSONObject(data), new JsCallback() {
                    @Override
                    public void onResult(Object result) {
                        AudioLog.verbose(TAG, "data " + result);
                    }
                });
            } catch (JSONException e) {
                AudioLog.verbose(TAG, "JSONException " + e.toString());
            }
        }
    }

    /**
     * Sends {"index": oldPositon, "type": pos}. For example, onAudioIndexChanged(1, 4) sends index
     * 4 with type 1.
     */
    public final void notifyAudioIndex(int pos, int oldPositon) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("index", oldPositon);
            jsonObject.put("type", pos);
            String json = jsonObject.toString();
            webFragment.getWebView().sendMessage("notifyAudioIndex", new JSONObject(json), CommonWebActivity::ignoreResult);
        } catch (JSONException exp) {
        }
    }

    /**
     * No-op JsCallback used where the page's reply is not needed.
     */
    public static void ignoreResult(Object data) {
    }

    /**
     * Sticky delivery on the main thread happens as soon as onCreate registers, before webFragment
     * is assigned. The null check covers that first delivery.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeviceConnectBarEvent(TextStatusEvent event) {
        try {
            String data = "{\"status\": " + (event.active ? 0 : 1) + ",\"audioItemId\": \"" + event.message + "\"} ";
            if (webFragment != null) {
                webFragment.getWebView().sendMessage("notifyCurrentAudioId", new JSONObject(data), new JsCallback() {
                    @Override
                    public void onResult(Object result) {

                    }
                });
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Waits 900 ms, then rereads the current audio. If audio is unavailable, the play image is
     * hidden. If the image is visible, its animated drawable starts or stops to match the playing
     * state.
     */
    public final void startAudioAnimation() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AudioPlayerConfig service = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
                AudioBean audioBean = service != null ? service.getCurrentAudio() : null;
                if (audioBean == null) {
                    return;
                }
                boolean playing = audioBean.isPlaying;
                if (!service.isAudioAvailable()) {
                    mPlayImage.clearAnimation();
                    mPlayImage.setVisibility(View.GONE);
                    return;
                }

                if (mPlayImage != null && mPlayImage.getVisibility() == View.VISIBLE) {
                    if (playing) {
                        ((Animatable) mPlayImage.getDrawable()).start();
                    } else {
                        ((Animatable) mPlayImage.getDrawable()).stop();
                    }

                }
            }
        }, 900);
    }

    /**
     * Undoes what onCreate set up: stack entry, voice-print helper, player listeners and EventBus.
     * It also broadcasts ScreenClosedEvent and clears the image cache only if the camera was used.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WebActivityStack.getInstance().remove(this);
        voicePrintHelper.release();
        EventBus.getDefault().post(new ScreenClosedEvent());

        if (floatingPlayerService != null) {
            floatingPlayerService.onDestroyView();
        }
        if (audioPlayerConfig != null) {
            audioPlayerConfig.removePlayListener(audioListener);
        }
        try {
            if (AppComponentHolder.getInstance().isReady()) {
                AppComponentHolder.getInstance().getMediaPlayer().removeMediaPlayerListener(mediaPlayerListener);
            }
        } catch (Exception e) {
            AudioLog.verbose(TAG, "exception =" + e.toString());
        }
        EventBus.getDefault().unregister(this);

        if (imageCaptured) {
            CacheStore.clearDirectory(BaseApplication.Companion.getAppContext().getExternalCacheDir() + "/image");
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refreshes the page whenever the activity comes back from being stopped.
        if (webFragment.getWebView() != null) {
            webFragment.getWebView().sendMessage("refreshUI", null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activityHelper.resume();

        if (floatingPlayerService != null) {
            floatingPlayerService.onResume();
        }
        // Each resume re-syncs the page with the player, because playback may have changed while
        // paused.
        updateAudioStatus();
        startAudioAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        activityHelper.pause();

        if (floatingPlayerService != null) {
            floatingPlayerService.onPause();
        }
    }

    @Override
    public void setTitleName(String name) {
        if (name != null && !name.contains("http")) {
            super.setTitleName(name);
        }
    }

    @Override
    public boolean hasAdminAuth() {
        return Skeleton.getInstance().generateServiceInstance(CircleProvider.class).hasAdminAuth();
    }

    @Override
    public void onActivityPageStateChanged(int status) {
    }

    @Override
    public boolean isActionBarEnabled() {
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        activityHelper.setVisible(isVisible);
    }

    @Override
    public void finish() {
        // When a finish animation was passed in, it and core_page_stay are used as the transition
        // pair.
        super.finish();

        if (finishAnim != -1) {
            overridePendingTransition(finishAnim, com.baidu.duer.superapp.core.R.anim.core_page_stay);
        }
    }

    @Override
    public void fullScreen(Activity activity) {
        // Only type 0 goes full screen through the superclass. Other types rely on
        // applyWindowFlags instead.
        if (webviewType == 0) {
            super.fullScreen(activity);
        }
    }

    @Override
    public int getContentLayoutId() {
        // Type 1 uses its own frame layout; every other type uses the superclass layout.
        if (webviewType == 1) {
            return com.baidu.duer.superapp.core.R.layout.common_frame_layout;
        }
        return super.getContentLayoutId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebRefreshEvent(WebScenesRefreshEvent event) {
        // Only refresh events that include scene 2 reload this page's UI.
        if (event.containsScene(2)) {
            refreshUI();
        }
    }

    /**
     * Asks the page to refresh itself when a web view exists.
     */
    public final void refreshUI() {
        if (webFragment.getWebView() != null) {
            webFragment.getWebView().sendMessage("refreshUI", null, null);
        }
    }

    /**
     * Forwards a named event to the page without waiting for a reply. A null params object, an
     * empty name or a missing fragment or web view drops it silently.
     */
    public void dispatchJsEvent(String eventName, JSONObject params) {
        if (params == null) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (webFragment == null || webFragment.getWebView() == null) {
            return;
        }

        webFragment.getWebView().sendMessage(eventName, params, null);
    }

    /**
     * 设置WebView左上角按钮的显示与隐藏，并记录点击时回调的函数
     *
     * @param callbackFunc 为空时隐藏按钮
     */
    public final void updateBackendBtnVisibility(String callbackFunc) {
        if (TextUtils.isEmpty(callbackFunc)) {
            // INVISIBLE keeps the button's layout space, so the title does not shift. A null tag
            // stops onBackPressed from calling a page function.
            mIvBackBtn.setVisibility(View.INVISIBLE);
            mIvBackBtn.setTag(null);
        } else {
            mIvBackBtn.setVisibility(View.VISIBLE);
            mIvBackBtn.setTag(callbackFunc);
        }
    }

    /**
     * Does nothing on a finishing or destroyed activity. Both an icon URL and a callback are
     * required, otherwise the button is hidden. Setting hasCustomBackIcon means a back press with
     * no history no longer closes the activity.
     */
    @Override
    public void setBackIconImage(String iconUrl, String callbackFunc) {
        if (mIvBackBtn == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(callbackFunc)) {
            updateBackendBtnVisibility(null);
            return;
        }
        updateBackendBtnVisibility(callbackFunc);
        Glide.with(this).load(iconUrl).into(mIvBackBtn);
        hasCustomBackIcon = true;
    }

    /**
     * Draws the text into a bitmap shown in the back button's image view. Like the icon version,
     * it needs both text and callback and marks the back button as custom.
     */
    @Override
    public void setBackTextButton(String buttonText, String textColor, String callbackFunc) {
        if (mIvBackBtn == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(buttonText) || TextUtils.isEmpty(callbackFunc)) {
            updateBackendBtnVisibility(null);
            return;
        }
        updateBackendBtnVisibility(callbackFunc);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        // Text is drawn at 15 dp in pixels; at density 3 that is 45 px. A textColor that
        // Color.parseColor rejects hides the button and clears its callback.
        int color;
        try {
            color = Color.parseColor(textColor);
        } catch (Exception e) {
            updateBackendBtnVisibility(null);
            return;
        }
        Bitmap bitmap = UiUtils.createTextBitmap(buttonText, color, 15 * density, density);
        mIvBackBtn.setImageBitmap(bitmap);
        hasCustomBackIcon = true;
    }

}
