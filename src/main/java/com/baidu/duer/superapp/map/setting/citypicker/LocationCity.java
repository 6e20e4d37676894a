package com.baidu.duer.superapp.map.setting.citypicker;

/**
 * The city the phone is in, the first row of the city picker's list.
 */
public class LocationCity extends CityItem {
    private final String province;
    private final String code;

    public LocationCity(String name, String province, String code) {
        super(name, "", TYPE_LOCATION);
        this.province = province;
        this.code = code;
    }

    public String getProvince() {
        return province;
    }

    public String getCode() {
        return code;
    }
}
