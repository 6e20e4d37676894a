package com.baidu.duer.superapp.service.map.bean;

/** Posted on the event bus when the user's home or work address changed. */
public class LocationEvent {
    public LocAddress.AddressData addressData;

    public LocationEvent(LocAddress.AddressData addressData) {
        this.addressData = addressData;
    }
}
