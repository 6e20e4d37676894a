/*
 * Shows one switch that mirrors and controls a device feature flag over the DMA device link.
 * onCreate builds the view first so the switch exists, then asks the device for the current state;
 * the reply arrives in a callback and is applied through runOnUiThread. Toggling the switch sends
 * the new state to the device and reports ON or OFF to statistics. When DeviceManager has no DMA
 * module or that module has no device, both the read and the write only log a warning and return.
 */
package com.baidu.duer.superapp.device.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;

import logging.Logger2;
import app.statistics2.StatisticsEvents;

@Route(path = "/device/TWSNewFeatureTtsActivity")
public class TWSNewFeatureTtsActivity extends CommonTitleActivity {

    /**
     * Log tag used by every Logger2 call in this class.
     */
    public static final String TAG = "TWSNewFeatureTtsActivity";
    /**
     * Created in initView; the fetch callback calls setChecked on it, so initView must run before
     * any fetch.
     */
    public SettingSecondaryItemView mNewFeatureSwitch;

    /**
     * Returns false so the base screen is told not to show its floating button here.
     */
    @Override
    public boolean isShowFloatingButton() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the fetch callback touches mNewFeatureSwitch, which is null until
        // initView has run.
        initView();
        fetchNewFeatureTtsState();
    }
    /**
     * Reads the state asynchronously; nothing changes on screen until the callback delivers a
     * GetStatePayload.
     */
    public final void  fetchNewFeatureTtsState() {
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();

        // Both the module and its device must be present; otherwise no request is sent and the
        // switch keeps the state it was created with.
        if (dmaModule == null || dmaModule.getDmaDevice() == null) {
            Logger2.tag(TAG).warn("dmaModule or dmadevice is NULL!");
            return;
        }
        dmaModule.getDmaDevice().getNewFeatureTtsState(new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload basePayload) {
                // Payloads of any other type are dropped without logging.
                if (basePayload instanceof GetStatePayload){
                    GetStatePayload payload = (GetStatePayload)basePayload;
                    if (payload != null) {
                       final boolean state = payload.getState().getBoolean();
                       Logger2.tag(TAG).d("fetchNewFeatureTTS state::" + state);
                        // setChecked is posted with runOnUiThread so the view is only changed from
                        // the main thread, whatever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mNewFeatureSwitch.setChecked(state);
                            }
                        });
                    }
                }
            }
        });
    }
    /**
     * Builds the layout in code: a vertical LinearLayout with the device list background colour
     * holding the single switch row at full width and wrapped height, then registers the change
     * listener.
     */
    public final void initView() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(getResources().getColor(R.color.device_list_activity_bg));

        mNewFeatureSwitch = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.SWITCH);
        mNewFeatureSwitch.setDividerShow(false);
        mNewFeatureSwitch.setTitle(R.string.device_new_feature_tts);
        mNewFeatureSwitch.setDescription(R.string.device_new_feature_tts_desp);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        container.addView(mNewFeatureSwitch, layoutParams);

        setContentView(container);

        // Each user toggle is forwarded to the device; the write callback only logs and does not
        // inspect the payload.
        mNewFeatureSwitch.setOnCheckedChangeListener(new SettingSecondaryItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SettingSecondaryItemView selfView, boolean isChecked) {
                IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
                // Same guard as the fetch: without a module or device nothing is sent and no
                // statistics event is reported.
                if (dmaModule == null || dmaModule.getDmaDevice() == null) {
                    Logger2.tag(TAG).warn("dmaModule or dmadevice is NULL!");
                    return;
                }
                Logger2.tag(TAG).d("mNewFeatureSwitch:: onCheckedChanged=" + isChecked);
                dmaModule.getDmaDevice().setNewFeatureTtsState(isChecked, new IDmaRequestCmdCallback() {
                    @Override
                    public void callback(BasePayload basePayload) {
                        Logger2.tag(TAG).d("mNewFeatureSwitch::switch success!");
                    }
                });
                // Reported right after the request is issued, before the device callback, so it
                // records the request rather than a confirmed change.
                StatisticsEvents.reportLocalTtsStateChanged(isChecked ? "ON" : "OFF");
            }
        });

    }

    /**
     * The title reuses the switch's own title string.
     */
    @Override
    public String getTitleName() {
        return getString(R.string.device_new_feature_tts);
    }
}
