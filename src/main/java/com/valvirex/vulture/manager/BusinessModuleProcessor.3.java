package com.valvirex.vulture.manager;

import android.content.Context;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.ChangeNemoConfigData;
import com.valvirex.android.rest.model.CommunityNemo;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.CommunityUser;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DataLoadedRecorder;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleRestData;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.RestExtend;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.net.RestApiAccessor;
import com.valvirex.vulture.net.model.resp.FriendResp;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.ConfigManager;
import com.valvirex.vulture.utils.JsonUtil;
import com.baidu.duer.superapp.core.device.type.bean.SupportedDeviceItem;
import com.baidu.duer.superapp.core.device.type.bean.SupportedDeviceListBean;
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class BusinessModuleProcessor implements Handler.Callback, Messager {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(BusinessModuleProcessor.class.getSimpleName());

    private Context mContext;
    private RestApiAccessor mRestApiAccessor;
    private DatabaseAccessor mDatabaseAccessor;
    private SyncConfigManager mSyncConfigManager;

    private DataLoadedRecorder dataRecorder = new DataLoadedRecorder();

    /**
     * Local device and config state is cleared before 4108 and 4103 are sent, so listeners read
     * the updated data.
     */
    private void handleExitCircleResp(Message msg) {
        if (msg.arg1 == 200) {
            RestExtend nemo = (RestExtend) msg.obj;
            mDatabaseAccessor.removeDevice(nemo.deviceId);
            mSyncConfigManager.resetSingleConfig(nemo.deviceId);
            sendMessage(4108, 200, msg.obj);
            sendMessage(4103, 200, null);
        } else {
            sendMessage(4108, msg.arg1, msg.obj);
        }
    }

    private void handleRemoveFriendResponse(Message msg) {
        if (msg.arg1 == 200) {
            removeLocalFriend((Long) msg.obj);
            sendMessage(4070, 200, null);
            sendMessage(4103, 200, null);
        } else {
            sendMessage(4070, msg.arg1, msg.obj);
        }
    }

    private void removeLocalFriend(long id) {
        mDatabaseAccessor.deleteContactRelatedData(id);
    }

    /**
     * arg1 is a string resource id, used both for the prompt and in 1006. Logout comes last.
     */
    private void handleWebSocketKickedOut(Message msg) {
        updateUserKickedOutPrompt(mContext.getResources().getString(msg.arg1));
        sendMessage(1006, msg.arg1, msg.arg2, null);
        logout();
    }

    private void handleMustUpdate(Message msg) {
        sendMessage(1007, msg.arg1, msg.arg2, null);
    }

    /**
     * On success msg.obj holds favoriteId at index 0 and eventId at index 1. The VodFile is read
     * before the delete so the event can still carry the removed file.
     */
    public void handleDeleteRecordFileResponse(Message msg) {
        if (msg.arg1 == 200) {
            @SuppressWarnings("unchecked")
            ArrayList<Long> favoriteRet = (ArrayList<Long>) msg.obj;
            long favoriteId = favoriteRet.get(0);
            long eventId = favoriteRet.get(1);
            VodFile vodFile = mDatabaseAccessor.getVodFileByFavoriteId(favoriteId);
            mDatabaseAccessor.deleteVodFile(favoriteId);
            //update status for USER_NEMO_AUTO_RECORD_EVENT
            mDatabaseAccessor.removeAutoRecordEventFavoritieStatus(eventId);
            sendMessage(4045, msg.arg1, favoriteId);
            if(vodFile != null) {
                EventBus.getDefault().post(new BusinessEvent("BS_REMOVE_FAVORITE_VOD", vodFile));
            }
        } else {
            // The failure event gets its own Message copying the status and payload. If this runs
            // from a Handler, the incoming msg is recycled after dispatch.
            Message respMsg = Message.obtain();
            respMsg.arg1 = msg.arg1;
            respMsg.obj = msg.obj;
            sendMessage(4045, msg.arg1, msg.obj);
            EventBus.getDefault().post(new BusinessEvent("BS_REMOVE_FAVORITE_VOD_FAILED", respMsg));
        }
    }

    public void handleRenameFavoriteResponse(Message msg) {
        // A missing nemoId reads as 0, which selects 5005. A positive id selects 4048. A failure
        // is echoed back under the incoming what code.
        long nemoId = msg.getData().getLong("nemoId");
        if (msg.arg1 == 200) {
            @SuppressWarnings("unchecked")
            ArrayList<Object> ret = (ArrayList<Object>) msg.obj;
            // These casts require Long elements; an Integer in the list throws ClassCastException.
            long favoriteId = (long) ret.get(0);
            long eventId = (long) ret.get(1);
            String favoriteName = (String) ret.get(2);
            mDatabaseAccessor.updateFavoriteDisplayName(favoriteId, favoriteName);
            sendMessage(nemoId > 0 ? 4048
                    : 5005, msg.arg1, msg.obj);
        } else {
            sendMessage(msg.what, msg.arg1, msg.obj);
        }
    }

    /**
     * An existing local contact is sent instead of the response, with state 1 reset to 0.
     * Otherwise the server profile is sent with state 0.
     */
    private void handleQueryUserResponse(Message msg) {
        if (msg.arg1 == 200) {
            UserProfile responseProfile = (UserProfile) msg.obj;
            UserProfile profile = mDatabaseAccessor.getContactById(responseProfile.getId());
            if (profile != null) {
                if (profile.getState() == 1) {
                    profile.setState(0);
                }
            } else {
                profile = responseProfile;
                profile.setState(0);
            }
            sendMessage(4064, 200, profile);
        } else {
            sendMessage(4064, msg.arg1, msg.obj);
        }
    }

    /**
     * The response profile is always the one sent. State 1 is always reset to 0, and other states
     * survive only when the contact already exists locally.
     */
    private void handleQueryUserPhoneResponse(Message msg) {
        if (msg.arg1 == 200) {
            FriendResp friendResp = (FriendResp)msg.obj;
            UserProfile profile = mDatabaseAccessor.getContactById(friendResp.userProfile.getId());
            if (profile != null) {
                if (friendResp.userProfile.getState() == 1) {
                    friendResp.userProfile.setState(0);
                }
            } else {
                friendResp.userProfile.setState(0);
            }
            sendMessage(4064, 200, friendResp);
        } else {
            sendMessage(4064, msg.arg1, msg.obj);
        }
    }

    private void handleQueryNemoNumberResp(Message msg) {
        if (msg.arg1 == 200) {
            SimpleNemoInfo simpleNemoInfo = (SimpleNemoInfo) msg.obj;
            sendMessage(4112, 200, simpleNemoInfo);
        } else {
            sendMessage(4112, msg.arg1, msg.obj);
        }
    }

    private void hanleGetCallUrlInfoResp(Message msg) {
        if (msg.arg1 == 200) {
            CallUrlInfoRestData callUrlInfoRestData = (CallUrlInfoRestData) msg.obj;
            sendMessage(4600, 200, msg.arg2, callUrlInfoRestData);
        } else {
            sendMessage(4600, msg.arg1, msg.arg2, msg.obj);
        }
    }

    /**
     * The room password is stored only on success, but the message reaches the activity either
     * way.
     */
    private void hanleCheckNumberPwd(Message msg) {
        if (msg.arg1 == 200) {
            CallRecord callRecord = (CallRecord)msg.obj;
            mDatabaseAccessor.updateCallRecordPwd(callRecord.getDailNumber(),callRecord.getRoompwd());
        }
        sendMessage2Activity(msg);
    }


    private void handleSetFavorityResponse(Message msg) {
        long favoriteId = msg.getData().getLong("favoriteId");
        long eventId = msg.getData().getLong("fileId");
        String favoriteName = msg.getData().getString("displayName");
        boolean canShare = msg.getData().getBoolean("openToCircle");
        // Local favorite state changes only when the bundle has a displayName.
        if(favoriteName != null) {
            mDatabaseAccessor.updateKeyNemoEvent(eventId, favoriteName, canShare);
            mDatabaseAccessor.updateEventFavorities(favoriteId, eventId, true);
        }
        List result = new ArrayList();
        result.add(favoriteId);
        result.add(eventId);
        // arg2 only holds eventId narrowed to int; the full id is in the list at index 1. The
        // reply is sent whatever the status in arg1.
        sendMessage(4044, msg.arg1, (int)eventId, result);
        VodFile vodFile = mDatabaseAccessor.getVodFileByFavoriteId(favoriteId);
        if(vodFile != null) {
            EventBus.getDefault().post(new BusinessEvent("BS_SET_FAVORITY_RESPONSE", vodFile));
        }
    }

    private void handleSyncRecordingListResponse(Message msg) {
        if (msg.arg1 == 200) {
            List<VodFile> vodFiles = msg.getData().getParcelableArrayList("business.response.list.data");
            // A successful but empty list saves nothing and sends no reply. Every file is marked
            // read before saving.
            if (vodFiles != null && vodFiles.size() > 0) {
                for (VodFile vodFile : vodFiles) {
                    vodFile.setHasRead(true);
                }
                mDatabaseAccessor.saveFavoriteFiles(vodFiles);
                sendMessage(4049, msg.arg1, null);
            }
        } else {
            sendMessage(4049, msg.arg1, msg.obj);
        }

        // The loaded mark is set on success and on failure alike.
        dataRecorder.setLoaded(3);
    }

    private void handleSyncPromotionResponse(Message msg) {
        if (msg.arg1 == 200) {
            final Promotion promotion = (Promotion) msg.obj;
            // On success a null promotion means none is active: all are deleted and the activity
            // gets 4214.
            if(promotion == null) {
                mDatabaseAccessor.deleteAllPromotions();
                Message msg1 = Message.obtain();
                msg1.obj = null;
                msg1.what = 4214;
                BusinessModuleProcessor.this.sendMessage2Activity(msg1);
                return;
            }

            // A promotion without an activity URL is neither stored nor announced.
            if(TextUtils.isEmpty(promotion.getActivityUrl())) {
               return;
            }

            mDatabaseAccessor.deleteOtherPromotionsExclude(promotion.getStartTime());
            mDatabaseAccessor.createOrUpdatePromotion(promotion);
            ArrayList<Notification.ChatBoxButton> buttons = new ArrayList<>();
            buttons.add(new Notification.ChatBoxButton(9998));
            Notification notification = NotificationDataBuilder.buildChatBoxActivityNotification(-1L,
                    promotion.getId(), promotion.getText(), promotion.getThumbnail(), promotion.getActivityUrl(), 1,
                    buttons, 0, mDatabaseAccessor);
            mDatabaseAccessor.getNotificationByNotificatonId("a_" + promotion.getId(), 1);
            // The chat box notice and 4211 go out only when no notification "a_" plus the
            // promotion id exists, so repeated syncs of one promotion notify once.
            if(mDatabaseAccessor.getNotificationByNotificatonId("a_" + promotion.getId(), 1) == null ||
                    mDatabaseAccessor.getNotificationByNotificatonId("a_" + promotion.getId(), 1).size() == 0) {
                sendChatBoxNotice(notification);

                sendMessage(4211, msg.arg1, promotion);

            }

        } else {
            sendMessage(4211, msg.arg1, msg.obj);
        }
    }



    private void handleSyncNemoKeyEventsResponse(Message msg) {
        // On failure or a missing list nothing is sent.
        if (msg.arg1 == 200) {
            List<String> keyNemoEvents = (List<String>)msg.getData().getStringArrayList("business.response.list.data");

            if (keyNemoEvents != null) {
                List<KeyNemoEvent> keyNemoEventList = new ArrayList<>();
                // Entries that fail to parse are skipped. The played flag is carried over from the
                // stored event, and favorite is true when favoriteId is positive or a recorded
                // file exists.
                for (String eventJson : keyNemoEvents) {
                    KeyNemoEvent keyNemoEvent = JsonUtil.toObject(eventJson, KeyNemoEvent.class);
                    LOGGER.info("======VideoEventView===============>"+keyNemoEvent);
                    if (keyNemoEvent != null) {

                        // remember play state
                        KeyNemoEvent dbKeyNemoEvent = mDatabaseAccessor.queryKeyEventById(keyNemoEvent.getFileId());
                        VodFile vodFile = mDatabaseAccessor.getVodFileByFileId(keyNemoEvent.getFileId());

                        if (dbKeyNemoEvent != null) {
                            keyNemoEvent.setPlayed(dbKeyNemoEvent.isPlayed());
                        }

                        keyNemoEvent.setFavority(keyNemoEvent.getFavoriteId() > 0 || (vodFile!= null));

                        keyNemoEventList.add(keyNemoEvent);
                    }
                }

                mDatabaseAccessor.updatedAllKeyEvents(keyNemoEventList);
                EventBus.getDefault().post(new BusinessEvent("bs_new_key_event"));

                sendMessage(4041, msg.arg1, null);
            }
        }
    }


    /*
     * save nemo and manager to local database
     */
    private synchronized void handleNemoCircleLoaded(Message msg) {
        // Both this method and handleSyncDeviceListResponse are synchronized on this processor, so
        // a circle rewrite and a device list save never interleave.
        L.i("db", "handleNemoCircleLoaded enter");
        if (msg.arg1 == 200) {
            NemoCircleRestData circleRestData = (NemoCircleRestData) msg.obj;
            if (circleRestData == null || circleRestData.getNemo() == null) {
                return;
            }

            // check the device's circle and remove the not my circle data
            for (NemoCircle nc : mDatabaseAccessor.queryNemoCircleByDeviceId(circleRestData.getNemo().getId())) {
                // Every other circle stored for this device is deleted, so locally a device is
                // only kept in the circle from this response.
                if (nc.getId() != circleRestData.getId()) {
                    mDatabaseAccessor.deleteNemoCircle(nc);
                }
            }

            NemoCircle nemoCircle = new NemoCircle();
            nemoCircle.setId(circleRestData.getId());
            nemoCircle.setManager(circleRestData.getManager());
            nemoCircle.setNemo(circleRestData.getNemo());

            long deviceId;

            if (circleRestData != null && circleRestData.getRules() != null) {
                // The circle's privacy takes the auth value of the last rule, whatever its name.
                // The user and device loops below only read rules named "privacy".
                for (CommunityRules rules : circleRestData.getRules()) {
                    nemoCircle.setPrivacy(rules.getAuthValue());
                }
            }

            // clear the circle's old local data
            mDatabaseAccessor.deleteNemoCircleData(nemoCircle.getId(), false);


            // The manager is written only when not yet a contact, and managerId is set only in
            // that case.
            if (mDatabaseAccessor.getContactById(nemoCircle.getManager().getId()) == null) {
                UserProfile managerProfile = nemoCircle.getManager();
                nemoCircle.setManagerId(mDatabaseAccessor.createOrUpdateContact(managerProfile));
            }

            UserDevice nemo = mDatabaseAccessor.getDeviceById(nemoCircle.getNemo().getId());
            if (nemo == null) {
                nemo = nemoCircle.getNemo();
            }
            nemo.setType(2);

            //once get a nemo circle, set this device become visible
            nemo.setSeenDevice(true);


            // The supported device list is kept for the device loop below. Outside speaker type it
            // stays null, so no avatars are rewritten there.
            SupportedDeviceListBean supportedDeviceListBean = null;
            if (ShowDeviceFilter.isSpeakerType()) {
                supportedDeviceListBean = DeviceConnectionHelper.getInstance().getSupportedDeviceListBeanFromCacheFile();
                updateUserDeviceAvatarUrlForSpeaker(supportedDeviceListBean, nemoCircle.getNemo());
            }
            // The device is saved before the circle so that the circle stores the id returned by
            // the save.
            deviceId = mDatabaseAccessor.createOrUpdateDevice(nemo);
            nemoCircle.setNemoId(deviceId);

            mDatabaseAccessor.createOrUpdateNemoCircle(nemoCircle);

            if (circleRestData != null && circleRestData.getUsers() != null) {
                for (CommunityUser communityUser : circleRestData.getUsers()) {
                    UserProfile userProfile = mDatabaseAccessor.getContactById(communityUser.getUser().getId());
                    LOGGER.info("==yy=1=====userProfile=>"+userProfile);
                    // The response user replaces the local contact when none exists or the stored
                    // one has no cell phone. Otherwise the local profile is linked as it is.
                    if(userProfile == null || TextUtils.isEmpty(userProfile.getCellPhone())) {

                        userProfile = communityUser.getUser();
                        mDatabaseAccessor.createOrUpdateContact(userProfile);
                    }
                    LOGGER.info("==yy=2=====userProfile=>"+userProfile);
                    UserNemoCircle userNemoCircle = new UserNemoCircle();
                    userNemoCircle.setUser(userProfile);
                    userNemoCircle.setUserId(userProfile.getId());
                    userNemoCircle.setCircle(nemoCircle);
                    userNemoCircle.setCircleId(nemoCircle.getId());

                    for (CommunityRules rules : communityUser.getRules()) {
                        if (rules.getAuthName().equalsIgnoreCase("privacy")) {
                            userNemoCircle.setPrivacy(rules.getAuthValue());
                        }
                    }
                    mDatabaseAccessor.createOrUpdateUserNemoCircle(userNemoCircle);
                }
            }

            if (circleRestData != null && circleRestData.getNemos() != null) {
                for (CommunityNemo communityNemo : circleRestData.getNemos()) {
                    UserDevice userDevice = mDatabaseAccessor.getDeviceById(communityNemo.getNemo().getId());

                    if (communityNemo.getNemo() != null) {
                        if(supportedDeviceListBean != null) {
                            updateUserDeviceAvatarUrlForSpeaker(supportedDeviceListBean, communityNemo.getNemo());
                        }
                        // An unknown device is inserted once. A model from the response is then
                        // written over the stored device and saved again.
                        if (userDevice == null) {
                            userDevice = communityNemo.getNemo();
                            mDatabaseAccessor.createOrUpdateDevice(userDevice);
                        }

                        if(communityNemo.getNemo().getDeviceModel() != null) {
                            userDevice.setDeviceModel(communityNemo.getNemo().getDeviceModel());
                            mDatabaseAccessor.createOrUpdateDevice(userDevice);

                        }

                    }

                    DeviceNemoCircle deviceNemoCircle = new DeviceNemoCircle();
                    deviceNemoCircle.setDevice(userDevice);
                    deviceNemoCircle.setDeviceId(userDevice.getId());

                    deviceNemoCircle.setCircle(nemoCircle);
                    deviceNemoCircle.setCircleId(nemoCircle.getId());
                    deviceNemoCircle.setAdminDisplayName(communityNemo.getAdminDisplayName());
                    deviceNemoCircle.setNemoNumber(communityNemo.getNemoNumber());

                    for (CommunityRules rules : communityNemo.getRules()) {
                        if (rules.getAuthName().equalsIgnoreCase("privacy")) {
                            deviceNemoCircle.setPrivacy(rules.getAuthValue());
                        }
                    }
                    mDatabaseAccessor.createOrUpdateDeviceNemoCircle(deviceNemoCircle);
                }

            }

            // Listeners are told only after every circle, user and device row has been written.
            sendMessage(4120, nemoCircle);
            EventBus.getDefault().post(new BusinessEvent("BS_NEMO_CIRCLE_LOADED", nemoCircle));
        }
        L.i("db", "handleNemoCircleLoaded exit");
    }

    public void handleGetAdvertUrl(Message msg) {
        if (msg.arg1 == 200) {
            sendMessage(4222, msg.arg1, msg.obj);
        }

    }

    /*
     * handler change nemo device config from server side
     *
     * @param content notification content
     */
    private void handleChangeNemoConfig(NotificationContent content) {

        // The device model falls back to "unknown" when the device is not stored locally, and the
        // config sync runs either way. Key/value pairs are then written by reflection: each name
        // must equal a declared field of Config. Only int, boolean, long, double and String fields
        // are set, and other field types are ignored. Unparsable numbers become 0 through the
        // default argument. An unknown name throws NoSuchFieldException, which is logged, and the
        // remaining pairs are still applied.
        long nemoId = content.getNemoId();
        UserDevice device = mDatabaseAccessor.getDeviceById(nemoId);
        String deviceModel = "unknown";
        if (device != null) {
            deviceModel = device.getDeviceModel();
        }
        mSyncConfigManager.syncNemoConfig(nemoId, deviceModel);
        List<ChangeNemoConfigData.KVConfig> kvConfigs = content.getConfig();
        if (!(kvConfigs == null || kvConfigs.isEmpty())) {
            Config config = ConfigManager.getIns().getConfig(nemoId);
            // With no cached Config for this device, the pairs are dropped and no
            // BS_CHANE_NEMO_CONFIG event is posted.
            if (config == null) {
                return;
            }

            for (ChangeNemoConfigData.KVConfig kvConfig : kvConfigs) {
                // Entries with an empty name or value are skipped, so a pushed pair can never set
                // a field to an empty string.
                if (kvConfig != null && !TextUtils.isEmpty(kvConfig.getValue())
                        && !TextUtils.isEmpty(kvConfig.getName())) {
                    try {
                        Field field = Config.class.getDeclaredField(kvConfig.getName());
                        field.setAccessible(true);
                        Class<?> fieldType = field.getType();
                        if (fieldType == int.class) {
                            field.setInt(config, BaseUtils.toInt(kvConfig.getValue(), 0));
                        } else if (fieldType == boolean.class) {
                            field.setBoolean(config, BaseUtils.getBoolean(kvConfig.getValue()));
                        } else if (fieldType == long.class) {
                            field.setLong(config, BaseUtils.toLong(kvConfig.getValue(), 0L));
                        } else if (fieldType == double.class) {
                            field.setDouble(config, BaseUtils.toDouble(kvConfig.getValue(), 0.0));
                        } else if (fieldType == String.class) {
                            field.set(config, BaseUtils.toStr(kvConfig.getValue(), ""));
                        }
                    } catch (Exception e) {
                        LOGGER.warning("" + e);
                    }
                }
            }

            LOGGER.info("notification config = " + config);
            EventBus.getDefault().post(new BusinessEvent("BS_CHANE_NEMO_CONFIG", config));
        }
    }

    public void handleNemoNettoolAdvice(NotificationContent content) {
        NemoNettoolAdvice advice = new NemoNettoolAdvice();
        advice.setId(content.getAdviceId());
        advice.setAdviceType(content.getAdviceType());
        advice.setNemoId(content.getNemoId());
        advice.setCreateTime(advice.getCreateTime());
        mDatabaseAccessor.saveNemoNettoolAdviceWithDeleteOldByNemoId(advice);
        sendMessage(4502,null);
    }

    private synchronized void handleSyncDeviceListResponse(Message msg) {
        if (msg.arg1 == 200) {
            List<UserDevice> deviceList = msg.getData().getParcelableArrayList("business.response.list.data");
            // Avatars are updated before the save so that stored rows carry them.
            updateAvatarUrlForSpeaker(deviceList);
            clearOldNemoCircleData(deviceList);
            mDatabaseAccessor.saveSyncDeviceListResponse(deviceList);
            // Only devices owned by the logged-in user with isFishUI4 get a Duer token sync. For
            // every other device the stored Baidu account is removed.
            if (deviceList.size() > 0) {
                for (UserDevice device : deviceList) {
                    mSyncConfigManager.syncNemoConfig(device.getId(), device.getDeviceModel());
                    mRestApiAccessor.syncNemoCircle(device.getId());

                    long userId = mDatabaseAccessor.getLoginUser().getId();
                    if(device.getUserProfileID() == userId && device.isFishUI4()) {
                        mRestApiAccessor.syncNemoDuerToken(device.getId());
                    } else {
                        mDatabaseAccessor.removeBaiduAccountByNemoId(device.getId());
                    }

                }
            }else{
                mDatabaseAccessor.deleteAllNemoCircles();
                sendMessage(4120,null);
            }
            sendMessage(4100, null);

        } else {
            sendMessage(6037, null);
        }

        // Set whatever the outcome.
        dataRecorder.setLoaded(2);
    }

    /**
     * Only for speaker type; the cache file is read on each call.
     */
    private void updateAvatarUrlForSpeaker(List<UserDevice> deviceList) {
        if (!ShowDeviceFilter.isSpeakerType()) {
            return;
        }
        SupportedDeviceListBean supportedDeviceListBean = DeviceConnectionHelper.getInstance()
                .getSupportedDeviceListBeanFromCacheFile();
        for (UserDevice userDevice : deviceList) {
            updateUserDeviceAvatarUrlForSpeaker(supportedDeviceListBean, userDevice);
        }
    }

    /**
     * Items lacking an image or a clientId are skipped. A device matches on a case-insensitive
     * clientId or when its serial contains the clientId; for example, clientId "AB12" matches
     * serial "SN-AB12-07". The first match wins.
     */
    private void updateUserDeviceAvatarUrlForSpeaker(SupportedDeviceListBean supportedDeviceListBean, UserDevice userDevice) {
        if(supportedDeviceListBean != null && supportedDeviceListBean.list != null && !supportedDeviceListBean.list.isEmpty()) {
            for (SupportedDeviceItem supportedDeviceItem : supportedDeviceListBean.list) {
                if (TextUtils.isEmpty(supportedDeviceItem.clientImage) || TextUtils.isEmpty(supportedDeviceItem.clientId)) {
                    continue;
                }
                if (userDevice.getClientId() != null && userDevice.getClientId().equalsIgnoreCase(supportedDeviceItem.clientId) ||
                        userDevice.getDeviceSN() != null && userDevice.getDeviceSN().contains(supportedDeviceItem.clientId)) {
                    userDevice.setAvatar(supportedDeviceItem.clientImage);
                    break;
                }
            }
        }
    }

}
