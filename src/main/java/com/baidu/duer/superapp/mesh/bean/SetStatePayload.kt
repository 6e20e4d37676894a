package com.baidu.duer.superapp.mesh.bean

import java.io.Serializable

class SetStatePayload : ControlTokenPayload(), Serializable {
    var deviceUUID: String? = null //要操控的目标
    var elements: List<Element>? = null//表示要使用的element的值的表示，range表示范围 ,value表示类型（可以是数组也可以是具体值）
    var subscriptionAddress: String? = null //订阅组
    var unSubscriptionAddress: String? = null //取消订阅组
    var unicastAddress: String? = null//单控设备地址

    var attributeList: List<String>? = null //设备有哪些属性，值是identitier列表。

    //--- 角色本身的属性
    // 属性名称
    var attribute: String? = null //attribute与atttributeValue存在一组
    // 属性值
    var attributeValue: String? = null

    //--- 角色本身的属性 end

    class Element : Serializable {
        /**
         * The element address is elementAddress + elementIndex, so base 0x0005 with index 2 gives
         * 0x0007.
         */
        var elementIndex: Int? = null //element的索引值 即 elementNumber,则element的地址为elementAddress + elementIndex
            private set
        var modelIds: List<String>? = null //每个属性用identitier标识，这里的值是具体某项属性的identitier值的列表
            private set
    }
}
