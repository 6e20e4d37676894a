package com.baidu.duer.superapp.contacts.api

import androidx.annotation.Keep

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

/**
 * 获取某个手机号是否具有个别手机号是否具有镜像能力
 *
 * @param calleeList 需要查询的手机列表
 */
@Keep
class GetMirrorPermissionReqParam constructor(
    val calleeList: List<DeviceUid>
) : GatewayReqParam()
