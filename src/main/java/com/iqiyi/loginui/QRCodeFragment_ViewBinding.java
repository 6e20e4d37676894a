/*
 * Binds QRCodeFragment's title bar and QR code image fields to their views by id with type-checked
 * required lookups. unbind nulls both fields and throws if the bindings were already cleared.
 */
package com.iqiyi.loginui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.customwidgets.qrcodelogin.PQRCodeImage;
import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;

import butterknife.internal.Utils;

public class QRCodeFragment_ViewBinding implements Unbinder {
    private QRCodeFragment target;

    @UiThread
    public QRCodeFragment_ViewBinding(QRCodeFragment target, View source) {
        this.target = target;

        target.pTitleBar = Utils.findRequiredViewAsType(source, R.id.p_titlebar, "field 'pTitleBar'", PTitleBar.class);
        target.pqrCodeImage = Utils.findRequiredViewAsType(source, R.id.p_img_qrcode, "field 'pqrCodeImage'", PQRCodeImage.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QRCodeFragment target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind fail at the null check.
        this.target = null;

        target.pTitleBar = null;
        target.pqrCodeImage = null;
    }
}
