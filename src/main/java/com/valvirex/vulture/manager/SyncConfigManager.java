/*
 * Keeps configuration groups from a REST service in sync with local database tables and rebuilds
 * typed configuration objects from them. Sync calls post each group's last known version as a JSON
 * list, and the matching handle methods apply the returned key/value groups to stored rows. System
 * groups are shared rows and per-device or per-user groups are single rows keyed by an owner id.
 * After rows change, stored values are merged, with owner rows taking precedence over group
 * defaults, and the result is pushed into the ConfigManager singleton. The three setters must be
 * called before any sync, query or handle method, and init() should run before syncSysConfig() so
 * the request lists every group.
 */
package com.valvirex.vulture.manager;

import android.http.request.HttpRequest;
import android.http.request.Post;
import android.http.request.Put;
import android.log.LoggerFactoryXY;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.ConfigGrpData;
import com.valvirex.android.rest.model.ConfigMetaData;
import com.valvirex.android.rest.model.ConfigRespone;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.SingleConfig;
import com.valvirex.android.rest.model.SysConfig;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.net.RestApiAccessor;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.ConfigManager;
import com.valvirex.vulture.utils.JsonUtil;

import java.io.Serializable;
import java.net.URI;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class SyncConfigManager {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(SyncConfigManager.class.getSimpleName());

    /**
     * Owner id used for rows that belong to the signed-in user rather than to a device; user sync,
     * user merging and user responses all use this id as myId.
     */
    private static final long STATIC_ID_FOR_USER = 0;

    private static final String PATH_GET_SYSCONFIG = "/api/rest/v3/getSysConfig";
    private static final String PATH_GET_SINGLECONFIG = "/api/rest/v3/getSingleConfig";

    /**
     * Format strings for the query part of the two POST URIs; the %d and %s slots are filled in
     * the order the format arguments are given in syncSingleConfig and loadSysConfigByNet.
     */
    private static final String QUERY_SYSCONFIG = "userId=%d";
    private static final String QUERY_SINGLECONFIG = "userId=%d&nemoId=%d&model=%s";

    /**
     * Group name mapped to the newest system version seen, sent with every system sync request; it
     * is empty until init() runs and is raised only by checkAndUpdateSysVersion.
     */
    private HashMap<String, Long> mSysVersions = new HashMap<String, Long>();

    private DatabaseAccessor mDatabaseAccessor;
    private RestApiAccessor mRestApiAccessor;
    private BusinessModuleProcessor mProcessor;

    /**
     * Group names compared with the group names in server responses to decide which configuration
     * object to rebuild.
     */
    public static final String KEY_SERVERINFOSGRP = "serverInfosGrp";
    public static final String KEY_USERDEFAULTCONFIG_GRP = "userDefaultConfigGrp";

    public static final String KEY_NEMODEFAULTCONFIGGRP = "nemoDefaultConfigGrp";
    public static final String KEY_USERONNEMOCONFIG_GRP = "userOnNemoConfigGrp";

    /**
     * Each group's version is kept as an ordinary row whose ckey is this value, so group maps
     * built from the tables contain it next to the real keys.
     */
    private static final String FIELDVALUE_LASTVERSION = "lastVersion";
    private static final String FIELD_CKEY = "ckey";

    /**
     * Version request entry for one system group, serialized to JSON in loadSysConfigByNet.
     * Parceling writes the whole object as a Serializable and reads it back with a cast, so both
     * sides need the same class.
     */
    public static class SysConfigParam implements Parcelable, Serializable{
        private String GrpName;
        private long Version;

        public SysConfigParam(String grpName, long version) {
            GrpName = grpName;
            Version = version;
        }

        public String getGrpName() {
            return GrpName;
        }

        public void setGrpName(String grpName) {
            GrpName = grpName;
        }

        public long getVersion() {
            return Version;
        }

        public void setVersion(long version) {
            Version = version;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeSerializable(this);
        }

        public static final Creator<SysConfigParam> CREATOR = new Creator<SysConfigParam>() {
            @Override
            public SysConfigParam createFromParcel(Parcel parcel) {
                return (SysConfigParam) parcel.readSerializable();
            }

            @Override
            public SysConfigParam[] newArray(int i) {
                return new SysConfigParam[i];
            }
        };
    }

    /**
     * Version request entry for one owner-specific group: Id is the owner as a string and IdType
     * is the name() of an IdTypes constant, for example "USERID".
     */
    public static class SingleConfigParam implements Parcelable, Serializable {
        public enum IdTypes {
            NEMOID, USERID, USERONNEMOID
        }

        private String Id;
        private String IdType;
        private long Version;

        public SingleConfigParam(String id, String idType, long version) {
            Id = id;
            IdType = idType;
            Version = version;
        }

        String getId() {
            return Id;
        }

        void setId(String id) {
            Id = id;
        }

        String getIdType() {
            return IdType;
        }

        void setIdType(String idType) {
            IdType = idType;
        }

        long getVersion() {
            return Version;
        }

        void setVersion(long version) {
            Version = version;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeSerializable(this);
        }

        public static final Creator<SingleConfigParam> CREATOR = new Creator<SingleConfigParam>() {
            @Override
            public SingleConfigParam createFromParcel(Parcel parcel) {
                return (SingleConfigParam) parcel.readSerializable();
            }

            @Override
            public SingleConfigParam[] newArray(int i) {
                return new SingleConfigParam[i];
            }
        };

    }

    public void setRestApiAccessor(RestApiAccessor restApiAccessor) {
        mRestApiAccessor = restApiAccessor;
    }

    public void setDatabaseAccessor(DatabaseAccessor databaseAccessor) {
        mDatabaseAccessor = databaseAccessor;
    }

    public void setBusinessModuleProcessor(BusinessModuleProcessor processor) {
        mProcessor = processor;
    }

    /**
     * Seeds all four known groups with version 0, so the next system sync asks for every group
     * from the start; calling it again resets versions already learned.
     */
    public boolean init() {

        mSysVersions.put(KEY_SERVERINFOSGRP, Long.valueOf(0));
        mSysVersions.put(KEY_USERDEFAULTCONFIG_GRP, Long.valueOf(0));

        mSysVersions.put(KEY_NEMODEFAULTCONFIGGRP, Long.valueOf(0));
        mSysVersions.put(KEY_USERONNEMOCONFIG_GRP, Long.valueOf(0));

        return true;
    }

    /**
     * Reads every stored version row across all owners and keeps those whose myId matches, mapping
     * group name to the parsed version. A non-numeric value makes Long.parseLong throw
     * NumberFormatException. No matching rows gives an empty map.
     */
    private HashMap<String, Long> querySingleConfigVersionsFromDB(long myId) {

        HashMap<String, Long> versions = new HashMap<String, Long>();
        List<SingleConfig> list = mDatabaseAccessor.getDbHelper().singleConfigDao().queryByCkey(FIELDVALUE_LASTVERSION);

        LOGGER.info("alex: list =" + list + ";myId =" + myId);
        for (SingleConfig config : list) {
            if (config.getMyId() == myId)
                versions.put(config.getGrpName(), Long.parseLong(config.getValue()));
        }
        return versions;
    }


    /**
     * Returns ckey to row for one system group, including the group's lastVersion row. A duplicate
     * ckey keeps the last row in list order. The result is null only when the DAO returns a null
     * list, and an empty list gives an empty map.
     */
    public HashMap<String, SysConfig> querySysConfigFromDB(String grpName) {
        List<SysConfig> list = mDatabaseAccessor.getDbHelper().sysConfigDao().queryByGrpName(grpName);

        HashMap<String, SysConfig> configMap = null;
        if (null != list) {
            configMap = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                SysConfig config = list.get(i);
                configMap.put(config.getCkey(), config);
            }
            return configMap;
        } else {
            return null;
        }
    }

    public List<SysConfig> querySysConfigVersionsFromDB() throws SQLException {
        return mDatabaseAccessor.getDbHelper().sysConfigDao().queryByCkey(FIELDVALUE_LASTVERSION);
    }


    /**
     * Appends the security key only when one is set. For example, the query "userId=7" with key k
     * becomes "userId=7&securityKey=k". The log line masks the key as "***".
     */
    private String appendSecuritykey(String query) {
        String sk = Uris.getSecurityKey();
        LOGGER.info("sk =" + (TextUtils.isEmpty(sk) ? "empty" : "***"));
        if (!TextUtils.isEmpty(sk)) {
            String skkey = String.format(Locale.US, "&securityKey=%s", sk);
            query = query.concat(skkey);
            LOGGER.info("skkey appended to query");
        }
        return query;
    }

    /**
     * Posts owner-group versions; for user 7, id 42 and model "TV" the query starts
     * "userId=7&nemoId=42&model=TV". The id is also handed to sendRequest as its last argument,
     * and type selects the handler for the response.
     */
    private void syncSingleConfig(String paramStr, int type, long id, String model) {

        URI uri = Uris.httpUri(
                String.format(Locale.US, PATH_GET_SINGLECONFIG),
                appendSecuritykey(String.format(Locale.US, QUERY_SINGLECONFIG, Uris.getUserId(), id, model)));
        HttpRequest request = new Post(uri);
        LOGGER.info("syncSingleConfig URI =" + uri.getPath() + "; paramStr=" + paramStr);

        request.setData(paramStr);
        mRestApiAccessor.sendRequest(request, type, ConfigRespone.class, id);
    }

    /**
     * Thread.dumpStack prints the caller's stack trace to standard error before the request, which
     * shows where each system sync was triggered from.
     */
    public void syncSysConfig() {

        Thread.dumpStack();
        LOGGER.info("alex: syncSysConfig:" + mSysVersions);
        loadSysConfigByNet();
    }

    /**
     * Builds one SysConfigParam per entry in mSysVersions, so the request carries every group
     * known in memory; before init() it sends an empty JSON list.
     */
    private void loadSysConfigByNet() {
        List<SysConfigParam> params = new ArrayList<>();
        for (Map.Entry<String, Long> entry : mSysVersions.entrySet()) {
            params.add(new SysConfigParam(entry.getKey(), entry.getValue().longValue()));
        }

        String paramStr = JsonUtil.toJson(params);
        URI uri = Uris.httpUri(
                String.format(Locale.US, PATH_GET_SYSCONFIG),
                appendSecuritykey(String.format(Locale.US, QUERY_SYSCONFIG, Uris.getUserId())));
        HttpRequest request = new Post(uri);
        LOGGER.info("alex: syncSysConfig URI =" + uri.getPath() + "; paramStr=" + paramStr);

        request.setData(paramStr);
        // The response arrives as a ConfigRespone and carries the type 4128;
        // handleSysConfigRespone is the method that applies such responses.
        mRestApiAccessor.sendRequest(request, 4128, ConfigRespone.class);
    }


    public void syncUserConfig() {
        loadUserConfigByNet();
    }

    /**
     * Uses the stored lastVersion of the user default group under owner 0, or 0 when none is
     * stored, so a fresh install asks for the full group.
     */
    private void loadUserConfigByNet() {

        long version = 0;
        HashMap<String, Long> sysVersions = querySingleConfigVersionsFromDB(STATIC_ID_FOR_USER);
        if (null != sysVersions) {
            Long versionLong = sysVersions.get(KEY_USERDEFAULTCONFIG_GRP);
            version = (null != versionLong) ? versionLong.longValue() : 0;
        }

        List<SingleConfigParam> params = new ArrayList<SingleConfigParam>();
        String szUserId = Long.toString(Uris.getUserId());
        // The id sent is the user id as text, for example "7", tagged USERID.
        params.add(new SingleConfigParam(szUserId, (SingleConfigParam.IdTypes.USERID).name(), version));

        String paramStr = JsonUtil.toJson(params);
        syncSingleConfig(paramStr, 4129,
                STATIC_ID_FOR_USER, "APP");
    }

    /**
     * If ConfigManager has nothing cached for this device, whatever is already stored is published
     * first, so callers get data before the network replies.
     */
    public void syncNemoConfig(final long nemoId, final String model) {

        Config config = ConfigManager.getIns().getConfig(nemoId);
        if (null == config) {
            checkAndNotifyUpdate(nemoId,false);
        }

        HashMap<String, Long> configVersions = querySingleConfigVersionsFromDB(nemoId);
        LOGGER.info("alex:syncNemoConfig, nemoId = " + nemoId + ";userId" + Uris.getUserId() + ";versions" + configVersions);
        long versionOfNemoDefault = 0;
        long versionOfUserOnNemo = 0;
        if (null != configVersions) {

            Long nemoDefaultConfigVersion = configVersions.get(KEY_NEMODEFAULTCONFIGGRP);
            Long userOnNemoVersion = configVersions.get(KEY_USERONNEMOCONFIG_GRP);
            // A group with no stored version row is requested from version 0, which asks for all
            // of its keys.
            versionOfNemoDefault = (null != nemoDefaultConfigVersion) ? nemoDefaultConfigVersion.longValue() : 0;
            versionOfUserOnNemo = (null != userOnNemoVersion) ? userOnNemoVersion.longValue() : 0;
        }

        List<SingleConfigParam> params = new ArrayList<SingleConfigParam>();
        params.add(new SingleConfigParam(String.valueOf(nemoId), (SingleConfigParam.IdTypes.NEMOID).name(), versionOfNemoDefault));
        // The user-on-device owner id joins user id and device id with an underscore, for example
        // user 7 and device 42 give "7_42".
        String idOfUserOnNemo = String.valueOf(Uris.getUserId()).concat("_").concat(String.valueOf(nemoId));
        params.add(new SingleConfigParam(idOfUserOnNemo, (SingleConfigParam.IdTypes.USERONNEMOID).name(), versionOfUserOnNemo));

        String paramStr = JsonUtil.toJson(params);
        syncSingleConfig(paramStr, 4127,
                nemoId, model);
    }

    /**
     * Only arg1 200 with a ConfigRespone payload is applied. Rows are stored under the device id
     * read from the message data. The Config is rebuilt when rows changed or when nothing is
     * cached yet for the device.
     */
    public void handleNemoConfigWithUser(final Message message) {

        LOGGER.info("alex:handleNemoConfigWithUser, arg1=" + message.arg1 + ";obj =" + message.obj);

        long nemoId = message.getData().getLong("nemoId");
        if (message.arg1 == 200) {
            if (null != message.obj && message.obj instanceof ConfigRespone) {
                ConfigRespone resp = (ConfigRespone) message.obj;
                LOGGER.info("alex: handleNemoConfigWithUser resp =" + resp.getConfigGrps());
                boolean bUpdate = handleSingleConfigGrpDatas(resp.getConfigGrps(), nemoId);
                Config config = ConfigManager.getIns().getConfig(nemoId);
                if (bUpdate || null == config) {
                    checkAndNotifyUpdate(nemoId);
                }
            } else {
                LOGGER.info("alex: invalid response =" + message.obj);
            }
        }
    }

    /**
     * Merges user rows stored under owner 0 over the system defaults of the user default group.
     * For example, defaults {a=1, b=2} with a user row b=3 give {a=1, b=3}. Keys are removed from
     * the default map as user rows claim them. The result is null when the system group query
     * returns null.
     */
    private HashMap<String, String> getMergeUserConfig() throws SQLException {

        HashMap<String, HashMap<String, SingleConfig>> nemoConfigs = querySingleConfigsFromDB(STATIC_ID_FOR_USER);
        HashMap<String, SysConfig> defaultConfigs = null;
        defaultConfigs = querySysConfigFromDB(KEY_USERDEFAULTCONFIG_GRP);

        if (null != defaultConfigs) {

            HashMap<String, String> mergeConfigs = new HashMap<String, String>();

            HashMap<String, SingleConfig> nemoIdDefaultConfigs = nemoConfigs.get(KEY_USERDEFAULTCONFIG_GRP);
            if (null != nemoIdDefaultConfigs) {
                for (Map.Entry<String, SingleConfig> entry : nemoIdDefaultConfigs.entrySet()) {
                    String key = entry.getKey();
                    mergeConfigs.put(key, entry.getValue().getValue());
                    defaultConfigs.remove(key);
                }
            }

            for (Map.Entry<String, SysConfig> entry : defaultConfigs.entrySet()) {

                SysConfig config = entry.getValue();
                String key = entry.getKey();
                String value = config.getValue();
                mergeConfigs.put(key, value);
            }
            return mergeConfigs;
        } else {
            LOGGER.info("alex:defaultConfigs is null ");
            return null;
        }

    }

    /**
     * Builds a device's flat key map in four layers: system device defaults, then the device's own
     * default rows, then system user-on-device defaults, then the device's user-on-device rows. A
     * key present in both groups takes the user-on-device value, because that group is written
     * last. Null comes back when either system group query returns null, and an empty map comes
     * back when the device query returns null.
     */
    private HashMap<String, String> getMergeNemoConfigs(final long nemoId) throws SQLException {

        HashMap<String, HashMap<String, SingleConfig>> nemoConfigs = querySingleConfigsFromDB(nemoId);

        HashMap<String, SysConfig> defaultNemoConfigs = null;
        defaultNemoConfigs = querySysConfigFromDB(KEY_NEMODEFAULTCONFIGGRP);
        HashMap<String, SysConfig> userOnNemoConfigs = null;
        userOnNemoConfigs = querySysConfigFromDB(KEY_USERONNEMOCONFIG_GRP);

        if (null != defaultNemoConfigs && userOnNemoConfigs != null) {

            HashMap<String, String> mergeConfigs = new HashMap<String, String>();

            if (null != nemoConfigs) {

                HashMap<String, SingleConfig> nemoIdDefaultConfigs = nemoConfigs.get(KEY_NEMODEFAULTCONFIGGRP);
                if (null != nemoIdDefaultConfigs) {
                    for (Map.Entry<String, SingleConfig> entry : nemoIdDefaultConfigs.entrySet()) {
                        String key = entry.getKey();
                        mergeConfigs.put(key, entry.getValue().getValue());
                        // Removing the claimed key keeps the following default loop from
                        // overwriting the device's own value with the system default.
                        defaultNemoConfigs.remove(key);
                    }
                }

                for (Map.Entry<String, SysConfig> entry : defaultNemoConfigs.entrySet()) {

                    SysConfig config = entry.getValue();
                    String key = entry.getKey();
                    String value = config.getValue();
                    mergeConfigs.put(key, value);
                }

                HashMap<String, SingleConfig> userOnNemoIdConfigs = nemoConfigs.get(KEY_USERONNEMOCONFIG_GRP);
                if (null != userOnNemoIdConfigs) {
                    for (Map.Entry<String, SingleConfig> entry : userOnNemoIdConfigs.entrySet()) {
                        String key = entry.getKey();
                        mergeConfigs.put(key, entry.getValue().getValue());
                        userOnNemoConfigs.remove(key);
                    }
                }

                for (Map.Entry<String, SysConfig> entry : userOnNemoConfigs.entrySet()) {

                    SysConfig config = entry.getValue();
                    String key = entry.getKey();
                    String value = config.getValue();
                    mergeConfigs.put(key, value);
                }
                return mergeConfigs;

            }

            return mergeConfigs;
        } else {
            LOGGER.info("alex:defaultNemoConfigs is null, or userOnNemoConfigs is null, userOnNemoConfigs =" + userOnNemoConfigs);
            return null;
        }

    }

    /**
     * Single-argument form used after responses have been applied.
     */
    private void checkAndNotifyUpdate(final long nemoId) {
        checkAndNotifyUpdate(nemoId, true);
    }

    /**
     * Rebuilds the device Config from the database and replaces the cached one only when the
     * rebuilt value is non-null and not equal to the cache; a null rebuild leaves the cache
     * unchanged.
     */
    public void checkAndNotifyUpdate(final long nemoId, boolean forceUpdate) {
        Config nemoConfigFromDB = getNemoConfigFromDB(nemoId);
        Config nemoConfig = ConfigManager.getIns().getConfig(nemoId);
        if (null != nemoConfigFromDB && !nemoConfigFromDB.equals(nemoConfig)) {
            LOGGER.info("alex, nemoConfig of " + nemoId + " update: " + nemoConfigFromDB);
            ConfigManager.getIns().setConfig(nemoId, nemoConfigFromDB);
        }
    }

    /**
     * Posts a BusinessEvent named "BS_CHANE_NEMO_CONFIG" with the Config on the default EventBus;
     * config must not be null, since its id is read for the log line.
     */
    private void notifyNemoConfigUpdate(Config config) {
        LOGGER.info("alex: notifyNemoConfigUpdate, nemoId="+config.getId());
        EventBus.getDefault().post(
                new BusinessEvent("BS_CHANE_NEMO_CONFIG", config));
    }

    /**
     * Returns an empty string rather than null for a missing key, so every field of the server
     * response object ends up non-null.
     */
    private String getServerConfigValue(HashMap<String, SysConfig> configs,
            String name) {
        String value = "";
        SysConfig config = configs.get(name);
        if (null != config) {
            value = config.getValue();
        } else {
            LOGGER.info("alex, serverConfig is null, key =" + name);
        }
        return value;
    }

    /**
     * Replaces the cached server configuration whenever the database yields one, without comparing
     * it to the cached value first.
     */
    private void notifyServerConfigChangeFromDB() {
        ServerConfigResponse serverConfigResponse = getServerConfigResponseFromDB();
        if (null != serverConfigResponse) {
            LOGGER.info("notifyServerConfigChange:" + serverConfigResponse);
            ConfigManager.getIns().setServerConfig(serverConfigResponse);
        }
    }

    /**
     * Replaces the cached user configuration only when the rebuilt value is non-null and differs
     * by equals.
     */
    private void notifyUserConfigChange() {

        UserConfig userConfigFromDB = getUserConfigFromDB();
        UserConfig userConfig = ConfigManager.getIns().getUserConfig();
        if (null != userConfigFromDB && !userConfigFromDB.equals(userConfig)) {
            LOGGER.info("notifyUserConfigChange, userConfig  update: " + userConfigFromDB);
            ConfigManager.getIns().setUserConfig(userConfigFromDB);
        }
    }

    /**
     * Applies one system group to stored rows. Status -1 deletes an existing key, a changed value
     * updates it, and a key not yet stored is inserted unless its status is -1. Returns true if any
     * row changed. An SQLException stops the remaining keys of this group and returns the flag as
     * it stands.
     */
    private boolean handleSysConfigGrpData(ConfigGrpData data) {
        boolean bUpdate = false;
        try {
            HashMap<String, SysConfig> syncConfigs = querySysConfigFromDB(data.getGrpName());
            LOGGER.info("alex: dataGrpName = " + data.getGrpName() + ";kvs" + data.getKvs());
            ArrayList<ConfigMetaData> metaList = data.getKvs();
            if (null != metaList) {
                for (ConfigMetaData meta : metaList) {
                    // A key is looked up only when the group already has stored rows; otherwise
                    // every key falls through to the insert path below.
                    SysConfig configs = null;
                    if (null != syncConfigs) {
                        configs = syncConfigs.get(meta.getKey());
                        if (null != configs) {
                            if (meta.getStatus() == -1) {
                                mDatabaseAccessor.getDbHelper().sysConfigDao().delete(configs);
                                bUpdate = true;
                                continue;
                            } else {
                                if (!configs.getValue().equals(meta.getValue())) {
                                    configs.setValue(meta.getValue());
                                    mDatabaseAccessor.getDbHelper().sysConfigDao().update(configs);
                                    LOGGER.info("alex:updateConfigs, configs=" + configs);
                                    bUpdate = true;
                                }
                                continue;
                            }
                        }
                    } 
                    if (null == configs) {
                        if (meta.getStatus() == -1) {
                            continue;
                        }
                        configs = new SysConfig();
                        configs.setGrpName(data.getGrpName());
                        configs.setCkey(meta.getKey());
                        configs.setValue(meta.getValue());
                        mDatabaseAccessor.getDbHelper().sysConfigDao().insert(configs);
                        LOGGER.info("alex:createConfigs, configs=" + configs);
                        bUpdate = true;

                        // the group version is only checked after a new key has been stored
                        if (null != syncConfigs) {
                            // The version row is read from the map built before this loop, so it
                            // is the row as it stood when the response arrived.
                            SysConfig config = syncConfigs.get(FIELDVALUE_LASTVERSION);
                            checkAndUpdateSysVersion(data.getGrpName(), data.getLastVersion(), config);
                        }
                    }

                }


            } else {
                LOGGER.info("alex: metaList is null");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bUpdate;
    }

    /**
     * Applies every returned system group in order and refreshes the matching cached object after
     * each one. When no server configuration is cached yet, each group triggers its refresh even
     * without row changes. Afterwards the current server and user configurations are handed to the
     * processor and a change event is posted for every cached device, whether or not anything
     * changed.
     */
    public void handleSysConfigRespone(final Message message) {
        boolean bUpdate = false;

        LOGGER.info("alex:handleSysConfigRespone, arg1 = " + message.arg1);
        if (message.arg1 == 200) {
            if (null != message.obj && message.obj instanceof ConfigRespone) {

                ConfigRespone resp = (ConfigRespone) message.obj;
                ArrayList<ConfigGrpData> datas = resp.getConfigGrps();

                LOGGER.info("alex: handleSysConfigRespone resp =" + datas);
                if (null != datas) {
                    for (ConfigGrpData data : datas) {
                        LOGGER.info("alex: handleSysConfigRespone data =" + data);

                        // bUpdate is overwritten for each group, so the check below reflects only
                        // the group just applied.
                        bUpdate = handleSysConfigGrpData(data);
                        ServerConfigResponse serverConfig = ConfigManager.getIns().getServerConfig();
                        if (bUpdate || null == serverConfig) {
                            if (data.getGrpName().equals(KEY_SERVERINFOSGRP)) {
                                notifyServerConfigChangeFromDB();
                            } else if (data.getGrpName().equals(KEY_USERDEFAULTCONFIG_GRP)) {
                                notifyUserConfigChange();
                            } else if (data.getGrpName().equals(KEY_NEMODEFAULTCONFIGGRP) || data.getGrpName()
                                    .equals(KEY_USERONNEMOCONFIG_GRP)) {
                                // A change to either device-related group can alter the merged
                                // Config of any device, so every cached device is rebuilt and
                                // compared.
                                Set<Long> nemos = ConfigManager.getIns().getConfigIds();
                                LOGGER.info("alex,handleSysConfigRespone configUpdate, mNemoSet="+nemos);
                                if (null != nemos) {
                                    for (Long nemoId : nemos) {
                                        checkAndNotifyUpdate(nemoId.longValue());
                                    }
                                }
                            }
                        }
                    }

                    // Reuses the processor's message path with what codes 4087 and 4074 and arg1
                    // 200, so receivers see the cached objects as if they were successful
                    // responses.
                    Message serverMessage = Message.obtain();
                    serverMessage.what = 4087;
                    serverMessage.arg1 = 200;
                    serverMessage.obj = ConfigManager.getIns().getServerConfig();
                    mProcessor.handleMessage(serverMessage);
                    Message userConfigMessage = Message.obtain();
                    userConfigMessage.obj = ConfigManager.getIns().getUserConfig();
                    userConfigMessage.arg1 = 200;
                    userConfigMessage.what = 4074;
                    mProcessor.handleMessage(userConfigMessage);

                    Set<Long> nemos = ConfigManager.getIns().getConfigIds();
                    LOGGER.info("alex,handleSysConfigRespone configUpdate, mNemoSet="+nemos);
                    if (null != nemos) {
                        for (Long nemoId : nemos) {
                            notifyNemoConfigUpdate(ConfigManager.getIns().getConfig(nemoId));
                        }
                    }
                } else {
                    LOGGER.info("alex:datas is null");
                }
            } else {
                LOGGER.info("alex: invalid response =" + message.obj);
            }
        }
    }

    /**
     * Writes a group's version only when it is newer than the one in memory; a group missing from
     * mSysVersions counts as 0. For example, with 5 in memory a version of 7 stores "7" and
     * updates the map, while 5 or lower changes nothing. A null row is replaced by a new
     * lastVersion row for the group.
     */
    private void checkAndUpdateSysVersion(String grpName,
            long version, SysConfig config) throws SQLException {
        Long latestVersion = mSysVersions.get(grpName);
        long lastVersion = (null != latestVersion) ? latestVersion.longValue() : 0;
        if (version > lastVersion) {
            if (null == config) {
                config = new SysConfig();
                config.setGrpName(grpName);
                config.setCkey(FIELDVALUE_LASTVERSION);
                config.setValue(Long.toString(version));
            } else {
                LOGGER.info("alex: updateSysVersion for grpName " + grpName +
                        "newVersion =" + version + ",oldVersion="+config.getCkey()+";"+config.getGrpName()+", "+config.getValue());
                config.setValue(Long.toString(version));
            }
            mDatabaseAccessor.getDbHelper().sysConfigDao().insert(config);
            mSysVersions.put(grpName, version);
            LOGGER.info("alex: updateSysVersion for grpName " + grpName);
        }
    }

    /**
     * Groups one owner's rows into group name to (ckey to row). A new inner map starts whenever
     * the group name differs from the previous row's, so rows of one group must arrive next to
     * each other; a group split into two runs keeps only the later run in the outer map.
     */
    public HashMap<String, HashMap<String, SingleConfig>> querySingleConfigsFromDB(long nemoId) {
        HashMap<String, HashMap<String, SingleConfig>> configMap = null;
        List<SingleConfig> list = mDatabaseAccessor.getDbHelper().singleConfigDao().queryByMyId(nemoId);
        if (null != list) {
            configMap = new HashMap<String, HashMap<String, SingleConfig>>();
            String preGrpName = "";
            HashMap<String, SingleConfig> configs = null;
            for (int i = 0; i < list.size(); i++) {
                SingleConfig config = list.get(i);
                if (!preGrpName.equals(config.getGrpName())) {
                    preGrpName = config.getGrpName();
                    configs = new HashMap<String, SingleConfig>();
                    configMap.put(preGrpName, configs);
                }
                configs.put(config.getCkey(), config);
            }

        }
        return configMap;
    }


    /**
     * Applies owner-specific groups for one owner id. A stored key with status -1 is deleted, and
     * a changed value is updated. A new key is inserted only when its status is exactly 0, so any
     * other status is skipped. The result is true as soon as one group is processed, even if no
     * key changed, and false only for a null or empty list.
     */
    private boolean handleSingleConfigGrpDatas(final ArrayList<ConfigGrpData> datas, long nemoId) {
        boolean bUpdate = false;
        if (null == datas) {
            LOGGER.info("alex:datas is null");
            return bUpdate;
        }

        // Stored rows are read once before the loop, so every group is compared with the rows as
        // they were before this response.
        HashMap<String, HashMap<String, SingleConfig>> nemoConfigs = querySingleConfigsFromDB(nemoId);

        for (ConfigGrpData data : datas) {
            LOGGER.info("alex: dataGrpName = " + data.getGrpName() + ";kvs" + data.getKvs());
            HashMap<String, SingleConfig> syncConfigs = null;
            if (null != nemoConfigs) {
                syncConfigs = nemoConfigs.get(data.getGrpName());
            }
            ArrayList<ConfigMetaData> metaList = data.getKvs();
            if (null != metaList) {
                for (ConfigMetaData meta : metaList) {
                    SingleConfig configs = null;
                    if (null != syncConfigs) {
                        configs = syncConfigs.get(meta.getKey());
                        if (null != configs) {
                            if (meta.getStatus() == -1) {
                                mDatabaseAccessor.getDbHelper().singleConfigDao().delete(configs);
                                LOGGER.info("alex:deleteConfig, config = " + configs);
                                continue;
                            } else {
                                if (!configs.getValue().equals(meta.getValue())) {
                                    configs.setValue(meta.getValue());
                                    mDatabaseAccessor.getDbHelper().singleConfigDao().update(configs);
                                    LOGGER.info("alex:updateConfigs, configs=" + configs);
                                }
                                continue;
                            }
                        }
                    } 
                    if (null == configs) {
                        if (meta.getStatus() != 0) {
                            continue;
                        }

                        configs = new SingleConfig();
                        configs.setGrpName(data.getGrpName());
                        configs.setMyId(nemoId);
                        configs.setCkey(meta.getKey());
                        configs.setValue(meta.getValue());
                        mDatabaseAccessor.getDbHelper().singleConfigDao().insert(configs);
                        LOGGER.info("alex:createConfigs, configs=" + configs);

                    }
                }

            } else {
                LOGGER.info("alex:metaList is null");
            }


            // The group's version row is written for every group in the response, whether or not
            // any key changed, and takes the lastVersion the server sent even if it is lower.
            SingleConfig version = null;
            if (null != syncConfigs) {
                version = syncConfigs.get(FIELDVALUE_LASTVERSION);
            }

            if (null == version) {
                version = new SingleConfig();
                version.setGrpName(data.getGrpName());
                version.setMyId(nemoId);
                version.setCkey(FIELDVALUE_LASTVERSION);
                version.setValue(String.valueOf(data.getLastVersion()));
                mDatabaseAccessor.getDbHelper().singleConfigDao().insert(version);
                LOGGER.info("alex:createVersion, nemoId" + nemoId + ";grpname=" + data.getGrpName());
            } else {
                version.setValue(String.valueOf(data.getLastVersion()));
                mDatabaseAccessor.getDbHelper().singleConfigDao().update(version);
                LOGGER.info("alex:updateVersion, nemoId" + nemoId + ";grpname=" + data.getGrpName());
            }

            bUpdate = true;

        }
        return bUpdate;
    }

    /**
     * Same flow as handleNemoConfigWithUser, but rows are stored under owner 0 and the user
     * configuration is refreshed.
     */
    public void handleUserConfigRsp(final Message message) {

        LOGGER.info("alex:handleUserConfigRsp, arg1=" + message.arg1 + ";obj =" + message.obj);
        if (message.arg1 == 200) {
            if (null != message.obj && message.obj instanceof ConfigRespone) {
                ConfigRespone resp = (ConfigRespone) message.obj;
                LOGGER.info("alex: handleUserConfigRsp resp =" + resp.getConfigGrps());
                boolean bUpdate = handleSingleConfigGrpDatas(resp.getConfigGrps(), STATIC_ID_FOR_USER);
                UserConfig config = ConfigManager.getIns().getUserConfig();
                if (bUpdate || null == config) {
                    notifyUserConfigChange();
                }
            } else {
                LOGGER.info("alex: invalid response =" + message.obj);
            }
        }
    }

    /**
     * Sends the caller's data string unchanged as the body of a PUT and expects a String response;
     * updateUserNemoConfig uses the same type 6034, so both responses reach the same handler.
     */
    public void updateNemoConfig(long nemoId, String data) {
        LOGGER.info("updateNemoConfig config : " + data + ", nemoId : " + nemoId);
        URI uri = Uris.getUpdateNemoConfig(nemoId);
        Put put = new Put(uri);
        put.setData(data);
        LOGGER.info("updateNemoConfig uri : " + uri);
        mRestApiAccessor.sendRequest(put, 6034, String.class, nemoId);
    }

    public void updateUserNemoConfig(long nemoId, String data) {
        LOGGER.info("updateUserNemoConfig config : " + data + ", nemoId : " + nemoId);
        URI uri = Uris.getUpdateUserNemoConfig(nemoId);
        Put put = new Put(uri);
        put.setData(data);
        LOGGER.info("updateUserNemoConfig uri : " + uri);
        mRestApiAccessor.sendRequest(put, 6034, String.class, nemoId);
    }

    /**
     * Returns null when merging fails or either system device group is missing. Otherwise a Config
     * with the device id is returned, and fields whose key is absent or empty keep the Config's
     * own defaults. Exceptions from merging are logged and treated as a null merge, but parse
     * errors below are not caught.
     */
    public Config getNemoConfigFromDB(long nemoId) {

        HashMap<String, String> syncConfigs = null;
        try {
            syncConfigs = getMergeNemoConfigs(nemoId);
        } catch (Exception e) {
            LOGGER.warning("getNemoConfigFromDB"+e);
        }
        LOGGER.info("getNemoConfigFromDB: syncConfigs " + syncConfigs);
        if (null != syncConfigs) {
            Config nemoConfig = new Config();
            nemoConfig.setId(nemoId);
            String numInCircle = syncConfigs.get("numInCircle");
            String numInMultipleCall = syncConfigs.get("numInMultipleCall");
            String autoRecord = syncConfigs.get("autoRecord");
            String receiveCallNemoNotification = syncConfigs
                    .get("receiveCallNemoNotification");
            String receiveWatchNemoNotification = syncConfigs
                    .get("receiveWatchNemoNotification");
            String enableAutoRecord = syncConfigs.get("enableAutoRecord");
            String nemoType = syncConfigs.get("nemoType");
            String observerMode = syncConfigs.get("hasObserverPermission");
            String disablereminderincall = syncConfigs.get("disableReminderIncall");
            String contactobserveronly = syncConfigs.get("contactObserverOnly");
            String observerautomute = syncConfigs.get("observerAutoMute");
            String disablerecordwhenmonitor = syncConfigs.get("disableRecordWhenMonitor");
            String nemoposition = syncConfigs.get("NemoPosition");
            String kgdistancewarn = syncConfigs.get("kgdistanceWarn");
            String kgwatchdurationwarn = syncConfigs.get("kgwatchDurationWarn");
            String kgmusicsearch = syncConfigs.get("kgmusicSearch");
            String kgvideosearch = syncConfigs.get("kgvideoSearch");
            String kgpurchasing = syncConfigs.get("kgpurchasing");
            String kgphotoexamsearch = syncConfigs.get("kgphotoExamSearch");
            String kgthirdpartyappsetting = syncConfigs.get("kgthirdPartyAppSetting");
            String voicesshoppingenable = syncConfigs.get("voiceShoppingEnable");
            String voiceshoppingon = syncConfigs.get("voiceShoppingOn");
            String voiceshoppingverion = syncConfigs.get("voiceShoppingVeriOn");
            String enableVoiceReminder = syncConfigs.get("enableVoiceReminder");
            String enableWatchRing = syncConfigs.get("enableWatchRing");
            String vodExpireInterval = syncConfigs.get("vodExpireInterval");
            String projectxActivityUrl = syncConfigs.get("projectxActivityUrl");
            String allowStranger = syncConfigs.get("allowStranger");
            LOGGER.info("getNemoConfigFromDB ==> allowStranger:"+allowStranger);
            LOGGER.info("getNemoConfigFromDB ==> watchRing:"+enableWatchRing);
            // Integer.parseInt throws NumberFormatException for a non-numeric value such as "abc",
            // and that exception leaves this method.
            if (!TextUtils.isEmpty(numInCircle)) {
                nemoConfig.setNumInCircle(Integer.parseInt(numInCircle));
            }
            if (!TextUtils.isEmpty(numInMultipleCall)) {
                nemoConfig.setNumInMultipleCall(Integer.parseInt(numInMultipleCall));
            }
            if (!TextUtils.isEmpty(autoRecord)) {
                nemoConfig.setAutoRecord(autoRecord);
            }
            if (!TextUtils.isEmpty(receiveCallNemoNotification)) {
                nemoConfig.setReceiveCallNemoNotification(receiveCallNemoNotification);
            }
            if (!TextUtils.isEmpty(receiveWatchNemoNotification)) {
                nemoConfig.setReceiveWatchNemoNotification(receiveWatchNemoNotification);
            }
            if (!TextUtils.isEmpty(enableAutoRecord)) {
                nemoConfig.setEnableAutoRecord(enableAutoRecord);
            }
            if (!TextUtils.isEmpty(nemoType)) {
                nemoConfig.setNemoType(nemoType);
            }
            if (!TextUtils.isEmpty(observerMode)) {
                // Boolean.parseBoolean yields true only for "true" in any letter case; any other
                // non-empty text, such as "1" or "yes", yields false.
                nemoConfig.setHasObserverPermission(Boolean.parseBoolean(observerMode));
            }
            if (!TextUtils.isEmpty(disablereminderincall)) {
                nemoConfig.setDisableReminderIncall(Boolean.parseBoolean(disablereminderincall));
            }
            if(!TextUtils.isEmpty(contactobserveronly)) {
                nemoConfig.setContactObserverOnly(Boolean.parseBoolean(contactobserveronly));
            }
            if(!TextUtils.isEmpty(observerautomute)) {
                nemoConfig.setObserverAutoMute(Boolean.parseBoolean(observerautomute));
            }
            if(!TextUtils.isEmpty(disablerecordwhenmonitor)) {
                nemoConfig.setDisableRecordWhenMonitor(Boolean.parseBoolean(disablerecordwhenmonitor));
            }
            if(!TextUtils.isEmpty(nemoposition)) {
                nemoConfig.setNemoPosition(nemoposition);
            }
            if (!TextUtils.isEmpty(enableVoiceReminder)) {
                nemoConfig.setEnableVoiceReminder(Boolean.parseBoolean(enableVoiceReminder));
            }
            if (!TextUtils.isEmpty(enableWatchRing)) {
                nemoConfig.setEnableWatchRing(Boolean.parseBoolean(enableWatchRing));
            }

            if(!TextUtils.isEmpty(kgdistancewarn)){
                nemoConfig.setDistancewarn(Boolean.parseBoolean(kgdistancewarn));
            }

            if(!TextUtils.isEmpty(kgwatchdurationwarn)){
                nemoConfig.setWatchdurationwarn(Boolean.parseBoolean(kgwatchdurationwarn));
            }

            if(!TextUtils.isEmpty(kgmusicsearch)){
                nemoConfig.setMusicsearch(Boolean.parseBoolean(kgmusicsearch));
            }

            if(!TextUtils.isEmpty(kgvideosearch)){
                nemoConfig.setVideosearch(Boolean.parseBoolean(kgvideosearch));
            }

            if(!TextUtils.isEmpty(kgpurchasing)){
                nemoConfig.setPurchasing(Boolean.parseBoolean(kgpurchasing));
            }

            if(!TextUtils.isEmpty(kgphotoexamsearch)){
                nemoConfig.setPhotoexamsearch(Boolean.parseBoolean(kgphotoexamsearch));
            }

            if(!TextUtils.isEmpty(kgthirdpartyappsetting)){
                nemoConfig.setThirdpartyappsetting(Boolean.parseBoolean(kgthirdpartyappsetting));
            }

            if(!TextUtils.isEmpty(voicesshoppingenable)){
                nemoConfig.setVoiceShoppingEnable(Boolean.parseBoolean(voicesshoppingenable));
            }

            if(!TextUtils.isEmpty(voiceshoppingon)){
                nemoConfig.setVoiceShoppingOn(Boolean.parseBoolean(voiceshoppingon));
            }

            if(!TextUtils.isEmpty(voiceshoppingverion)){
                nemoConfig.setVoiceShoppingVeriOn(Boolean.parseBoolean(voiceshoppingverion));
            }

            if(!TextUtils.isEmpty(vodExpireInterval)){
                nemoConfig.setVodExpireInterval(vodExpireInterval);
            }
            if(!TextUtils.isEmpty(projectxActivityUrl)){
                nemoConfig.setProjectXActivityUrl(projectxActivityUrl);
            }
            if(!TextUtils.isEmpty(allowStranger)){
                LOGGER.info("syncConfig ==>allowStranger:"+allowStranger);
                nemoConfig.setAllowStranger(Boolean.parseBoolean(allowStranger));
            }

            return nemoConfig;
        } else {
            return null;
        }

    }

    /**
     * Returns null only when the group query fails or returns null. An empty group still yields a
     * response object, with every field set to an empty string.
     */
    public ServerConfigResponse getServerConfigResponseFromDB() {
        HashMap<String, SysConfig> configs = null;
        try {
            configs = querySysConfigFromDB(KEY_SERVERINFOSGRP);
        } catch (Exception e) {
         LOGGER.warning("getServerConfigResponseFromDB:"+e);
        }
        LOGGER.info("getServerConfigResponseFromDB: configs " + configs);
        if (null != configs) {
            ServerConfigResponse serverConfigResponse = new ServerConfigResponse();
            serverConfigResponse.setServiceLine(getServerConfigValue(configs,
                    "serviceLine"));
            serverConfigResponse.setVodBroker(getServerConfigValue(configs,
                    "vodBrokerHost"));
            serverConfigResponse.setVodPub(getServerConfigValue(configs,
                    "vodPub"));
            serverConfigResponse.setVodUpload(getServerConfigValue(configs,
                    "vodUpload"));
            serverConfigResponse.setLogServer(getServerConfigValue(configs,
                    "logServer"));
            serverConfigResponse.setOfficialSite(getServerConfigValue(configs,
                    "officialSite"));
            serverConfigResponse.setBbs(getServerConfigValue(configs,
                    "bbs"));
            serverConfigResponse.setFaq(getServerConfigValue(configs,
                    "faq"));
            serverConfigResponse.setJalvozoFAQ(getServerConfigValue(configs,
                    "jalvozoFAQ"));
            serverConfigResponse.setNewFetaure(getServerConfigValue(configs,
                    "newFetaure"));
            serverConfigResponse.setShopping(getServerConfigValue(configs,
                    "shopping"));
            serverConfigResponse.setAccessServer(getServerConfigValue(configs,
                    "accessServer"));
            serverConfigResponse.setIPeiban(getServerConfigValue(configs,
                    "ipeiban"));
            serverConfigResponse.setOpennemos(getServerConfigValue(configs,
                    "opennemos"));
            serverConfigResponse.setImageUpload(getServerConfigValue(configs,
                    "imageUpload"));
            serverConfigResponse.setAlbumServerClearPrefix(getServerConfigValue(configs,
                    "albumServerClearPrefix"));
            serverConfigResponse.setNemoConfigPageUrl(getServerConfigValue(configs,
                    "nemoConfigPageUrl"));
            serverConfigResponse.setNemoConfigHelpPageUrl(getServerConfigValue(configs,
                    "nemoConfigHelpPageUrl"));
            serverConfigResponse.setFeaturenemo(getServerConfigValue(configs,
                    "featurenemo"));
            serverConfigResponse.setPstnOutNumbers(getServerConfigValue(configs,
                    "pstnOutNumbers"));
            serverConfigResponse.setLiveCustomerService(getServerConfigValue(configs,
                    "liveCustomerService"));
            serverConfigResponse.setStunserver(getServerConfigValue(configs,
                    "stunserver"));
            serverConfigResponse.setCloudMeetingRoom(getServerConfigValue(configs,
                    "cloudMeetingRoom"));
            serverConfigResponse.setTos(getServerConfigValue(configs,
                    "tos"));
            serverConfigResponse.setSharingServerUrl(getServerConfigValue(configs,
                    "sharingServerUrl"));
            serverConfigResponse.setLiveEntryUrl(getServerConfigValue(configs,
                    "liveEntryUrl"));
            serverConfigResponse.setAppManagerUrl(getServerConfigValue(configs,
                    "appManagerUrl"));
            serverConfigResponse.setAppDownload(getServerConfigValue(configs,
                    "duerAppDownload"));
            serverConfigResponse.setDuerRedirectUri(getServerConfigValue(configs,
                    "duerRedirectUri"));
            serverConfigResponse.setAutoRecordConfigHelp(getServerConfigValue(configs,
                    "autoRecordConfigHelp"));
            serverConfigResponse.setNemoNumberHelpUrl(getServerConfigValue(configs,
                    "nemoNumberHelpUrl"));
            serverConfigResponse.setJalvozoAppDownload(getServerConfigValue(configs,
                    "jalvozoAppDownload"));
            serverConfigResponse.setJalvozoTos(getServerConfigValue(configs,
                    "jalvozoTos"));
            serverConfigResponse.setJalvozoOfficialSite(getServerConfigValue(configs,
                    "jalvozoOfficialSite"));
            serverConfigResponse.setAppXiaoyuSkillShopUrl(getServerConfigValue(configs,
                    "appXiaoyuSkillShopUrl"));
            serverConfigResponse.setAppJalvozoSkillShopUrl(getServerConfigValue(configs,
                    "appJalvozoSkillShopUrl"));
            serverConfigResponse.setAppJalvozoBBS(getServerConfigValue(configs,
                    "appJalvozoBBS"));
            return serverConfigResponse;
        } else {
            return null;
        }

    }

    /**
     * Rebuilds UserConfig from the merged user rows, and its id is always 1. Only null values are
     * skipped here, so an empty string reaches the setters, except for storageInMinutes, where an
     * empty value is also skipped.
     */
    public UserConfig getUserConfigFromDB() {
        HashMap<String, String> syncConfigs = null;
        try {
            syncConfigs = getMergeUserConfig();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        LOGGER.info("getUserConfigFromDB: mergeConfigs " + syncConfigs);
        if (null != syncConfigs) {
            UserConfig userConfig = new UserConfig();
            // Boolean.parseBoolean turns an empty string into false, so an empty stored value sets
            // these flags to false instead of leaving them unset.
            userConfig.setId((long) 1);

            String sz = syncConfigs.get("storageInMinutes");
            String wmc = syncConfigs.get("watermarkClearable");
            String vodDownloadable = syncConfigs.get("vodDownloadable");
            String bwSetting = syncConfigs.get("flowControl");
            String enableopus = syncConfigs.get("enableOpus");
            String newopus = syncConfigs.get("newOpus");
            String embedaec = syncConfigs.get("embedAEC");
            String audiosource = syncConfigs.get("audioSource");
            String streamtype = syncConfigs.get("streamType");
            String capturesamplerate = syncConfigs.get("captureSampleRate");
            String rendersamplerate = syncConfigs.get("renderSampleRate");
            String outdrcgain = syncConfigs.get("outDRCGain");
            String enableice = syncConfigs.get("enableIce");
            if (!TextUtils.isEmpty(sz)) {
                // Long.parseLong throws NumberFormatException on a non-numeric value, and nothing
                // in this method catches it.
                userConfig.setStorageInMinutes(Long.parseLong(sz));
            }
            if (null != wmc) {
                userConfig.setWatermarkClearable(Boolean.parseBoolean(wmc));
            }

            if (null != vodDownloadable) {
                userConfig.setVodDownloadable(Boolean.parseBoolean(vodDownloadable));
            }

            if (null != bwSetting) {
                userConfig.setFlowControl(bwSetting);
            }
            if(null != enableopus) {
                userConfig.setEnableOpus(Boolean.parseBoolean(enableopus));
            }
            if(null != newopus) {
                userConfig.setNewOpus(Boolean.parseBoolean(newopus));
            }
            if(null != enableice) {
                userConfig.setEnableIce(Boolean.parseBoolean(enableice));
            }
            if(null != embedaec) {
                userConfig.setEmbedAEC(embedaec);
            }
            if(null != audiosource) {
                userConfig.setAudioSource(audiosource);
            }
            if(null != streamtype) {
                userConfig.setStreamType(streamtype);
            }
            if(null != capturesamplerate) {
                userConfig.setCaptureSampleRate(capturesamplerate);
            }
            if(null != rendersamplerate) {
                userConfig.setRenderSampleRate(rendersamplerate);
            }
            if(null != outdrcgain) {
                userConfig.setOutDRCGain(outdrcgain);
            }
            return userConfig;
        } else {
            return null;
        }

    }

    /**
     * Resets the in-memory versions to 0 and then deletes all system rows, so the next system sync
     * requests every group again; with no database accessor set, only the versions are reset.
     */
    public void resetSysConfig() {
        LOGGER.info("resetSysConfig");
        init();
        if (null != mDatabaseAccessor) {
            mDatabaseAccessor.getDbHelper().sysConfigDao().delete();
        }
    }

    /**
     * Clears the cached Config for the device, then deletes every row stored under that owner id,
     * including its version rows, so the next device sync starts from version 0.
     */
    public void resetSingleConfig(long nemoId) {
        LOGGER.info("resetSingleConfig");
        ConfigManager.getIns().setConfig(nemoId,null);
        if (null != mDatabaseAccessor) {
            mDatabaseAccessor.getDbHelper().singleConfigDao().deleteByMyId(nemoId);
        }
    }

    /**
     * Resets every device currently known to ConfigManager; a null or empty id set does nothing.
     */
    public void resetAllSingleConfig() {
        LOGGER.info("resetAllSingleConfig");
        Set<Long> nemos = ConfigManager.getIns().getConfigIds();

        if (null == nemos|| (null != nemos && nemos.isEmpty())) {

        } else {

            if (null != nemos) {
                for (Long nemoId : nemos) {
                    if (null != nemos) {
                        resetSingleConfig(nemoId.longValue());
                    }
                }
            }

        }
    }

}
