/*
 * Keeps one battery state for the whole app. A swappable BatteryQueryStrategy does the querying,
 * and every value it reports goes through one listener into a LiveData and, when the selected
 * device is Bluetooth, into that device's stored extra data. Callers reach it through getInstance.
 * They must call setQueryStrategy before startQuery, stopQuery or queryOnce do anything.
 */
package battery

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.device.battery.BatteryQueryStrategy

import logging.Logger2

import monitor.MappableValue
import monitor.ValueListener

class BatteryRepository {

    private val batteryLiveData = MutableLiveData<MappableValue>()

    private var queryStrategy: BatteryQueryStrategy? = null

    /**
     * postValue hands the value to observers on the main thread, so a strategy may report from any
     * thread. The same value is also saved as JSON into ext of the selected device, but only when
     * it is a BluetoothDevice, and then the device list is saved and notified.
     */
    private val batteryListener = object : ValueListener {
        override fun onValueChanged(mappableValue: MappableValue) {
            Logger2.tag(TAG).debug("onDmaBatteryReceived : $mappableValue")
            batteryLiveData.postValue(mappableValue)
            var device: BaseDevice? = DeviceConnectionManager.getInstance().getSelectedDevice()
            if(device is BluetoothDevice){
                device.ext = JSON.toJSONString(mappableValue)
                DeviceConnectionManager.getInstance().saveAndNotifyList()
                Logger2.tag(TAG).debug("notifyDeviceListChanged : ")
            }
        }
    }

    fun setQueryStrategy(queryStrategy: BatteryQueryStrategy) {
        this.queryStrategy = queryStrategy
        // The shared listener is attached to each new strategy, so results from whichever strategy
        // is set reach the same LiveData.
        queryStrategy.setBatteryResultListener(batteryListener)
    }

    /**
     * Pending queries are cancelled before release. After this, startQuery, stopQuery and
     * queryOnce do nothing until setQueryStrategy is called again.
     */
    fun release() {
        queryStrategy?.cancelPendingQuery()
        queryStrategy?.release()
        queryStrategy = null
    }

    fun getBatteryLiveData(): MutableLiveData<MappableValue> {
        return batteryLiveData
    }

    fun startQuery(){
        queryStrategy?.queryBattery()
    }

    fun stopQuery(){
        queryStrategy?.cancelPendingQuery()
    }

    fun queryOnce(){
        queryStrategy?.queryBatteryOnce()
    }

    companion object {
        private const val TAG = "DmaBatteryRepository"

        @Volatile
        private var instance: BatteryRepository? = null

        @JvmStatic
        fun getInstance(): BatteryRepository {
            // The first check skips locking once the instance exists. The second check, inside the
            // lock, stops two threads from each creating one. @Volatile makes the new reference
            // visible to other threads.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                            BatteryRepository()
                    }
                }
            }
            return instance!!
        }
    }
}
