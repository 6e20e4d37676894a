/*
 * Serializable holder pairing a merged list with an IoT appliance list, either of which may be
 * null.
 */
package com.baidu.duer.superapp.core.network.bean

import java.io.Serializable

data class UnionDeviceList(
    val mergeList : MergeListBean?,
    val iotList : MyIotApplianceListPayload?,

    ) : Serializable
