/*
 * Bridges app-wide EventBus events to the remote service. init stores the service and registers
 * the single INSTANCE with the default EventBus, after which both handlers run on an EventBus
 * background thread. A data-saving toggle is sent to the service, then stored locally and
 * announced with a toast. A call request becomes a call by number, or a call by device after the
 * device is looked up through the service.
 */
package com.valvirex.vulture.service;

import android.log.LoggerFactoryXY;
import android.os.RemoteException;
import android.text.TextUtils;

import api.IServiceAIDL;

import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.business.call.model.CallMode;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuMakeCallEvent;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuSaveDataFlowEvent;
import com.obvovik.call.R;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于主进程同通信
 */
public class XYEventBusProxy {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("XYEventBusProxy");
    /**
     * Package-visible singleton; the constructor is private, so callers reach it only through
     * INSTANCE and init.
     */
    static final XYEventBusProxy INSTANCE = new XYEventBusProxy();
    private IServiceAIDL service;

    private XYEventBusProxy(){}

    void init(IServiceAIDL service){
        // Only the first call made while no service is held stores the service and registers;
        // later calls are ignored.
        if(this.service == null) {
            this.service = service;
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSaveDataFlowEvent(XiaoyuSaveDataFlowEvent saveDataFlowEvent) {
        LOGGER.info("onSaveDataFlowEvent: " + saveDataFlowEvent);
        if(service != null) {
            try {
                // The remote call comes first, so if it throws, the local preference write and the
                // toast are skipped.
                service.sendSaveNetModeProvision(saveDataFlowEvent.isSaveDataFlow);
                LocalConfigPreference preference = LocalConfigPreference.INSTANCE;
                preference.setSaveNetMode(saveDataFlowEvent.isSaveDataFlow);
                if (saveDataFlowEvent.isSaveDataFlow) {
                    AlertUtil.toastText(R.string.save_net_promot);
                }
            }catch (RemoteException e){
                LOGGER.severe("onSaveDataFlowEvent: " + e.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMakeCallEvent(XiaoyuMakeCallEvent makeCallEvent){
        LOGGER.info("onMakeCallEvent: " + makeCallEvent);
        if(makeCallEvent == null || service == null) return;
        // A number takes precedence over device identifiers. The device path needs both sn and
        // clientId, and with neither nothing happens. isAudioOnly picks audio-only mode, otherwise
        // audio-video.
        if(!TextUtils.isEmpty(makeCallEvent.anyNumber)){
            CallHelper.makeCallByNumber(
                    makeCallEvent.anyNumber,
                    makeCallEvent.isAudioOnly ? CallMode.CallMode_AudioOnly : CallMode.CallMode_AudioVideo
            );
        }else if(!TextUtils.isEmpty(makeCallEvent.deviceSn) && !TextUtils.isEmpty(makeCallEvent.clientId)){
            try {
                // If the lookup returns no device, an error toast is shown instead of placing a
                // call.
                UserDevice device = service.getDeviceByClientId(makeCallEvent.deviceSn, makeCallEvent.clientId);
                if(device != null){
                    CallHelper.makeCallByDevice(
                            device,
                            makeCallEvent.isAudioOnly ? CallMode.CallMode_AudioOnly : CallMode.CallMode_AudioVideo
                    );
                }else{
                    AlertUtil.toastText(R.string.query_nemo_by_number_error_8001);
                    LOGGER.severe("onMakeCallEvent: device not found");
                }
            } catch (RemoteException e){
                LOGGER.severe("onMakeCallEvent: " + e.getMessage());
            }
        }
    }

}
