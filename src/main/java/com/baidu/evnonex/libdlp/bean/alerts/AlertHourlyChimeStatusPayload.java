/*
 * Holds an hourly chime status: a master on/off flag plus an array of per-hour entries, each
 * pairing an hour with its own enabled flag. Neither this class nor Asset declares setters or a
 * constructor that assigns fields, so nothing here fills them. Until they are filled by other
 * means, the getters return null, or 0 for hour.
 */
package com.baidu.evnonex.libdlp.bean.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:  Cloud send Chime sound status.                                      *
*                                                                                    *
***************************************************************************************/
public class AlertHourlyChimeStatusPayload extends Payload {


    /////////////////////// memeber //////////////////////////
    private Asset[] assets;

    /**
     * Uses the Boolean wrapper, so three states are possible: true, false, or null when the value
     * was never filled.
     */
    private Boolean enableHourlyChime;

    /////////////////////// API //////////////////////////

    /////////////////////// internal class //////////////////////////
    public class Asset{

        private Boolean enabled;

        /**
         * A primitive int, so an entry whose hour was never filled reads as 0. That cannot be told
         * apart from a real hour of 0.
         */
        private int hour;

        /***************************************************************************************
         * *
         * GET enabled
         * *
         ***************************************************************************************/
        public Boolean getEnabled() {
            return enabled;
        }

        /***************************************************************************************
         * *
         * GET hour
         * *
         ***************************************************************************************/
        public int getHour() {
            return hour;
        }
    }


    /***************************************************************************************
     * *
     * GET Assets
     * @return        the asset array
     * *
     ***************************************************************************************/
    public Asset[] getAssets() {
        // Returns the stored array itself, not a copy, so changes a caller makes to its elements
        // show through this payload. The result may be null.
        return assets;
    }

    /***************************************************************************************
     * *
     * GET Enable hourly chime
     * @return        the Enable hourly chime
     * *
     ***************************************************************************************/
    public Boolean getEnableHourlyChime() {
        return enableHourlyChime;
    }

}
