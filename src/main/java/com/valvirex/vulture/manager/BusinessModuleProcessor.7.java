package com.valvirex.vulture.manager;

import android.content.Context;
import android.http.HttpConnector;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.valvirex.android.rest.model.BaiduAccount;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleAuthDevice;
import com.valvirex.android.rest.model.NemoCircleAuthUser;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.NotificationRest;
import com.valvirex.android.rest.model.ToNotificationBar;
import com.valvirex.android.rest.model.UnicomAuthReq;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.json.UpdateObserverPermission;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.net.RestApiAccessor;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.ConfigManager;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.SafeHandlerAdapter;
import com.obvovik.call.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns server push notifications into local database updates. It reports each result twice: as a
 * handler message with a numeric code through sendMessage or sendMessage2Activity, and as a
 * BusinessEvent on the default EventBus.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("BusinessModuleProcessor");

    private Context mContext;

    private RestApiAccessor mRestApiAccessor;

    private DatabaseAccessor mDatabaseAccessor;

    private Provision mProvision;


    /**
     * Device ids taken from key events that were saved or removed. Being a set, repeated events
     * from one device leave a single entry.
     */
    private Set<Long> cachedKeyEvent = new HashSet<>();

    private Handler delayRealNotifHandler = new SafeHandlerAdapter();

    /**
     * Posted on delayRealNotifHandler. When it runs, it sends code 4040 with no payload.
     */
    private Runnable delayRecordingFile = new Runnable() {
        @Override
        public void run() {
            sendMessage(4040, null);
        }
    };

    /**
     * If the content fails to parse, the notification is still built, stored and posted, but with
     * null content.
     */
    private  void handleAdminChanged(UserProfile profile, NotificationRest notificationRest) {
        NotificationContent notificationContent = null;
        try {
             notificationContent = JsonUtil.toObject(notificationRest.getContent(),NotificationContent.class);
        } catch (Exception e) {
            // do nothing
        }
        //推送通知消息
        Notification notification = NotificationDataBuilder.buildAdminChangedNotification(mContext,notificationRest.getTimestamp(),notificationContent,mDatabaseAccessor);
        mDatabaseAccessor.createOrUpdateNotification(notification);
        List<Notification> notifications = new ArrayList<>();
        notifications.add(notification);
        // The same single-item list is posted under two event names.
        EventBus.getDefault().post(new BusinessEvent("CHATBOX_MAIN_NOTICE", notifications));

        // 更新管理员,刷新数据
        EventBus.getDefault().post(new BusinessEvent("main_switch_in_device", notifications));
        // A notification bar entry is raised only when the content parsed and this profile was the
        // previous admin. The null check also keeps profile from being read when there is no
        // content.
        if (notificationContent != null && profile.getId() == notificationContent.getOldAdmin()) {
            List<ToNotificationBar> notificationBarList = new ArrayList<>();
            notificationBarList.add(new ToNotificationBar(notification.getType(), notification.getContent(), notification.getRequesteeNemoCircleName(), notification.getRequesteeNemoDeviceId(), IntentActions.Activity.MAIN_ACTIVITY));
            sendNotificationBarMessage(notificationBarList);
        }
    }

    /**
     * The provision always receives the opus flag as sent. The user config only takes non-null
     * values, so an absent field keeps its stored setting.
     */
    private void handleUserConfigChanged(NotificationContent notificationContent) {
        UserConfig config = ConfigManager.getIns().getUserConfig();
        mProvision.setEnableOpus(notificationContent.isEnableOpus());
        if(null != config) {
            if (notificationContent.isEnableOpus() != null) {
                config.setEnableOpus(notificationContent.isEnableOpus());
            }

            if (notificationContent.isNewOpus() != null) {
                config.setNewOpus(notificationContent.isNewOpus());
            }
        }

        // Runs after both the provision and the user config have been updated.
        sendProvision();

        if (notificationContent.getFlowControl() != null) {
            // Any case of "true" enables the setting. Any other string disables it. A missing
            // field leaves it unchanged.
            saveEnableNewFc(notificationContent.getFlowControl().equalsIgnoreCase("true"));
        }

        sendAudioConfig(notificationContent.getAudioConfig());
    }

    /**
     * The room is stored unconditionally. Parse or database errors are only printed, and no result
     * message is sent.
     */
    private void handleAddCmr(String content) {
        try {
            CloudMeetingRoom cmr = JsonUtil.toObject(content, CloudMeetingRoom.class);
            mDatabaseAccessor.createOrUpdateCmr(cmr);
            sendMessage(4522, 200, cmr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only rooms already stored locally are updated. An update for an unknown room does not create
     * it.
     */
    private void handleUpdateCmr(String content) {
        try {
            CloudMeetingRoom cmr = JsonUtil.toObject(content, CloudMeetingRoom.class);
            if (null != cmr && mDatabaseAccessor.existCmr(cmr.getId())) {
                mDatabaseAccessor.createOrUpdateCmr(cmr);
                sendMessage(4521, 200, cmr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The message is sent even when no config exists for the device.
     */
    private void handleUpdateObserverPermission(String content) {
        try {
            UpdateObserverPermission updateObserverPermission = JsonUtil.toObject(content, UpdateObserverPermission.class);
            if (null != updateObserverPermission) {
                Config config = ConfigManager.getIns().getConfig(updateObserverPermission.getNemoId());
                if(null != config) {
                    config.setHasObserverPermission(updateObserverPermission.isHasObserverPermission());
                }
                Bundle bundle = new Bundle();
                bundle.putLong("nemoId", updateObserverPermission.getNemoId());
                bundle.putBoolean("hasObserverPermission", updateObserverPermission.isHasObserverPermission());
                sendMessage(4610, 200, 0, null, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An id that is not stored locally returns before the cache or the handler is touched.
     */
    private void handleRemoveKeyEvent(long eventId) {
        KeyNemoEvent removeKeyEvent = mDatabaseAccessor.getKeyNemoEvent(eventId);
        if (removeKeyEvent == null) {
            return;
        }
        // The device id is read from the stored row, so this must happen before the row is
        // deleted.
        cachedKeyEvent.add(removeKeyEvent.getDevice());

        mDatabaseAccessor.removeKeyNemoEvent(eventId);
        delayRealNotifHandler.removeCallbacks(delayRecordingFile);
        delayRealNotifHandler.postDelayed(delayKeyEven, 500);
    }

    /**
     * The favourite is looked up by favorite id, and the key event is looked up by file id. If no
     * stored favourite exists, only an error is logged and nothing is sent.
     */
    private void handleRemoveFavoriteVod(String content) {
        VodFile vodFile = JsonUtil.toObject(content, VodFile.class);
        if (vodFile != null) {
            VodFile existVodFile = mDatabaseAccessor.getVodFileByFavoriteId(vodFile.getFavoriteId());
            if (existVodFile == null) {
                L.e("Can not find the favorite vod in local db,vod:" + vodFile);
                return;
            }

            mDatabaseAccessor.deleteVodFile(existVodFile.getFavoriteId());

            KeyNemoEvent keyNemoEvent = mDatabaseAccessor.getKeyNemoEvent(vodFile.getFileId());
            if (keyNemoEvent != null) {
                keyNemoEvent.setFavority(false);
                mDatabaseAccessor.updateKeyNemoEvent(keyNemoEvent);
            }

            sendMessage(4056, existVodFile);
            EventBus.getDefault().post(new BusinessEvent("BS_REMOVE_FAVORITE_VOD", existVodFile));
        }
    }

    /**
     * The favourite flag is set before saving, so the stored row already carries it.
     */
    private void handleKeyEvent(long userId, String notificationContent) {
        KeyNemoEvent keyNemoEvent = JsonUtil.toObject(notificationContent, KeyNemoEvent.class);
        if (keyNemoEvent == null) {
            return;
        }
        keyNemoEvent.setFavority(isKeyEventFavorite(userId, keyNemoEvent));

        // A failure here, including a missing device config, is only logged. The type-specific
        // steps below still run.
        try {
            cachedKeyEvent.add(keyNemoEvent.getDevice());
            Config config = ConfigManager.getIns().getConfig(keyNemoEvent.getDevice());
            mDatabaseAccessor.saveTopKeyEvent(keyNemoEvent,config.getAutoRecord());
        } catch (Exception e) {
            L.e("sql error", e);
        }
        LOGGER.info("===VideoEventView====getType=>" + keyNemoEvent.getType() + "====>" + keyNemoEvent);
        //实况推送
        if (keyNemoEvent.getType()==1){
            // Debounce: each type-1 event cancels the pending run and schedules a new one. A burst
            // of events therefore triggers one run, 1000 ms after the last event.
            delayRealNotifHandler.removeCallbacks(delayKeyEven);
            delayRealNotifHandler.postDelayed(delayKeyEven,1000);
        }else if(keyNemoEvent.getType()==0){
            // For type 0 a vod file is created only when none exists for this file id. Its
            // timestamp is the event's end time.
            VodFile isExistVodFile =mDatabaseAccessor.getVodFileByFileId(keyNemoEvent.getFileId());
            if(isExistVodFile==null){
                VodFile vodFile = new VodFile();
                vodFile.setDevice(keyNemoEvent.getDevice()); //set device id
                vodFile.setFileId(keyNemoEvent.getFileId());
                vodFile.setThumbnail(keyNemoEvent.getThumbnail());
                vodFile.setState(keyNemoEvent.getState());
                vodFile.setType(keyNemoEvent.getType());
                vodFile.setTimestamp(keyNemoEvent.getEndTime());
                mDatabaseAccessor.saveVodFile(vodFile);
                EventBus.getDefault().post(new BusinessEvent("BS_ADD_FAVORITE_VOD_RESPONSE", vodFile));
            }
        }
    }

    /**
     * True only for events the user authored with type 0 or 2. Type-1 events are never favourites.
     */
    private boolean isKeyEventFavorite(long userId, KeyNemoEvent keyNemoEvent) {

        //如果是user自己触发的话
        if ((userId == keyNemoEvent.getAuthor()) &&
                (keyNemoEvent.getType() == 0 ||
                keyNemoEvent.getType() == 2)) {
                return true;
        }
        return false;
    }

    private void handleFriendUpdated(NotificationContent notificationContent) {
        // The friend id arrives as a string. A null or non-numeric value throws
        // NumberFormatException here, which this method does not catch.
        long id = Long.parseLong(notificationContent.getFriendid());
        UserProfile profile = mDatabaseAccessor.getContactById(id);
        // Only contacts already stored are updated.
        if (profile != null) {
            profile.setDisplayName(notificationContent.getDisplayname());
            profile.setProfilePicture(notificationContent.getProfilepicture());
            mDatabaseAccessor.createOrUpdateContact(profile);
            sendMessage(4062, profile);
        }
    }

    private void handleNemoAvatarChanged(NotificationContent notificationContent) {
        long nemoId = notificationContent.getNemoid();
        String avatar = notificationContent.getAvatar();

        UserDevice device = mDatabaseAccessor.getDeviceById(nemoId);
        if (device != null) {
            device.setAvatar(avatar);
            mDatabaseAccessor.updateDevice(device);
            Message msg = Message.obtain();
            msg.what = 4077;
            // arg1 carries 200 as the status. The device id and the new avatar travel in the
            // message data.
            msg.arg1 = 200;
            msg.getData().putLong("nemoId", nemoId);
            msg.getData().putString("avatar", avatar);
            sendMessage2Activity(msg);
            EventBus.getDefault().post(new BusinessEvent("BS_NEMO_AVATAR_CHANGED_RESPONSE", device));
        }
    }

    /**
     * Any exception in this method, including from the lookups and the notice building, is only
     * logged with the user id. No failure message is sent.
     */
    private void handleAddFavoriteVod(long userId, String notificationContent) {
        try {

            VodFile vodFile = JsonUtil.toObject(notificationContent, VodFile.class);
            VodFile existVodFile = mDatabaseAccessor.getVodFileByFileId(vodFile.getFileId());
            // Replaces any stored row with the same file id, so each file id ends up with a single
            // stored row.
            if (existVodFile != null) {
                mDatabaseAccessor.deleteVodFileByFileId(existVodFile.getFileId());
            }
            mDatabaseAccessor.saveVodFile(vodFile);
            if (vodFile != null) {

                UserProfile mNemoInfo = mDatabaseAccessor.getContactById(vodFile.getOperator());
                String deviceName = "";
                int operation = vodFile.getSourceType();
                // Type 2 overrides the source type, so a type-2 file always takes its name from
                // the device rather than the operator.
                if (2 == vodFile.getType()) {
                    operation = 2;
                }
                if (operation == 1) {
                    deviceName = mNemoInfo != null ? mNemoInfo.getDisplayName() : "";
                } else {
                    deviceName = BaseUtils.toStr(vodFile.getDeviceName(), "");
                }

                String content = "";
                if (vodFile.getType() == 2) {
                    content = mContext.getString(R.string.notice_someone_record_new_vod,deviceName);
                } else {
                    if (vodFile.getType() == 1) {
                        // Names are wrapped in typographic double quotes before the string
                        // resource is appended.
                        deviceName = "\u201c" + deviceName + "\u201d";
                        content = deviceName + mContext.getResources().getString(R.string.notice_receive_auto_vod_auto);
                    } else {
                        deviceName = "\u201c" + deviceName + "\u201d";
                        String nickName = mNemoInfo != null ? mNemoInfo.getDisplayName() : "";
                        if (TextUtils.isEmpty(nickName)) {
                            mContext.getResources().getString(R.string.someone);
                        }

                        content = deviceName + mContext.getResources().getString(R.string.notice_receive_auto_vod);

                    }
                }


                // An empty thumbnail is only reported as a statistics event. Signing still goes
                // ahead with it.
                if (TextUtils.isEmpty(vodFile.getThumbnail())) {
                    EventBus.getDefault().post(new StatEvent("12251", new String[]{"handleAddFavoriteVod+2"}));
                }
                String thumbnailSign = HttpConnector.signUri(Uris.getVodThumbnail(vodFile.getThumbnail(),
                        vodFile.getFileId()).toString(), null);
                // The notice builder receives the thumbnail as a comma-terminated string.
                String thumb = thumbnailSign + ",";

                int state = vodFile.getState();
                if (mNemoInfo != null) {
                    LOGGER.info("handleAddFavoriteVod:" + mNemoInfo.getId());
                }
                LOGGER.info("handleAddFavoriteVod:" + mDatabaseAccessor.getLoginUser().getId());
                long loginUserId = mDatabaseAccessor.getLoginUser().getId();
                // A chat box notice is shown only when the state is 1, and only if the login user
                // is not the operator, or the login user is the operator and the operation is 2.
                // Example: login user 7, operator 7, source type 1, type 0 gives no notice.
                // Operator 7 with type 2 forces operation 2, so a notice is shown when the state
                // is 1.
                if (((vodFile.getOperator() == mDatabaseAccessor.getLoginUser().getId() && operation == 2) || vodFile.getOperator() != mDatabaseAccessor.getLoginUser().getId()) &&
                        ((mNemoInfo != null && mNemoInfo.getId() != mDatabaseAccessor.getLoginUser().getId()) || vodFile.getType() == 2 || 0 == vodFile.getType() || 1 == vodFile.getType()) &&
                        1 == state) {

                    List<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<Notification.ChatBoxButton>();
                    Notification.ChatBoxButton playButton = new Notification.ChatBoxButton(9998);
                    chatBoxButtons.add(playButton);
                    // The notice is stamped with the current time, not the time of the file.
                    Notification notification = NotificationDataBuilder.buildChatBoxPhotoNotification(vodFile.getDevice(), System.currentTimeMillis() + "", content, thumb, 1, chatBoxButtons, mDatabaseAccessor);
                    sendChatBoxNotice(notification);
                }
                // Key events share ids with vod file ids, so the matching event is flagged as a
                // favourite.
                KeyNemoEvent keyNemoEvent = mDatabaseAccessor.getKeyNemoEvent(vodFile.getFileId());
                if (keyNemoEvent != null) {
                    keyNemoEvent.setFavority(true);
                    mDatabaseAccessor.updateKeyNemoEvent(keyNemoEvent);
                }
                sendMessage(4055, Long.valueOf(vodFile.getDevice()));
                EventBus.getDefault().post(new BusinessEvent("BS_ADD_FAVORITE_VOD_RESPONSE", vodFile));
            }
        } catch (Exception e) {
            L.e("handle add favorite vod error, userId=" + userId + ",error msg is" + e.getMessage());
        }
    }

    private void handleFavoriteVodChanged(long userId, String notificationContent) {
        try {
            VodFile vodFile = JsonUtil.toObject(notificationContent, VodFile.class);
            mDatabaseAccessor.saveVodFile(vodFile);
        } catch (Exception e) {
            L.e("handle favorite vod changed error, userId=" + userId + ",error msg is" + e.getMessage());
        }

    }

    /**
     * Only devices already stored get the new presence.
     */
    private void processDevicePresence(String content, long maxMessageId) {
        NotificationContent notificationContent = JsonUtil.toObject(content, NotificationContent.class);
        if (notificationContent != null) {
            UserDevice device = mDatabaseAccessor.getDeviceById(notificationContent.getDeviceId());
            if (device != null) {
                device.setPresence(notificationContent.getPresence());
                mDatabaseAccessor.createOrUpdateDevice(device);
                sendMessage(4104, device);
            }
        }
    }

    private void handleNemoNameChangedResq(Message message) {
        if (message.arg1 == 200) {
            long nemoId = message.getData().getLong("nemoId");
            String nemoName = message.getData().getString("nemoName");
            handleNemoNameChanged(nemoName, nemoId);
            sendMessage(4105, message.arg1, nemoName);
        } else {
            //失败也提交通知
            sendMessage(4105, message.arg1, message.obj);
        }
    }

    /**
     * Code 4103 is sent even when no device was updated. The event is posted only for an updated
     * device.
     */
    private void handleNemoNameChanged(String nemoName, long nemoId) {
        UserDevice userDevice = mDatabaseAccessor.updateNemoName(nemoName, nemoId);
        sendMessage(4103, null);

        if (userDevice != null) {
            EventBus.getDefault().post(new BusinessEvent("nemo_name_changed", userDevice));
        }
    }

    /**
     * Applies a membership diff to the locally stored circle. Both lookup maps are built from the
     * circle as it was before this notification, keyed by user id and device id, and null entries
     * are skipped. Removals run before additions. So an id listed as both removed and added is
     * deleted but not re-added, because the add step still finds it in the old map.
     */
    private void handleNemoCircleChanged(NotificationContent notificationContent) {
        NemoCircle nc = mDatabaseAccessor.queryNemoCircleById(notificationContent.getCircleid());
        if (null != nc) {

            Map<Long, UserNemoCircle> localUserNemoCircleMap = new HashMap<>();
            if (null != nc.getUsers()) {
                for (UserNemoCircle unc : nc.getUsers()) {
                    if (null != unc && null != unc.getUser())
                        localUserNemoCircleMap.put(unc.getUser().getId(), unc);
                }
            }

            Map<Long, DeviceNemoCircle> localDeviceNemoCircleMap = new HashMap<>();
            if (null != nc.getNemos()) {
                for (DeviceNemoCircle dnc : nc.getNemos()) {
                    if (null != dnc && null != dnc.getDevice())
                        localDeviceNemoCircleMap.put(dnc.getDevice().getId(), dnc);
                }
            }

            // 被删除的user
            if (null != notificationContent.getRemovedUsers() && notificationContent.getRemovedUsers().size() > 0) {
                List<UserNemoCircle> userNemoCircles = new ArrayList();
                for (NemoCircleAuthUser ncau : notificationContent.getRemovedUsers()) {
                    // Only members already stored locally can be removed. Unknown ids are ignored.
                    if (localUserNemoCircleMap.containsKey(ncau.getId()))
                        userNemoCircles.add(localUserNemoCircleMap.get(ncau.getId()));
                }
                if (userNemoCircles.size() > 0)
                    mDatabaseAccessor.deleteUserNemoCircle(userNemoCircles);
            }

            // 被删除的device
            if (null != notificationContent.getRemovedNemos() && notificationContent.getRemovedNemos().size() > 0) {
                List<DeviceNemoCircle> deviceNemoCircles = new ArrayList();
                for (NemoCircleAuthDevice ncad : notificationContent.getRemovedNemos()) {
                    if (localDeviceNemoCircleMap.containsKey(ncad.getId()))
                        deviceNemoCircles.add(localDeviceNemoCircleMap.get(ncad.getId()));
                }
                if (deviceNemoCircles.size() > 0)
                    mDatabaseAccessor.deleteDeviceNemoCircle(deviceNemoCircles);
            }

            // 增加或更新device
            if (null != notificationContent.getAddedNemos() && notificationContent.getAddedNemos().size() > 0) {
                for (NemoCircleAuthDevice ncad : notificationContent.getAddedNemos()) {
                    // Only devices not yet in the circle are linked. Existing memberships are left
                    // unchanged.
                    if (!localDeviceNemoCircleMap.containsKey(ncad.getId())) {
                        UserDevice userDevice = mDatabaseAccessor.getDeviceById(ncad.getId());
                        // A device missing from the local store is first created from the name and
                        // avatar in the notification, so the membership row has a device to point
                        // to.
                        if (null == userDevice) {
                            userDevice = new UserDevice();
                            userDevice.setId(ncad.getId());
                            userDevice.setDisplayName(ncad.getDisplayName());
                            userDevice.setAvatar(ncad.getAvatar());
                            mDatabaseAccessor.createOrUpdateDevice(userDevice);
                        }
                        DeviceNemoCircle dnc = new DeviceNemoCircle();
                        dnc.setDevice(userDevice);
                        dnc.setDeviceId(userDevice.getId());
                        dnc.setCircle(nc);
                        dnc.setCircleId(nc.getId());
                        dnc.setAdminDisplayName(ncad.getAdminDisplayName());
                        dnc.setNemoNumber(ncad.getNemoNumber());
                        // Rule names match case-insensitively. If several "privacy" rules appear,
                        // the last one wins. With none, privacy is not set.
                        for (CommunityRules cr : ncad.getAuthorityRules()) {
                            if (cr.getAuthName().equalsIgnoreCase("privacy")) {
                                dnc.setPrivacy(cr.getAuthValue());
                            }
                        }
                        LOGGER.info("BMP#handleNemoCircleChanged#dc :" + dnc.toString());
                        mDatabaseAccessor.createOrUpdateDeviceNemoCircle(dnc);
                    }
                }
            }

            // 增加或更新user
            if (null != notificationContent.getAddedUsers() && notificationContent.getAddedUsers().size() > 0) {
                for (NemoCircleAuthUser ncau : notificationContent.getAddedUsers()) {
                    if (!localUserNemoCircleMap.containsKey(ncau.getId())) {
                        // A missing contact is created from the notification before linking, in
                        // the same way as devices above.
                        UserProfile userProfile = mDatabaseAccessor.getContactById(ncau.getId());
                        if (null == userProfile) {
                            userProfile = new UserProfile();
                            userProfile.setId(ncau.getId());
                            userProfile.setDisplayName(ncau.getDisplayName());
                            userProfile.setProfilePicture(ncau.getPicture());
                            mDatabaseAccessor.createOrUpdateContact(userProfile);
                        }
                        UserNemoCircle unc = new UserNemoCircle();
                        unc.setUser(userProfile);
                        unc.setUserId(userProfile.getId());
                        unc.setCircle(nc);
                        unc.setCircleId(nc.getId());
                        for (CommunityRules cr : ncau.getAuthorityRules()) {
                            if (cr.getAuthName().equalsIgnoreCase("privacy"))
                                unc.setPrivacy(cr.getAuthValue());
                        }
                        mDatabaseAccessor.createOrUpdateUserNemoCircle(unc);
                    }
                }
            }
        }
        // Posted whether or not the circle was found locally.
        EventBus.getDefault().post(new BusinessEvent("circle_change_circle"));
    }

    /**
     * The account is stored with isValid forced to false, whatever value the payload carried.
     */
    private void handleBaiduTokenInValid(String notificationContent) {
        try {
            BaiduAccount baiduAccount = JsonUtil.toObject(notificationContent, BaiduAccount.class);
            if (baiduAccount != null) {
                baiduAccount.isValid = false;
                mDatabaseAccessor.createOrUpdateBaiduAccount(baiduAccount);

                EventBus.getDefault().post(new BusinessEvent("BAIDUACCOUNT_TOKEN_INVALID", baiduAccount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleBaiduAccountBind(String notificationContent) {
        try {
            BaiduAccount baiduAccount = JsonUtil.toObject(notificationContent, BaiduAccount.class);
            if (baiduAccount != null) {
                mDatabaseAccessor.createOrUpdateBaiduAccount(baiduAccount);

                EventBus.getDefault().post(new BusinessEvent("BAIDUACCOUNT_BOUND", baiduAccount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotificationsMessage(List<Notification> notifications) {
        L.d("BusinessModuleProcessor, sendNotificationsMessage: " + notifications);

        Message message = Message.obtain();
        message.obj = notifications;
        message.what = 4004;

        sendMessage2Activity(message);
    }

    /**
     * Wraps a single entry in a list so both overloads send the same 4007 message.
     */
    private void sendNotificationBarMessage(ToNotificationBar toNotificationBarNotice) {
        List<ToNotificationBar> notices = new ArrayList<ToNotificationBar>();
        notices.add(toNotificationBarNotice);
        sendNotificationBarMessage(notices);
    }

    private void sendNotificationBarMessage(List<ToNotificationBar> toNotificationBarNotices) {
        L.d("BusinessModuleProcessor, sendNotificationBarMessage: " + toNotificationBarNotices);

        Message message = Message.obtain();
        message.obj = toNotificationBarNotices;
        message.what = 4007;

        sendMessage2Activity(message);
    }

    public void updateNemoCircle(long requester, String nemoCircleMsg) {
        mRestApiAccessor.updateNemoCircle(requester, nemoCircleMsg);
    }

    /**
     * Reads notifications of status 2 for one device.
     */
    public List<Notification> getNewNotificationsByDeviceId(long requesteeNemoId) {
        return mDatabaseAccessor.getNotificationByReadStatus(requesteeNemoId, 2);
    }

    public List<Notification> getNewNotificationsByDeviceIdInList(long requesteeNemoId) {
        return mDatabaseAccessor.getNotificationByReadStatusInList(requesteeNemoId);
    }

    /**
     * Status 0 is queried here.
     */
    public List<Notification> getNewNotifications() {
        return getNotificationsByStatus(0);
    }

    public List<Notification> getNotificationsByStatus(int status) {
        return mDatabaseAccessor.getNotificationByReadStatus(status);
    }

    public List<Notification> getAllNotifications() {
        return mDatabaseAccessor.getAllNotifications();
    }

    public long countNewNotification(long requesteeNemoId) {
        return mDatabaseAccessor.countNewNotification(requesteeNemoId);
    }

    public void verifyUnicomAuth(UnicomAuthReq unicomAuthReq) {
        mRestApiAccessor.verifyUnicomAuth(unicomAuthReq);
    }

}
