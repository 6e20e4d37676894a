package com.obvovik;

import android.content.Context;

import com.obvovik.call.CallService;

/**
 * Binds the engine's call service to the application context it runs in.
 */
final class ServiceBinder {
    private static Context appContext;
    private static CallService callService;

    private ServiceBinder() {
    }

    static synchronized void bind(Context context, CallService service) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        callService = service;
    }

    static synchronized CallService getCallService() {
        return callService;
    }

    static synchronized Context getContext() {
        return appContext;
    }
}
