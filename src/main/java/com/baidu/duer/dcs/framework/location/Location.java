package com.baidu.duer.dcs.framework.location;

import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * The device's location as the app reports it (through a LocationHandler); it goes to the
 * server as the location client context.
 */
@KeepClassAll
public class Location {
    public static final String NAMESPACE = "ai.evnonex.device_interface.location";
    public static final String NAME = "GpsState";

    private volatile LocationHandler locationHandler;

    public void registerLocationHandler(LocationHandler locationHandler) {
        this.locationHandler = locationHandler;
    }

    public LocationHandler getLocationHandler() {
        return locationHandler;
    }

    /** The location client context, or null without an enabled handler. */
    public ClientContext clientContext() {
        LocationHandler handler = locationHandler;
        if (handler == null || !handler.enable()) {
            return null;
        }
        LocationPayload payload = new LocationPayload();
        payload.longitude = handler.getLongitude();
        payload.latitude = handler.getLatitude();
        payload.city = handler.getCity();
        EGeoCoordinateSystem system = handler.getGeoCoordinateSystem();
        payload.geoCoordinateSystem = system == null ? null : system.name();
        return new ClientContext(new Header(NAMESPACE, NAME), payload);
    }

    @KeepClassAll
    public interface LocationHandler {
        boolean enable();

        EGeoCoordinateSystem getGeoCoordinateSystem();

        double getLongitude();

        double getLatitude();

        String getCity();
    }

    @KeepClassAll
    public enum EGeoCoordinateSystem {
        WGS84,
        GCJ02,
        BD09LL,
        BD09MC
    }

    public static class LocationPayload extends Payload {
        public double longitude;
        public double latitude;
        public String city;
        public String geoCoordinateSystem;
    }
}
