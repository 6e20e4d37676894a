/* Stand-in for the Baidu Location SDK (not available): a plain stand-in that lets the project code run; fixes come from the platform LocationManager. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each start() and requestLocation() of a started client reports one fix on the main looper: the
 * platform LocationManager's last known GPS (TypeGpsLocation) or network (TypeNetWorkLocation)
 * location, or TypeCriteriaException when there is none. No address is resolved.
 */
public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final List<BDLocationListener> plainListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastKnown;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context;
        setLocOption(option);
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !plainListeners.contains(listener)) {
            plainListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        plainListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        started = true;
        postFix();
    }

    public void restart() {
        started = true;
        postFix();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        postFix();
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return lastKnown;
    }

    public String getVersion() {
        return "stand-in";
    }

    private void postFix() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentFix();
                lastKnown = location;
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
                for (BDLocationListener l : new ArrayList<>(plainListeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation currentFix() {
        BDLocation result = new BDLocation();
        result.setCoorType(option.getCoorType());
        result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        Location platform = null;
        int type = BDLocation.TypeCriteriaException;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                if (option.isOpenGps()) {
                    platform = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    type = BDLocation.TypeGpsLocation;
                }
                if (platform == null) {
                    platform = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    type = BDLocation.TypeNetWorkLocation;
                }
            }
        } catch (SecurityException ignored) {
            platform = null;
        }
        if (platform == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            result.setLocTypeDescription("no location available");
            return result;
        }
        result.setLocType(type);
        result.setLocTypeDescription("ok");
        result.setLatitude(platform.getLatitude());
        result.setLongitude(platform.getLongitude());
        if (platform.hasAltitude()) {
            result.setAltitude(platform.getAltitude());
        }
        result.setRadius(platform.getAccuracy());
        result.setSpeed(platform.getSpeed());
        if (platform.hasBearing()) {
            result.setDirection(platform.getBearing());
        }
        return result;
    }
}
