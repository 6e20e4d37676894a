package com.baidu.duer.superapp.trans;

import com.alibaba.android.arouter.launcher.ARouter;
import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.trans.data.HintData;
import app.statistics2.StatisticsEvents;
import app.task.Captain;
import app.util5.DensityUtils2;
import hints.HintCache;
import logging.Logger2;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import app.request.JsonRequest;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/trans/MeetingGuideActivity")
public class MeetingGuideActivity extends BaseTransActivity {
    /**
     * 0 means English to Chinese and 1 means Chinese to English; setDefaultLanguages() resets it
     * to 0 in onCreate.
     */
    public int languageFlag = 1;
    public static final String LOG_TAG = "TransDefaultActivity";
    public TextView startButton;
    public ImageView backButton;
    public TextView fromLanguageText;
    public TextView toLanguageText;
    public ImageView switchLanguageButton;
    public View titleView;
    public FrameLayout titleRoot;
    public LinearLayout hintContainer;
    public List<String> hintTexts = new ArrayList<>();
    public CloudHintFetcher hintFetcher;
    public ArrayList<HintData> hintsForEnglish, hintsForChinese;
    public HintData hintDataOne, hintDataTwo;
    public TextView hintOneText, hintTwoText;

    @Override
    public boolean needsDeviceRegistration() {
        return true;
    }

    @Override
    public void onNetworkChanged(boolean connected) {

    }

    @Override
    public void onConnectionChanged(ConnectionState state) {

    }

