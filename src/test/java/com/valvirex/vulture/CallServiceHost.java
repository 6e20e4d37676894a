package com.valvirex.vulture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;

import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.CallService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import api.IServiceAIDL;
import vulture.module.call.camera.CameraHelper;

/**
 * The video-call process's service as the phone's video-call screens reach it under the tests: its interface
 * answers through the test's handler (asBinder and unhandled calls answer defaults); the screens bind it by the
 * action the call application names (IntentActions.setApplicationId) and read it through ServiceGetter, as the
 * call application's connection sets it; their toasts go through AlertUtil, which the call application sets up.
 */
public final class CallServiceHost {
    private final String applicationId = IntentActions.getApplicationId();

    public CallServiceHost(Application app, InvocationHandler answers) {
        Binder binder = new Binder();
        IServiceAIDL service = (IServiceAIDL) Proxy.newProxyInstance(IServiceAIDL.class.getClassLoader(),
                new Class<?>[]{IServiceAIDL.class}, (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) {
                        return binder;
                    }
                    Object answer = answers.invoke(proxy, method, args);
                    Class<?> type = method.getReturnType();
                    if (answer != null || !type.isPrimitive() || type == void.class) {
                        return answer;
                    }
                    return type == boolean.class ? (Object) Boolean.FALSE : type == long.class ? (Object) 0L : (Object) 0;
                });
        binder.attachInterface(service, "api.IServiceAIDL");
        IntentActions.setApplicationId(app.getPackageName());
        ComponentName callService = new ComponentName(app, CallService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IntentActions.Service.getCallService()).setComponent(callService), callService, binder);
        ServiceGetter.set(service);
        // the camera helper, as the service's start (CallService.initModules) sets it up for the process
        CameraHelper.INSTANCE.init(app);
        // the call screens' toasts, as the call application's start sets them up: AlertUtil keeps the first live context
        // and the toast built from it for the process, so an earlier test's are dropped first, as a new process has none
        for (String kept : new String[]{"mContext", "toast"}) {
            try {
                Field field = AlertUtil.class.getDeclaredField(kept);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        AlertUtil.init(app);
    }

    /** Puts back the application id and service the other tests expect. */
    public void close() throws Exception {
        Field id = IntentActions.class.getDeclaredField("APPLICATION_ID");
        id.setAccessible(true);
        id.set(null, applicationId);
        ServiceGetter.set(null);
    }
}
