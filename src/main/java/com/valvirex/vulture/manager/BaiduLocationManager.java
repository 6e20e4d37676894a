/*
 * Singleton that keeps the latest location reported by a MapProvider service. The eagerly created
 * instance subscribes its listener during construction. Each accepted update replaces location, is
 * saved to AppLocationPreference, and makes the remote service broadcast it.
 */
package com.valvirex.vulture.manager;

import android.os.RemoteException;

import api.IServiceAIDL;

import com.valvirex.android.preferences.AppLocationPreference;
import com.valvirex.vulture.utils.BaseUtils;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.service.map.MapProvider;

public class BaiduLocationManager {

    private static BaiduLocationManager instance = new BaiduLocationManager();
    private MapProvider.Location location;
    private MapProvider mapProvider;
    private AppLocationPreference appLocationPreference;

    private BaiduLocationManager() {
        // An empty Location is returned by getLocation until the first accepted update.
        location = new MapProvider.Location();
        if(appLocationPreference == null){
            appLocationPreference = new AppLocationPreference(BaseApplication.getAppContext());
        }
        mapProvider = Skeleton.getInstance().generateServiceInstance(MapProvider.class);
        mapProvider.addLocationCallback(new MyLocationListener());
    }

   public MapProvider.Location getLocation() {
        return location;
    }

    public static BaiduLocationManager instance() {
        return instance;
    }

    private void broadcastLocation() {
        // Without the service the broadcast is skipped, and a RemoteException is ignored.
        IServiceAIDL remoteService = ServiceGetter.get();
        if (remoteService == null) {
            return;
        }

        try {
            remoteService.broadcastLocation();
        } catch (RemoteException e) {

        }
    }

    private class MyLocationListener implements MapProvider.LocationListener2 {
        @Override
        public void onLocationChanged(MapProvider.Location loc) {
            if(loc == null) return;
            // An update whose longitude equals Double.MIN_VALUE is ignored and keeps the previous
            // location.
            if (loc.longitude != Double.MIN_VALUE) {
                location = loc;
                appLocationPreference.setLocation(BaseUtils.toDouble(loc.longitude, 0.0),
                        BaseUtils.toDouble(loc.latitude, 0.0),
                        loc.countryCode, loc.country, loc.province,
                        loc.cityCode, loc.city);
                broadcastLocation();
            }
        }

    }

}
