/*
 * Each binding is a class-name string, so the compiler does not check that the implementation
 * exists or implements its interface, and every name here must be kept in step with the flutter
 * service package by hand.
 */
package app.bootstrap;

import app.socket.client.SocketChannel;
import app.flutter.FlutterCommunityProvider;
import app.flutter.FlutterHiChat;
import app.flutter.FlutterHomeProvider;
import app.flutter.FlutterMallProvider;
import app.flutter.FlutterPageRouter;
import app.flutter.SettingsSyncService;
import app.service.ServiceInitializer;

import com.baidu.android.skeleton.Skeleton;

import meshconnect.DeviceFacade;

/**
 * Binds eight service interfaces to implementations in the flutter service package. Several
 * interface names differ from their implementation names, for example SocketChannel to
 * DlpProviderImpl, so the pairing is defined only here.
 */
public final class FlutterProviderRegistrar implements ServiceInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerService(FlutterPageRouter.class, "com.baidu.duer.superapp.flutter.service.FlutterRouterProviderImpl");
        // FlutterHomeProviderImpl is bound twice, to FlutterHomeProvider here and to DeviceFacade
        // on the next line, so one implementation name answers both interfaces.
        Skeleton.getInstance().registerService(FlutterHomeProvider.class, "com.baidu.duer.superapp.flutter.service.FlutterHomeProviderImpl");
        Skeleton.getInstance().registerService(DeviceFacade.class, "com.baidu.duer.superapp.flutter.service.FlutterHomeProviderImpl");
        // SettingsSyncService resolves to FlutterChildModeProviderImpl, another pairing where the
        // implementation name gives no hint of the interface.
        Skeleton.getInstance()
                .registerService(SettingsSyncService.class, "com.baidu.duer.superapp.flutter.service.FlutterChildModeProviderImpl");
        Skeleton.getInstance().registerService(FlutterMallProvider.class, "com.baidu.duer.superapp.flutter.service.FlutterMallProviderImpl");
        Skeleton.getInstance().registerService(SocketChannel.class, "com.baidu.duer.superapp.flutter.service.DlpProviderImpl");
        Skeleton.getInstance()
                .registerService(FlutterCommunityProvider.class, "com.baidu.duer.superapp.flutter.service.FlutterCommunityProviderImpl");
        // FlutterHiChatImpl is the only implementation name in this list without the Provider
        // suffix.
        Skeleton.getInstance().registerService(FlutterHiChat.class, "com.baidu.duer.superapp.flutter.service.FlutterHiChatImpl");
    }
}
