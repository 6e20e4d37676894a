/*
 * Hosts the call modules in a foreground service and exposes them to clients through a
 * ServiceAIDLImpl binder. onCreate builds the module container and binder, but the database,
 * modules and helper bindings are set up only on the first start command whose intent carries
 * KEY_START_SERVICE true. needInitModules stops that setup from running twice until onDestroy
 * destroys the modules and clears the guard.
 */
package com.valvirex.vulture.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.os.IBinder;

import api.IServiceAIDL;

import com.valvirex.vulture.db.helper.DBManager;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.manager.ActivityProxyModule;
import com.valvirex.vulture.manager.BusinessModule;
import com.valvirex.vulture.manager.ServiceGetter;

import java.util.logging.Logger;

import vulture.module.VultureModuleContainer;
import vulture.module.audio.AudioModule;
import vulture.module.call.CallModule;
import vulture.module.call.camera.CameraHelper;
import vulture.module.network.NetworkModule;
import vulture.module.push.PushModule;

/**
 * call service.
 */
public class CallService extends Service{

    /**
     * 为true时在onStartCommand中初始化Module
     */
    static final String KEY_START_SERVICE = "_KEY_START_SERVICE_";

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("CallService");

    private ServiceAIDLImpl mAIDLImpl = null;

    private VultureModuleContainer mModules = null;

    private boolean needInitModules = true;

    @Override
    public IBinder onBind(Intent intent) {
        // mAIDLImpl is created in onCreate, which runs before onBind.
        return mAIDLImpl.asBinder();
    }

    @Override
    public void onCreate() {
        LOGGER.info("onCreate.");
        // Id 1 with an empty Notification.
        startForeground(1, new Notification());
        mModules = new VultureModuleContainer();
        mAIDLImpl = new ServiceAIDLImpl(mModules);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            boolean initModules = intent.getBooleanExtra(KEY_START_SERVICE, false);
            LOGGER.info("onStartCommand. initModules=" + initModules + ", needInitModules=" + needInitModules);
            // A start without the flag, or any repeat start, skips setup; the guard is cleared
            // first so the same instance cannot run it again.
            if (initModules && needInitModules) {
                needInitModules = false;
                DBManager.init(getApplicationContext());
                initModules();
                // Published only after the modules exist, and the broadcast then tells listeners
                // that setup is done.
                ServiceGetter.set(IServiceAIDL.Stub.asInterface(mAIDLImpl));
                sendBroadcast(new Intent(IntentActions.Receiver.ACTION_SERVICE_CALL_STARTED));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LOGGER.info("onDestroy.");
        mModules.destroyModules();
        needInitModules = true;
    }

    protected void initModules() {
        long startTime = System.currentTimeMillis();
        LOGGER.info("initModules.");
        Context context = getApplicationContext();
        // Messages from this module are forwarded to clients through the binder's sendMessage.
        mModules.addModule(new ActivityProxyModule(message -> mAIDLImpl.sendMessage(message), context));
        mModules.addModule(new CallModule(context));
        mModules.addModule(new AudioModule(context));
        mModules.addModule(new PushModule(context));
        mModules.addModule(new NetworkModule(context));
        mModules.addModule(new BusinessModule(context));

        CameraHelper.INSTANCE.init(context);

        // Helpers are bound after every module is added; CallHelper.bindService registers its
        // Messenger with the binder here.
        AudioHelper.bindService(mAIDLImpl, mModules);
        DeviceHelper.bindService(mAIDLImpl);
        CallHelper.bindService(mAIDLImpl);
        LoginHelper.bindService(mAIDLImpl);
        XYEventBusProxy.INSTANCE.init(mAIDLImpl);

        long totalTime = System.currentTimeMillis() - startTime;
        LOGGER.info("initModules cost time " + totalTime);
    }
}
