package com.baidu.smartspeaker.xiaoduspeaker.provider;

import com.baidu.android.skeleton.annotation.service.Service;

import app.speaker.IqiyiLoginProvider;

/**
 * The speaker's video-service login service (IqiyiLoginProvider), bound by SpeakerProviderRegistrar. The interface
 * declares no members and no caller in this tree asks for the service, so the class only answers the registrar's name.
 */
@Service(declare = IqiyiLoginProvider.class)
public class IqiyiLoginProviderImpl implements IqiyiLoginProvider {
}
