/*
 * Opens the speaker search screen once bluetooth permissions are granted. loadConfigAndSearch gets
 * the client's DidpModel, either at once or by waiting on its LiveData. startSearch turns that
 * config into a JSON payload, and requestPermissionAndOpen passes it as nativeProps to the routed
 * SpeakerActivity. openSpeakerSearch opens the same screen with no payload.
 */
package priroren;

import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.service.config.model.DidpModel;
import com.baidu.smartspeaker.xiaoduspeaker.R;
import com.google.gson.Gson;

import app.util5.SystemUtils;

import router.Router2;

import logging.Logger2;

import config.AppConfService;

import org.json.JSONObject;

public class SpeakerSearchHelper {
    public static final String TAG = "SpeakerSearchUtil";

    public static void requestPermissionAndOpen(JSONObject payLoadObject) {
        BaseApplication.Companion appContextHolder = BaseApplication.Companion;
        PermissionUtils.requestPermissionsWithCallback(appContextHolder.getAppContext(), PermissionUtils.getBluetoothPermissions(), new SuperPermissionCallback(appContextHolder.getAppContext()) {
            @Override
            public void onGranted(String[] permissions) {
                Bundle bundle = new Bundle();
                // The screen always starts on the SearchDevice scene; nativeProps is left out when
                // no payload is given.
                bundle.putString("defaultScene", "SearchDevice");
                if (payLoadObject != null) {
                    bundle.putString("nativeProps", payLoadObject.toString());
                }
                Router2.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(bundle).navigation();
            }

            @Override
            public void onDenied(String[] permissions, boolean doNotAsk, boolean interrupted) {
                // Below Android 12 the denial toast shows the location-permission message; from
                // Android 12 on it shows the bluetooth one.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), R.string.xiaoduspeaker_request_location_permission_failed);
                } else {
                    SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), com.baidu.duer.superapp.core.R.string.core_permission_bluetooth_denied_toast);
                }
            }

            @Override
            public void showRationale(String[] permissions) {
                // Asks again with this same callback, so the grant and denial handling above still
                // applies.
                PermissionUtils.requestPermissions(BaseApplication.Companion.getAppContext(), permissions, this);
            }
        });
    }

    public static void startSearch(String clientId, DidpModel didpModel, String devicePrefix) {
        try {
            Object thermalSpeakerConf = didpModel.getThirdPartyLoudSpeakerConf();
            Gson gson = new Gson();
            // Example: a conf that serializes to {"a":1}, with client c and prefix X, yields
            // {"payload":{"a":1,"devicePrefix":"X","clientId":"c"}}. A null conf serializes to
            // "null", which JSONObject rejects, so the exception is logged and no screen opens.
            String resultJson = gson.toJson(thermalSpeakerConf);
            JSONObject object = new JSONObject(resultJson);
            object.put("devicePrefix", devicePrefix);
            object.put("clientId", clientId);
            JSONObject payLoadObject = new JSONObject();
            payLoadObject.put("payload", object);
            requestPermissionAndOpen(payLoadObject);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.withTag(TAG).log("onGetDidpConfig exception:" + e.getMessage());
        }
    }

    public static void loadConfigAndSearch(String clientId, String devicePrefix) {
        AppConfService appConfService = Skeleton.getInstance().generateServiceInstance(AppConfService.class);
        // A NullPointerException in this block, for example from a null service or a null
        // LiveData, is swallowed, and nothing opens.
        try {
            LiveData didpConfLiveData = appConfService.getDidpModelByClient(clientId, true);
            //如果已经存在，直接取，不需要外部等待
            if (didpConfLiveData.getValue() != null) {
                startSearch(clientId, (DidpModel) didpConfLiveData.getValue(), devicePrefix);
            } else {
                //监听结果，收到后移除监听
                Observer observer = new Observer<DidpModel>() {
                    @Override
                    public void onChanged(DidpModel model) {
                        // A null model reaches startSearch, where getThirdPartyLoudSpeakerConf
                        // throws; startSearch catches and logs that.
                        SpeakerSearchHelper.onConfigLoaded(clientId, model, devicePrefix);
                        didpConfLiveData.removeObserver(this);
                    }
                };
                // LiveData requires observeForever to be called on the main thread. The observer
                // removes itself after its first onChanged, so each call starts at most one
                // search.
                didpConfLiveData.observeForever(observer);
            }
        } catch (NullPointerException e) {
            //忽略空指针异常
        }
    }

    public static void onConfigLoaded(String clientId, DidpModel model, String devicePrefix) {
        startSearch(clientId, model, devicePrefix);
    }

    public static void openSpeakerSearch() {
        requestPermissionAndOpen(null);
    }
}
