/*
 * Holds one commute card's data: its type, the home and company places, and the current location
 * stored as two doubles. Distances are measured from the current location to the home place for
 * HOME cards and to the company place for every other type. The result decides nearness, whether a
 * route line is drawn and the tip text.
 */
package com.baidu.duer.superapp.map.card.entity;

import androidx.annotation.IntDef;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MainCardInfo extends BaseItemData {
    public static final int COMPANY = 2;
    public static final int HOME = 1;
    public static final int DEFAULT = -1;
    public static final int SETTINGS = 3;
    private int cardType;
    private PoiData homeAddress;
    private PoiData companyAddress;
    private double currentLocationLatitude;
    private double currentLocationLongitude;

    /**
     * The place matching the card's type must be set before this is called.
     */
    public double getDistance() {
        if (cardType == HOME) {
            return DistanceUtil.getDistance(new LatLng(homeAddress.latitude, homeAddress.longitude), getCurrentLocation());
        } else {
            return DistanceUtil.getDistance(new LatLng(companyAddress.latitude, companyAddress.longitude), getCurrentLocation());
        }
    }


    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * A null location is ignored, which leaves the previous coordinates; they start at 0,0.
     */
    public void setCurrentLocation(LatLng currentLocation) {
        if (currentLocation != null) {
            this.currentLocationLatitude = currentLocation.latitude;
            this.currentLocationLongitude = currentLocation.longitude;
        }
    }

    public void setCardType(@CardType int cardType) {
        this.cardType = cardType;
    }

    public int getCardType() {
        return cardType;
    }

    public void setHomeAddress(PoiData homeAddress) {
        this.homeAddress = homeAddress;
    }

    public PoiData getHomeAddress() {
        return homeAddress;
    }

    public void setCompanyAddress(PoiData companyAddress) {
        this.companyAddress = companyAddress;
    }

    public PoiData getCompanyAddress() {
        return companyAddress;
    }

    /**
     * A new LatLng is built from the stored doubles on every call.
     */
    public LatLng getCurrentLocation() {
        return new LatLng(currentLocationLatitude, currentLocationLongitude);
    }


    /**
     * Near means within 1000 meters inclusive; for example, 1000 counts as near and 1001 does not.
     */
    public boolean isNear() {
        return getDistance() <= 1000;
    }

    /**
     * True only for distances greater than 500 and up to 50000 meters: 800 gives true, while 500
     * and 60000 give false.
     */
    public boolean isDrawRouteLine(){
        double distance = getDistance();
        return  distance > 500 && distance <= 50000;
    }

    public String getTip() {
        double distance = getDistance();
        // A distance of exactly -1 yields an empty tip, and a distance of at most 500 meters
        // yields the nearby text.
        if (distance == -1) {
            return "";
        }
        if (distance <= 500) {
            return "已在附近";
        } else {
            return "大于50公里";
        }
    }

    /**
     * Lint-only check that a card type is one of the four constants; SOURCE retention keeps it out
     * of the class file.
     */
    @IntDef({COMPANY, HOME, DEFAULT, SETTINGS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardType {
    }
}
