package com.baidu.duer.superapp.service.map.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/** The signed-in user's home and work addresses, as the user-info service returns them. */
public class LocAddress implements Serializable {
    public AddressData data;

    public static class AddressData implements Serializable {
        public LocDetail home;
        public LocDetail work;
    }

    public static class LocDetail implements Serializable {
        public String address;
        public String desc;
        public Location location;
    }

    /** Coordinates in BD09LL. */
    public static class Location implements Serializable {
        @JSONField(name = "bd_la")
        public double bdLa;
        @JSONField(name = "bd_lo")
        public double bdLo;
    }
}
