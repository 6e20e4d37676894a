/* Stand-in for the MSA device identifier SDK (com.bun.miitmdid, a vendor AAR served from no registry): the OAID
 * helper. No phone-maker identifier service stands behind it here: the certificate is taken when one is given, and
 * an identifier request answers the SDK's "device not supported" code (1008612) without calling the listener, as the
 * SDK does when the device has no OAID provider. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    /** The SDK's code for a device without an OAID provider. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static boolean InitCert(Context context, String cert) {
        return context != null && !TextUtils.isEmpty(cert);
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
