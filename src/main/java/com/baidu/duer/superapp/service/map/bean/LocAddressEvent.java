/*
 * An event that wraps one LocAddress.AddressData, stored as given in a public mutable field.
 */
package com.baidu.duer.superapp.service.map.bean;

public class LocAddressEvent {
    public LocAddress.AddressData addressData;

    public LocAddressEvent(LocAddress.AddressData addressData){
        this.addressData = addressData;
    }

}
