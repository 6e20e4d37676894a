/*
 * Saves the last known location in a private preferences file and reads it back as strings.
 * setLocation writes every field in one editor batch with apply(). Readers in this process see the
 * new values at once, while the disk write finishes in the background.
 */
package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLocationPreference {
    private SharedPreferences preferences;

    private final String PREF_NAME = "nemo.preference.app.location";
    private String LONGITUDE = "longitude";//经度
    private String LATITUDE = "latitude";//纬度
    private String COUNTRY_CODE = "countryCode";//国家代码
    private String COUNTRY = "country";//国家
    private String PROVINCE = "province";//省
    private String CITY_CODE = "cityCode";//城市代码
    private String CITY = "city";

    public AppLocationPreference(Context context) {
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Coordinates are stored as text through Double.toString, so 116.4 is saved as "116.4" and
     * callers must parse it back.
     */
    public void setLocation(double longitude, double latitude, String countryCode, String country, String province, String cityCode, String city) {
        this.preferences.edit()
                .putString(this.LONGITUDE, Double.toString(longitude))
                .putString(this.LATITUDE, Double.toString(latitude))
                .putString(this.COUNTRY_CODE, countryCode)
                .putString(this.COUNTRY, country)
                .putString(this.PROVINCE, province)
                .putString(this.CITY_CODE, cityCode)
                .putString(this.CITY, city)
                .apply();
    }

    /**
     * Returns "0" when nothing is stored, so an unset position reads the same as a zero
     * coordinate.
     */
    public String getLongitude() {
        return this.preferences.getString(this.LONGITUDE, "0");
    }

    public String getLaitude() {
        return this.preferences.getString(this.LATITUDE, "0");
    }

    /**
     * An empty or absent country means no location and gives "". Otherwise the three parts are
     * joined with underscores and any missing part stays empty, so country "A", no province and
     * city "C" give "A__C".
     */
    public String getLocation() {
        if (!this.preferences.getString(this.COUNTRY, "").isEmpty()) {
            return this.preferences.getString(this.COUNTRY, "") + "_" +
                    this.preferences.getString(this.PROVINCE, "") + "_" +
                    this.preferences.getString(this.CITY, "");
        }
        return "";
    }


}
