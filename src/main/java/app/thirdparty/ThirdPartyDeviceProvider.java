package app.thirdparty;

/**
 * Third-party device service, which SpeakerProviderRegistrar binds to the speaker module's
 * provider.ThirdPartyDeviceProviderImpl. No caller asks it for anything, so it declares no members.
 */
public interface ThirdPartyDeviceProvider {
}
