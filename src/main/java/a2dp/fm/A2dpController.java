/*
 * Routes A2DP focus and connection calls to one of three work strategies, chosen by an integer
 * profile id. The constructor builds all three against the same hardware profile and application
 * context. selectWork or updateFromProfile then sets currentWork, and the forwarding methods pass
 * calls on to it. currentWork starts null, so a work must be selected before musicStreamingStart,
 * setCheckFocus, restoreFocus, connectA2dp or the active-device hooks are called, or they throw
 * NullPointerException. Several methods cast currentWork to BaseA2dpWork and depend on the
 * selected work being one.
 */
package a2dp.fm;

import android.bluetooth.BluetoothDevice;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseHwProfile;

import logging.Logger2;

public class A2dpController implements FmWorkHandler {

    public static final String TAG = "A2dpWorkController";

    public BaseHwProfile hardwareProfile;
    public final DefaultA2dpWork defaultWork;
    public final FmA2dpWork alternateWork;
    public final BluetoothA2dpWork btWork;
    /**
     * Null until selectWork runs; holds one of the three final work fields.
     */
    public FmWorkHandler currentWork;

    public A2dpController(BaseHwProfile hardwareProfile) {
        this.hardwareProfile = hardwareProfile;
        this.defaultWork = new DefaultA2dpWork(BaseApplication.appContext, hardwareProfile);
        this.alternateWork = new FmA2dpWork(BaseApplication.appContext, hardwareProfile);
        this.btWork = new BluetoothA2dpWork(BaseApplication.appContext, hardwareProfile);
    }


    @Override
    public void musicStreamingStart(BluetoothDevice device) {
        Logger2.withTag(TAG).debug("musicStreamingStart: " + (((BaseA2dpWork) currentWork).getTag()));
        this.currentWork.musicStreamingStart(device);
    }

    @Override
    public void setCheckFocus(boolean checkFocus) {
        Logger2.withTag(TAG).debug("restoreA2dpIfNeed: " + (((BaseA2dpWork) currentWork).getTag()));
        this.currentWork.setCheckFocus(checkFocus);
    }

    /**
     * Does nothing and is not forwarded to currentWork.
     */
    @Override
    public void stopWork() { }

    @Override
    public void restoreFocus() {
        this.currentWork.restoreFocus();
    }

    @Override
    public void onDeviceNotConnected(BluetoothDevice device) { }

    /**
     * Returns false whatever the current work reports.
     */
    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void connectA2dp() {
        this.currentWork.connectA2dp();
    }


    /**
     * 0 selects the default work, 1 the FM work and 2 the Bluetooth work; any other id, such as 7
     * or -1, falls back to the default work.
     */
    public void selectWork(int workType) {
        Logger2.withTag(TAG).debug("updateA2dpWork: " + workType);
        switch (workType) {
            case 0:
                this.currentWork = defaultWork;
                break;
            case 1:
                this.currentWork = alternateWork;
                break;
            case 2:
                currentWork = btWork;
                break;
            default:
                this.currentWork = defaultWork;
                break;
        }
    }

    /**
     * Acts on the FM work directly, even when another work is current.
     */
    public void onFmStop() {
        alternateWork.forceRestoreA2dp();
    }

    public FmWorkHandler getCurrentWork() {
        return currentWork;
    }

    /**
     * Only the profile's current id is read; the hardwareProfile field and the works keep the
     * profile given at construction.
     */
    public void updateFromProfile(BaseHwProfile hardwareProfile) {
        selectWork(hardwareProfile.getCurrentProfileId());
    }

    public void onActiveDeviceSet(BluetoothDevice device) {
        ((BaseA2dpWork) currentWork).onDeviceActiveSet(device);
    }

    public void onActiveDeviceCleared(BluetoothDevice device) {
        ((BaseA2dpWork) currentWork).onDeviceActiveCleared(device);
    }
}
