/* Stand-in for the app's third-party device service interface app.thirdparty.ThirdPartyDeviceProvider (package absent
 * from the first commit): the Skeleton service that SpeakerProviderRegistrar binds to the speaker module's
 * provider.ThirdPartyDeviceProviderImpl; no caller in this tree asks for it, so it declares no members. */
package app.thirdparty;

public interface ThirdPartyDeviceProvider {
}
