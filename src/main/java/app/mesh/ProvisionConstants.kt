/*
 * Declares provisioning constants in the companion object of an interface, so they are read as
 * ProvisionConstants.NAME without implementing it. They cover numeric status values for each
 * stage, numeric error codes, network connection type values and message strings shown or passed
 * back to callers.
 */
package app.mesh

interface ProvisionConstants {

    companion object {
        // 配置过程中不同的状态
        const val STATUS_IDLE: Int = 0
        /**
         * Status values 0 to 6 follow the stages of an attempt: idle, scanning, connecting,
         * connected, provisioning, then ending in success (5) or failure (6).
         */
        const val STATUS_SCANNING: Int = 1
        const val STATUS_CONNECTING: Int = 2 //正在连接设备
        const val STATUS_CONNECTED: Int = 3 //连接设备成功
        const val STATUS_PROVISIONING: Int = 4 //配网中
        const val STATUS_SUCCESS: Int = 5 //配网成功
        const val STATUS_FAILED: Int = 6 //配网失败

        // 错误码
        const val CODE_DEVICE_NOT_FOUND: Int = 1001 //设备不存在

        const val CODE_COMMAND_NOT_SUPPORTED: Int = 1002 //DMA端不支持当前指令 ,不抛包括网络连接失败

        const val CODE_NETWORK_FAILED: Int = 2001

        const val CODE_NETWORK_TIMEOUT: Int = 2002

        const val CODE_SCAN_TIMEOUT: Int = 2003 //表示扫描超时

        const val CODE_PROVISIONING_TIMEOUT: Int = 2005 //表示配网超时

        const val CODE_DEVICE_BUSY: Int = 3001 //设备繁忙,设备被另一个手机连接

        const val CODE_DATA_ERROR: Int = 4001

        const val CODE_DATA_TIMEOUT: Int = 4002

        // 网络连接类型
        const val TYPE_ONE: Int = 1 // 手机热点
        const val TYPE_TWO: Int = 2 // 手机扫描的wifi列表,可用于无网场景

        /**
         * Message strings from here on are separate from the numeric codes; nothing in this
         * interface maps a code to its text.
         */
        const val NO_DEVICE: String = "无此设备"

        const val UNSUPPORTED_COMMAND: String = "不支持的命令"

        const val DEVICE_NOT_CONNECTED: String = "设备未连接"

        const val APPKEY_EMPTY: String = "appkey为空"

        const val CALLBACK_SUCCESS: String = "success"

        const val PARAM_ERROR: String = "参数错误"

        // 网络连接超时
        const val NETWORK_TIMEOUT: String = "超时"

        // 表示扫描超时
        const val SCAN_TIMEOUT: String = "扫描超时"

        //配网失败
        const val PROVISIONING_FAILED: String = "配网失败"

        //配网超时
        const val PROVISIONING_TIMEOUT: String = "配网超时"

        //配网中
        const val PROVISIONING: String = "正在配网"
    }
}
