/*
 * Guide screen for dialogue translation, with a single-image banner, two example hints and a start
 * button. Start requests RECORD_AUDIO and, once it is granted, routes to TransDialogueActivity. A
 * hint tap routes there with that hint as the "hint" extra. Hints are shown from a local cache
 * first, then replaced by a cloud fetch whose JSON is cached again only when it binds. The status
 * bar and title bar share one colour, and the language controls are hidden.
 */
package com.baidu.duer.superapp.trans;

import android.Manifest;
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
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.trans.data.HintData;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import hints.HintCache;
import router.Router2;
import app.statistics2.StatisticsEvents;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/trans/DialogueGuideActivity")
public class DialogueGuideActivity extends BaseTransActivity
{
    public Banner guideBanner;
    public List<Integer> bannerImages = new ArrayList<>();
    /**
     * The first hint list; bindHintViews takes the two displayed hints from its first two entries.
     */
    public ArrayList<HintData> hints1;
    public ArrayList<HintData> hints2;
    public TextView hint1View;
    public TextView hint2View;
    /**
     * Stay null until bindHintViews succeeds, so a hint tap before any data arrives passes a null
     * extra.
     */
    public HintData hintData1;
    public HintData hintData2;
    public TextView startButton;
    public ImageView backButton;
    public TextView fromLanguageText;
    public TextView toLanguageText;
    public ImageView switchLanguageButton;
    public View transTitle;
    public FrameLayout transTitleRoot;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Tints the status bar with the title bar colour and requests dark status icons, before
        // the base class onCreate runs.
        setStatusBar(this.getWindow(), getResources().getColor(R.color.trans_dialogue_title_bar), true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_dialogue_guide_activity);
        initViews();
        initBanner();
        initHints();
        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The request uses the application context while the activity goes to
                // SuperPermissionCallback. Navigation and the click report happen only in
                // onGranted.
                PermissionUtils.requestPermissions(BaseApplication.Companion.getAppContext(), new String[]{
                        Manifest.permission.RECORD_AUDIO
                }, new SuperPermissionCallback(DialogueGuideActivity.this)
                {
                    @Override
                    public void onGranted(String[] permissions)
                    {
                        super.onGranted(permissions);
                        Router2.getInstance().build("/trans/TransDialogueActivity").navigate();
                        StatisticsEvents.reportEarphoneTranslationGuideStartClicked("DIALOGUE");
                    }

                    @Override
                    public void showRationale(String[] permissions)
                    {
                        super.showRationale(permissions);
                    }
                });
            }
        });
    }

    /**
     * Shows one local drawable, loaded through GlideImageLoader, with autoplay every 5 * 1000 =
     * 5000 ms.
     */
    public final void initBanner()
    {
        bannerImages.add(R.drawable.trans_dialogue_theme);
        guideBanner = findViewById(R.id.guide_banner);
        guideBanner.setBannerStyle(1);
        guideBanner.setImages(bannerImages)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(5 * 1000)
                .start();
    }


    public final void initHints()
    {
        hint1View = findViewById(R.id.tv_trans_hint1);
        hint2View = findViewById(R.id.tv_trans_hint2);
        hint1View.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both hints are reported with the ZH_2_EN direction and told apart by the index
                // "1" or "2".
                Router2.getInstance().build("/trans/TransDialogueActivity").withExtra("hint", hintData1).navigate();
                StatisticsEvents.reportEarphoneTranslationGuideHintClicked("DIALOGUE", "ZH_2_EN", "1");
            }
        });
        hint2View.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Router2.getInstance().build("/trans/TransDialogueActivity").withExtra("hint", hintData2).navigate();
                StatisticsEvents.reportEarphoneTranslationGuideHintClicked("DIALOGUE", "ZH_2_EN", "2");
            }
        });
        // Cached hints are shown first so the screen has content before the cloud fetch returns.
        // The cache needs at least one list, and only the first is bound.
        String content = HintCache.getString(this, "key_dialogue_hint_flag", "");
        if (!TextUtils.isEmpty(content))
        {
            ArrayList<ArrayList<HintData>> hintsList = HintCache.parseHints(content);
            if (hintsList != null && hintsList.size() >= 1)
            {
                hints1 = hintsList.get(0);
                // The second list is taken when present and left null otherwise.
                hints2 = hintsList.size() >= 2 ? hintsList.get(1) : null;
                bindHintViews();
            }
        }
        // Fetches the hint JSON for the "headset_translation_guide_dialog" key. hints1 is assigned
        // on the callback's thread, while binding is posted to the main looper because it touches
        // views.
        fetchCloudData(new ResultCallback2()
        {
            @Override
            public void onSuccess(final String json)
            {
                final ArrayList<ArrayList<HintData>> hintsList = HintCache.parseHints(json);
                if (hintsList != null && hintsList.size() >= 1)
                {
                    hints1 = hintsList.get(0);
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The cache is overwritten only when binding succeeds, so a response
                            // whose first list has fewer than two hints keeps the earlier cached
                            // JSON.
                            if (bindHintViews())
                            {
                                HintCache.putString(DialogueGuideActivity.this, "key_dialogue_hint_flag", json);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String message)
            {
            }
        }, "headset_translation_guide_dialog");
    }

    /**
     * Hides the language controls of the shared title layout and pushes the title below the status
     * bar with a top margin equal to the status bar height.
     */
    public void initViews()
    {
        fromLanguageText = findViewById(R.id.tv_from_language);
        fromLanguageText.setVisibility(View.INVISIBLE);
        toLanguageText = findViewById(R.id.tv_to_language);
        toLanguageText.setVisibility(View.INVISIBLE);
        switchLanguageButton = findViewById(R.id.iv_switch_language);
        switchLanguageButton.setVisibility(View.INVISIBLE);
        transTitleRoot = findViewById(R.id.trans_title_root);
        transTitleRoot.setBackgroundColor(getResources().getColor(R.color.trans_dialogue_title_bar));
        transTitle = findViewById(R.id.trans_title);
        // The new params copy the existing width and height, so only the margins change.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(transTitle.getLayoutParams());
        lp.setMargins(0, getStatusBarHeight(), 0, 0);
        transTitle.setLayoutParams(lp);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DialogueGuideActivity.this.finish();
            }
        });
    }

    /**
     * Needs at least two hints. With three, for example, only the first two are used: the first
     * gets its url cleared and language flag 1, the second gets flag 0. Returns false and leaves
     * the views untouched otherwise.
     */
    public final boolean bindHintViews()
    {
        if (hints1 == null || hints1.size() < 2)
        {
            return false;
        }
        hintData1 = hints1.get(0);
        hintData2 = hints1.get(1);
        hintData1.setUrl("");
        hintData1.setLanguageFlag(1);
        hintData2.setLanguageFlag(0);
        hint1View.setText(hintData1.getTitle());
        hint2View.setText(hintData2.getTitle());
        return true;
    }

    @Override
    public boolean needsDeviceRegistration()
    {
        return true;
    }

    /**
     * The colour is applied on every version, but the light-icon flag is set or cleared only from
     * API 23 (M), keeping all other system UI bits. For example, true ORs in
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     */
    public void setStatusBar(@NonNull Window window, @ColorInt int color, boolean lightStatusBar)
    {
        int SDK_VERSION = android.os.Build.VERSION.SDK_INT;
        window.setStatusBarColor(color);
        if (SDK_VERSION >= Build.VERSION_CODES.M)
        {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (lightStatusBar)
            {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            } else
            {
                systemUiVisibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
        }
    }


    @Override
    public void onDeviceStateChanged(boolean connected)
    {

    }

    @Override
    public void onConnectionStateChanged(ConnectionState state)
    {

    }

    /**
     * Stretches each page with FIT_XY and lets Glide load the given path, here the drawable
     * resource ids in bannerImages.
     */
    public class GlideImageLoader extends ImageLoader
    {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView)
        {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    }
}
