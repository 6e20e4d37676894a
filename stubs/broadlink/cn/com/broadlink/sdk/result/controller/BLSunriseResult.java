/* Stand-in for the Broadlink IoT SDK (cn.com.broadlink): a device's sunrise/sunset times for a place. */
package cn.com.broadlink.sdk.result.controller;

import android.os.Parcel;

import cn.com.broadlink.base.BLBaseResult;

public class BLSunriseResult extends BLBaseResult {
    private String sunrise;
    private String sunset;

    public BLSunriseResult() {
    }

    public BLSunriseResult(Parcel in) {
        super(in);
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }
}
