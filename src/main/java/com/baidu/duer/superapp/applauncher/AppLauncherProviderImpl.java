/*
 * Implements the app launcher service by starting the shared DefaultSettingListener instance each
 * time launch is called.
 */
package com.baidu.duer.superapp.applauncher;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.service.applauncher.AppLauncherService;
import com.baidu.connection.DefaultSettingListener;

@Service(declare = AppLauncherService.class)
public class AppLauncherProviderImpl implements AppLauncherService {
    
    @Override
    public void launch() {
        DefaultSettingListener.getInstance().start();
    }
    
}
