/*
 * Builds a schedule entry from a JSONObject, using optString to read repeatType, time, pageUrl and
 * extraParams.
 */
package app.models;

import org.json.JSONObject;

public class ScheduleRule {

    public String pageUrl;
    public String extraParams;

    public String displayText;

    public ScheduleRule(JSONObject jo) {
        // Any exception is swallowed, leaving unset fields null.
        try {
            String repeatType = jo.optString("repeatType");
            String time = jo.optString("time");

            String text = "";
            // DAILY, WORKDAY and WEEKEND map to Chinese prefixes. Any other value, including a
            // missing key that optString reads as an empty string, adds no prefix. For example,
            // WEEKEND with time 08:00 gives 周末08:00, while an unknown type gives just 08:00.
            switch (repeatType) {
                case "DAILY":
                    text = "每天";
                    break;
                case "WORKDAY":
                    text = "工作日";
                    break;
                case "WEEKEND":
                    text = "周末";
                    break;
                default:
            }
            displayText = text + time;
            pageUrl = jo.optString("pageUrl");
            extraParams = jo.optString("extraParams");
        } catch (Exception ignore) {

        }

    }
}
