package com.baidu.smartspeaker.xiaoduspeaker.provider;

import com.baidu.android.skeleton.annotation.service.Service;

import app.thirdparty.ThirdPartyDeviceProvider;

/**
 * The third-party device service (ThirdPartyDeviceProvider), bound by SpeakerProviderRegistrar. The interface
 * declares no members and no caller in this tree asks for the service, so the class only answers the registrar's name.
 */
@Service(declare = ThirdPartyDeviceProvider.class)
public class ThirdPartyDeviceProviderImpl implements ThirdPartyDeviceProvider {
}
