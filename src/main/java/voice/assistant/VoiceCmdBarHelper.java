/*
 * Shows or hides the voice-command tip bar by posting a sticky LocalBarEvent on the default
 * EventBus, and decides whether the tip should appear. shouldShowVoiceCmdTip runs a chain of
 * checks: a stored pref, component readiness, a DMA device from DeviceManager, a selected
 * bluetooth_dma device that supports voice commands, and finally the voice-command boot state.
 */
package voice.assistant;

import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.core.event.LocalBarEvent;
import com.baidu.duer.superapp.core.event.LocalBarEventType;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.util.DeviceUtils2;

import component.AppComponentHolder;

import app.util5.PrefsUtils;

import logging.Logger2;
import org.greenrobot.eventbus.EventBus;

public class VoiceCmdBarHelper {

    public static final String logTag = "VoiceCmdBarUtil";

    /**
     * Because the event is posted as sticky, subscribers that register later still get the latest
     * event of this type. Both show and hide do nothing when no DMA device is selected or it has
     * no product info.
     */
    public static void showVoiceCmdTip() {
        if (DeviceUtils2.getSelectedDmaDevice() != null) {
            ProductResult.ProductInfo productInfo =
                    DeviceUtils2.getSelectedDmaDevice().getProductInfo();
            if (productInfo == null) {
                return;
            }
            LocalBarEvent event = new LocalBarEvent(LocalBarEventType.VOICE_CMD, true,
                    productInfo.voiceCmdSupportNew.homeTitleTips);
            EventBus.getDefault().postSticky(event);
        }
    }

    public static void hideVoiceCmdTip() {
        if (DeviceUtils2.getSelectedDmaDevice() != null) {
            ProductResult.ProductInfo productInfo =
                    DeviceUtils2.getSelectedDmaDevice().getProductInfo();
            if (productInfo == null) {
                return;
            }
            // Identical to the show event except for the false flag, so the same title text
            // travels with both events.
            LocalBarEvent event = new LocalBarEvent(LocalBarEventType.VOICE_CMD, false,
                    productInfo.voiceCmdSupportNew.homeTitleTips);
            EventBus.getDefault().postSticky(event);
        }
    }

    public static boolean shouldShowVoiceCmdTip() {
        // The key_voice_cmd_tip pref defaults to false. Once it is true, the tip is never
        // suggested, whatever the device state.
        Boolean isShowVoiceCmdTip =
                PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_voice_cmd_tip"
                                          , Boolean.FALSE);

        if (isShowVoiceCmdTip) {
            return false;
        }

        if (!AppComponentHolder.getInstance().isReady()) {
            return false;
        }

        // Two device objects are consulted. This one supplies the boot state, while the selected
        // bluetooth device supplies voice-command support.
        com.baidu.duer.dma.DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice == null) {
            return false;
        }

        DmaDevice bluetoothDmaDevice = getBluetoothDmaDevice();
        if (bluetoothDmaDevice == null) {
            return false;
        }

        if (!bluetoothDmaDevice.isSupportVoiceCmd()) {
            Logger2.tag(logTag).logDebug("the device not support VOICECOMMAND");
            return false;
        }

        // The tip is suggested only when the boot state equals SWITCH_OFF. Any other state returns
        // false.
        boolean isShow = dmaDevice.getBtVoiceCmdBootState() == VoiceCommandState.SWITCH_OFF;

        Logger2.tag(logTag).logDebug("isShow:: " + isShow);

        return isShow;

    }

    /**
     * Returns the selected device, cast to DmaDevice, only when its type string is exactly
     * "bluetooth_dma". The cast assumes that type always belongs to a DmaDevice.
     */
    public static DmaDevice getBluetoothDmaDevice() {
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (baseDevice == null) {
            return null;
        }
        if (!"bluetooth_dma".equals(baseDevice.getType())) {
            return null;
        }
        return (DmaDevice) baseDevice;
    }
}
