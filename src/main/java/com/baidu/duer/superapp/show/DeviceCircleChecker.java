package com.baidu.duer.superapp.show;

import android.content.Intent;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.member.data.Circle;
import com.baidu.duer.superapp.member.data.CircleDatabase;
import com.baidu.duer.superapp.member.data.CircleRepository;

/**
 * Checks that a show device sits in a circle the user belongs to (the circle its DLP record names
 * is among the user's circles) before a circle feature such as remote control goes on. The
 * callback gets 0 and the circle (as the only element of dataArray) when it does, -1 otherwise.
 */
public final class DeviceCircleChecker {

    public interface Callback {
        void onResult(int resultCode, Intent data, Object[] dataArray);
    }

    private DeviceCircleChecker() {
    }

    public static void checkDeviceCircle(DlpDevice dlpDevice, Callback callback) {
        Circle circle = null;
        if (dlpDevice != null && dlpDevice.getCircleId() != 0) {
            CircleDatabase db = CircleDatabase.Companion.getInstance(BaseApplication.instance);
            circle = CircleRepository.Companion.getInstance(db.circleDao())
                    .getCircleByCircleId(dlpDevice.getCircleId());
        }
        if (circle == null) {
            callback.onResult(-1, null, null);
        } else {
            callback.onResult(0, null, new Object[]{circle});
        }
    }
}
