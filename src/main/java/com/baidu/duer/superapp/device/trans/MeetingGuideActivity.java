/*
 * Shows the start screen for meeting translation. It has a title bar that toggles between
 * English-to-Chinese and Chinese-to-English, a start button, and two tappable example hints. The
 * start button asks for microphone permission and then opens the meeting translation screen with
 * the current direction. Hints come first from a cached string and then from a remote config load;
 * each result is split into an English list and a Chinese list. applyHints shows the first two
 * entries of the list for the current direction, and tapping one opens the meeting screen with
 * that hint attached. Changing direction re-runs applyHints, so the visible hints always follow
 * languageFlag.
 */
package com.baidu.duer.superapp.device.trans;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.captain.TaskManager;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.network.NetworkRequest;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.HintConfigLoader;
import com.baidu.duer.superapp.device.statistics.TransStatistics;
import com.baidu.duer.superapp.device.trans.data.HintData;
import com.baidu.duer.superapp.device.trans.data.HintDataParser;
import http.HttpClient;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.utils.DensityUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/device/MeetingGuideActivity")
public class MeetingGuideActivity extends BaseTransActivity {

    private static final String TAG = "TransDefaultActivity";
    protected FrameLayout titleRoot;
    protected View titleView;

    private TextView fromLanguageView;
    private TextView toLanguageView;
    private ImageView backButton;
    private ImageView switchLanguageButton;

