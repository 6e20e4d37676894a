/*
 * Hosts a draw-style video feed widget from the content SDK, with a report panel that can be laid
 * over it. onCreate builds the widget with an ad code id chosen by build type, then places the
 * widget's fragment in the main frame. A report button swaps the widget's report fragment into a
 * second frame and hides itself. A back press first closes that panel, then defers to the widget,
 * and only then finishes the activity. Most widget callbacks log the event and dump its parameter
 * map through reportEvent, and the widget is destroyed together with the activity.
 */
package com.baidu.duer.superapp.ad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.ad.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import log.Logger2;

import app.util5.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Registers the activity under this path so it can be opened by path through ARouter.
 */
@Route(path = "/ad/BDContentActivity")
public class BDContentActivity extends DialogActivity {
    
    private static final String TAG = "BDContentActivityTAG";
    private ImageView reportButton;
    /**
     * Non-null only while the report panel is shown; hideReportFragment relies on this to decide
     * whether a back press closes the panel.
     */
    private Fragment reportFragment;
    private Fragment drawFragment;
    
    /**
     * Created by initDrawWidget during onCreate and kept for the activity's life; the report
     * button, back handling and onDestroy all go through it.
     */
    private IDPWidget drawWidget;
    
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.adv_bd_content_activity);
        
        reportButton = findViewById(R.id.draw_style1_report);
        // The widget is read when the button is clicked, not when the listener is set, so by then
        // initDrawWidget below has already created it.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportFragment = drawWidget.getReportFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.draw_style1_frame2, reportFragment)
                        .commitAllowingStateLoss();
                // The button stays hidden while the panel is open; hideReportFragment shows it
                // again.
                reportButton.setVisibility(View.GONE);
            }
        });
        
        
        // Must run before getFragment on the next line, which reads drawWidget.
        initDrawWidget();
        drawFragment = drawWidget.getFragment();
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of the transaction not being kept in that saved state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.draw_style1_frame, drawFragment)
                .commitAllowingStateLoss();
        
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overwrites this key with null after the superclass has written its state, so a recreated
        // activity gets no fragment state back from that entry and builds a fresh widget in
        // onCreate.
        outState.putParcelable("android:support:fragments", null);
    }
    
    private void initDrawWidget() {
        drawWidget =
                DPSdk.factory().createDraw(DPWidgetDrawParams.obtain().adCodeId(getAdCodeId()).adOffset(0).hideClose(false, null)
                        .listener(new IDPDrawListener() {
                            @Override
                            public void onDPVideoPlay(Map<String, Object> map) {
                                super.onDPVideoPlay(map);
                                Logger2.tag(TAG).d("onDPVideoPlay");
                                reportEvent("onDPVideoPlay", map);
                            }
                            
                            @Override
                            public void onDPRefreshFinish() {
                                super.onDPRefreshFinish();
                                Logger2.tag(TAG).d("onDPRefreshFinish");
                            }
                            
                            @Override
                            public void onDPPageChange(int i) {
                                super.onDPPageChange(i);
                                Logger2.tag(TAG).d("onDPPageChange: i=" + i);
                                // A page change is counted as a statistics event with an empty
                                // parameter map; the page index i itself is only logged.
                                StatisticsUtil.trackEvent("4006", "1208", new HashMap<>(), true);
                            }
                            
                            @Override
                            public void onDPVideoPause(Map<String, Object> map) {
                                super.onDPVideoPause(map);
                                Logger2.tag(TAG).d("onDPVideoPause");
                                reportEvent("onDPVideoPause", map);
                            }
                            
                            @Override
                            public void onDPVideoContinue(Map<String, Object> map) {
                                super.onDPVideoContinue(map);
                                Logger2.tag(TAG).d("onDPVideoContinue");
                                reportEvent("onDPVideoContinue", map);
                            }
                            
                            @Override
                            public void onDPVideoCompletion(Map<String, Object> map) {
                                super.onDPVideoCompletion(map);
                                Logger2.tag(TAG).d("onDPVideoCompletion");
                                reportEvent("onDPVideoCompletion", map);
                            }
                            
                            @Override
                            public void onDPVideoOver(Map<String, Object> map) {
                                super.onDPVideoOver(map);
                                Logger2.tag(TAG).d("onDPVideoOver");
                                reportEvent("onDPVideoOver", map);
                            }
                            
                            @Override
                            public void onDPClose() {
                                super.onDPClose();
                                // Close is only logged; the activity stays open.
                                Logger2.tag(TAG).d("onDPClose");
                            }
                            
                            @Override
                            public void onDPReportResult(boolean b, Map<String, Object> map) {
                                super.onDPReportResult(b, map);
                                // The result flag b is logged on its own line, and the map is
                                // dumped like the other events.
                                Logger2.tag(TAG).d("onDPReportResult: b=" + b);
                                reportEvent("onDPReportResult", map);
                            }
                            
                            @Override
                            public void onDPRequestStart(@Nullable @org.jetbrains.annotations.Nullable Map<String, Object> map) {
                                super.onDPRequestStart(map);
                                Logger2.tag(TAG).d("onDPRequestStart");
                                reportEvent("onDPRequestStart", map);
                            }
                            
                            @Override
                            public void onDPRequestFail(int i, String s, @Nullable @org.jetbrains.annotations.Nullable Map<String, Object> map) {
                                super.onDPRequestFail(i, s, map);
                                // Only the error code and message are logged; map may be null,
                                // which reportEvent skips.
                                Logger2.tag(TAG).d("onDPRequestFail: i=" + i + " || s=" + s);
                                reportEvent("onDPRequestFail", map);
                            }
                            
                            @Override
                            public void onDPRequestSuccess(List<Map<String, Object>> list) {
                                super.onDPRequestSuccess(list);
                                Logger2.tag(TAG).d("onDPRequestSuccess");
                                // Each returned item is dumped separately under the same event
                                // name, so n items produce n groups of log lines.
                                for (Map<String, Object> map : list) {
                                    reportEvent("onDPRequestSuccess", map);
                                }
                            }
                            
                            @Override
                            public void onDPClickAvatar(Map<String, Object> map) {
                                super.onDPClickAvatar(map);
                                Logger2.tag(TAG).d("onDPClickAvatar");
                                reportEvent("onDPClickAvatar", map);
                            }
                            
                            @Override
                            public void onDPClickAuthorName(Map<String, Object> map) {
                                super.onDPClickAuthorName(map);
                                Logger2.tag(TAG).d("onDPClickAuthorName");
                                reportEvent("onDPClickAuthorName", map);
                            }
                            
                            @Override
                            public void onDPClickComment(Map<String, Object> map) {
                                super.onDPClickComment(map);
                                Logger2.tag(TAG).d("onDPClickComment");
                                reportEvent("onDPClickComment", map);
                            }
                            
                            @Override
                            public void onDPClickLike(boolean b, Map<String, Object> map) {
                                super.onDPClickLike(b, map);
                                Logger2.tag(TAG).d("onDPClickLike: b=" + b);
                                reportEvent("onDPClickLike", map);
                            }
                        }));
    }
    
    
    /**
     * Returns true when an open report panel has been closed, which tells onBackPressed to consume
     * the press; clearing the field lets the next back press fall through to the widget.
     */
    private boolean hideReportFragment() {
        if (reportFragment != null) {
            reportButton.setVisibility(View.VISIBLE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(reportFragment)
                    .commitAllowingStateLoss();
            reportFragment = null;
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public void onBackPressed() {
        if (hideReportFragment()) {
            return;
        }
        // If the widget answers false to canBackPress, the press is consumed here and the activity
        // stays open.
        if (drawWidget != null && !drawWidget.canBackPress()) {
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a widget that was never created; otherwise destroy is handed to
        // the widget once the activity goes away.
        if (drawWidget != null) {
            drawWidget.destroy();
        }
    }
    
    /**
     * Writes one debug line per entry in the form "event: key=value". For event "onDPVideoPlay"
     * and map {k=1, m=null} it logs "onDPVideoPlay: k=1" and "onDPVideoPlay: m=null", because
     * Objects.toString turns a null value into "null". A null or empty map logs nothing.
     */
    void reportEvent(String event, Map<String, Object> map) {
        if (map == null || map.size() < 1) return;
        for (String key : map.keySet()) {
            Logger2.tag(TAG).d(event + ": " + key + "=" + Objects.toString(map.get(key)));
        }
    }
    
    /**
     * Debuggable builds get the first code id and other builds the second, so the choice is fixed
     * for each build.
     */
    private String getAdCodeId() {
        if (SystemUtils.isDebuggable()) {
            return "YOUR_AD_CODE_ID_1";
        } else {
            return "YOUR_AD_CODE_ID_2";
        }
    }
    
    private String getAdCodeIdBackup() {
        if (SystemUtils.isDebuggable()) {
            return "YOUR_AD_CODE_ID_3";
        } else {
            return "YOUR_AD_CODE_ID_4";
        }
    }
    
}
