/*
 * Shows a guide for binding an operator device, choosing one of four fixed configurations from the
 * integer type extra. onCreate finds the views, reads the extras and then calls updateUI. updateUI
 * fills the picture, both tip texts and the service icon and text, and sets packageName and
 * downloadTip. A download tap reports a stats event with typeTag and preUrl, then tries to open
 * the app market listing for packageName. It falls back to a toast of downloadTip when the market
 * step is skipped, cannot resolve or throws.
 */
package com.baidu.duer.superapp.show.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import stats.report.StatisticsReporter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.show.R;

import app.util5.SystemUtils;

/**
 * 运营商设备的引导绑定页面
 *
 */
@Route(path = "/show/OperatorDeviceBindGuideActivity")
public class OperatorDeviceBindGuideActivity extends CommonTitleActivity {

    /**
     * Intent extra keys read in onCreate; the type extra is an int and the other two are strings.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TYPE_TAG = "typeTag";
    public static final String EXTRA_PRE_URL = "preUrl";

    public ImageView pictureView;
    public TextView upText;
    public TextView downText;
    public ImageView serviceIcon;
    public TextView serviceText;
    /**
     * Set by updateUI and appended to the market URI; stays null for a bindType outside 1 to 4.
     */
    public String packageName;

    public int bindType;

    /**
     * Action label sent as the last stats argument on each download tap.
     */
    public static final String APP_DOWNLOAD_TYPE = "APP_DOWNLOAD";
    public String typeTag = "";
    public String preUrl = "";
    /**
     * Toast text shown by openDownloadPage, formatted in updateUI with the chosen app name.
     */
    public String downloadTip;

    private void onDownloadClick(View view) {

        // Reported before the try block, so the tap is counted even when opening the market fails.
        StatisticsReporter.INSTANCE.reportWithExtras("evnonex://appserver/app_scan/TipPageButtonClicked", typeTag, preUrl, APP_DOWNLOAD_TYPE);
        try {
            // Devices whose Build.BRAND equals "samsung", ignoring case, go straight to the toast
            // with no market attempt.
            if (Build.BRAND.equalsIgnoreCase("samsung")) {
                openDownloadPage();
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity returns null when no installed app handles market URIs, so the toast
            // is shown instead of calling startActivity.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // 应用市场不存在，提示下载
                openDownloadPage();
            }

        } catch (Exception e) {
            // Any exception from parsing or starting the intent also ends in the toast, so the
            // page does not crash.
            openDownloadPage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_operator_device_bind_guide_activity);
        // These lookups must come before updateUI, since every case writes into these views.
        pictureView = findViewById(R.id.guide_picture);
        upText = findViewById(R.id.guide_text_up);
        downText = findViewById(R.id.guide_text_down);
        serviceIcon = findViewById(R.id.service_icon);
        serviceText = findViewById(R.id.service_text);
        findViewById(R.id.download).setOnClickListener(this::onDownloadClick);

        if (getIntent() != null) {
            // A missing type extra defaults to 1; absent string extras come back null and replace
            // the empty-string defaults.
            bindType = getIntent().getIntExtra(EXTRA_TYPE, 1);
            typeTag = getIntent().getStringExtra(EXTRA_TYPE_TAG);
            preUrl = getIntent().getStringExtra(EXTRA_PRE_URL);
        }
        updateUI();
    }

    /**
     * Each case formats the second tip and the download tip with the same app name passed twice.
     * Case 4 passes an empty argument to the first tip and hides the service icon and text. Any
     * other value falls to default, which leaves the layout untouched and packageName and
     * downloadTip unset.
     */
    public final void updateUI() {
        switch (bindType) {
            case 1:
                pictureView.setImageResource(R.drawable.show_oprator_mobile_bg);
                upText.setText(getString(R.string.show_operator_bind_tip1,
                        getString(R.string.show_operator_mobile_bind_name)));
                downText.setText(getString(R.string.show_operator_bind_tip2,
                        getString(R.string.show_operator_mobile_bind_app_name),
                        getString(R.string.show_operator_mobile_bind_app_name)));
                serviceIcon.setImageResource(R.drawable.show_oprator_mobile_logo);
                serviceText.setText(R.string.show_operator_mobile_service);
                packageName = "com.cmri.universalapp";
                downloadTip = getString(R.string.show_operator_download_tip,
                        getString(R.string.show_operator_mobile_bind_app_name),
                        getString(R.string.show_operator_mobile_bind_app_name));
                break;
            case 2:
                pictureView.setImageResource(R.drawable.show_oprator_unicom_bg);
                upText.setText(getString(R.string.show_operator_bind_tip1,
                        getString(R.string.show_operator_unicom_bind_name)));
                downText.setText(getString(R.string.show_operator_bind_tip2,
                        getString(R.string.show_operator_unicom_bind_app_name),
                        getString(R.string.show_operator_unicom_bind_app_name)));
                serviceIcon.setImageResource(R.drawable.show_oprator_unicom_logo);
                serviceText.setText(R.string.show_operator_unicom_service);
                packageName = "com.woapp.hebei";
                downloadTip = getString(R.string.show_operator_download_tip,
                        getString(R.string.show_operator_unicom_bind_app_name),
                        getString(R.string.show_operator_unicom_bind_app_name));
                break;
            case 3:
                pictureView.setImageResource(R.drawable.show_oprator_telecom_bg);
                upText.setText(getString(R.string.show_operator_bind_tip1,
                        getString(R.string.show_operator_telecom_bind_name)));
                downText.setText(getString(R.string.show_operator_bind_tip2,
                        getString(R.string.show_operator_telecom_bind_app_name),
                        getString(R.string.show_operator_telecom_bind_app_name)));
                serviceIcon.setImageResource(R.drawable.show_oprator_telecom_logo);
                serviceText.setText(R.string.show_operator_telecom_service);
                packageName = "com.yueme.itv";
                downloadTip = getString(R.string.show_operator_download_tip,
                        getString(R.string.show_operator_telecom_bind_app_name),
                        getString(R.string.show_operator_telecom_bind_app_name));
                break;
            case 4:
                pictureView.setImageResource(R.drawable.show_operator_puffer_bg);
                upText.setText(getString(R.string.show_operator_bind_tip1,""));
                downText.setText(getString(R.string.show_operator_bind_tip2,
                        getString(R.string.show_operator_puffer_name),
                        getString(R.string.show_operator_puffer_name)));
                serviceText.setVisibility(View.INVISIBLE);
                serviceIcon.setVisibility(View.INVISIBLE);
                packageName = "com.zaijia.jalvozo";
                downloadTip = getString(R.string.show_operator_download_tip,
                        getString(R.string.show_operator_puffer_name),
                        getString(R.string.show_operator_puffer_name));
                break;
            default:
                break;
        }
    }


    /**
     * Uses the application context for a short toast of downloadTip.
     */
    public final void openDownloadPage() {
        SystemUtils.showShortToast(getApplicationContext(), downloadTip);
    }

    @Override
    public String getTitleName() {
        return getString(R.string.show_operator_bind_title);
    }
}