    private ImageView startButton;
    private LinearLayout hintContainer;
    private int languageFlag = 1; // 0英文-中文 1中文-英文
    private List<String> hints = new ArrayList<>();
    private TextView hint1View;
    private TextView hint2View;
    private HintData hint1Data;
    private HintData hint2Data;
    private ArrayList<HintData> englishHints;
    private ArrayList<HintData> chineseHints;
    private HintFetcher hintFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate. It only needs the activity window, which already exists at
        // this point.
        setStatusBarAppearance(getWindow(), getResources().getColor(R.color.device_dialogue_title_bar), true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_speech_guide);
        initTitleBar();
        startButton = (ImageView) findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is requested with the application context, while the callback is
                // given this activity. languageFlag is read only when permission is granted, so
                // the latest direction is passed on.
                PermissionUtils.request(BaseApplication.instance.getAppContext(), new String[]{Manifest.permission.RECORD_AUDIO}, new SuperPermissionCallback(MeetingGuideActivity.this) {
                    @Override
                    public void onGranted(String[] permission) {
                        super.onGranted(permission);
                        ARouter.getInstance().build("/device/TransMeetingActivity").withInt("LanguageFlag", languageFlag).navigation();
                        TransStatistics.onTransStart("MEETING");
                    }

                    @Override
                    public void onDenied(String[] permission) {
                        super.onDenied(permission);
                    }
                });
            }
        });
        initLanguageDefaults();
        initHints();
    }

    // Sets the status bar colour and switches the status bar icons between dark and light
    public void setStatusBarAppearance(@NonNull Window window, @ColorInt int color, boolean isDarkText) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(color);
        }
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int decorViewSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
            int systemUiVisibility;
            if (isDarkText) {
                systemUiVisibility = decorViewSystemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            } else {
                systemUiVisibility = decorViewSystemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
        }
    }

    public void initTitleBar() {
        titleRoot = (FrameLayout) findViewById(R.id.trans_title_root);
        titleRoot.setBackgroundColor(getResources().getColor(R.color.device_dialogue_title_bar));
        titleView = findViewById(R.id.trans_title);
        fromLanguageView = (TextView) findViewById(R.id.tv_from_language);
        toLanguageView = (TextView) findViewById(R.id.tv_to_language);
        switchLanguageButton = (ImageView) findViewById(R.id.iv_switch_language);
        // Flips between the two directions, relabels both title texts, and reloads the hints for
        // the new direction. If the new direction has fewer than two hints, the old hints stay on
        // screen.
        switchLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (languageFlag == 1) {
                    languageFlag = 0;
                    fromLanguageView.setText(getString(R.string.device_trans_english_language));
                    toLanguageView.setText(getString(R.string.device_trans_chinese_language));
                } else {
                    languageFlag = 1;
                    fromLanguageView.setText(getString(R.string.device_trans_chinese_language));
                    toLanguageView.setText(getString(R.string.device_trans_english_language));
                }
                applyHints();
            }
        });
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(titleView.getLayoutParams());
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        titleView.setLayoutParams(layoutParams);
    }

    /**
     * Must run after initTitleBar, which looks up the title views, and before initHints. It
     * replaces the field's initial value 1 with 0, so the screen always opens as English to
     * Chinese and the first applyHints uses the English list.
     */
    private void initLanguageDefaults() {
        languageFlag = 0;
        fromLanguageView.setText(getString(R.string.device_trans_english_language));
        toLanguageView.setText(getString(R.string.device_trans_chinese_language));
    }

    private void initHints() {
        hint1View = (TextView) findViewById(R.id.tv_trans_hint1);
        hint2View = (TextView) findViewById(R.id.tv_trans_hint2);
        hint1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint data stays null until applyHints succeeds at least once, so taps before
                // any hints load are logged and ignored.
                if (hint1Data == null) {
                    Logger.t(TAG).d("mHintData null");
                    return;
                }
                ARouter.getInstance().build("/device/TransMeetingActivity").withInt("LanguageFlag", languageFlag).b("hint", hint1Data).navigation();
                // The statistic records the direction as ZH_2_EN for flag 1 and EN_2_ZH for
                // anything else, plus which hint slot was tapped.
                TransStatistics.onHintClick("MEETING", languageFlag == 1 ? "ZH_2_EN" : "EN_2_ZH", "1");
            }
        });
        hint2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hint2Data == null) {
                    Logger.t(TAG).d("mHintData null");
                    return;
                }
                ARouter.getInstance().build("/device/TransMeetingActivity").withInt("LanguageFlag", languageFlag).b("hint", hint2Data).navigation();
                TransStatistics.onHintClick("MEETING", languageFlag == 1 ? "ZH_2_EN" : "EN_2_ZH", "2");
            }
        });
        // Cached hints are shown at once so the screen is not empty while the remote load runs.
        // The parsed result must hold at least two lists: index 0 is used as English hints and
        // index 1 as Chinese hints.
        String cache = HintDataParser.getString(this, KEY_HINT_FLAG, "");
        if (!TextUtils.isEmpty(cache)) {
            ArrayList<ArrayList<HintData>> datas = HintDataParser.parse(cache);
            if (datas != null && datas.size() >= 2) {
                englishHints = datas.get(0);
                chineseHints = datas.get(1);
                applyHints();
            }
        }
        HintConfigLoader.loadHints(new HintConfigLoader.HintConfigCallback() {

            @Override
            public void onSuccess(final String data) {
                ArrayList<ArrayList<HintData>> datas = HintDataParser.parse(data);
                if (datas != null && datas.size() >= 2) {
                    englishHints = datas.get(0);
                    chineseHints = datas.get(1);
                    // The lists are assigned in the callback, but applyHints touches views, so it
                    // is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The cache is overwritten only when the new data gives at least two
                            // hints for the current direction.
                            if (applyHints())
                                HintDataParser.putString(MeetingGuideActivity.this, KEY_HINT_FLAG, data);
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String errMsg) {

            }
        }, "headset_translation_guide_hearing_e2c,headset_translation_guide_hearing_c2e");
    }

    private static final String KEY_HINT_FLAG = "key_meeting_hint_flag";

    /**
     * Picks the list by languageFlag: 0 uses englishHints and 1 uses chineseHints. Only the first
     * two entries are shown, and each is tagged with the direction so the meeting screen receives
     * it with the hint. It returns false without touching the views when the list is null or has
     * fewer than two entries.
     */
    private boolean applyHints() {
        ArrayList<HintData> mHintsData = languageFlag == 0 ? englishHints : chineseHints;
        if (mHintsData == null || mHintsData.size() < 2)
            return false;
        hint1Data = mHintsData.get(0);
        hint2Data = mHintsData.get(1);
        hint1Data.setLanguageFlag(languageFlag);
        hint2Data.setLanguageFlag(languageFlag);

        hint1View.setText(hint1Data.getTitle());
        hint2View.setText(hint2Data.getTitle());
        return true;
    }


    /**
     * Result contract for HintFetcher: onSuccess receives the raw response body.
     */
    private interface HintCallback {
        void onSuccess(String data);

        void onFailed(int errorCode);
    }

    // Requests the history from a mock endpoint on a background task
    public class HintFetcher {

        private HintCallback callback;

        /**
         * The callback is stored in a field and read by the background task when it runs. If fetch
         * is called again before the task starts, the earlier task uses the later callback.
         */
        public void fetch(HintCallback callback) {
            this.callback = callback;
            TaskManager.getInstance().newTask(new Runnable() {
                @Override
                public void run() {
                    requestHistory(HintFetcher.this.callback);
                    Logger.t(TAG).d("fetch");
                }
            }).start();
        }

        /**
         * Builds a GET-style string request and hands it to the shared HTTP client queue. On
         * success the response data is passed straight to the callback; on failure the error is
         * only logged and the callback is not called.
         */
        private void requestHistory(final HintCallback callback) {
            NetworkRequest nr = new NetworkRequest<String>(String.class, "https://www.fastmock.site/mock/YOUR_PROJECT_ID/demo/getHistory",
                    new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String> response) {
                            callback.onSuccess(response.getData());
                        }

                        @Override
                        public void onFail(int responseCode, Throwable e) {
                            e.printStackTrace();
                            Logger.t(TAG).d("fetchCloud onFail code:" + responseCode + ",e:" + e.toString());
                        }
                    }) {
                @Override
                public String getUrl() {
                    return super.getUrl();
                }
            };
            HttpClient.getInstance().enqueue(nr);
        }
    }

    /**
     * Each string becomes a centred 14sp text view with the hint background. It is stacked in
     * hintContainer with a 17dp top margin, converted to pixels for the current density.
     */
    private void addHintViews(List<String> hints) {
        for (String hint : hints) {
            TextView hintText = new TextView(this);
            hintText.setGravity(Gravity.CENTER);
            hintText.setText(hint);
            hintText.setTextSize(14);
            hintText.setTextColor(getResources().getColor(R.color.device_hint));
            hintText.setBackground(getDrawable(R.drawable.hint_bg));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dip2px(this, 17);
            params.gravity = Gravity.CENTER;
            hintContainer.addView(hintText, params);
        }
    }

    @Override
    protected boolean isDeviceRequired() {
        return true;
    }

    @Override
    public void onConnectionStateChanged(ConnectionState state) {

    }

    @Override
    public void onConnectedChanged(boolean isConnected) {

    }

}
