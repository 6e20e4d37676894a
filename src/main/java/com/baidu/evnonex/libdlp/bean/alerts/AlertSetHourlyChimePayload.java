package com.baidu.evnonex.libdlp.bean.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:  Updates whether hourly chime is enabled and allows the  *
* individual alert to be marked as on or off at every hour of the  *
* day.                                                                                *
***************************************************************************************/
public class AlertSetHourlyChimePayload extends Payload{

    /////////////////////// constructor ///////////////////////
    public AlertSetHourlyChimePayload() {
        super();
    }
    /////////////////////// memeber //////////////////////////

    private Asset[] assets;

    /**
     * Left null unless set; under Gson's default null handling the key is then omitted rather than
     * sent as false.
     */
    private Boolean enableHourlyChime;

    /////////////////////// API //////////////////////////

    /////////////////////// internal class //////////////////////////
    public class Asset{

        private Boolean enabled;

        /**
         * Stored exactly as given with no range check, and an hour never set is sent as 0.
         */
        private int hour;


        /***************************************************************************************
         * *
         * SET enabled
         * *
         ***************************************************************************************/
        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }

        /***************************************************************************************
         * *
         * SET hour
         * *
         ***************************************************************************************/
        public void setHour(int hour) {
            this.hour = hour;
        }
    }


    /***************************************************************************************
     * *
     * SET Assets
     * @param asset  the assets to set
     * *
     ***************************************************************************************/
    public void setAssets(Asset[] asset) {
        // Keeps the caller's array reference, so editing its elements after this call changes what
        // is later sent.
        this.assets = asset;
    }

    /***************************************************************************************
     * *
     * SET Enable hourly chime
     * @param enableHourlyChime  the enable to set
     * *
     ***************************************************************************************/
    public void setEnableHourlyChime(Boolean enableHourlyChime) {
        this.enableHourlyChime = enableHourlyChime;
    }
}
