package com.baidu.duer.superapp.service.push;

import android.app.Activity;

/**
 * The app's push service (Skeleton service): opens what a push message points at, and shows the operation
 * pop-up that guides the user through a vendor's background-permission settings (rom: 1 OnePlus, 2 Samsung,
 * 3 Meizu, 4 Smartisan).
 */
public interface PushHandler {

    void dispatchPush(PushMsg pushMsg);

    void showVendorOperation(Activity activity, int rom);
}
