package app.speaker

/**
 * Skeleton service of the speaker's settings; SpeakerProviderRegistrar binds it to
 * com.baidu.smartspeaker.xiaoduspeaker.provider.SpeakerSettingProviderImpl. No caller in this tree asks for it.
 */
interface SpeakerSettingProvider