    public void setStatusBarStyle(@NonNull Window window, @ColorInt int color, boolean light) {
        int currentSDK = Build.VERSION.SDK_INT;
        window.setStatusBarColor(color);
        if (currentSDK >= Build.VERSION_CODES.M) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (light) {
                window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(vis ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBarStyle(getWindow(), getResources().getColor(R.color.trans_dialogue_title_bar), true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_speech_guide_activity);

        initTitleBar();
        startButton = (TextView) findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting happens only in onGranted; a denial leads to nothing here beyond the
                // base callback.
                PermissionUtils.requestPermissions(BaseApplication.Companion.getInstance(),
                        new String[]{Manifest.permission.RECORD_AUDIO}, new SuperPermissionCallback(MeetingGuideActivity.this) {
                            @Override
                            public void onGranted(String[] permissions) {
                                super.onGranted(permissions);
                                ARouter.getInstance().build("/trans/TransMeetingActivity").withInt("LanguageFlag", languageFlag).navigation();
                                StatisticsEvents.reportEarphoneTranslationGuideStartClicked("MEETING");
                            }

                            @Override
                            public void showRationale(String[] permissions) {
                                super.showRationale(permissions);
                            }
                        });
            }
        });
        // This must run after initTitleBar(), which finds the language text views, and before
        // initHints(), so hints load for flag 0.
        setDefaultLanguages();
        initHints();
    }

    public final void addHintViews(List<String> hints) {
        for (String text : hints) {
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(com.baidu.duer.superapp.device.R.color.device_hint));
            textView.setBackground(getDrawable(com.baidu.duer.superapp.device.R.drawable.hint_bg));
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.topMargin = DensityUtils2.dpToPx(this, 17);
            ll.gravity = Gravity.CENTER;
            hintContainer.addView(textView, ll);
        }
    }

    public final void setDefaultLanguages() {
        languageFlag = 0;
        fromLanguageText.setText(getString(com.baidu.duer.superapp.device.R.string.device_trans_english_language));
        toLanguageText.setText(getString(com.baidu.duer.superapp.device.R.string.device_trans_chinese_language));
    }

    public final void initHints() {
        // 提示的云端下拉，填充数据
        hintOneText = ((TextView) findViewById(R.id.tv_trans_hint1));
        hintTwoText = ((TextView) findViewById(R.id.tv_trans_hint2));
        hintOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until cached or cloud hint data has been applied.
                if (hintDataOne == null) {
                    Logger2.tag(LOG_TAG).d("mHintData null");
                    return;
                }
                ARouter.getInstance().build("/trans/TransMeetingActivity").withInt("LanguageFlag", languageFlag).withSerializable("hint", hintDataOne).navigation();
                // The statistics direction comes from the flag: 1 gives "ZH_2_EN" and anything
                // else gives "EN_2_ZH". "1" is the hint position.
                StatisticsEvents.reportEarphoneTranslationGuideHintClicked("MEETING", languageFlag == 1 ? "ZH_2_EN" : "EN_2_ZH", "1");
            }
        });

        hintTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hintDataTwo == null) {
                    Logger2.tag(LOG_TAG).d("mHintData null");
                    return;
                }
                ARouter.getInstance().build("/trans/TransMeetingActivity").withInt("LanguageFlag", languageFlag).withSerializable("hint", hintDataTwo).navigation();
                StatisticsEvents.reportEarphoneTranslationGuideHintClicked("MEETING", languageFlag == 1 ? "ZH_2_EN" : "EN_2_ZH", "2");
            }
        });


        // 先使用缓存的提示数据，再从云端拉取

        String hintListCache = HintCache.getString(this, "key_meeting_hint_flag", "");
        // An empty cache skips straight to the cloud fetch. In a parsed result, list 0 holds the
        // English-source hints and list 1 the Chinese-source hints.
        if (!TextUtils.isEmpty(hintListCache)) {
            ArrayList<ArrayList<HintData>> hintsSource = HintCache.parseHints(hintListCache);
            if (hintsSource != null && hintsSource.size() >= 2) { // 取前两个列表
                hintsForEnglish = hintsSource.get(0);
                hintsForChinese = hintsSource.get(1);
                applyHintData();
            }
        }
        // The cached hints stay on screen until this result replaces them.
        fetchCloudData(new ResultCallback2() {
            @Override
            public void onSuccess(String result) {
                ArrayList<ArrayList<HintData>> hintsSource = HintCache.parseHints(result);
                if (hintsSource == null ||  hintsSource.size() < 2) { // 取前两个列表
                    return;
                }
                hintsForEnglish = hintsSource.get(0);
                hintsForChinese = hintsSource.get(1);
                // Views are updated on the main looper because this callback can arrive on another
                // thread; the two lists are assigned before the post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The raw result is cached only if the list for the current direction had
                        // at least two hints, so a result usable only for the other direction is
                        // not cached.
                        boolean refresh = applyHintData();
                        if (refresh) {
                            HintCache.putString(MeetingGuideActivity.this, "key_meeting_hint_flag", result);
                        }
                    }
                });

            }

            @Override
            public void onFail(int respCode, String error) {

            }
        }, "headset_translation_guide_hearing_e2c,headset_translation_guide_hearing_c2e");
    }

    public void initTitleBar() {
        titleRoot = (FrameLayout) findViewById(R.id.trans_title_root);
        titleRoot.setBackgroundColor(getResources().getColor(R.color.trans_dialogue_title_bar));
        titleView = findViewById(R.id.trans_title);
        fromLanguageText = (TextView) findViewById(R.id.tv_from_language);
        toLanguageText = (TextView) findViewById(R.id.tv_to_language);
        switchLanguageButton = (ImageView) findViewById(R.id.iv_switch_language);
        switchLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips between 1 (Chinese to English) and 0 (English to Chinese), and
                // the hints are reloaded for the new direction.
                if (languageFlag == 1) {
                    languageFlag = 0;
                    fromLanguageText.setText(getString(com.baidu.duer.superapp.device.R.string.device_trans_english_language));
                    toLanguageText.setText(getString(com.baidu.duer.superapp.device.R.string.device_trans_chinese_language));
                } else {
                    languageFlag = 1;
                    fromLanguageText.setText(getString(com.baidu.duer.superapp.device.R.string.device_trans_chinese_language));
                    toLanguageText.setText(getString(com.baidu.duer.superapp.device.R.string.device_trans_english_language));
                }
                applyHintData();
            }
        });
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(titleView.getLayoutParams());
        fl.setMargins(0, getStatusBarHeight(), 0 , 0);
        titleView.setLayoutParams(fl);
    }

    /**
     * 应用提示数据，两次点击分别用来跳转设置提示语
     */
    public final boolean applyHintData() {
        // languageFlag 0 (English to Chinese) picks the English list, and any other value picks
        // the Chinese list. The method returns true only when two hints were applied.
        ArrayList<HintData> hints;
        if (languageFlag == 0) {
            hints = hintsForEnglish;
        } else {
            hints = hintsForChinese;
        }
        // With fewer than two hints, the previously shown hints and their data stay unchanged.
        if (hints == null || hints.size() < 2) {
            return false;
        }

        // Only the first two entries are used. The flag below is written onto these shared list
        // items, so they carry the latest direction.
        hintDataOne = hints.get(0);
        hintDataTwo = hints.get(1);

        // 设置当前语言标记
        hintDataOne.setLanguageFlag(languageFlag);
        hintDataTwo.setLanguageFlag(languageFlag);

        hintOneText.setText(hintDataOne.getTitle());
        hintTwoText.setText(hintDataTwo.getTitle());
        return true;
    }

    /**
     * fetch() keeps the callback and runs the request on a task submitted through Captain.
     */
    public class CloudHintFetcher {
        public HintFetchCallback callback;
        public void fetch(HintFetchCallback callback) {
            this.callback = callback;
            Captain.getInstance().submitRunnable(new Runnable() {
                @Override
                public void run() {
                    fetchCloud(CloudHintFetcher.this.callback);
                    Logger2.tag(LOG_TAG).d("fetch");
                }
            }).execute();

        }

        /**
         * 抓取云端数据
         * @param callback 抓取云端数据之后的回调
         */
        public final void fetchCloud(final HintFetchCallback callback) {
            JsonRequest<String> getHistoryRequest = new JsonRequest<String>(String.class,
                    "https://www.fastmock.site/mock/YOUR_PROJECT_ID/demo-user/getHistory",
                    new ResponseCallback2<String>() {
                        @Override
                        public void onSuccess(Response2<String> response) {
                            callback.onSuccess(response.getData());
                        }

                        @Override
                        public void onFail(int code, Throwable e) {
                            e.printStackTrace();
                            Logger2.tag(LOG_TAG).d("fetchCloud onFail code:" + code + ",e:" + e.toString());
                        }
                    }) {
                @Override
                public String getBody() {
                    return super.getBody();
                }
            };
            HttpClient.getInstance().enqueue(getHistoryRequest);
        }
    }

    /**
     * onSuccess receives the raw response string, which callers parse into hint lists.
     */
    public interface HintFetchCallback {
        void onSuccess(String hintsFromCloud);
        void onFail3(int errorNo);
    }
}
