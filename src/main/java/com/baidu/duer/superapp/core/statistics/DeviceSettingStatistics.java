package com.baidu.duer.superapp.core.statistics;

import java.util.HashMap;

public class DeviceSettingStatistics {
    public static final String goWelvoNoCardSettingButtonUrl = "evnonex://appserver/device_setting/GoHomeAndSeeCardSettingButtonClicked";// 回家看设置按钮
    public static final String homeDeviceSettingButtonUrl = "evnonex://appserver/device_setting/HomeDeviceSettingButtonClicked";// 设备设置按钮

    public static final String settingPageDisplayUrl = "evnonex://appserver/device_setting/SettingPageDisplay";
    public static final String settingPageItemButtonUrl = "evnonex://appserver/device_setting/SettingPageItemButtonClicked";
    public static final String addDeviceButtonUrl = "evnonex://appserver/device_setting/user_tab/AddDeviceButtonClicked";
    public static final String selectedDeviceButtonUrl = "evnonex://appserver/device_setting/user_tab/SelectedDeviceButtonClicked";

    public static final String shortCutSettingButtonUrl = "evnonex://appserver/device_setting/user_tab/ShortCutSettingButtonClicked";

    /**
     * 设备设置页面显示
     */
    public static void reportSettingPageDisplay(){
        StatisticsUtil.onEvent(settingPageDisplayUrl,null);
    }

    /**
     * 设备设置按钮点击
     */
    public static void reportHomeDeviceSettingClick(){
        StatisticsUtil.onEvent(homeDeviceSettingButtonUrl,null);
    }

    /**
     * 回家即看设置按钮点击
     */
    public static void reportGoWelvoNoCardSettingClick(){
        StatisticsUtil.onEvent(goWelvoNoCardSettingButtonUrl,null);
    }

    /**
     * 设备设置页面设置项点击
     */
    public static void reportSettingItemClick(String settingItem){ reportSettingItemClickWithExtra(settingItem,null);}
    /**
     * ext1 is added only when value is non-null, so reportSettingItemClick, which passes null,
     * sends just two keys. For example, ("x", null) gives {XCategory=设备设置, ext0=x}, and ("x",
     * "on") also adds ext1=on.
     */
    public static void reportSettingItemClickWithExtra(String settingItem,String value){
        HashMap<String,String> map = new HashMap<>();
        map.put("XCategory","设备设置");
        map.put("ext0",settingItem);
        if (value != null){
            map.put("ext1",value);
        }
        // The extras map goes in the third argument and the second stays null, the same shape that
        // reportShortCutSettingClick uses.
        StatisticsUtil.onEventWithExtras(settingPageItemButtonUrl,null,map);
    }


    /**
     * 添加设备按钮点击
     */
    public static void reportAddDeviceClick(){
        StatisticsUtil.onEvent(addDeviceButtonUrl,null);
    }

    /**
     * 已选中设备按钮点击
     */
    public static void reportSelectedDeviceClick(){
        StatisticsUtil.onEvent(selectedDeviceButtonUrl,null);
    }

    /**
     * 【我的】-【快捷设置】点击
     * @param name 设置名字
     */
    public static void reportShortCutSettingClick(String name){
        //统计
        HashMap<String, String> map = new HashMap<>();
        // This uses the same category value as setting-item clicks but is sent to the user-tab
        // shortcut URL. name is put even when null, unlike ext1 in
        // reportSettingItemClickWithExtra.
        map.put("XCategory", "设备设置");
        map.put("ext0", name);
        StatisticsUtil.onEventWithExtras(shortCutSettingButtonUrl, null, map);
    }

}
