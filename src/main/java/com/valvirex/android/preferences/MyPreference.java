package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * the preferences to maintain cpu info
 */
public class MyPreference {
    /**
     * CPU details kept in the "VulturePreferences" file. Unset ints read 0 and an unset name reads
     * "".
     */
    private SharedPreferences preferences;

    private String CPU_FREQENCY = "cpu_frequency";
    private String CPU_CORE_COUNT = "cpu_core_count";
    private String CPU_NAME = "cpu_name";
    private static final String DEF_VALUE = "";


    public MyPreference(Context context) {
        this.preferences = context.getSharedPreferences("VulturePreferences", Context.MODE_PRIVATE);
    }


    /**
     * get cpu freq
     */
    public int getCpuFreq() {
        return this.preferences.getInt(CPU_FREQENCY, 0);
    }

    /**
     * set the value of the cpu freq.
     */
    public void setCpuFreq(int cpuFreq) {
        // apply() writes asynchronously. The new value is visible at once through this preferences
        // object, but the disk write may finish later.
        this.preferences.edit().putInt(CPU_FREQENCY, cpuFreq).apply();
    }


    /**
     * get the count of cores
     */
    public int getCpuCoreCount() {
        return this.preferences.getInt(CPU_CORE_COUNT, 0);
    }

    /**
     * set the count of cores
     */
    public void setCpuCoreCount(int count) {
        this.preferences.edit().putInt(CPU_CORE_COUNT, count).apply();

    }

    /**
     * get the cpu name
     */
    public String getCpuName() {
        return this.preferences.getString(CPU_NAME, DEF_VALUE);
    }

    /**
     * set the cpu name
     */
    public void setCpuName(String val) {
        this.preferences.edit().putString(CPU_NAME, val).apply();
    }


}
