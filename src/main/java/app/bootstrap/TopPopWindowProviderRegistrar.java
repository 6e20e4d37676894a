/*
 * Binds MediaNotifier and PromptDialog to two separate implementation classes, the second in a
 * toppop subpackage, by class-name strings the compiler does not check.
 */
package app.bootstrap;

import app.service.ServiceInitializer;
import app.notify.MediaNotifier;
import app.notify.PromptDialog;

import com.baidu.android.skeleton.Skeleton;

public final class TopPopWindowProviderRegistrar implements ServiceInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerService(MediaNotifier.class, "com.baidu.duer.superapp.rtc.TopPopWindowProviderImpl");
        Skeleton.getInstance()
                .registerService(PromptDialog.class, "com.baidu.duer.superapp.rtc.toppop.TopPopWindowCommonProviderImpl");
    }
}
