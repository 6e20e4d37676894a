/*
 * Binds four speaker-side service interfaces to implementation classes by class-name string in the
 * Skeleton registry; as with the other registrars, the compiler does not check these names.
 */
package app.bootstrap;

import app.service.ServiceInitializer;
import provider.CallGuard;
import app.speaker.SpeakerSettingProvider;
import app.thirdparty.ThirdPartyDeviceProvider;
import iqiyi.IqiyiBindService;

import com.baidu.android.skeleton.Skeleton;

public final class SpeakerProviderRegistrar implements ServiceInitializer {
    @Override
    public void initialize() {
        // CallGuard resolves to the package-level SpeakerProviderImpl, while the other three
        // bindings point into its provider subpackage.
        Skeleton.getInstance().registerService(CallGuard.class, "com.baidu.smartspeaker.xiaoduspeaker.SpeakerProviderImpl");
        Skeleton.getInstance()
                .registerService(ThirdPartyDeviceProvider.class, "com.baidu.smartspeaker.xiaoduspeaker.provider.ThirdPartyDeviceProviderImpl");
        Skeleton.getInstance().registerService(IqiyiBindService.class, "com.baidu.smartspeaker.xiaoduspeaker.provider.IqiyiLoginProviderImpl");
        Skeleton.getInstance()
                .registerService(SpeakerSettingProvider.class, "com.baidu.smartspeaker.xiaoduspeaker.provider.SpeakerSettingProviderImpl");
    }
}
