package app.speaker

/**
 * Skeleton service of the speaker's video-service (iqiyi) login; SpeakerProviderRegistrar binds it to
 * com.baidu.smartspeaker.xiaoduspeaker.provider.IqiyiLoginProviderImpl. No caller in this tree asks for it.
 */
interface IqiyiLoginProvider
