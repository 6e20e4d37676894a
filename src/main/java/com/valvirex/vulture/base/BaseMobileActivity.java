package com.valvirex.vulture.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.LinearLayout;

import api.IServiceAIDL;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvirex.vulture.base.navigationbar.NavigationActivity;

/**
 * Base of the video-call app's settings, contacts and notification screens: the navigation bar of
 * NavigationActivity with back and right-item hooks, a progress dialog, the service's callbacks
 * delivered to onMessage on the main thread, and onViewAndServiceReady once the screen is created
 * and the call service is bound.
 */
public abstract class BaseMobileActivity extends NavigationActivity {

    /** The bar's right slot; screens add their own items (e.g. a "Save" label) to it. */
    protected LinearLayout mRightView;

    protected ProgressDialog dialog;

    private Messenger mMessenger;

    private boolean mViewCreated;

    private IServiceAIDL mReadyService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRightView = (LinearLayout) getRightItemView();
        if (mRightView != null) {
            mRightView.setOnClickListener(v -> onCilckRightButton());
        }
        mViewCreated = true;
        // The service may have connected before the screen finished creating.
        IServiceAIDL service = getAIDLService();
        if (service != null && mReadyService != service) {
            mReadyService = service;
            onViewAndServiceReady(service);
        }
    }

    @Override
    protected void onServiceConnected(IServiceAIDL service) {
        super.onServiceConnected(service);
        if (mViewCreated && service != null && mReadyService != service) {
            mReadyService = service;
            onViewAndServiceReady(service);
        }
    }

    @Override
    protected void onServiceDisconnected() {
        mReadyService = null;
        super.onServiceDisconnected();
    }

    /** The screen is created and the call service is bound: load the screen's data from it. */
    protected void onViewAndServiceReady(IServiceAIDL service) {
    }

    /** Service callbacks arrive in onMessage, on the main thread. */
    @Override
    protected Messenger getMessenger() {
        if (mMessenger == null) {
            mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (!isFinishing()) {
                        onMessage(msg);
                    }
                }
            });
        }
        return mMessenger;
    }

    @Override
    protected void back() {
        onClickBackButton();
    }

    /** The bar's back control; closes the screen unless a screen does more. */
    protected void onClickBackButton() {
        finish();
    }

    /** The bar's right slot was tapped. */
    protected void onCilckRightButton() {
    }

    /** Shows a progress dialog with the given text until hideDialog. */
    public void popupDialog(int messageRes) {
        popupDialog(null, getString(messageRes));
    }

    /** Shows a progress dialog with the title and text until hideDialog. */
    public void popupDialog(CharSequence title, CharSequence message) {
        if (isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Opens the app's main screen and closes this one. */
    public void goMainActivity() {
        ARouter.getInstance().build("/app/MainActivity").navigation();
        finish();
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        dialog = null;
        super.onDestroy();
    }
}
