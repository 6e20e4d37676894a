/*
 * Guide screen for dialogue translation, showing a themed header, a one-image banner, two hint
 * labels and a start button. The start button checks RECORD_AUDIO and, once it is granted, opens
 * /device/TransDialogueActivity and reports an entry. Each hint label opens the same route with
 * its hint passed under "hint". Hints come first from a cached preference string and then from a
 * remote load; the remote result is applied on the main thread and replaces the cache only when it
 * yields two usable hints.
 */
package com.baidu.duer.superapp.device.trans;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.device.HintConfigLoader;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.statistics.TransStatistics;
import com.baidu.duer.superapp.device.trans.data.HintData;
import com.baidu.duer.superapp.device.trans.data.HintDataParser;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/device/DialogueGuideActivity")
public class DialogueGuideActivity extends BaseTransActivity {


    private Banner guideBanner;
    private TextView fromLanguageView, toLanguageView;
    private ImageView switchLanguageButton, backButton, startButton;
    private TextView hintView1, hintView2;
    private ArrayList<HintData> hintList1;
    private ArrayList<HintData> hintList2;
    private HintData hint1, hint2;

    private List<Integer> bannerImages = new ArrayList<>();


    @Override
    protected boolean isDeviceRequired() {
        return true;
    }

    @Override
    public void onConnectStateChanged(ConnectionState state) {
    }

    @Override
    public void onA2dpStateChanged(boolean isConnected) {
    }

    /**
     * Stretches each banner image to the view with FIT_XY and loads the given path, here a
     * drawable resource ID, through Glide.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(path).into(imageView);
        }
    }

    protected View titleView;
    protected FrameLayout titleRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the same color as the title root set in initTitleBar, with dark status-bar text.
        setStatusBar(getWindow(), getResources().getColor(R.color.device_dialogue_title_bar), true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_dialogue_guide);
        initTitleBar();
        initBanner();
        initHints();
        startButton = (ImageView) findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context performs the check, and the callback is tied to this
                // activity.
                PermissionUtils.checkAndRequestPermissions(BaseApplication.instance.getAppContext(),
                        new String[]{"android.permission.RECORD_AUDIO"},
                        new SuperPermissionCallback(DialogueGuideActivity.this) {
                    @Override
                    public void onGranted(String[] permissions) {
                        super.onGranted(permissions);
                        // Opening from the start button passes no hint extra.
                        ARouter.getInstance().build("/device/TransDialogueActivity").navigation();
                        TransStatistics.reportEntry("DIALOGUE");
                    }

                    @Override
                    public void onRefused(String[] permissions) {
                        super.onRefused(permissions);
                    }
                });
            }
        });
    }

    private void initBanner(){
        // The banner holds a single drawable.
        bannerImages.add(R.drawable.dialogue_theme);
        guideBanner = (Banner) findViewById(R.id.guide_banner);
        guideBanner.Uj(1);
        guideBanner.setImages(bannerImages)
                .setImageLoader(new GlideImageLoader())
                .Uh(5000)
                .evj();
    }

    /**
     * Status-bar color needs API 21 and the light-status-bar flag needs API 23, so older devices
     * skip those steps. The flag is set with OR or cleared with AND-NOT, so other visibility flags
     * are kept.
     */
    public void setStatusBar(@NonNull Window window, @ColorInt int color, boolean dark_text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int oldUI = window.getDecorView().getSystemUiVisibility();
            if (dark_text) {
                window.getDecorView().setSystemUiVisibility(oldUI | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(oldUI & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public void initTitleBar() {
        fromLanguageView = (TextView) findViewById(R.id.tv_from_language);
        // INVISIBLE rather than GONE, so the hidden language controls keep their space in the
        // title layout.
        fromLanguageView.setVisibility(View.INVISIBLE);
        toLanguageView = (TextView) findViewById(R.id.tv_to_language);
        toLanguageView.setVisibility(View.INVISIBLE);
        switchLanguageButton = (ImageView) findViewById(R.id.iv_switch_language);
        switchLanguageButton.setVisibility(View.INVISIBLE);

        titleRoot = (FrameLayout)findViewById(R.id.trans_title_root);
        titleRoot.setBackgroundColor(getResources().getColor(R.color.device_dialogue_title_bar));
        titleView = findViewById(R.id.trans_title);
        // Offsets the title by the status-bar height so it sits below the status bar inside the
        // colored root.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(titleView.getLayoutParams());
        lp.setMargins(0, getStatusBarHeight(), 0, 0);
        titleView.setLayoutParams(lp);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogueGuideActivity.this.finish();
            }
        });
    }

    private void initHints() {
        hintView1 = (TextView) findViewById(R.id.tv_trans_hint1);
        hintView2 = (TextView) findViewById(R.id.tv_trans_hint2);
        hintView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the hint chosen by the last successful applyHints.
                ARouter.getInstance().build("/device/TransDialogueActivity").b("hint", hint1).navigation();
                TransStatistics.reportClick("DIALOGUE", "ZH_2_EN", "1");
            }
        });
        hintView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/device/TransDialogueActivity").b("hint", hint2).navigation();
                TransStatistics.reportClick("DIALOGUE", "ZH_2_EN", "2");
            }
        });
        // Cached hints are shown before the remote load. They need at least one list, and only
        // the first list is displayed.
        final String cacheHints = HintDataParser.getStringPref(this, "key_dialogue_hint_flag", "");
        if (!TextUtils.isEmpty(cacheHints)) {
            ArrayList<ArrayList<HintData>> hintLists = HintDataParser.parseHints(cacheHints);
            if (hintLists != null && hintLists.size() >= 1) {
                hintList1 = hintLists.get(0);
                hintList2 = hintLists.size() >= 2 ? hintLists.get(1) : null;
                applyHints();
            }
        }

        // On failure nothing changes, so any cached hints stay on screen.
        HintConfigLoader.load(new HintConfigLoader.HintConfigCallback() {
            @Override
            public void onSuccess(final String hints) {
                // Parsing happens on the thread that delivers the callback; only the UI update is
                // posted to the main looper.
                final ArrayList<ArrayList<HintData>> hintLists = HintDataParser.parseHints(hints);
                if (hintLists == null || hintLists.size() < 1) {
                    return;
                }
                hintList1 = hintLists.get(0);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is rewritten only when the new first list has at least two
                        // entries, so a shorter result never replaces usable cached hints.
                        if (applyHints()) {
                            HintDataParser.putStringPref(DialogueGuideActivity.this,
                                    "key_dialogue_hint_flag", hints);
                        }
                    }
                });
            }

            @Override
            public void onFail(int errNo, final String errMsg) {
            }
        }, "headset_translation_guide_dialog");
    }

    /**
     * Needs at least two entries in the first list and uses only the first two; a list of three
     * ignores the third. With fewer than two it returns false and the labels keep their previous
     * text.
     */
    private boolean applyHints() {
        ArrayList<HintData> hintList1 = this.hintList1;
        if (hintList1 == null || hintList1.size() < 2) {
            return false;
        }
        hint1 = hintList1.get(0);
        hint2 = hintList1.get(1);
        // Clears the first hint's URL and sets language flags 1 and 0 on the two hints before
        // their titles fill the labels.
        hint1.setUrl("");
        hint1.setLanguageFlag(1);
        hint2.setLanguageFlag(0);
        hintView1.setText(hint1.getTitle());
        hintView2.setText(hint2.getTitle());
        return true;
    }
}
