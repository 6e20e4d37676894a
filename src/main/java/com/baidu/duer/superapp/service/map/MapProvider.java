package com.baidu.duer.superapp.service.map;

import com.baidu.duer.superapp.service.map.bean.LocAddress;

import java.io.Serializable;

/** The map module's service: the phone's location and the user's home and work addresses. */
public interface MapProvider {

    /** A location fix of the phone, copied from the location SDK's result. */
    class Location implements Serializable, Cloneable {
        public String time;
        public float radius;
        public double latitude;
        public double longitude;
        public int locType;
        public String addrStr;
        public String countryCode;
        public String country;
        public String cityCode;
        public String city;
        public String province;

        @Override
        public Location clone() {
            try {
                return (Location) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public String toString() {
            return "Location{time=" + time + ", latitude=" + latitude + ", longitude=" + longitude
                    + ", radius=" + radius + ", locType=" + locType + ", addrStr=" + addrStr + "}";
        }
    }

    /** Told of each new location fix. */
    interface LocationListener2 {
        void onLocationChanged(Location location);
    }

    /** Stores an address locally; type 0 is home, 1 is work. */
    void saveAddress(int type, double bdla, double bdlo, String address, String district);

    /** Uploads an address to the user's profile; type 0 is home, 1 is work. */
    void postAddress(int type, double latitude, double longitude, String address, String district, MapPostCallback callback);

    /** Fetches the user's addresses from the server, stores them and notifies listeners. */
    void requestAddress();

    void getCurrentLocation(LocationListener2 listener);

    void addLocationCallback(LocationListener2 listener);

    void notifyAddressChanged(LocAddress address);

    void setLocationCallback(LocationListener2 selfDefined);

    void initLocation();

    void useBd09CoordType();
}
