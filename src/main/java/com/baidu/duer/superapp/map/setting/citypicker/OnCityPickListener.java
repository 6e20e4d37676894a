package com.baidu.duer.superapp.map.setting.citypicker;

/**
 * What the city picker screen hears from its city list: a city picked, or a new location asked for.
 */
public interface OnCityPickListener {
    void onPick(int index, CityItem cityItem);

    void onLocate();
}
