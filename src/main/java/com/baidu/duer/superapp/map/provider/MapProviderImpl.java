/*
 * Stores and syncs the user's home and work addresses, and exposes location requests to other
 * modules. Home is type 0 and work is type 1. requestAddress fetches both addresses from the
 * server, saves each one that has nonzero coordinates to default preferences through saveAddress,
 * and then posts a LocationEvent on the default EventBus. postAddress sends one address back to
 * the server. The location methods pass their work to the MapLocationManager and MapManager
 * singletons.
 */
package com.baidu.duer.superapp.map.provider;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.map.MapLocationManager;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.service.map.MapPostCallback;
import com.baidu.duer.superapp.service.map.MapProvider;
import com.baidu.duer.superapp.service.map.bean.LocAddress;
import com.baidu.duer.superapp.service.map.bean.LocationEvent;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.CoordType;

import app.util5.PrefsUtils;

import app.request.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import log.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * @description 逻辑层实现
 */
@Service(declare = MapProvider.class)
public class MapProviderImpl implements MapProvider {

    /**
     * 保存地址到本地存储，type 为 0 时是家，为 1 时是公司
     */
    @Override
    public void saveAddress(int type, double bdla, double bdlo, String address, String district) {
        // Only type 0 or 1 is stored; any other type builds the JSON and then discards it. The
        // stored string looks like
        // {"name":address,"addr":district,"latitude":bdla,"longitude":bdlo}, so the address goes
        // under "name" and the district under "addr".
        try {
            JSONObject data = new JSONObject();
            data.put("name", address);
            data.put("addr", district);
            data.put("latitude", bdla);
            data.put("longitude", bdlo);
            if (type == 0) {
                // Home and work each use their own preference key, and a new save overwrites the
                // previous value for that type.
                PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "key_map_home_addr", data.toString());
            } else if (type == 1) {
                PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "key_map_company_addr", data.toString());
            }
        } catch (JSONException e) {
            // If a put fails, nothing is written, so the earlier stored value stays.
            Logger.error(e, "get exception here");
        }
    }

    @Override
    public void postAddress(int type, double latitude, double longitude, String address, final String district, final MapPostCallback callback) {
        // Type 1 maps to the work endpoint and type 0 to the home endpoint. Any other type returns
        // before a request is built, so the callback is never called.
        String url;
        if (type == 1) {
            url = "/saiya/userinfo/updatework";
        } else if (type == 0) {
            url = "/saiya/userinfo/updatehomeaddress";
        } else {
            return;
        }
        ApiRequest<Object> request = new AddressUpdateRequest(Object.class, url, new ResponseCallback2<Object>() {
            @Override
            public void onSuccess(Response2<Object> response) {
                Logger.debug("post address success");
                // The callback is called without a null check, so callers must pass a non-null
                // MapPostCallback.
                callback.onSuccess();
            }


            @Override
            public void onFail(int errCode, Throwable errMsg) {
                callback.onFail(errCode, errMsg);
            }
        });
        // The body has the form
        // {"address":…,"desc":district,"location":{"bd_la":lat,"bd_lo":lng}}. Note that these key
        // names differ from the ones saveAddress stores locally.
        JSONObject data = new JSONObject();
        JSONObject locJson = new JSONObject();
        try {
            locJson.put("bd_la", latitude);
            locJson.put("bd_lo", longitude);
            data.put("address", address);
            data.put("desc", district);
            data.put("location", locJson);
        } catch (JSONException e) {
            // The exception is only logged, and the request is still posted with whatever fields
            // were added before the failure.
            Logger.error(e, "get exception here");
        }
        request.setBody(data.toString());
        HttpClient.getInstance().post(request);
    }

    @Override
    public void requestAddress() {
        ApiRequest<LocAddress> request = new UserInfoRequest(LocAddress.class, "/saiya/userinfo", new ResponseCallback2<LocAddress>() {
            @Override
            public void onSuccess(Response2<LocAddress> response) {
                LocAddress locAddress = response.getData();
                LocAddress.LocDetail home;
                LocAddress.LocDetail work;
                LocAddress.Location gps;
                // Home is saved only when it has a location and both bdLa and bdLo are nonzero.
                // For example, a home entry at (0, 116.3) is skipped and the stored home address
                // is left as it was.
                if (response.getData().data != null && ((home = locAddress.data.home) != null && (gps = home.location) != null && gps.bdLa != 0 && gps.bdLo != 0)) {
                    saveAddress(0, gps.bdLa, gps.bdLo, home.address, home.desc);
                }

                // Work follows the same rule as home, and each one is saved independently of the
                // other.
                if (locAddress.data != null && ((work = locAddress.data.work) != null && (gps = work.location) != null && gps.bdLa != 0 && gps.bdLo != 0)) {
                    saveAddress(1, gps.bdLa, gps.bdLo, work.address, work.desc);
                }

                // The event is posted whether or not either address was saved, so subscribers also
                // receive empty or partial data.
                notifyAddressChanged(locAddress);
            }

            // A failed fetch changes no stored address and posts no event.
            @Override
            public void onFail(int errCode, Throwable errMsg) {

            }
        });
        HttpClient.getInstance().get(request);

    }

    @Override
    public void getCurrentLocation(final LocationListener2 listener) {
        if (listener != null) {
            // The call may return a cached fix at once and also deliver a fresh fix later through
            // the listener. When both happen, the caller's listener is called twice, first with
            // the cached fix and then with the fresh one.
            BDLocation cachedLocation = MapLocationManager.getInstance().requestLocation(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    Logger.debug("Pass address Location wait:" + bdLocation);
                    listener.onLocationChanged(MapManager.getInstance().toProviderLocation(bdLocation));
                    // After the first fresh fix arrives, the listener asks MapManager to remove
                    // it.
                    MapManager.getInstance().removeLocationListener(this);
                }
            });
            if (cachedLocation != null) {
                Logger.debug("Pass address Location cache:" + cachedLocation);
                listener.onLocationChanged(MapManager.getInstance().toProviderLocation(cachedLocation));
            }
        }
    }

    @Override
    public void addLocationCallback(LocationListener2 listener) {
        MapManager.getInstance().addLocationCallback(listener);
    }

    @Override
    public void notifyAddressChanged(LocAddress address) {
        // Subscribers receive only the inner data object, which may be null.
        EventBus.getDefault().post(new LocationEvent(address.data));
    }

    @Override
    public void setLocationCallback(LocationListener2 selfDefined) {
        // Calls the same MapManager.addLocationCallback as addLocationCallback.
        MapManager.getInstance().addLocationCallback(selfDefined);
    }

    @Override
    public void initLocation() {
        MapLocationManager.getInstance().start(BaseApplication.Companion.getAppContext());
    }

    @Override
    public void useBd09CoordType() {
        // Switches the location client to BD09LL coordinates, the coordinate type of the bdLa and
        // bdLo fields used above.
        MapLocationManager.getInstance().setCoordType(CoordType.BD09LL);
    }


    public static class UserInfoRequest extends JsonRequest<LocAddress> {
        public UserInfoRequest(Class<LocAddress> cls, String url, ResponseCallback2<LocAddress> mCallback) {
            super(cls, url, mCallback);
            // Marks the user info fetch as a request that needs authentication.
            setNeedAuth(true);
        }
    }

    public static class AddressUpdateRequest extends JsonRequest<Object> {
        public AddressUpdateRequest(Class<Object> cls, String url, ResponseCallback2<Object> mCallback) {
            super(cls, url, mCallback);
            // Address updates also need authentication.
            setNeedAuth(true);
        }
    }
}
