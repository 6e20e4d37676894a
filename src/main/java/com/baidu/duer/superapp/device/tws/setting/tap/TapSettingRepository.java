/*
 * Reads and writes the left and right earbud tap actions through the device module's DMA device,
 * and fills LiveData objects from its asynchronous callbacks. Each call returns its own new
 * LiveData, and callers must observe the returned object. The two load callbacks share volatile
 * flags. Whichever one runs and finds the other side already loaded sends a statistics report,
 * which names both chosen actions through the mode list built by getModes().
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.superapp.device.DeviceManager;

import app.statistics2.StatisticsEvents;

import java.util.ArrayList;

public class TapSettingRepository {
    /**
     * Raw values from the device. reportEvent reads them as 1-based indexes into modes.
     */
    private int leftSetting;
    private int rightSetting;
    private ArrayList<TapSettingMode> modes;
    /**
     * Volatile because the device callbacks may run on other threads. The flags are never reset,
     * so a later load callback reports again.
     */
    private volatile boolean leftLoaded;
    private volatile boolean rightLoaded;

    public MutableLiveData<Resource<Integer>> loadLeftTapSetting () {
        MutableLiveData<Resource<Integer>> liveData = new MutableLiveData<>();
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        // With no connected device the LiveData is returned empty and never gets a value, so
        // observers simply receive nothing.
        if (dmaModule.getDmaDevice() == null) {
            return liveData;
        }
        dmaModule.getDmaDevice().getLeftTapSetting(new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                // Assumes the device answers a get request with a GetStatePayload whose state is
                // an integer.
                GetStatePayload getStatePayload = (GetStatePayload) payload;
                leftSetting = getStatePayload.getState().getInteger();
                // postValue can be called from any thread, and the value reaches observers on the
                // main thread.
                liveData.postValue(Resource.success(getStatePayload.getState().getInteger()));
                leftLoaded = true;
                if (rightLoaded) {
                    reportEvent();
                }
            }
        });
        return liveData;
    }

    public MutableLiveData<Resource<Integer>> loadRightTapSetting () {
        MutableLiveData<Resource<Integer>> liveData = new MutableLiveData<>();
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule.getDmaDevice() == null) {
            return liveData;
        }
        dmaModule.getDmaDevice().getRightTapSetting(new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                GetStatePayload getStatePayload = (GetStatePayload) payload;
                rightSetting = getStatePayload.getState().getInteger();
                liveData.postValue(Resource.success(getStatePayload.getState().getInteger()));
                rightLoaded = true;
                if (leftLoaded) {
                    reportEvent();
                }
            }
        });
        return liveData;
    }

    /**
     * Builds a new list on every call and also keeps it in modes, which reportEvent needs. The
     * four entries follow feature types 1 to 4 in order, and each label is a display string.
     */
    public ArrayList<TapSettingMode> getModes() {
        modes = new ArrayList<>();
        modes.add(new TapSettingMode("小度助手", false, TapSettingMode.TapFeatureType.WAKEUP_TYPE, TapSettingMode.TapFeatureDescription.WAKEUP_MODE));
        modes.add(new TapSettingMode("上一首", false, TapSettingMode.TapFeatureType.PREVIOUS_TYPE, TapSettingMode.TapFeatureDescription.PREVIOUS_MODE));
        modes.add(new TapSettingMode("下一首", false, TapSettingMode.TapFeatureType.NEXT_TYPE, TapSettingMode.TapFeatureDescription.NEXT_MODE));
        modes.add(new TapSettingMode("播放/暂停", false, TapSettingMode.TapFeatureType.PLAY_STOP_TYPE, TapSettingMode.TapFeatureDescription.PLAY_STOP_MODE));
        return modes;
    }

    /**
     * Any callback from the device is taken as success, and the payload is not inspected.
     */
    public MutableLiveData<Resource<Boolean>> setLeftTapSetting(int setting) {
        MutableLiveData<Resource<Boolean>> liveData = new MutableLiveData<>();
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        dmaModule.getDmaDevice().sendLeftTapSetting(setting, new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                liveData.postValue(Resource.success(true));
            }
        });
        return liveData;
    }

    public MutableLiveData<Resource<Boolean>> setRightTapSetting(int setting) {
        MutableLiveData<Resource<Boolean>> liveData = new MutableLiveData<>();
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        dmaModule.getDmaDevice().sendRightTapSetting(setting, new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                liveData.postValue(Resource.success(true));
            }
        });
        return liveData;
    }

    // Settings are 1-based feature types; values below 1 fall back to the first mode.
    private void reportEvent() {
        // Example: left 3 and right 0 give modes.get(2), "NEXT", and modes.get(0), "WAKEUP".
        StatisticsEvents.reportPageEnter(leftSetting >= 1 ? modes.get(leftSetting - 1).getDescription() : modes.get(0).getDescription(),
                rightSetting >= 1 ? modes.get(rightSetting - 1).getDescription() : modes.get(0).getDescription());
    }
}
