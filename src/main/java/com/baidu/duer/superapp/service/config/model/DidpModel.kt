/*
 * Holds one parsed config payload; every field is nullable, so a key missing from the JSON leaves
 * null.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem

@Keep
data class DidpModel(
    val clientFeature: ClientFeature?,
    @JSONField(name = "appHomeConfig.bottomTabMode")
    val appHomeConfigBottomTabMode: String?,
    @JSONField(name = "privacy.haveUpdated")
    val privacyHaveUpdated: Boolean?,
    @JSONField(name = "appCustomerServiceConfig.url")
    val appCustomerServiceConfigUrl: String?,
    @JSONField(name = "appHelpCenterConfig.url")
    val appHelpCenterConfigUrl: String?,
    val thirdPartyLoudSpeakerConf: ThirdPartyLoudSpeakerConf?,
    var supportedDevice: SupportedDeviceItem?,
)
