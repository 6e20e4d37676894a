/*
 * Keeps a context and callback in static fields so the SDK can be started later. register must run
 * before startSdk, which passes both to OtaInitializer.
 */
package com.baidu.otasdk.ota;

import android.content.Context;

import ota.sdk.OtaInitializer;

import com.baidu.commonlib.interfaces.IOtaSdkHelper;

public class OtaSdkBridge {
	public static OtaSdkCallback callback;
	public static Context context;

	public static void startSdk() {
		OtaInitializer.initialize(context, callback);
	}

	public static void register(Context ctx, OtaSdkCallback cb) {
		callback = cb;
		context = ctx;
	}

	public interface OtaSdkCallback {
		void onSdkReady(IOtaSdkHelper helper);
	}
}
