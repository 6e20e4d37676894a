/*
 * Application base class that starts the OTA SDK in onCreate and forwards the SDK's ready callback
 * to onSdkReady, which each subclass must implement to receive the helper.
 */
package com.baidu.otasdk.ota;

import android.app.Application;
import android.content.Context;

import ota.sdk.OtaInitializer;

import com.baidu.commonlib.interfaces.IOtaSdkHelper;

public abstract class OtaApplication extends Application {

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		OtaInitializer.initialize(this, new OtaSdkBridge.OtaSdkCallback() {
			@Override
			public void onSdkReady(IOtaSdkHelper helper) {
				OtaApplication.this.onSdkReady(helper);
			}
		});
	}

	public abstract void onSdkReady(IOtaSdkHelper helper);
}
