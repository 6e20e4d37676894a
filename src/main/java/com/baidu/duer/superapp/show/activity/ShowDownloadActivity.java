/*
 * Shows a download guide page whose text and button actions depend on the string type extra,
 * matched against three page types. onCreate reads the extras, sets the layout and calls initView.
 * initView finds the views, makes the activity their click listener and fills them for the type;
 * the app-download type also loads and starts an animated PNG hint. onClick dispatches on the
 * tapped view, then on type. Each action reports a stats event with type, preUrl and an action
 * label, and opens a URI, starts a QR scan, routes, or binds a speaker. onDestroy stops the
 * animation and drops it.
 */
package com.baidu.duer.superapp.show.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import stats.report.StatisticsReporter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.ShowDeviceBindManager;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

import router.UrlRouter;

import logging.Logger2;

import service.CallGuard;

/**
 * 下载引导页面，根据 type 展示不同文案和操作
 *
 */
@Route(path = "/show/ShowDownloadActivity")
public class ShowDownloadActivity extends CommonTitleActivity
        implements View.OnClickListener {
    /**
     * Opened by openUri from the main text on the speaker page and from the sub text on the app
     * page.
     */
    public static final String JALVOZO_DOWNLOAD_URL = "https://app-download.example/QRCodeDownloadApp/index.html";
    public static final String WEIXIN_SCHEME = "weixin://";


    /**
     * Page types, matched against the type extra in initView and onClick.
     */
    public static final String APP_DOWNLOAD_TYPE = "APP_DOWNLOAD";
    public static final String SPEAKER_DOWNLOAD_TYPE = "SPEAKER_DOWNLOAD";
    public static final String WECHAT_TYPE = "WECHAT";

    /**
     * Action labels sent as the last stats argument, one for each kind of tap or back press.
     */
    public static final String OPEN_SCAN_TYPE = "OPEN_SCAN";
    public static final String BIND_SPEAKER_TYPE = "BIND_SPEAKER";
    public static final String OPEN_WECHAT_TYPE = "OPEN_WECHAT";
    public static final String ADD_DEVICE_TYPE = "ADD_DEVICE";
    public static final String JALVOZO_DOWNLOAD_TYPE = "JALVOZO_DOWNLOAD";
    public static final String BACK_TYPE = "BACK";

    public String type;
    public String url = "";
    public String preUrl = "";
    public TextView firstDescText;
    public TextView secondDescText;
    public TextView buttonText;
    public TextView mainClickText;
    public TextView subClickText;
    /**
     * Created only for the app-download page and left null for the other types.
     */
    public APNGDrawable animDrawable;
    public ImageView deviceIcon;


    /**
     * Starts a view intent in a new task only when some app resolves it. When none does, the call
     * does nothing. Any exception is printed and swallowed, so the page stays open.
     */
    public final void openUri(String uri) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri content_url = Uri.parse(uri);
        intent.setData(content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The null check covers pages that never created the drawable; failures are logged, not
     * thrown.
     */
    public final void startAnim() {
        try {
            if (animDrawable != null) {
                animDrawable.start();
            }
        } catch (Exception e) {
            Logger2.logException(e, "startAnim exception here");
        }
    }

    public final void stopAnim() {
        try {
            if (animDrawable != null) {
                animDrawable.stop();
            }
        } catch (Exception e) {
            Logger2.logException(e, "stopScanAnim exception here");
        }
    }

    // 初始化
    public final void initView() {
        firstDescText = findViewById(R.id.tv_desc_first);
        secondDescText = findViewById(R.id.tv_desc_second);
        buttonText = findViewById(R.id.tv_button);
        mainClickText = findViewById(R.id.tv_click_text_main);
        subClickText = findViewById(R.id.tv_click_text_sub);
        deviceIcon = findViewById(R.id.iv_device_icon);

        buttonText.setOnClickListener(this);
        mainClickText.setOnClickListener(this);
        subClickText.setOnClickListener(this);

        // type is never null here because onCreate replaces null with an empty string; a Java
        // string switch on null would throw. An empty or unknown type matches no case and leaves
        // the layout's default text and visibility.
        switch (type) {
            case APP_DOWNLOAD_TYPE:
                deviceIcon.setVisibility(View.VISIBLE);
                firstDescText.setText(R.string.show_download_activity_desc_first_app);
                secondDescText.setText(R.string.show_download_activity_desc_second_app);
                buttonText.setText(R.string.show_download_activity_button_jalvozo);
                mainClickText.setText(R.string.show_download_activity_text_main_jalvozo);
                subClickText.setText(R.string.show_download_activity_text_sub);

                // 显示扫一扫提示动画
                ResourceStreamLoader streamLoader = new ResourceStreamLoader(getApplicationContext(),
                        com.baidu.duer.superapp.qrscan.R.raw.qrscan_hint);
                animDrawable = new APNGDrawable(streamLoader);
                // 将绘制组件赋值给ImageView
                if (deviceIcon != null) {
                    deviceIcon.setImageDrawable(animDrawable);
                }
                startAnim();
                break;

            case SPEAKER_DOWNLOAD_TYPE:
                firstDescText.setText(R.string.show_download_activity_desc_first_app);
                secondDescText.setText(R.string.show_download_activity_desc_second_speaker);
                deviceIcon.setVisibility(View.INVISIBLE);
                subClickText.setVisibility(View.INVISIBLE);

                buttonText.setText(R.string.show_download_activity_button_speaker);
                mainClickText.setText(R.string.show_download_activity_text_main_speaker);
                break;

            case WECHAT_TYPE:
                deviceIcon.setVisibility(View.INVISIBLE);
                mainClickText.setVisibility(View.INVISIBLE);
                subClickText.setVisibility(View.INVISIBLE);

                firstDescText.setText(R.string.show_download_activity_desc_first_weixin);
                secondDescText.setText(R.string.show_download_activity_desc_second_weixin);
                buttonText.setText(R.string.show_download_activity_button_weixin);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The parent handles back first, and only then is the back press reported with the BACK
        // label.
        super.onBackPressed();
        StatisticsReporter.INSTANCE.reportWithExtras("evnonex://appserver/app_scan/TipPageButtonClicked", type, preUrl, BACK_TYPE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch checks type again, so a tap has no effect when the page type has no action
        // for that view.
        if (id == R.id.tv_button) {
            switch (type) {
                case WECHAT_TYPE:
                    StatisticsReporter.INSTANCE.reportWithExtras("evnonex://appserver/app_scan/TipPageButtonClicked", type, preUrl, OPEN_WECHAT_TYPE);
                    openUri(WEIXIN_SCHEME);
                    break;

                case APP_DOWNLOAD_TYPE:
                    // Starts the QR scan with fixed arguments, reports the tap, then closes this
                    // page so the scan takes its place.
                    ShowDeviceBindManager.getInstance().startQrScan(null, null, 5, "SHOW");
                    StatisticsReporter.INSTANCE.reportWithExtras("evnonex://appserver/app_scan/TipPageButtonClicked", type, preUrl, OPEN_SCAN_TYPE);
                    finish();
                    break;

                case SPEAKER_DOWNLOAD_TYPE:
                    // The speaker bind runs only when the service instance could be created, and
                    // the event is reported only in that case.
                    CallGuard baseCallGuard = Skeleton.getInstance().generateServiceInstance(CallGuard.class);
                    if (baseCallGuard != null) {
                        baseCallGuard.bindSpeaker();
                        StatisticsReporter.INSTANCE.reportWithExtras(
                                "evnonex://appserver/app_scan/TipPageButtonClicked", type, preUrl, BIND_SPEAKER_TYPE);
                    }
                    break;
                default:
                    break;
            }
        } else if (id == R.id.tv_click_text_main) {
            // type is never null here, so calling equals on it cannot throw.
            if (type.equals(APP_DOWNLOAD_TYPE)) {
                // Opens the add-device page through the router and closes this one.
                UrlRouter.getInstance().route("xiaoduapp://open_flutter_page?page=AddDeviceMainPage");
                StatisticsReporter.INSTANCE.reportWithExtras("evnonex://appserver/app_scan/TipPageButtonClicked", type, preUrl, ADD_DEVICE_TYPE);
                finish();
            } else if (type.equals(SPEAKER_DOWNLOAD_TYPE)) {
                StatisticsReporter.INSTANCE.reportWithExtras("evnonex://appserver/app_scan/TipPageButtonClicked", type, preUrl, JALVOZO_DOWNLOAD_TYPE);
                openUri(JALVOZO_DOWNLOAD_URL);
            }
        } else if (id == R.id.tv_click_text_sub) {
            if (type.equals(APP_DOWNLOAD_TYPE)) {
                StatisticsReporter.INSTANCE.reportWithExtras("evnonex://appserver/app_scan/TipPageButtonClicked", type, preUrl, JALVOZO_DOWNLOAD_TYPE);
                openUri(JALVOZO_DOWNLOAD_URL);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 页面展示的 type、文案、跳转都有type决定
        type = intent.getStringExtra("type");
        // An absent extra becomes an empty string, so the switch in initView and the equals calls
        // in onClick do not throw.
        if (type == null) {
            type = "";
        }
        // Absent extras make url and preUrl null, replacing their empty defaults; preUrl goes into
        // every stats report.
        url = intent.getStringExtra("url");
        preUrl = intent.getStringExtra("preUrl");

        // The layout must be set before initView, which looks up its views.
        setContentView(R.layout.activity_show_download);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the hint animation, then clears the reference so the drawable is not held after
        // the page is destroyed.
        stopAnim();
        animDrawable = null;
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.show_download_activity_title);
    }
}
