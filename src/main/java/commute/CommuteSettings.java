/*
 * Reads the commute preferences from app preferences: home and company names come from stored JSON
 * address strings, and a JSON setting bean holds arrival time, off-duty time and workdays. Each
 * getter rereads storage on every call and caches its latest text in a field. isChanged uses those
 * cached texts to detect edits since the previous reads. The instance comes from a lazily created
 * singleton.
 */
package commute;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.bean.CommuteSettingBean;

import java.util.Calendar;
import java.util.Date;

import app.util5.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

public class CommuteSettings {
    private static CommuteSettings instance;
    private String arrivalTimeText;
    private String offDutyTimeText;
    private String companyName;
    private String homeName;

    /**
     * Maps Calendar's DAY_OF_WEEK in the default time zone to a two-letter code; for example,
     * Wednesday gives WE, which isWorkday matches against the weekly list. The default branch is
     * not reached for values 1 to 7.
     */
    public static String getTodayWeekdayCode() {
        final Date currentDate = new Date();
        final Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        final int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        switch (dayOfWeek) {
            case Calendar.SUNDAY: return "SU";
            case Calendar.MONDAY: return "MO";
            case Calendar.TUESDAY: return "TU";
            case Calendar.WEDNESDAY: return "WE";
            case Calendar.THURSDAY: return "TH";
            case Calendar.FRIDAY: return "FR";
            case Calendar.SATURDAY: return "SA";
            default:
                throw new IllegalStateException("Unkown Day of Week !");
        }
    }

    public static CommuteSettings getInstance() {
        if (instance == null) {
            synchronized (CommuteSettings.class) {
                if (instance == null) {
                    instance = new CommuteSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Parses the stored JSON with fastjson on every call; an absent or empty string yields null.
     */
    public CommuteSettingBean getCommuteSetting() {
        String dataStr = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_settings_commute_data", "");
        if (!TextUtils.isEmpty(dataStr)) {
            return JSON.parseObject(dataStr, CommuteSettingBean.class);
        }
        return null;
    }

    public String getCompanyName() {
        String addrStr = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_map_company_addr", "");
        if (!TextUtils.isEmpty(addrStr)) {
            try {
                JSONObject json = new JSONObject(addrStr);
                // optString returns an empty string when the name key is missing; only a
                // successful parse updates the cached companyName.
                companyName = json.optString("name");
                return companyName;
            } catch (JSONException e) {
                Logger2.error(e,"get exception here");
                return "";
            }
        }
        return "";
    }

    public String getOffDutyTime() {
        CommuteSettingBean bean = getCommuteSetting();
        if (bean != null) {
            CommuteSettingBean.Data.OffDutyTime time = bean.data.offDutyTime;
            StringBuilder builder = new StringBuilder();
            // Zero-pads each part to two digits: hour 9 and minute 5 give 09:05, while 18 and 30
            // give 18:30. bean.data and offDutyTime must be set.
            if (time.hour < 10) {
                builder.append("0");
            }
            builder.append(time.hour);
            builder.append(":");
            if (time.minute < 10) {
                builder.append("0");
            }
            builder.append(time.minute);
            offDutyTimeText = builder.toString();
            return offDutyTimeText;
        }
        return "";
    }

    public String getArrivalTime() {
        CommuteSettingBean bean = getCommuteSetting();
        if (bean != null) {
            CommuteSettingBean.Data.ArrivalTime time = bean.data.arrivalTime;
            StringBuilder builder = new StringBuilder();
            if (time.hour < 10) {
                builder.append("0");
            }
            builder.append(time.hour);
            builder.append(":");
            if (time.minute < 10) {
                builder.append("0");
            }
            builder.append(time.minute);
            arrivalTimeText = builder.toString();
            return arrivalTimeText;
        }
        return "";
    }

    public String getHomeName() {
        String addrStr = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "key_map_home_addr", "");
        if (!TextUtils.isEmpty(addrStr)) {
            try {
                JSONObject json = new JSONObject(addrStr);
                homeName = json.optString("name");
                return homeName;
            } catch (JSONException e) {
                Logger2.error(e,"get exception here");
                return "";
            }
        }
        return "";
    }

    public boolean isChanged() {
        // Snapshots the cached texts, then the getters refresh them and the results are compared.
        // The first call reports a change, since the cached fields start null. Because ||
        // short-circuits, getters after the first difference do not run, so their caches refresh
        // on a later call.
        String oldHome = homeName, oldCompany = companyName, oldOffDuty = offDutyTimeText, oldArrival = arrivalTimeText;
        return !getHomeName().equals(oldHome)
                || !getCompanyName().equals(oldCompany)
                || !getOffDutyTime().equals(oldOffDuty)
                || !getArrivalTime().equals(oldArrival);
    }

    public boolean isWorkday() {
        CommuteSettingBean bean = getCommuteSetting();
        // Reads the bean without a null check, so a stored setting must exist; the result is true
        // only when today's code is in the weekly list.
        if (bean.data != null && bean.data.weekly != null && bean.data.weekly.contains(getTodayWeekdayCode())) {
            return true;
        }
        return false;
    }
}
