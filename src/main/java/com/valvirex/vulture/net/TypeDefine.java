/*
 * Holds ready-made fastjson TypeReference constants for the model types the network layer parses.
 * Each anonymous subclass records its full type argument, such as List<UserProfile>, which a plain
 * Class object cannot carry because Java erases generics at runtime. Passing one of these to
 * fastjson lets it build a list of the element model rather than a list of generic JSON objects.
 * Being static final, each reference is created once when the class loads and is then shared by
 * every caller.
 */
package com.valvirex.vulture.net;

import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.NemoReqInfo;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * TypeReference 定义所有的类型
 */
public class TypeDefine{
    public static final TypeReference<List<UserProfile>> TYPE_CONTACT_LIST = new TypeReference<List<UserProfile>>(){};
    public static final TypeReference<List<FriendReqData>> TYPE_FRIENDREQ_LIST = new TypeReference<List<FriendReqData>>(){};
    public static final TypeReference<List<NemoReqInfo>> TYPE_NEMO_LIST = new TypeReference<List<NemoReqInfo>>(){};
    public static final TypeReference<List<VodFile>> TYPE_VOD_FILE_LIST = new TypeReference<List<VodFile>>(){};
    public static final TypeReference<List<KeyNemoEvent>> TYPE_KEY_EVENT_LIST = new TypeReference<List<KeyNemoEvent>>(){};
    public static final TypeReference<List<UserDevice>> TYPE_DEVICE_LIST = new TypeReference<List<UserDevice>>(){};
    public static final TypeReference<List<CloudMeetingRoom>> TYPE_CLOUD_MEETING_ROOM_LIST = new TypeReference<List<CloudMeetingRoom>>(){};
    /**
     * Despite the name, this reference parses a single VodStorageSpace object, not a list.
     */
    public static final TypeReference<VodStorageSpace> TYPE_STORAGE_SPACE_LIST = new TypeReference<VodStorageSpace>(){};
    public static final TypeReference<UserConfig> TYPE_USER_CONFIG = new TypeReference<UserConfig>(){};
    /**
     * Parses a JSON array of strings into a List<String>, even though the name does not say list.
     */
    public static final TypeReference<List<String>> TYPE_STRING = new TypeReference<List<String>>(){};
    public static final TypeReference<List<Promotion>> TYPE_PROMOTION_LIST = new TypeReference<List<Promotion>>(){};
}
