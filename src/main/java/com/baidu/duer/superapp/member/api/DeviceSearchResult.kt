/*
 * Pairs an optional device with optional circle search info to form one search result.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.member.data.Device
import com.baidu.duer.superapp.service.member.CircleSearchInfo

class DeviceSearchResult {

    var device: Device? = null// 设备
    var circleInfo: CircleSearchInfo? = null  // 圈子信息
}
