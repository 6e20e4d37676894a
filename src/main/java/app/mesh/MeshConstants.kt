/*
 * Collects mesh constants: service identifiers and names, a vendor model ID, provisioning and
 * proxy opcodes, keys for reading device state, command strings for device removal and
 * subscription changes, and enable flags. It also keeps one mutable sequence counter in this
 * object, shared by every caller in the process and advanced by nextSequenceNumber.
 */
package app.mesh

object MeshConstants {
    const val TAG_MESH: String = "TAG_Mesh"

    // services uuid
    const val MESH_SERVICE_UUID: Int = 0x11C //beacon,用来判断是否是Mesh数据

    const val PROVISIONING_SERVICE_NAME: String = "mesh_provisioning_service"

    const val PROXY_SERVICE_NAME: String = "mesh_proxy_service"

    const val MULTI_PROXY_SERVICE_NAME: String = "multi_mesh_proxy_service"

    // vendor mode
    const val MESH_MODEL_ID: Int = 0x11C0002

    // opcode
    const val CMD_PROVISION_START: Int = 0xF8 // 直接使用

    const val CMD_PROVISION_DATA: Int = 0xF9 // 直接使用

    const val CMD_PROVISION_END: Int = 0xFA // 直接使用

    const val CMD_PROXY_CONFIG: Int = 0xFD //直接使用

    const val CMD_PROXY_STATUS: Int = 0xFE //收到直接使用call

    /**
     * Mutable state of the object; nextSequenceNumber reads and writes it, so assigning it
     * directly changes the next value that method returns.
     */
    var sequenceNumber: Byte = 0 // 不需要自已添加

    // 用于判断地址时
    const val ADDRESS_MASK: Int = 0xF000 // 地址掩码

    // 向DMA设备请求数据key
    const val KEY_TURN_ON_STATE: String = "turnOnState"

    const val KEY_BRIGHTNESS: String = "brightness"

    const val KEY_COLOR_TEMPERATURE: String = "colorTemperatureInKelvin"

    const val KEY_ONOFF_STATE: String = "onOffState"

    // 删除设备
    const val COMMAND_REMOVE_DEVICE: String = "COMMAND_REMOVE_DEVICE"

    // 添加订阅
    const val COMMAND_ADD_SUBSCRIPTION: String = "COMMAND_ADD_SUBSCRIPTION"

    // 移除订阅
    const val COMMAND_DELETE_SUBSCRIPTION: String = "COMMAND_DELETE_SUBSCRIPTION"

    // 暂无发生订阅:云端已经做了订阅,向网关添加绑定
    const val COMMAND_UPDATE_SUBSCRIPTION: String = "COMMAND_UPDATE_SUBSCRIPTION"

    // 用于设备控制
    const val FLAG_ENABLED: Int = 1

    const val FLAG_DISABLED: Int = 0

    // 序号递增，达到127后归零
    fun nextSequenceNumber(): Byte {
        // The increment happens before the check. From 0, the first call returns 1. From 126, the
        // value becomes 127, hits the limit and is reset, so the call returns 0. Results therefore
        // cycle through 1..126 and then 0.
        if (++sequenceNumber >= 127) {
            sequenceNumber = 0
        }
        return sequenceNumber
    }
}
