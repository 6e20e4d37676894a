package sydato

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import org.json.JSONException

/**
 * mesh搜索连接设备，管理生命周期
 */
interface MeshDeviceController {

    /**
     * 是否已经注册
     *
     * @return 是否已经注册
     */
    fun isReady(): Boolean

    /**
     * 添加Mesh连接回调，并注册到生命周期
     *
     * @param storeOwner     store owner
     * @param lifecycleOwner 生命周期
     * @param meshInfoJson   mesh信息，json字符串
     * @return callback key
     */
    fun createMesh(storeOwner: ViewModelStoreOwner, lifecycleOwner: LifecycleOwner, meshInfoJson: String?): String?

    //获取连接状态
    fun isConnected(): Boolean

    /**
     * 开始BLE扫描
     *
     * @param storeOwner          store owner
     * @param lifecycleOwner      生命周期owner
     * @param activity            Activity
     * @param serviceType         广播ServiceType
     * @param timeoutInSeconds    扫描超时时长（秒）
     * @param needCheckPermission 是否需要执行权限检查
     */
    fun startBleScan(
        storeOwner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        activity: Activity?,
        serviceType: String?,
        timeoutInSeconds: Int?,
        needCheckPermission: Boolean = true
    )

    /**
     * 更新设备名称
     *
     * @param dataJson 参数信息，json字符串
     */
    fun updateDevice(dataJson: String?)

    /**
     * 同步刷新设备列表
     *
     * @param dataJson 参数信息，json字符串
     */
    fun syncState(dataJson: String?)

    /**
     * 发送通知
     *
     * @param dataJson 参数信息
     */
    fun notifyDevice(dataJson: String?)

    //获取可用mesh列表
    val deviceList: String
        @Throws(JSONException::class) get

    //返回mesh状态
    fun getState(dataJson: String?)

    /**
     * 获取当前连接设备
     */
    fun getCurrentDevice(): String?

    /**
     * 查询设备
     */
    fun queryDeviceInfo(dumiId: String): String?

    /**
     * 连接设备
     *
     * @param nodeInfo      节点信息
     * @param connectFromH5 是否由H5发起连接
     */
    fun buildConnect(nodeInfo: String?, connectFromH5: Boolean = false)

    //删除设备
    fun resetDevice()

    //发送控制指令
    fun sendCommand(commandInfo: String?)

    //发送配网参数
    fun startConfig(dataJson: String?)

    //发送透传数据
    fun sendData(dataJson: String?)

    //断开连接
    fun disconnect()

    /**
     * 根据mac连接设备
     */
    fun connectByMac(mac: String?)

    /**
     * 查找设备
     */
    fun findDevice(deviceInfoJson: String?): String?

    //销毁
    fun onDestroy()

}
