package com.baidu.duer.superapp.business.settings.provider;

import android.content.res.AssetManager;
import android.content.res.Resources;

import app.settings.SettingsManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;

import app.support.DeviceSettingUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.util5.PrefsUtils;

import login.LoginService;

@Service(declare = LoginService.class)
public class SettingProviderImpl implements LoginService {

    public static String TAG = "SettingProvider";


    @Override
    public void setDeviceConfig(String type, String clientId) {
        // Looks the device up by type and client id, then opens its settings page with the
        // application context; the lookup result is passed on unchecked.
        DeviceSettingUtil.openSettingPage(BaseApplication.Companion.getAppContext(), DeviceConnectionManager.getInstance().findDevice(type, clientId));

    }
    @Override
    public List<String> getSettingItems(String key) {
        // The result is never null: a missing or unparsable asset, a version mismatch, or an
        // unknown key all leave it empty.
        List<String> items = new ArrayList<String>();
        JSONObject jsonObject = null;
        String VERSION = null;
        try {
            Resources res = BaseApplication.Companion.getAppContext().getResources();

            AssetManager mgr = res.getAssets(); //得到AssetManager
            String file_name = "new_setting.json";
            // The asset is read as UTF-8 line by line and the lines are joined. readLine drops the
            // line breaks, which JSON treats as plain whitespace anyway. Any read or parse
            // exception is printed and leaves jsonObject null.
            InputStreamReader inputReader = new InputStreamReader(mgr.open(file_name), "UTF-8");
            BufferedReader bufferReader = new BufferedReader(inputReader);
            String line;
            StringBuilder result= new StringBuilder();
            while ((line = bufferReader.readLine()) != null)
                result.append(line);
            bufferReader.close();
            inputReader.close();
            jsonObject = JSON.parseObject(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each top-level key overwrites VERSION, so with several keys the one the key set yields
        // last wins; with a single key, that key is used.
        if (jsonObject != null && !jsonObject.isEmpty())
            for (String VERSION_LOCAL : jsonObject.keySet()) {
                VERSION = VERSION_LOCAL;
            }
        if (VERSION != null && "4.13.0.100".startsWith(VERSION)) {
            try {
                JSONObject jsonObjectItem = jsonObject.getJSONObject(VERSION);
                JSONArray SHOW = jsonObjectItem.getJSONArray("SHOW");
                JSONArray LOUDSPEAKER = jsonObjectItem.getJSONArray("LOUDSPEAKER");
                JSONArray BLUETOOTH = jsonObjectItem.getJSONArray("BLUETOOTH");
                // Key matching is exact and case-sensitive. A null key throws here inside the try
                // and yields the empty list. Null array elements are skipped, and the others are
                // converted with toString.
                if (key.equals("SHOW")) {
                    if (SHOW != null && !SHOW.isEmpty() && SHOW.size() >= 1) {
                        for (int i = 0; i < SHOW.size(); i++) {
                            if (SHOW.get(i) != null)
                                items.add(SHOW.get(i).toString());
                        }
                    }
                } else if (key.equals("BLUETOOTH")) {
                    if (BLUETOOTH != null && !BLUETOOTH.isEmpty() && BLUETOOTH.size() >= 1) {
                        for (int i = 0; i < BLUETOOTH.size(); i++) {
                            if (BLUETOOTH.get(i) != null) {
                                items.add(BLUETOOTH.get(i).toString());
                            }
                        }
                    }
                } else if (key.equals("LOUDSPEAKER")) {
                    if (LOUDSPEAKER != null && !LOUDSPEAKER.isEmpty() && LOUDSPEAKER.size() >= 1) {
                        for (int i = 0; i < LOUDSPEAKER.size(); i++) {
                            if (LOUDSPEAKER.get(i) != null) {
                                items.add(LOUDSPEAKER.get(i).toString());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;

    }

    @Override
    public void saveSetting(String key, String index, boolean value) {

        // Writes into the same key/index store that syncSettingsFromAsset seeds and
        // isSettingEnabled reads.
        SettingsManager settingsManager = SettingsManager.getInstance();
        settingsManager.setSetting(key, index, value);

    }

    @Override
    public boolean isSettingEnabled(String key, String index) {
        SettingsManager settingsManager = SettingsManager.getInstance();
        return settingsManager.isSettingEnabled(key, index);
    }

    @Override
    public void syncSettingsFromAsset() {
        JSONObject jsonObject = null;
        String VERSION = null;
        try {
            Resources res = BaseApplication.Companion.getAppContext().getResources();

            AssetManager mgr = res.getAssets(); //得到AssetManager
            String file_name = "new_setting.json";
            InputStreamReader inputReader = new InputStreamReader(mgr.open(file_name), "UTF-8");
            BufferedReader bufferReader = new BufferedReader(inputReader);
            String line;
            StringBuilder result= new StringBuilder();
            while ((line = bufferReader.readLine()) != null)
                result.append(line);
            bufferReader.close();
            inputReader.close();
            jsonObject = JSON.parseObject(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null && !jsonObject.isEmpty())
            for (String VERSION_LOCAL : jsonObject.keySet()) {
                VERSION = VERSION_LOCAL;
            }
        if (VERSION != null) {
            // The version is stored whenever any top-level key exists, even when it fails the
            // prefix test below. So getSettingVersion reflects the file, not whether seeding ran.
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "SETTING_JSON_VERSION",VERSION);
            if ("4.13.0.100".startsWith(VERSION)) {
                try {
                    JSONObject jsonObjectItem = jsonObject.getJSONObject(VERSION);
                    JSONArray SHOW = jsonObjectItem.getJSONArray("SHOW");
                    JSONArray LOUDSPEAKER = jsonObjectItem.getJSONArray("LOUDSPEAKER");
                    JSONArray BLUETOOTH = jsonObjectItem.getJSONArray("BLUETOOTH");
                    // Each listed item is written as false only when SettingsManager has no value
                    // for it yet, so repeated syncs keep the user's choices. For example, with
                    // SHOW ["a","b"] and "a" already true, "a" stays true and only "b" is set
                    // false. A null element throws on toString and ends the remaining seeding,
                    // with the exception caught below.
                    if (SHOW != null && SHOW.size() > 0) {
                        for (int i = 0; i < SHOW.size(); i++) {
                            if (!SettingsManager.getInstance().hasSetting("SHOW",SHOW.get(i).toString()))
                                SettingsManager.getInstance().setSetting("SHOW", SHOW.get(i).toString(),false);
                        }
                    }
                    if (LOUDSPEAKER != null && LOUDSPEAKER.size() > 0) {
                        for (int i = 0; i < LOUDSPEAKER.size(); i++) {
                            if (!SettingsManager.getInstance().hasSetting("LOUDSPEAKER",LOUDSPEAKER.get(i).toString()))
                                SettingsManager.getInstance().setSetting("LOUDSPEAKER",LOUDSPEAKER.get(i).toString(),false);
                        }
                    }
                    if (BLUETOOTH != null && BLUETOOTH.size() > 0) {
                        for (int i = 0; i < BLUETOOTH.size(); i++) {
                            if (!SettingsManager.getInstance().hasSetting("BLUETOOTH",BLUETOOTH.get(i).toString()))
                                SettingsManager.getInstance().setSetting("BLUETOOTH",BLUETOOTH.get(i).toString(),false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    public String getSettingVersion() {
        // Returns an empty string until syncSettingsFromAsset has stored a version.
        String VERSION_LOCAL= PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), "SETTING_JSON_VERSION", "");
        return VERSION_LOCAL;
    }



}
