package com.baidu.duer.superapp.service.applauncher;

/**
 * The app launcher service that AppLauncherProviderImpl implements.
 */
public interface AppLauncherService {

    void launch();
}
