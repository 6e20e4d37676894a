/*
 * Shows a web page through CommonWebActivity and lays a bottom-centred action button over it that
 * sends a request to a URL passed in the launch intent. onCreate reads the action_url, splash_id
 * and button_label extras, cuts the action URL down to its "http" part and URL-decodes it, and
 * closes the screen at once if that step fails. A button click reports a statistics event with the
 * splash id, then calls requestIntelligentSpeedSign, whose callbacks show a toast and finish the
 * activity on success or failure. requestVoiceImprovePlan follows the same request-then-finish
 * path but posts a VoiceImprovePlanEvent on the EventBus instead of a toast.
 */
package com.baidu.duer.superapp.business.settings.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.business.settings.bean.IntelligentSpeedBean;
import com.baidu.duer.superapp.business.settings.bean.VoiceImprovePlanResult;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;

import voice.VoiceImprovePlanEvent;

import util.DensityUtils;
import app.util5.SystemUtils;

import app.request.JsonRequest;

import http.HttpClient;
import http.ResponseCallback2;
import http.Response2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import org.greenrobot.eventbus.EventBus;

/**
 * ARouter route path under which other modules navigate to this screen.
 */
@Route(path = "/setting/VoiceImproveProtocolWebActivity")
public class VoiceImproveProtocolWebActivity extends CommonWebActivity {
    /**
     * Text of the overlay button, taken from the button_label extra.
     */
    public String buttonLabel;
    /**
     * After onCreate this holds the trimmed and decoded URL that the button click requests.
     */
    public String actionUrl;
    /**
     * Passed unchanged to the statistics report when the button is clicked.
     */
    public String splashId;

    /**
     * Created in code in onCreate rather than inflated from a layout.
     */
    public TextView button;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionUrl = getIntent().getStringExtra("action_url");
        splashId = getIntent().getStringExtra("splash_id");
        buttonLabel = getIntent().getStringExtra("button_label");
        // A missing action_url extra gives null and a NullPointerException; a URL without "http"
        // makes indexOf return -1, so substring(-1) throws StringIndexOutOfBoundsException; each
        // case ends the activity.
        try {
            // Keep only the part starting at "http" and decode it
            actionUrl = actionUrl.substring(actionUrl.indexOf("http"));
            // Decoding follows trimming, so an encoded address after some prefix becomes usable:
            // %3A turns into a colon and %2F into a slash.
            actionUrl = URLDecoder.decode(actionUrl, "UTF-8");
        } catch (UnsupportedEncodingException | NullPointerException | StringIndexOutOfBoundsException e) {
            finish();
            // Returning stops the button from being built on an activity that is already
            // finishing.
            return;
        }
        FrameLayout container = findViewById(R.id.fl_content);
        button = new TextView(this);
        button.setText(buttonLabel);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(com.baidu.duer.superapp.business.settings.R.drawable.settings_voice_improve_protocol_web_btn_bg);
        // The button is 204 by 44 dp, converted to pixels for the current screen density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(this, 204), DensityUtils.dpToPx(this, 44)
        );
        // Pins the button to the bottom centre of the content frame, 20 dp above the bottom edge.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = DensityUtils.dpToPx(this, 20);
        container.addView(button, params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the request starts, so it is counted whatever the
                // request returns.
                HomeStatistics.reportHyperLinkPopWindow("Button", splashId);
                requestIntelligentSpeedSign(actionUrl);
            }
        });
    }

    public void requestVoiceImprovePlan(String url) {
        JsonRequest<VoiceImprovePlanResult> request = new JsonRequest<>(VoiceImprovePlanResult.class, url,
                new ResponseCallback2<VoiceImprovePlanResult>() {
                    @Override
                    public void onFail(int i, Throwable throwable) {
                        // On failure a fixed code 1003 is posted, so subscribers still hear of an
                        // outcome before the screen closes.
                        EventBus.getDefault().post(new VoiceImprovePlanEvent(1003));
                        finish();
                    }

                    @Override
                    public void onSuccess(Response2<VoiceImprovePlanResult> response) {
                        // Guards both nested levels; when either is null no event is posted, yet
                        // the screen still finishes.
                        if (response.getData() != null && response.getData().data != null) {
                            EventBus.getDefault().post(new VoiceImprovePlanEvent(response.getData().data.statusCode));
                        }
                        finish();
                    }
                });
        HttpClient.getInstance().execute(request);
    }

    /**
     * Sends a JSON request to the given URL; every response path shows one toast and then closes
     * the activity.
     */
    public void requestIntelligentSpeedSign(String url) {
        JsonRequest<IntelligentSpeedBean> request = new JsonRequest<>(IntelligentSpeedBean.class, url,
                new ResponseCallback2<IntelligentSpeedBean>() {
                    @Override
                    public void onFail(int i, Throwable throwable) {
                        // The toast is posted through runOnMainThread and uses the application
                        // context, so it does not depend on the callback's thread or on this
                        // activity staying alive.
                        SystemUtils.runOnMainThread(() -> SystemUtils.showShortToast(BaseApplication.appContext, "签约失败"));
                        finish();
                    }

                    @Override
                    public void onSuccess(@NonNull Response2<IntelligentSpeedBean> response) {
                        if (response == null || response.getData() == null) {
                            SystemUtils.runOnMainThread(() -> SystemUtils.showShortToast(BaseApplication.appContext, "签约失败"));
                        } else {
                            // On a parsed response the toast shows the message text returned by
                            // the server.
                            SystemUtils.runOnMainThread(() -> SystemUtils.showShortToast(BaseApplication.appContext, response.getData().getMsg()));
                        }
                        // Finishing comes after posting the toast, so the message still appears
                        // once the page closes.
                        finish();
                    }
                });
        HttpClient.getInstance().execute(request);
    }
}
