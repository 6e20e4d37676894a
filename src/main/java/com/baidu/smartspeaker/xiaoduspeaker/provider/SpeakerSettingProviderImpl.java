package com.baidu.smartspeaker.xiaoduspeaker.provider;

import com.baidu.android.skeleton.annotation.service.Service;

import app.speaker.SpeakerSettingProvider;

/**
 * The speaker's settings service (SpeakerSettingProvider), bound by SpeakerProviderRegistrar. The interface declares
 * no members and no caller in this tree asks for the service, so the class only answers the registrar's name.
 */
@Service(declare = SpeakerSettingProvider.class)
public class SpeakerSettingProviderImpl implements SpeakerSettingProvider {
}
