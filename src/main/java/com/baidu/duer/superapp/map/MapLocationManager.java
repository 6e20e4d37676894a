/*
 * Keeps one shared Baidu LocationClient and the most recent valid fix for the map feature. start
 * runs once to initialize MapManager's SDK and build the client, and it must run before
 * requestLocation because that method calls start() on the client, which only initLocationClient
 * creates. Each valid fix the client reports is cached, passed to every listener that
 * requestLocation has added, and then handed to MapManager. Invalid fixes are only logged.
 */
package com.baidu.duer.superapp.map;

import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger2;

public class MapLocationManager {

    public static final String TAG = "PassMapManager";
    /**
     * Volatile so that a thread which sees a non-null instance in getInstance also sees a fully
     * constructed object.
     */
    public static volatile MapLocationManager instance = null;

    public LocationClient locationClient;
    public BDLocation lastLocation;

    /**
     * Copy-on-write so the fix dispatch loop iterates a snapshot while requestLocation adds
     * listeners from other threads.
     */
    public CopyOnWriteArrayList<BDAbstractLocationListener> listeners =
            new CopyOnWriteArrayList<>();


    public LocationClientOption locationOption = new LocationClientOption();


    /**
     * Returns its argument so it can be used inline. The caller in initLocationClient ignores the
     * return value.
     */
    private BDLocation setLastLocation(BDLocation lastLocation) {
        this.lastLocation = lastLocation;
        return lastLocation;
    }

    public void setCoordType(CoordType coordType) {
        SDKInitializer.setCoordType(coordType);
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from both constructing one.
     */
    public static MapLocationManager getInstance() {
        if (null == instance) {
            synchronized (MapLocationManager.class) {
                if (null == instance) {
                    instance = new MapLocationManager();
                }
            }
        }
        return instance;
    }


    @Nullable
    public BDLocation requestLocation(BDAbstractLocationListener listener) {
        // A null listener neither registers nor triggers a new fix, so the call only reads the
        // cached value.
        if (listener != null) {
            listeners.add(listener);
            locationClient.start();
        }

        // The cached fix is returned only if MapManager still accepts it, so a first call normally
        // gets null and the result reaches the listener later through onReceiveLocation.
        return MapManager.getInstance().isValidLocation(lastLocation) ? lastLocation : null;
    }


    public final void initLocationClient(Context context) {

        // Reuses an existing client. The application context is used so the client does not hold
        // on to an Activity.
        if (locationClient == null) {
            locationClient = new LocationClient(context.getApplicationContext());

        }

        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (MapManager.getInstance().isValidLocation(location)) {
                    Logger2.tag(TAG).d("PassMapManager#onReceiveLocation SUCCESS#" + location);
                    setLastLocation(location);

                    // Listeners receive the fix before MapManager does.
                    for (BDAbstractLocationListener listener : getListeners()) {
                        listener.onReceiveLocation(location);
                    }
                    MapManager.getInstance().toProviderLocation(location);


                } else {
                    Logger2.tag(TAG).w("PassMapManager#onReceiveLocation FAILED..");
                }
            }
        });

        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        // A scan span of 0 asks the SDK for one fix per start() call, so each requestLocation
        // triggers a single locate instead of periodic updates.
        locationOption.setScanSpan(0);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(locationOption);
    }

    public volatile boolean initialized = false;

    /**
     * 此方法的调用要求满足 需要先调用此类的getInstance()方法
     */
    public void start(Context context) {
        // Makes repeated calls no-ops once the client and SDK are set up.
        if (initialized) {
            return;
        }

        MapManager.getInstance().initSdk(context);
        getInstance().initLocationClient(context);


        //百度地图SDK坐标系-继续使用
        SDKInitializer.setCoordType(CoordType.GCJ02);
        initialized = true;

    }

    private CopyOnWriteArrayList<BDAbstractLocationListener> getListeners() {
        return listeners;
    }
}
