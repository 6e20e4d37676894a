package com.valvirex.vulture.base;

import android.os.Bundle;
import android.os.Messenger;
import androidx.fragment.app.FragmentActivity;
import android.view.WindowManager;

import api.IServiceAIDL;

/**
 * Base of the video-call screens: binds the call service (through ServiceAIDLHelper) for the
 * screen's lifetime, registers the screen's Messenger for the service's callbacks and hands the
 * service to onServiceConnected once it is bound.
 */
public abstract class XYBaseActivity extends FragmentActivity {

    private ServiceAIDLHelper mServiceHelper;
    /** True between onResume and onPause; read through isVisibility(). */
    private boolean visibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mServiceHelper = new ServiceAIDLHelper(this);
        mServiceHelper.doBindService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        visibility = true;
    }

    @Override
    protected void onPause() {
        visibility = false;
        super.onPause();
    }

    /** Whether the screen is in front (resumed). */
    protected final boolean isVisibility() {
        return visibility;
    }

    @Override
    protected void onDestroy() {
        if (mServiceHelper != null) {
            mServiceHelper.doUnbindService();
            mServiceHelper = null;
        }
        super.onDestroy();
    }

    /** The bound call service, or null until it is connected (and after it is gone). */
    protected IServiceAIDL getAIDLService() {
        return mServiceHelper == null ? null : mServiceHelper.getAIDLService();
    }

    /** The Messenger the service's callbacks go to; null registers none. */
    protected Messenger getMessenger() {
        return null;
    }

    /** The call service is bound. */
    protected void onServiceConnected(IServiceAIDL service) {
    }

    /** The call service went away. */
    protected void onServiceDisconnected() {
    }

    /** Whether the screen draws under the status bar; screens with a plain bar return false. */
    protected boolean isFullScreen() {
        return true;
    }

    /** Whether the screen offers the device's idle wake-up option; off unless a screen says so. */
    protected boolean hasIdleWakeupOpt() {
        return false;
    }
}
