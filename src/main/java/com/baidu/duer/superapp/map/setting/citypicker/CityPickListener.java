package com.baidu.duer.superapp.map.setting.citypicker;

/**
 * The city list's rows: a city tapped (by its position), or the failed location row tapped to locate again.
 */
public interface CityPickListener {
    void onCityPicked(int position, CityItem item);

    void onRelocate();
}
