package com.baidu.duer.dma.authentication;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.dma.Constant;
import com.baidu.duer.dma.authentication.interfaces.IAuthenticationCallback;
import com.baidu.duer.dma.authentication.interfaces.ICallback;
import com.baidu.duer.dma.authentication.message.PeripheralAuthenticationInfo;
import com.baidu.duer.dma.authentication.message.PhoneAuthenticationInfo;
import com.baidu.duer.dma.authentication.message.VerifyAndSignInfo;
import com.baidu.duer.dma.net.BaseRequest;
import com.baidu.duer.dma.net.NetworkHelper;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairing sign of the connected earphone. At first pairing the device's rand and sign go to the
 * cloud (verifyAndSign), which answers with the phone's rand and sign; both halves are kept per
 * device (MAC, serial number, product) so a later connect only asks the device to verify them.
 */
public class DmaAuthenticationManager {
    private static final String TAG = "DmaAuthenticationManager";
    private static final String KEY_PREFIX = "dma-sign-pair-";
    private static final int STATUS_OK = 0;

    private static volatile DmaAuthenticationManager sInstance;

    private PhoneAuthenticationInfo phoneAuthenticationInfo;
    private PeripheralAuthenticationInfo peripheralAuthenticationInfo;
    private boolean isFirmwareDebug;

    private DmaAuthenticationManager() {
    }

    public static DmaAuthenticationManager getInstance() {
        if (sInstance == null) {
            synchronized (DmaAuthenticationManager.class) {
                if (sInstance == null) {
                    sInstance = new DmaAuthenticationManager();
                }
            }
        }
        return sInstance;
    }

    private static String key(String mac, String serialNumber, String productId) {
        return KEY_PREFIX + (mac == null ? "" : mac.toUpperCase()) + "-" + serialNumber + "-" + productId;
    }

    /**
     * Loads the pairing stored for this device. It stands only while the device still reports the
     * token, triad id and firmware version it was paired with; otherwise both halves stay empty
     * and the full pairing runs again.
     */
    public synchronized void parseSignPairInfo(Context context, String mac, String serialNumber,
            String productId, String token, String triadId, String firmwareVersion) throws JSONException {
        phoneAuthenticationInfo = null;
        peripheralAuthenticationInfo = null;
        String stored = (String) PreferenceUtil.get(context, key(mac, serialNumber, productId), "");
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        JSONObject json = new JSONObject(stored);
        JSONObject peripheral = json.getJSONObject("peripheral");
        JSONObject phone = json.getJSONObject("phone");
        PeripheralAuthenticationInfo info = new PeripheralAuthenticationInfo(
                Dma.SignMethod.valueOf(peripheral.getString("sign_method")),
                peripheral.optString("rand"), peripheral.optString("product_id"),
                peripheral.optString("serial_number"), peripheral.optString("sign"),
                peripheral.optString("token"), peripheral.optString("triad_id"),
                peripheral.optString("firmware_version"));
        if (!same(info.token, token) || !same(info.triadId, triadId)
                || !same(info.firmwareVersion, firmwareVersion)) {
            Logger.d(TAG, "stored sign pair info is of another firmware, pair again");
            return;
        }
        peripheralAuthenticationInfo = info;
        phoneAuthenticationInfo = new PhoneAuthenticationInfo(phone.optString("rand"), phone.optString("sign"));
    }

    private static boolean same(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    public synchronized void saveSignPairInfo(Context context, String mac,
            PeripheralAuthenticationInfo peripheral, PhoneAuthenticationInfo phone) throws JSONException {
        JSONObject p = new JSONObject();
        p.put("sign_method", peripheral.getSignMethod().name());
        p.put("rand", peripheral.getRand());
        p.put("product_id", peripheral.getProductId());
        p.put("serial_number", peripheral.getSerialNumber());
        p.put("sign", peripheral.getSign());
        p.put("token", peripheral.token);
        p.put("triad_id", peripheral.triadId);
        p.put("firmware_version", peripheral.firmwareVersion);
        JSONObject ph = new JSONObject();
        ph.put("rand", phone.getRand());
        ph.put("sign", phone.getSign());
        JSONObject json = new JSONObject();
        json.put("peripheral", p);
        json.put("phone", ph);
        PreferenceUtil.put(context, key(mac, peripheral.getSerialNumber(), peripheral.getProductId()),
                json.toString());
    }

    public synchronized void removeSignPairInfo(Context context, String mac, String serialNumber, String productId) {
        PreferenceUtil.remove(context, key(mac, serialNumber, productId));
        clear();
    }

    /**
     * Sends the device's half to the cloud; a reply of status 0 carries the phone's half.
     */
    public void verifyAndSign(Context context, Dma.DeviceInformation information,
            PeripheralAuthenticationInfo peripheralInfo, final IAuthenticationCallback callback) {
        BaseRequest<VerifyAndSignInfo> request = new BaseRequest<>(VerifyAndSignInfo.class,
                Constant.DMA_VERIFY_AND_SIGN, new ICallback<VerifyAndSignInfo>() {
            @Override
            public void onSuccess(int errCode, VerifyAndSignInfo data) {
                if (callback == null) {
                    return;
                }
                if (data != null && data.getStatus() == STATUS_OK && data.getData() != null) {
                    callback.onSuccess(data.getData());
                } else {
                    callback.onFailed(data == null ? errCode : data.getStatus(),
                            data == null ? "empty reply" : data.getMsg());
                }
            }

            @Override
            public void onFail(int errCode, Throwable throwable) {
                Logger.e(TAG, "verifyAndSign failed: " + errCode);
                if (callback != null) {
                    callback.onFailed(errCode, throwable == null ? null : throwable.getMessage());
                }
            }
        });
        request.setBodyJson(JSON.toJSONString(peripheralInfo));
        NetworkHelper.getInstance().post(request);
    }

    public synchronized boolean isEmpty() {
        return phoneAuthenticationInfo == null || peripheralAuthenticationInfo == null;
    }

    public synchronized void clear() {
        phoneAuthenticationInfo = null;
        peripheralAuthenticationInfo = null;
    }

    public synchronized PhoneAuthenticationInfo getPhoneAuthenticationInfo() {
        return phoneAuthenticationInfo;
    }

    public synchronized void setPhoneAuthenticationInfo(PhoneAuthenticationInfo info) {
        phoneAuthenticationInfo = info;
    }

    public synchronized PeripheralAuthenticationInfo getPeripheralAuthenticationInfo() {
        return peripheralAuthenticationInfo;
    }

    public synchronized void setPeripheralAuthenticationInfo(PeripheralAuthenticationInfo info) {
        peripheralAuthenticationInfo = info;
    }

    public boolean isFirmwareDebug() {
        return isFirmwareDebug;
    }

    public void setFirmwareDebug(boolean firmwareDebug) {
        isFirmwareDebug = firmwareDebug;
    }
}
