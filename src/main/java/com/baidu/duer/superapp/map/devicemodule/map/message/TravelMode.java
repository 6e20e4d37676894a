/*
 * Defines the travel mode strings (driving, motorbike, bike, walking, bus, plus none) and a
 * source-only Mode annotation that groups them for lint; Nlu.travelMode starts out as none.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * travel mode
 */

public class TravelMode {

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({none, drive, motorbike, bike, walk, bus})
    public @interface Mode {

    }

    public final static String none = "";
    public final static String drive = "DRIVE";
    public final static String motorbike = "MOTORBIKE";
    public final static String bike = "BIKE";
    public final static String walk = "WALK";
    public final static String bus = "BUS";

}
