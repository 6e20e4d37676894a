/*
 * Wraps a per-user database, obtained from DBManager, and a system database of login state behind
 * read, write and delete helpers for the signed-in user's profile, contacts, devices, circles,
 * notifications, video files, key events, call records and smaller tables. Per-user table access
 * goes through getDbHelper, which binds lazily to the active user's database through
 * checkNeedLogin and initDbHelper and returns null while login is needed. The login response, with
 * its profile and device attached, is cached in userinfo after the first load. Each method that
 * changes those rows clears the cache, so the next read reloads them. Circle reads assemble a
 * NemoCircle from separate rows (nemo device, manager profile, member links and device links), and
 * the delete helpers remove those link rows along with the circle. Some writes post a
 * BusinessEvent on the default EventBus after saving.
 */
package com.valvirex.vulture.manager;

import android.annotation.SuppressLint;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.text.TextUtils;

import com.valvirex.android.rest.model.BaiduAccount;
import com.valvirex.android.rest.model.BaiduAlbum;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.IotDevice;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.NemoVersion;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.vulture.db.SystemTable;
import com.valvirex.vulture.db.helper.DBManager;
import com.valvirex.vulture.db.helper.UserDatabase;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.utils.ContextUtil;
import com.valvirex.vulture.utils.JsonUtil;
import com.obvovik.call.R;
import com.obvovik.cdr.AppCdrReport;
import com.obvovik.cdr.CallRecordReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * Main database access manager
 *
 */
public class DatabaseAccessor {

    /**
     * Logger obtained from LoggerFactoryXY under the tag DatabaseAccessor; the info and warning
     * calls below trace cache resets, login checks and sync writes.
     */
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("DatabaseAccessor");

    /** Data context */
    private UserDatabase dbHelper;

    /** the current user profile */
    private LoginResponse userinfo;

    /**
     * Fallback cap on stored key events per device, used by saveTopKeyEvent when the number parsed
     * from its no argument is zero or negative.
     */
    private static final int MAX_NEMO_KEY_EVENTS = 10;

    /**
     * Returns the cached login response, or loads it on first use: the row with id 1, then its
     * profile and device looked up by the stored foreign ids and attached to it. The result stays
     * in userinfo until clearCachedUserInfo runs, so callers see later writes only after a clear.
     * It is synchronized on this, like checkNeedLogin, which it can re-enter through getDbHelper
     * when no database is bound yet. A null result is never cached, so the next call tries again.
     */
    public synchronized LoginResponse getLoginResponse() {
        if (userinfo != null) {
            return userinfo;
        }
        if (getDbHelper() == null) {
            LOGGER.warning("null == getDbHelper()----");
            return null;
        }
        userinfo = getDbHelper().loginResponseDao().queryById(1L);
        if (null == userinfo) {
            LOGGER.warning("null == userinfo----");
            return null;
        }
        userinfo.setUserProfile(getDbHelper().userProfileDao().queryById(userinfo.getUserProfileId()));
        // The device is fetched through getDeviceById, so it uses the same getDbHelper path; a
        // stored device id with no row leaves the attached device null.
        userinfo.setUserDevice(this.getDeviceById(userinfo.getUserDeviceId()));
        LOGGER.info("DatabaseAccessor userinfo:" + userinfo);
        return userinfo;
    }

    /**
     * Drops the cached login response; writers that touch the profile, device or login-response
     * rows call this afterward so getLoginResponse re-reads them.
     */
    private void clearCachedUserInfo() {
        LOGGER.warning("clearCachedUserInfo");
        userinfo = null;
    }

    /**
     * Updates the display name for current user.
     *
     * @param displayName the new display name.
     */
    public void updateCurrentUserDisplayName(String displayName) {
        UserProfile loginUser = getLoginUser();
        loginUser.setDisplayName(displayName);
        // Writes the edited cached profile object back, then clears the cache so the next read
        // reloads the profile and device from their tables.
        int update = getDbHelper().userProfileDao().update(loginUser);
        LOGGER.info("updateCurrentUserDisplayName::" + update);
        this.clearCachedUserInfo();
    }

    /**
     * Same write-then-clear order as the display-name update, with the birthday value stored as
     * given.
     */
    public void updateBirthday(long birthday) {
        UserProfile loginUser = getLoginUser();
        loginUser.setBirthday(birthday);
        getDbHelper().userProfileDao().update(loginUser);
        this.clearCachedUserInfo();
    }

    /**
     * Updates the profile picture for current user.
     * @param profilePicture the new profile picture URL
     */
    public void updateCurrentUserProfilePicture(String profilePicture, boolean avatarIsFace) {

        // Skipped entirely when no user is logged in, so the cache is not cleared in that case
        // either.
        UserProfile loginUser = getLoginUser();
        if (loginUser != null) {
            loginUser.setProfilePicture(profilePicture);
            loginUser.setAvatarIsFace(avatarIsFace);
            getDbHelper().userProfileDao().update(loginUser);
            this.clearCachedUserInfo();
        }
    }

    /**
     * Updates the avatar for a nemo.
     *
     * @param deviceId the nemo device id
     * @param avatar the nemo avatar
     */
    public void updateNemoAvatar(long deviceId, String avatar) {
        // The avatar is changed on a fresh row from getDeviceById, not on the cached login device.
        // Clearing the cache makes the login device pick up the change when it is the same row.
        UserDevice userDevice = getDeviceById(deviceId);
        if (null != userDevice) {
            userDevice.setAvatar(avatar);
            getDbHelper().userDeviceDao().update(userDevice);
            this.clearCachedUserInfo();
        }
    }

    /**
     * getLoginResponse is called twice. Once the first call has loaded and cached the response,
     * the second returns the same object.
     */
    public UserProfile getLoginUser() {
        return getLoginResponse() == null ? null : getLoginResponse().getUserProfile();
    }

    public UserDevice getLoginDevice() {
        return getLoginResponse() == null ? null : getLoginResponse().getUserDevice();
    }

    /**
     * Updates the user kicked out prompt after OK button clicked.
     *
     * @param prompt the new prompt message.
     */
    public void updateUserKickedOutPrompt(String prompt) {
        // Returns silently when there is no login response. Otherwise the prompt is stored on the
        // login-response row and the cache is reset so the next read carries it.
        LoginResponse loginUser = getLoginResponse();
        if (loginUser == null) {
            return;
        }
        loginUser.setKickedOutPrompt(prompt);
        LOGGER.info("updateUserKickedOutPrompt::" + prompt);
        getDbHelper().loginResponseDao().update(loginUser);
        this.clearCachedUserInfo();
    }

    /**
     * 更新LoginResponse.extendMap信息
     */
    public void updateLoginRespExtendMap(String extendMap) {
        // Stores the raw extend-map string on the login-response row; as with the prompt update,
        // no row means nothing is written.
        LoginResponse loginUser = getLoginResponse();
        if (loginUser == null) {
            return;
        }
        loginUser.setStrExtendMap(extendMap);
        LOGGER.info("updateLoginRespExtendMap::" + extendMap);
        getDbHelper().loginResponseDao().update(loginUser);
        this.clearCachedUserInfo();
    }

    /**
     * Decides whether login is needed by reading the active user from the system database. With no
     * active user it returns true. With one, it first binds dbHelper to that user's database
     * through initDbHelper, then returns true only if that database has no stored login response.
     * getDbHelper calls this to bind lazily, so any call here can switch the per-user database.
     */
    public synchronized boolean checkNeedLogin() {
        LOGGER.info(">>DatabaseAccessor checkNeedLogin" +
                    +Thread.currentThread().getId() + ":" + Thread.currentThread());
        SystemTable activeUser = DBManager.getSysDbHelper().getActiveUser();
        LOGGER.info("DatabaseAccessor checkNeedLogin info:" + activeUser);
        if (activeUser != null) {
            initDbHelper(activeUser.getUserId());
            if (this.getLoginResponse() == null) {
                LOGGER.info("DatabaseAccessor LoginResponse null");
                return true;
            }
        }
        // Reached either with no active user (true) or with an active user whose login response
        // loaded (false).
        return activeUser != null ? false : true;
    }

    /**
     * Like checkNeedLogin but reads the last-login entry instead of the active one, rebinds
     * dbHelper to that user and returns the login response, or null when no entry exists. If a
     * response is already cached, that object is returned without reading the newly bound
     * database.
     */
    public LoginResponse getLastLoginUser() {
        SystemTable activeUser = DBManager.getSysDbHelper().getLastLoginUser();
        LoginResponse loginResponse = null;
        if (activeUser != null) {
            initDbHelper(activeUser.getUserId());
            loginResponse = this.getLoginResponse();

        }
        return loginResponse;
    }

    /**
     * Stores a fresh login in three inserts. The profile and the device go first because the
     * login-response row refers to both by the row ids those inserts return; the ids are also
     * copied back onto the in-memory objects. Only after the login row is written is the user
     * marked logged in. An exception stops the sequence where it happens and is logged and
     * swallowed, so earlier inserts may remain. The cache is cleared in either case.
     */
    public void saveLoginResponse(LoginResponse loginResponse) {
        LOGGER.info(">>saveLoginResponse" + loginResponse);
        try {
            // State 2 goes on the user's own profile. saveContactList uses 4, saveRequestedFriend
            // 1 and saveRequestedByNemoNumber 8, so the state-based contact queries below do not
            // return this row.
            loginResponse.getUserProfile().setState(2);
            long pid = getDbHelper().userProfileDao().insert(loginResponse.getUserProfile());
            loginResponse.getUserProfile().setId(pid);
            loginResponse.setUserProfileId(pid);
            long did = getDbHelper().userDeviceDao().insert(loginResponse.getUserDevice());
            loginResponse.getUserDevice().setId(did);
            loginResponse.setUserDeviceId(did);
            getDbHelper().loginResponseDao().insert(loginResponse);
            setUserLoggedIn(loginResponse.getUserProfile().getId());
            LOGGER.info("<<aveLoginResponse");
        } catch (Exception e) {
            L.e("saveLoginResponse sql error", e);
        }
        this.clearCachedUserInfo();
    }

    /**
     * Marks the user id as logged in in the system database that checkNeedLogin consults.
     */
    public void setUserLoggedIn(long userId) {
        DBManager.getSysDbHelper().setUserLoggedIn(userId);
    }

    /**
     * Logs out in the system database using the cached profile's id, then drops the cache; with no
     * stored profile only the cache is cleared.
     */
    public void saveUserLogout() {
        if (getLoginResponse() != null && getLoginResponse().getUserProfile() != null) {
            DBManager.getSysDbHelper().setUserLogout(getLoginResponse().getUserProfile().getId());
        }
        this.clearCachedUserInfo();
    }

    /**
     * Replaces the stored contact set. Every state-4 profile is deleted, except the logged-in
     * user's own row when one is known, and the given list is inserted with state 4. A profile
     * present in both the old and new sets is therefore deleted and then re-inserted.
     */
    public void saveContactList(List<UserProfile> contacts) {
        // clear older friends?
        List<UserProfile> oldContacts = null;
        if (getLoginResponse() != null && getLoginResponse().getUserProfile() != null) {
            oldContacts =
                    getDbHelper().userProfileDao()
                        .queryByStateExcludeMe(4,
                                               getLoginResponse().getUserProfile().getId());
        } else {
            // With no login profile known, all state-4 rows are deleted without exclusion.
            oldContacts = getDbHelper().userProfileDao().queryByState(4);
        }
        getDbHelper().userProfileDao().deleteAll(oldContacts);

        // insert/update new contacts
        for (UserProfile userProfile : contacts) {
            // State is forced on every entry, so callers need not set it; a null list throws here,
            // after the old rows are already deleted.
            userProfile.setState(4);
        }
        getDbHelper().userProfileDao().insertAll(contacts);
    }

    /**
     * Adds pending contacts with state 1, the value getRequestContacts queries. A null list is
     * ignored, and existing rows are not cleared first.
     */
    public void saveContactsRequested(List<UserProfile> contacts) {
        // insert/update new contacts requested
        if (contacts != null) {
            for (UserProfile userProfile : contacts) {
                userProfile.setState(1);
            }
            getDbHelper().userProfileDao().insertAll(contacts);
        }
    }

    public List<UserProfile> getRequestContacts() {
        return getDbHelper().userProfileDao().queryByState(1);
    }

    public List<UserProfile> getContacts() {
        return getDbHelper().userProfileDao().queryByState(4);
    }

    /**
     * Devices are those whose contact id equals the login profile id. The result is null, not an
     * empty list, when nobody is logged in.
     */
    public List<UserDevice> getMyDevices() {
        if (getLoginResponse() == null || getLoginResponse().getUserProfile() == null) {
            return null;
        } else {
            return getDevicesByContactId(getLoginResponse().getUserProfile().getId());
        }
    }

    /**
     * Same null rule as getMyDevices. The circles come straight from the DAO, without the nemo,
     * manager or member objects that queryNemoCircleById attaches.
     */
    public List<NemoCircle> getMyNemoCircles() {
        if (getLoginResponse() == null || getLoginResponse().getUserProfile() == null) {
            return null;
        } else {
            return queryNemoCircleByManagerId(getLoginResponse().getUserProfile().getId());
        }
    }

    private List<UserDevice> getDevicesByContactId(long contactId) {
        return getDbHelper().userDeviceDao().queryByContactId(contactId);
    }

    /**
     * Only the storage-space row with id 1 is read, and saveVodStorageSpaceResponse inserts
     * whatever object it is given.
     */
    public VodStorageSpace getMyStorageSpace() {
        return getDbHelper().vodStorageSpaceDao().queryById(1L);
    }

    /**
     * Lists devices matching the DAO condition (1, 2) and attaches each one's Baidu account,
     * looked up by device id. An empty list replaces a null or empty result, so callers can
     * iterate directly.
     */
    public List<UserDevice> getDevicesForDeviceList() {
        List<UserDevice> devices = getDbHelper().userDeviceDao().queryByCondition(1, 2);
        if (null == devices || devices.isEmpty()) {
            return new ArrayList<UserDevice>();
        }
        for (UserDevice device : devices) {
            device.setBaiduAccount(queryBaiduAccountByNemoId(device.getId()));
        }
        return devices;
    }

    /**
     * Walks the circles for one whose nemo device has the given id. If the logged-in user manages
     * it, the answer is true; otherwise the user's membership entry decides, with a null privacy
     * flag read as false. If the user is not a member of that circle, the search continues with
     * later circles, and false is returned when nothing matches. Each circle needs its nemo,
     * manager and users attached, as queryNemoCircleByDeviceId provides.
     */
    private boolean isManagerOrPrivacyMember(long nemoId, List<NemoCircle> nemoCircles) {
        long userid = getLoginUser().getId();
        for (Iterator<NemoCircle> iterator = nemoCircles.iterator(); iterator.hasNext();) {
            NemoCircle nemoCircle = iterator.next();
            if (nemoCircle.getNemo().getId() == nemoId) {
                if (nemoCircle.getManager().getId() == userid) {
                    return true;
                }
                List<UserNemoCircle> users = nemoCircle.getUsers();
                for (UserNemoCircle userNemoCircle : users) {
                    if (null != userNemoCircle.getUser() && userNemoCircle.getUser().getId() == userid) {
                        return userNemoCircle.getPrivacy() == null ? false : userNemoCircle
                            .getPrivacy();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a nemo-number to avatar map. If two devices share a number, the later one in the DAO
     * result overwrites the earlier. A null DAO result gives an empty map.
     */
    public Map<String, String> queryNemoAvatarsByNemoNumber() {
        Map<String, String> avatarMap = new HashMap<String, String>();
        List<UserDevice> userDevices = this.getDbHelper().userDeviceDao().queryNemoAvatarsByNemoNumber();
        if (userDevices != null) {
            for (Iterator<UserDevice> iterator = userDevices.iterator(); iterator.hasNext();) {
                UserDevice userDevice = iterator.next();
                avatarMap.put(userDevice.getNemoNumber(), userDevice.getAvatar());
            }
        }
        return avatarMap;
    }

    /**
     * Same as the number-keyed map but keyed by device id. The lint suppression keeps a HashMap
     * with Long keys where Android lint would suggest a SparseArray.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Long, String> queryNemoAvatarsByNemoId() {
        Map<Long, String> avatarMap = new HashMap<Long, String>();
        List<UserDevice> userDevices = this.getDbHelper().userDeviceDao().queryNemoAvatarsByNemoId();
        if (userDevices != null) {
            for (Iterator<UserDevice> iterator = userDevices.iterator(); iterator.hasNext();) {
                UserDevice userDevice = iterator.next();
                avatarMap.put(userDevice.getId(), userDevice.getAvatar());
            }
        }
        return avatarMap;
    }

    /**
     * Counts with the same (1, 2) condition as getDevicesForDeviceList by loading the rows and
     * taking the list size, so the count matches that list's length.
     */
    public long countDevicesForDeviceList() {
        List<UserDevice> devices = getDbHelper().userDeviceDao().queryByCondition(1, 2);
        return devices == null ? 0 : devices.size();
    }

    public List<VodFile> getVodFiles() {
        return getDbHelper().vodFileDao().queryAllOrderByStartTime();
    }

    public VodFile getVodFileByFavoriteId(long favoriteId) {
        return getDbHelper().vodFileDao().queryByFavoriteId(favoriteId);
    }

    public VodFile getVodFileByFileId(long id) {
        return getDbHelper().vodFileDao().queryById(id);
    }

    public void deleteVodFile(long favoriteId) {
        getDbHelper().vodFileDao().deleteByFavoriteId(favoriteId);
    }

    public void deleteVodFileByDevice(long favoriteId) {
        getDbHelper().vodFileDao().deleteByDevice(favoriteId);
    }

    public void deleteVodFileByFileId(long id) {
        getDbHelper().vodFileDao().deleteById(id);
    }

    public List<KeyNemoEvent> getKeyNemoEvents(long nemoId) {
        return getDbHelper().keyNemoEventDao().queryByCondition(1, Long.valueOf(nemoId));
    }

    public List<KeyNemoEvent> getVodFileUpload(long nemoId) {
        return getDbHelper().keyNemoEventDao().queryByCondition(0, Long.valueOf(nemoId), 0);
    }

    public void removeKeyNemoEvent(long id) {
        getDbHelper().keyNemoEventDao().deleteById(id);
    }

    /**
     * Edits the name and visibility of a stored event and records the logged-in user's id as
     * operator; nothing happens when the id has no row.
     */
    public void updateKeyNemoEvent(long id, String displayName, boolean openToCircle) {
        KeyNemoEvent keyNemoEvent = getKeyNemoEvent(id);
        if (keyNemoEvent != null) {
            keyNemoEvent.setDisplayName(displayName);
            keyNemoEvent.setOpenToCircle(openToCircle);
            keyNemoEvent.setOperator(getLoginUser().getId());
            getDbHelper().keyNemoEventDao().update(keyNemoEvent);
        }
    }

    /**
     * Writes the given event, then posts bs_new_key_event on the default EventBus so subscribers
     * can refresh. A null event is ignored, and no event is posted for it.
     */
    public void updateKeyNemoEvent(KeyNemoEvent keyNemoEvent) {
        LOGGER.info("=VideoEventView======updateKeyNemoEvent==>" + keyNemoEvent);
        if (keyNemoEvent != null) {
            getDbHelper().keyNemoEventDao().update(keyNemoEvent);
            // post update to view
            EventBus.getDefault().post(new BusinessEvent("bs_new_key_event"));
        }
    }

    public KeyNemoEvent getKeyNemoEvent(long id) {
        return getDbHelper().keyNemoEventDao().queryById(id);
    }

    public NemoVersion getDeviceNemoVersion(long deviceId) {
        return getDbHelper().nemoVersionDao().queryById(Long.valueOf(deviceId));
    }

    /**
     * Stores the client version with the device id as its key, the same keying
     * saveSyncDeviceListResponse gives each device's version, so getDeviceNemoVersion can read it
     * back by device id.
     */
    public void updateDeviceNemoVersion(long deviceId, String nemoVersion) {
        NemoVersion version = new NemoVersion();
        version.setId(deviceId);
        version.setClientVersion(nemoVersion);
        getDbHelper().nemoVersionDao().insert(version);
    }

    public void saveVodStorageSpaceResponse(VodStorageSpace vodStorageSpace) {
        if (vodStorageSpace != null) {
            getDbHelper().vodStorageSpaceDao().insert(vodStorageSpace);
        }
    }

    /**
     * Trims old records before inserting, which keeps the table at no more than 200 rows when the
     * trim succeeds; errors from either step are logged and dropped.
     */
    public void createOrUpdateCallRecord(CallRecord callRecord) {
        if (callRecord != null) {
            try {
                deleteExpiredCallRecord();
                getDbHelper().callRecordDao().insert(callRecord);
            } catch (Exception e) {
                L.e("sql error when context_menu_save callRecord", e);
            }
        }
    }

    /**
     * Keeps the first 199 records in queryAllDesc order when 200 or more exist, then removes
     * records older than 30 days. Example: with 250 records, subList(199, 250) selects the last
     * 51, and after deletion 199 remain, leaving room for the one createOrUpdateCallRecord inserts
     * next.
     */
    public void deleteExpiredCallRecord() {
        try {
            if (countOfCallRecord() >= 200) {
                List<CallRecord> list = getDbHelper().callRecordDao().queryAllDesc();
                int count = list.size();
                List<CallRecord> deleted = list.subList(200 - 1, count);
                if (deleted.size() > 0) {
                    getDbHelper().callRecordDao().deleteAll(deleted);
                }
            }
            // clean expired
            long expireTime = System.currentTimeMillis() - (long) 30 * 24 * 3600 * 1000;
            // expireTime is 30 days before now. The cast on 30 makes the whole product long,
            // because 2,592,000,000 ms exceeds Integer.MAX_VALUE (2,147,483,647) and int
            // arithmetic would overflow.
            getDbHelper().callRecordDao().deleteBefore(expireTime);
        } catch (Exception e) {
            L.e("sql error when delete expired callRecord", e);
        }
    }

    public void updateCallRecordPwd(String numberUri, String pwd) {
        getDbHelper().callRecordDao().updateRoomPwd(numberUri, pwd);
    }

    /**
     * Skips null; saveSyncDeviceListResponse calls this for each device's version after keying it
     * by the device id.
     */
    public void createOrUpdateUserDeviceNemoVersion(NemoVersion nemoVersion) {
        if (nemoVersion != null) {
            getDbHelper().nemoVersionDao().insert(nemoVersion);
        }
    }

    /**
     * Replaces the synced device set. Previously seen devices are deleted, keeping the login
     * device's row when one is known. Every incoming device is then marked type 2 and seen, its
     * config and version take the device's id as their key, the versions are saved, and the list
     * is inserted. A null list leaves the table untouched.
     */
    public void saveSyncDeviceListResponse(List<UserDevice> list) {
        LOGGER.info(">>saveSyncDeviceListResponse:" + list);
        LOGGER.info("---------------------");
        if (list != null) {
            if (null != getLoginResponse() && null != getLoginResponse().getUserDevice()) {
                LOGGER.warning("deleteSeenDeviceExcludeId");
                getDbHelper().userDeviceDao()
                    .deleteSeenDeviceExcludeId(this.getLoginResponse().getUserDevice().getId());
            } else {
                LOGGER.warning("deleteSeenDevice");
                getDbHelper().userDeviceDao().deleteSeenDevice();
            }
            for (UserDevice userDevice : list) {
                userDevice.setType(2);
                userDevice.setSeenDevice(true);
                // Each incoming device must carry a config object, since its id is set here
                // without a null check.
                userDevice.getConfig().setId(userDevice.getId());
                if (userDevice.getNemoVersion() != null) {
                    userDevice.getNemoVersion().setId(userDevice.getId());
                    this.createOrUpdateUserDeviceNemoVersion(userDevice.getNemoVersion());
                }
            }
            getDbHelper().userDeviceDao().insertAll(list);
        }
    }

    /**
     * Clears circle rows and both link tables; devices and profiles that circles refer to stay.
     */
    public void deleteAllNemoCircles() {
        getDbHelper().nemoCircleDao().deleteAll();
        getDbHelper().deviceNemoCircleDao().deleteAll();
        getDbHelper().userNemoCircleDao().deleteAll();
    }

    /**
     * nemoIds remove circle rows by their nemo device; circleIds remove the device and member link
     * rows of those circles. The two arrays are handled independently, so a circle's links go only
     * if its id is in circleIds.
     */
    public void deleteNemoCirclesWithDeviceIds(long[] nemoIds, long[] circleIds) {
        for (int i = 0; i < nemoIds.length; i++) {
            getDbHelper().nemoCircleDao().deleteByNemoId(nemoIds[i]);
        }
        for (int i = 0; i < circleIds.length; i++) {
            getDbHelper().deviceNemoCircleDao().deleteByCircleId(circleIds[i]);
            getDbHelper().userNemoCircleDao().deleteByCircleId(circleIds[i]);
        }
    }

    /**
     * Replaces one device's favorite files while keeping each file's read flag: for every incoming
     * file, the stored file with the same favorite id supplies hasRead. Then every stored file of
     * the first entry's device is deleted and the whole list inserted, so the list is expected to
     * belong to a single device. A null or empty list changes nothing.
     */
    public void saveFavoriteFiles(List<VodFile> list) {
        if (list != null && list.size() > 0) {
            List<VodFile> dbFiles = this.getVodFiles();// --all;
            
            for (Iterator<VodFile> iterator = list.iterator(); iterator.hasNext();) {
                VodFile file = iterator.next();
                if (dbFiles != null) {
                    for (Iterator<VodFile> dbFileIter = dbFiles.iterator(); dbFileIter.hasNext();) {
                        VodFile dbFile = dbFileIter.next();
                        // If several stored files share the favorite id, the last one checked
                        // wins. The nested loops cost one comparison per incoming file per stored
                        // file.
                        if (dbFile.getFavoriteId() == file.getFavoriteId()) {
                            file.setHasRead(dbFile.isHasRead());
                        }
                    }
                }
            }
            VodFile f = list.get(0);
            // we should only keep new list;
            Long device = f.getDevice();
            getDbHelper().vodFileDao().deleteByDevice(device);
            getDbHelper().vodFileDao().insertAll(list);
        }
    }

    /**
     * Converts the event through the VodFile(KeyNemoEvent) constructor and inserts the result;
     * updateEventFavorities calls this before updating the event itself.
     */
    public void saveVodToFavorite(KeyNemoEvent keyEvent) {
        LOGGER.info("=VideoEventView======saveVodToFavorite==>");
        VodFile vodfile = new VodFile(keyEvent);
        getDbHelper().vodFileDao().insert(vodfile);
    }

    public void saveVodFile(VodFile vodFile) {
        // save to local
        getDbHelper().vodFileDao().insert(vodFile);
    }

    /**
     * Miss-call notifications are selected by the fixed type MISS_CALL_MESSAGE plus device, time
     * and contact. deleteNotificationMissCall passes the same four values to delete the matching
     * set.
     */
    public List<Notification> getNotificationMissCall(long deviceId, long time, long contactId2) {
        return getDbHelper().notificationDao()
            .queryByCondition("MISS_CALL_MESSAGE", deviceId, time, contactId2);
    }

    public void deleteNotificationMissCall(long deviceId, long time, long contactId2) {
        getDbHelper().notificationDao()
            .deleteByCondition("MISS_CALL_MESSAGE", deviceId, time, contactId2);
    }

    /**
     * get notification list based on [NotificationType],[UpdateTime]
     * 
     * @param deviceId
     * @param circlePageStartTime
     * @param circlePageLimit
     * @param notificationType
     * @param time
     */
    public List<Notification> getNotificationNemoCircle(long deviceId, long circlePageStartTime, long circlePageLimit,
            String notificationType, long time) {
        // Arguments are reordered for the DAO, which takes the notification type first while
        // callers of this method pass it fourth.
        return getDbHelper().notificationDao().queryNotificationNemoCircle(notificationType,
                deviceId, circlePageStartTime, circlePageLimit,
                time);
    }

    public void delNotificationLookNotRead(long time, String notificationType) {
        getDbHelper().notificationDao().deleteNotificationLookNotRead(notificationType, time);
    }
    
    public List<Notification> loadNotificationHistory(long time) {
        return getDbHelper().notificationDao().queryNotificationHistory(time);
    }

    /**
     * get notification list based on [ReadStatus]; never returns null
     * 
     * @param time
     * @param readStatus
     */
    public List<Notification> getNotificationByReadStatus(long time, int readStatus) {
        List<Notification> list =  getDbHelper().notificationDao().queryNotificationByReadStatus(time, readStatus);
        if(list == null){
            list = new ArrayList<Notification>();
        }
        return list;
    }
    
    /**
     * Substitutes an empty list for a null DAO result, as the other notification list readers here
     * do.
     */
    public List<Notification> getNotificationByReadStatusInList(long time) {
        List<Notification> list =  getDbHelper().notificationDao().queryNotificationByReadStatusInList(time);
        if(list == null){
            list = new ArrayList<Notification>();
        }
        return list;
    }
    
    /**
     *  get notification based on [NotificationId]
     */
    public Notification getNotificationByNotificatonId(String param) {
        return getDbHelper().notificationDao().queryById(param);
    }

    /**
     * get notification list based on [NotificationId],[ReadStatus]
     * 
     * @param param
     * @param readStatus
     */
    public List<Notification> getNotificationByNotificatonId(String param, int readStatus) {
        List<Notification> list = getDbHelper().notificationDao().queryByIdStatus(param, readStatus);
        if (list == null) {
            list = new ArrayList<Notification>();
        }
        return list;
    }
    
    public List<Notification> getNotificationByReadStatus(int status) {
        List<Notification> list = getDbHelper().notificationDao().queryByStatus(status);
        if (list == null) {
            list = new ArrayList<Notification>();
        }
        return list;
    }
    
    public List<Notification> getAllNotifications() {
        List<Notification> list = getDbHelper().notificationDao().queryAll();
        if (list == null){
            list = new ArrayList<Notification>();
        }
        return list;
    }

    /**
     * count new notifications
     * 
     * @param circlePageStartTime
     */
    public long countNewNotification(long circlePageStartTime) {
        return getDbHelper().notificationDao().countNewNotification(circlePageStartTime);
    }

    public long countNewNotification() {
        return getDbHelper().notificationDao().countNewNotification();
    }

    /**
     * The badge is the new-notification count narrowed to int. Any exception, including a null
     * database, is swallowed and yields 0, and a count above Integer.MAX_VALUE would wrap in the
     * cast.
     */
    public int getDeskTopBadgeCount() {
        int dktBadgeCount = 0;
        try {
            long topNewsNum = 0;
            topNewsNum += countNewNotification();
            dktBadgeCount = (int) topNewsNum;
        } catch (Exception e) {}
        return dktBadgeCount;
    }

    public void deleteNotificationById(String notificationId) {
        getDbHelper().notificationDao().deleteById(notificationId);
    }
    
    public void deleteAllNotifications() {
        getDbHelper().notificationDao().deleteAll();
    }
    
    public void deleteNotificationByNemoId(long nemoId) {
        getDbHelper().notificationDao().deleteByNemoId(nemoId);
    }
    
    public void deleteNotificationByDeviceId(long did) {
        getDbHelper().notificationDao().deleteByDeviceId(did);
    }

    public void updateNotifsToHasReadByDeviceId(long deviceId) {
        getDbHelper().notificationDao().updateHasRead(deviceId);
    }
    
    /**
     * An empty message is replaced by the localized unlock_suc string before the update. The DAO
     * receives the fixed values "0" and 0, the type KIDS_GUARD and that same string as its last
     * argument, alongside the message, JSON and device id.
     */
    public void updateLockMsgData(long deviceId, String message, String json) {
        
        LOGGER.info("========message===>" + message);
        
        if (message.equals("")) {
            
            message = ContextUtil.getContext().getString(R.string.unlock_suc);
        }
        
        getDbHelper().notificationDao().updateLockMsgData(
                "0", 0, json, message, deviceId, "KIDS_GUARD",
                ContextUtil.getContext().getString(R.string.unlock_suc));
    }

    public void updateNotifsToHasRead() {
        getDbHelper().notificationDao().updateHasRead();
    }

    public void deleteNotifications(List<Notification> list) {

        getDbHelper().notificationDao().deleteAll(list);
    }

    /**
     * Both sync timestamps come from the per-user helper itself rather than a DAO;
     * updateLastNotifTime and updateLastSyncDataTime write them.
     */
    public long getLastNotificationTimestamp() {
        return getDbHelper().getUserLastNotifTime();
    }

    public long getLastSyncDataTimestamp() {
        return getDbHelper().getUserLastSyncDataTime();
    }

    public UserProfile getContactById(long contactId) {
        return getDbHelper().userProfileDao().queryById(contactId);
    }

    /**
     * Returns the row id the DAO insert reports. The update half of the name rests on that insert
     * alone, as no separate update call is made.
     */
    public long createOrUpdateContact(UserProfile contact) {
        return getDbHelper().userProfileDao().insert(contact);
    }

    /**
     * Stores a profile with state 1, the value getRequestContacts reads. saveRequestedByNemoNumber
     * below uses 8, which none of the state queries in this class read.
     */
    public void saveRequestedFriend(UserProfile nemu) {
        nemu.setState(1);
        getDbHelper().userProfileDao().insert(nemu);
    }

    public void saveRequestedByNemoNumber(UserProfile nemu) {
        nemu.setState(8);
        getDbHelper().userProfileDao().insert(nemu);
    }

    /**
     * Attaches each circle's nemo device and manager profile by their stored ids, with one query
     * each per circle. Member and device link lists are not filled here.
     */
    public List<NemoCircle> queryNemoCircle() {
        List<NemoCircle> dbNemoCircles = getDbHelper().nemoCircleDao().queryAll();
        for (NemoCircle dbNemoCircle : dbNemoCircles) {
            dbNemoCircle.setNemo(getDeviceById(dbNemoCircle.getNemoId()));
            dbNemoCircle.setManager(getDbHelper().userProfileDao().queryById(dbNemoCircle.getManagerId()));
        }
        return dbNemoCircles;
    }
    
    public long countNemoCircle() {
        return getDbHelper().nemoCircleDao().count();
    }
    
    /**
     * Fully assembles one circle: nemo device, manager profile, device links and member links,
     * each read from its own table. Returns null if the id has no row.
     */
    public NemoCircle queryNemoCircleById(long id) {
        NemoCircle nemoCircle = getDbHelper().nemoCircleDao().queryById(id);
        if (nemoCircle != null) {
            nemoCircle.setNemo(getDeviceById(nemoCircle.getNemoId()));
            nemoCircle.setManager(getDbHelper().userProfileDao().queryById(nemoCircle.getManagerId()));
            nemoCircle.setNemos(queryDeviceNemoCircleByCircleId(id));
            nemoCircle.setUsers(queryUserNemoCircleByCircleId(id));
        }
        return nemoCircle;
    }
    
    /**
     * Loads a circle's device links and, for each link, attaches the circle and the linked device.
     * The circle is re-read per link by the link's own circle id; when that lookup misses, neither
     * circle nor device is attached. A device with no nemo number gets the link's number copied
     * onto the in-memory object only, and nothing is written back.
     */
    private List<DeviceNemoCircle> queryDeviceNemoCircleByCircleId(long id) {
        List<DeviceNemoCircle> dbEntity = getDbHelper().deviceNemoCircleDao().queryByCircleId(id);
        if (dbEntity != null && !dbEntity.isEmpty()) {
            for (final DeviceNemoCircle deviceNemoCircle : dbEntity) {
                NemoCircle nemoCircle = getDbHelper().nemoCircleDao().queryById(deviceNemoCircle.getCircleId());
                if (nemoCircle != null) {
                    deviceNemoCircle.setCircle(nemoCircle);
                    UserDevice device = getDeviceById(deviceNemoCircle.getDeviceId());
                    if (device != null) {
                        if (TextUtils.isEmpty(device.getNemoNumber())) {
                            device.setNemoNumber(deviceNemoCircle.getNemoNumber());
                        }
                        deviceNemoCircle.setDevice(device);
                    }
                }
            }
        }
        return dbEntity;
    }
    
    /**
     * Attaches each member's profile by user id; a missing profile leaves the user null, which the
     * privacy helpers check for.
     */
    private List<UserNemoCircle> queryUserNemoCircleByCircleId(long id) {
        List<UserNemoCircle> dbEntity = getDbHelper().userNemoCircleDao().queryByCircleId(id);
        if (dbEntity != null && !dbEntity.isEmpty()) {
            for (UserNemoCircle circle : dbEntity) {
                UserProfile user = getDbHelper().userProfileDao().queryById(circle.getUserId());
                circle.setUser(user);
            }
            
        }
        return dbEntity;
    }

    public List<NemoCircle> queryNemoCircleByManagerId(long id) {
        return getDbHelper().nemoCircleDao().queryByManagerId(id);
    }

    /**
     * Returns every circle the DAO ties to the device, each assembled like queryNemoCircleById, so
     * every result costs several further reads.
     */
    public List<NemoCircle> queryNemoCircleByDeviceId(long userDeviceId) {
        List<NemoCircle> dbList = getDbHelper().nemoCircleDao().queryByDeviceId(userDeviceId);
        for (NemoCircle nemoCircle : dbList) {
            nemoCircle.setNemo(getDeviceById(nemoCircle.getNemoId()));
            nemoCircle.setManager(getDbHelper().userProfileDao().queryById(nemoCircle.getManagerId()));
            nemoCircle.setNemos(queryDeviceNemoCircleByCircleId(nemoCircle.getId()));
            nemoCircle.setUsers(queryUserNemoCircleByCircleId(nemoCircle.getId()));
        }
        return dbList;
    }

    /**
     * Inserts the manager profile and the nemo device first, so the circle row can store the ids
     * those inserts return, then inserts the circle. When a nemo device is present,
     * bs_private_type_is is posted on the default EventBus with the circle, after the write.
     */
    public void createOrUpdateNemoCircle(NemoCircle nemoCircle) {
        long managerId = getDbHelper().userProfileDao().insert(nemoCircle.getManager());
        long deviceId = getDbHelper().userDeviceDao().insert(nemoCircle.getNemo());
        nemoCircle.setManagerId(managerId);
        nemoCircle.setNemoId(deviceId);
        getDbHelper().nemoCircleDao().insert(nemoCircle);
        LOGGER.info("createOrUpdateNemoCircle:" + nemoCircle.getNemo());
        if (nemoCircle.getNemo() != null) {
            EventBus.getDefault()
                .post(new BusinessEvent("bs_private_type_is", nemoCircle));
        }
    }

    /**
     * Among the circles linked to the device, finds the first whose own nemo is that device and
     * applies the member privacy change to it; circles where the device is only linked are
     * skipped. A null deviceId throws on unboxing.
     */
    public void updateUserNemoCirclePrivacyByDeviceId(Long deviceId, Long userId, Boolean privacy) {
        List<NemoCircle> nemoCircles = this.queryNemoCircleByDeviceId(deviceId);
        for (Iterator<NemoCircle> iterator = nemoCircles.iterator(); iterator.hasNext();) {
            NemoCircle nemoCircle = iterator.next();
            if (nemoCircle.getNemo().getId() == deviceId.longValue()) {
                this.updateUserNemoCirclePrivacy(nemoCircle.getId(), userId, privacy);
                break;
            }
        }
    }

    /**
     * Loads all member links of the circle, sets privacy on those whose user id matches, then
     * writes the whole list back with updateAll, unchanged members included. No links means no
     * write.
     */
    public void updateUserNemoCirclePrivacy(Long nemoCircleId, Long userId, Boolean privacy) {
        List<UserNemoCircle> privacyUsers = queryUserNemoCircleByCircleId(nemoCircleId);
        if (privacyUsers != null && privacyUsers.size() > 0) {
            for (Iterator<UserNemoCircle> iterator = privacyUsers.iterator(); iterator.hasNext();) {
                UserNemoCircle userNemoCircle = iterator.next();
                if (userNemoCircle != null && userNemoCircle.getUser() != null) {
                    if (userNemoCircle.getUser().getId() == userId.longValue()) {
                        userNemoCircle.setPrivacy(privacy);
                    }
                }
            }
            getDbHelper().userNemoCircleDao().updateAll(privacyUsers);
        }
    }

    /**
     * Device-side counterpart of updateUserNemoCirclePrivacy. Links are matched by the attached
     * device's id, so a link whose device lookup missed in queryDeviceNemoCircleByCircleId never
     * matches.
     */
    public void updateDeviceNemoCirclePrivacy(Long nemoCircleId, Long deviceId, Boolean privacy) {
        List<DeviceNemoCircle> privacyUsers = queryDeviceNemoCircleByCircleId(nemoCircleId);
        if (privacyUsers != null && privacyUsers.size() > 0) {
            for (Iterator<DeviceNemoCircle> iterator = privacyUsers.iterator(); iterator.hasNext();) {
                DeviceNemoCircle userNemoCircle = iterator.next();
                if (userNemoCircle != null && userNemoCircle.getDevice() != null) {
                    if (userNemoCircle.getDevice().getId() == deviceId.longValue()) {
                        userNemoCircle.setPrivacy(privacy);
                    }
                }
            }
            getDbHelper().deviceNemoCircleDao().updateAll(privacyUsers);
        }
    }

    public void createOrUpdateUserNemoCircle(UserNemoCircle nemoCircle) {
        getDbHelper().userNemoCircleDao().insert(nemoCircle);
    }

    public void createOrUpdateDeviceNemoCircle(DeviceNemoCircle deviceNemo) {
        getDbHelper().deviceNemoCircleDao().insert(deviceNemo);
    }

    /**
     * For an existing circle, always drops its member and device links. With deleteDeviceData it
     * also deletes the circle row and, when a nemo device was attached, that device row. Nothing
     * happens when the id has no circle.
     */
    public void deleteNemoCircleData(long nemoCircleId, boolean deleteDeviceData) {
        NemoCircle nemoCircle = queryNemoCircleById(nemoCircleId);
        if (nemoCircle != null) {
            getDbHelper().userNemoCircleDao().deleteByCircleId(nemoCircleId);
            getDbHelper().deviceNemoCircleDao().deleteByCircleId(nemoCircleId);
            if (deleteDeviceData) {
                getDbHelper().nemoCircleDao().deleteById(nemoCircleId);
                if (nemoCircle.getNemo() != null) {
                    removeDevicesByDeviceId(nemoCircle.getNemoId());
                }
            }
        }
    }

    /**
     * Removes the links and the circle row by the given circle's id without touching its nemo
     * device; a null circle is ignored.
     */
    public void deleteNemoCircle(NemoCircle nemocircle) {
        if (nemocircle != null) {
            getDbHelper().userNemoCircleDao().deleteByCircleId(nemocircle.getId());
            getDbHelper().deviceNemoCircleDao().deleteByCircleId(nemocircle.getId());
            getDbHelper().nemoCircleDao().deleteById(nemocircle.getId());
        }
    }

    /**
     * Each circle tied to the device is deleted, with its links and nemo device, through
     * deleteNemoCircleData. Then the device row and its remaining device links are removed.
     */
    public void removeDevice(long deviceId) {
        List<NemoCircle> dbList = queryNemoCircleByDeviceId(deviceId);
        if (dbList != null) {
            for (NemoCircle nemoCircle : dbList) {
                deleteNemoCircleData(nemoCircle.getId(), true);
            }
        }
        getDbHelper().userDeviceDao().deleteById(deviceId);
        getDbHelper().deviceNemoCircleDao().deleteByDeviceId(deviceId);
        getDbHelper().keyNemoEventDao().deleteById(deviceId);
    }

    public void removeDevicesByDeviceId(long deviceId) {
        getDbHelper().userDeviceDao().deleteById(deviceId);
    }

    public UserDevice getDeviceById(long deviceId) {
        return getDbHelper().userDeviceDao().queryById(deviceId);
    }

    // find devices by serial number; ids longer than 32 chars are matched as a suffix
    public List<UserDevice> getDevicesByClientId(String clientId, String userId) {
        List<UserDevice> queryByDeviceSn;
        if (clientId.length() > 32) {
            queryByDeviceSn =
                    getDbHelper().userDeviceDao().queryLikeDeviceSn("%" + clientId);
        } else {
            queryByDeviceSn =
                    getDbHelper().userDeviceDao().queryByDeviceSn(clientId);
        }
        // Each matched device gets its Baidu account attached. A null DAO result is passed back as
        // null, not as an empty list.
        if (null != queryByDeviceSn) {
            for (UserDevice device : queryByDeviceSn) {
                device.setBaiduAccount(queryBaiduAccountByNemoId(device.getId()));
            }
        }
        return queryByDeviceSn;
    }

    public long createOrUpdateDevice(UserDevice device) {
        return getDbHelper().userDeviceDao().insert(device);
    }

    public void updateDevice(UserDevice d) {
        getDbHelper().userDeviceDao().update(d);
    }
    
    public KeyNemoEvent queryKeyEventById(long eventId) {
        return getDbHelper().keyNemoEventDao().queryById(eventId);
    }

    /**
     * Stores one key event per device under a cap. An event whose id already has a row is updated
     * in place. Otherwise the cap is the integer before the first slash in no, or
     * MAX_NEMO_KEY_EVENTS when that is zero or less. If the device already holds at least cap
     * events, everything from index cap-1 on, in getKeyNemoEvents order, is deleted before the
     * insert. Example: no = "5/10" with 7 stored gives subList(4, 7), which deletes 3; 4 remain,
     * and the insert makes 5.
     */
    public void saveTopKeyEvent(KeyNemoEvent keyEvent, String no) {
        LOGGER.info("=VideoEventView======saveTopKeyEvent==>");
        if (getDbHelper().keyNemoEventDao().queryById(keyEvent.getId()) != null) {
            getDbHelper().keyNemoEventDao().update(keyEvent);
        } else {
            List<KeyNemoEvent> dbEvents = getKeyNemoEvents(keyEvent.getDevice());
            if (dbEvents != null) {
                String[] noarry = no.split("/");
                // Integer.valueOf throws NumberFormatException when the part before the slash is
                // not a number, and nothing in this method catches it.
                int nos = Integer.valueOf(noarry[0]);
                if (nos <= 0) {
                    nos = MAX_NEMO_KEY_EVENTS;
                }
                if (dbEvents.size() >= nos) {
                    nos--;
                    List<KeyNemoEvent> deleted = dbEvents.subList(nos, dbEvents.size());
                    getDbHelper().keyNemoEventDao().deleteAll(deleted);
                }
            }
            // Then save it.
            getDbHelper().keyNemoEventDao().insert(keyEvent);
        }
    }

    /**
     * Replaces every stored key event with the given list, since the delete has no device filter.
     */
    public void updatedAllKeyEvents(List<KeyNemoEvent> events) {
        LOGGER.info("=VideoEventView======updatedAllKeyEvents==>");
        getDbHelper().keyNemoEventDao().deleteAll();
        getDbHelper().keyNemoEventDao().insertAll(events);
    }

    /**
     * Removes a contact and what depends on it, reporting what was found as bit flags. Bit 0
     * (value 1) is set when the managed-circle query returned a list, even an empty one. Bit 2
     * (value 4) is set when a profile row existed and was deleted. Managed circles go with their
     * nemo devices, and the contact's member links are removed last. Example: a returned list plus
     * a stored profile gives 1 | 4 = 5.
     */
    public int deleteContactRelatedData(long contactId) {
        int rst = 0;
        List<NemoCircle> list = queryNemoCircleByManagerId(contactId);
        if (list != null) {
            for (NemoCircle nemoCircle : list) {
                deleteNemoCircleData(nemoCircle.getId(), true);
            }
            rst |= 1;
        }
        UserProfile contact = getContactById(contactId);
        if (contact != null) {
            rst |= 1 << 2;
            getDbHelper().userProfileDao().delete(contact);
        }
        getDbHelper().userNemoCircleDao().deleteByUserId(contactId);
        return rst;
    }

    /*
     * remove users and nemo contact relationship
     */
    public void deleteUserNemoCircle(List<UserNemoCircle> userNemoCircles) {
        // Deletion is keyed by each entry's user id rather than by the entry itself. A null or
        // empty list does nothing, and each entry needs an attached user.
        if (null == userNemoCircles || userNemoCircles.isEmpty()) {
            return;
        }
        for (UserNemoCircle userNemoCircle : userNemoCircles) {
            getDbHelper().userNemoCircleDao().deleteByUserId(userNemoCircle.getUser().getId());
        }
    }

    /*
     * remove devices and nemo circle relationship
     */
    public void deleteDeviceNemoCircle(List<DeviceNemoCircle> deviceNemoCircles) {
        if (null == deviceNemoCircles || deviceNemoCircles.isEmpty()) {
            return;
        }
        getDbHelper().deviceNemoCircleDao().deleteAll(deviceNemoCircles);
    }

    /**
     * Sets the favorite flag and favorite id on the event, stores a VodFile copy of it, then
     * updates the event. A missing event fails on its first setter, and that error or any DB error
     * is logged and swallowed.
     */
    public void updateEventFavorities(long vodFavoriteId, long keyEventId, boolean enableFavor) {
        try {
            KeyNemoEvent keyNemoEvent = getDbHelper().keyNemoEventDao().queryById(keyEventId);
            keyNemoEvent.setFavority(enableFavor);
            keyNemoEvent.setFavoriteId(vodFavoriteId);
            this.saveVodToFavorite(keyNemoEvent);
            getDbHelper().keyNemoEventDao().update(keyNemoEvent);
        } catch (Exception e) {
            L.e("sql error", e);
        }

    }

    /**
     * Clears only the favorite flag; the stored favorite id and any VodFile saved from the event
     * stay.
     */
    public void removeAutoRecordEventFavoritieStatus(long keyEventId) {
        try {
            KeyNemoEvent keyNemoEvent = getDbHelper().keyNemoEventDao().queryById(keyEventId);
            if (keyNemoEvent != null) {
                keyNemoEvent.setFavority(false);
                getDbHelper().keyNemoEventDao().update(keyNemoEvent);
            }
        } catch (Exception e) {
            L.e("sql error", e);
        }

    }

    /**
     * Marks the event played and returns the updated object; an unknown id throws
     * NullPointerException to the caller.
     */
    public KeyNemoEvent setKeyNemoEventPlayed(long keyEventId) {
        KeyNemoEvent evt = getDbHelper().keyNemoEventDao().queryById(keyEventId);
        evt.setPlayed(true);
        getDbHelper().keyNemoEventDao().update(evt);
        return evt;
    }

    /**
     * Returns the bound per-user database, binding lazily on first use. When none is bound,
     * checkNeedLogin binds the active user's database if there is one, and this returns null while
     * login is still needed. That includes a bound database holding no login response: dbHelper
     * then stays set, so the next call returns it without checking. Of the methods here, only
     * getLoginResponse and getOneAppCdr test the result for null before use.
     */
    public UserDatabase getDbHelper() {
        if (dbHelper == null && checkNeedLogin()) {
            return null;
        }
        return dbHelper;
    }

    /**
     * Switches to the given user's database; the userinfo cache is left as it is.
     */
    public void initDbHelper(long userId) {
        dbHelper = DBManager.getDBHelper(userId);
    }

    /**
     * Keeps the read status already stored under the same id, so a re-sent notification does not
     * come back unread; a new id keeps the request's own status.
     */
    public void createOrUpdateNotificationWithReadStatusCheck(Notification request) {
        LOGGER.info("=====bean===d===>" + request);
        Notification notification = getDbHelper().notificationDao().queryById(request.getId());
        if (null != notification) {
            request.setReadStatus(notification.getReadStatus());
        }
        getDbHelper().notificationDao().insert(request);
    }

    /**
     * Applies the given status only when a row with that id exists; otherwise the request is
     * inserted with the status it already carries.
     */
    public void UpdateNotificationStatus(Notification request, int status) {
        Notification notification = getDbHelper().notificationDao().queryById(request.getId());
        if (null != notification) {
            request.setReadStatus(status);
        }
        getDbHelper().notificationDao().insert(request);
    }

    public void createOrUpdateNotification(Notification notification) {
        LOGGER.info("=====bean======>" + notification);
        getDbHelper().notificationDao().insert(notification);
    }

    /**
     * Promotes a stored profile to state 4, the value getContacts reads, through the helper's own
     * getUserProfile and createOrUpdateUserProfile; unknown ids are skipped.
     */
    public void updateToFriend(long contactId) {
        UserProfile nemu = getDbHelper().getUserProfile(contactId);
        if (nemu != null) {
            nemu.setState(4);
            getDbHelper().createOrUpdateUserProfile(nemu);
        }
    }
    
    public void updateNotificationWhenFriendReqFinish(Notification nfc) {
        getDbHelper().notificationDao().update(nfc);
    }

    /**
     * True when the DAO counts at least one row with this id.
     */
    public boolean existNotification(String notificationId) {
        return getDbHelper().notificationDao().countById(notificationId) > 0 ? true : false;
    }

    public void updateLastNotifTime(long maxtime) {
        getDbHelper().setUserLastNotifTime(maxtime);
    }

    public void updateLastSyncDataTime(long maxtime) {
        getDbHelper().setUserLastSyncDataTime(maxtime);
    }

    /**
     * Looks the file up by favorite id and stores the public id on it; an unknown favorite id
     * writes nothing.
     */
    public void updateVodPublicUrl(long favoriteId, long device, String publicId) {
        VodFile vodFile = getVodFileByFavoriteId(favoriteId);
        if (vodFile != null) {
            vodFile.setPublicID(publicId);
            getDbHelper().vodFileDao().update(vodFile);
        }
    }

    public void updateVodDisplayName(long favoriteId, String displayName) {
        VodFile vodFile = getVodFileByFavoriteId(favoriteId);
        if (null != vodFile) {
            vodFile.setDisplayName(displayName);
            getDbHelper().vodFileDao().update(vodFile);
        }
    }

    /**
     * Renames through one DAO update keyed by favorite id, without loading the file first as
     * updateVodDisplayName does.
     */
    public void updateFavoriteDisplayName(long id, String displayName) {
        getDbHelper().vodFileDao().updateByFavoriteId(id, displayName);
    }
    
    /**
     * Returns the renamed device, or null when the id has no row.
     */
    public UserDevice updateNemoName(String nemoName,long nemoId) {

        UserDevice dbDevice = getDeviceById(nemoId);
        if (dbDevice != null) {
            dbDevice.setDisplayName(nemoName);
            getDbHelper().userDeviceDao().update(dbDevice);

        }
        return dbDevice;
    }

    /**
     * Calls getLastLoginUser first, which rebinds dbHelper to the last-login user's database, and
     * only then reads the login profile and the device. The device counts as the user's when its
     * profile id equals the login user's id. With no last-login user, userid stays 0 and device
     * stays null, so the answer is false.
     */
    public boolean isMyDevice(long deviceid) {
        UserProfile loginUser = null;
        UserDevice device = null;
        
        boolean isMyDevice = false;
        long userid = 0;
        if (getLastLoginUser() != null) {
            loginUser = getLoginUser();
            userid = loginUser.getId();
            device = getDeviceById(deviceid);
        }
        if (device != null && device.getUserProfileID() == userid) {
            isMyDevice = true;
        }

        return isMyDevice;
    }

    public long countUnreadVodFile(long deviceId) {
        return getDbHelper().vodFileDao().countUnreadVodFileByDevice(deviceId);
    }

    public void updateVodFileReadStatus(long favoriteId, boolean hasRead) {
        getDbHelper().vodFileDao().updateVodFileReadStatus(favoriteId, hasRead);
    }
    
    public List<VodFile> queryVodFilesByNemoId(long nemoId) {
        return getDbHelper().vodFileDao().queryByNemoId(nemoId);
    }

    public VodFile getLatestVodFile(long nemoId) {
        return getDbHelper().vodFileDao().queryLatestVodFile(nemoId);
    }

    /**
     * Queries with the current time in milliseconds, so the result can change between calls even
     * with no writes.
     */
    public Promotion getLatestPromotion() {
        long now = System.currentTimeMillis();
        return getDbHelper().promotionDao().queryLatestPromotion(now);
    }

    public void deleteOtherPromotionsExclude(long startTime) {
        getDbHelper().promotionDao().deleteExcludeStartTime(startTime);
    }

    public void deleteAllPromotions() {
        getDbHelper().promotionDao().deleteAll();
    }

    /**
     * Takes hasRead from the first stored promotion with the same start time, so re-saving a
     * promotion keeps its read state; null is ignored.
     */
    public void createOrUpdatePromotion(Promotion promotion) {
        if (promotion != null) {
            List<Promotion> old =
                    getDbHelper().promotionDao().queryByStartTime(promotion.getStartTime());
            if (old != null && old.size() > 0) {
                promotion.setHasRead(old.get(0).isHasRead());
            }
            getDbHelper().promotionDao().insert(promotion);
        }
    }

    public void updatePromotion2HasRead() {
        getDbHelper().promotionDao().updatePromotionRead();
    }
    
    /**
     * True when at least one meeting-room row has this id.
     */
    public boolean existCmr(String cmrId) {
        return getDbHelper().cloudMeetingRoomDao().countById(cmrId) > 0? true: false;
    }
    
    public List<CloudMeetingRoom> getCmrs() {
        return getDbHelper().cloudMeetingRoomDao().queryAll();
    }
    
    public void createOrUpdateCmr(CloudMeetingRoom cmr) {
        getDbHelper().cloudMeetingRoomDao().insert(cmr);
    }
    
    public void deleteCmr(String cmrId) {
        getDbHelper().cloudMeetingRoomDao().deleteById(cmrId);
    }
    
    public void deleteCmr() {
        getDbHelper().cloudMeetingRoomDao().deleteAll();
    }

    /**
     * Returns an empty list instead of null, like the notification readers.
     */
    public List<CallRecord> queryCallRecord() {
        List<CallRecord> list = getDbHelper().callRecordDao().queryAll();
        if(list == null){
            list = new ArrayList<CallRecord>();
        }
        return list;
    }

    public void updateCallRecordHasRead() {
        getDbHelper().callRecordDao().updateHasRead();
    }
    
    public long countOfCallRecord() {
        return getDbHelper().callRecordDao().count();
    }
    
    public CallRecord queryCallRecordByNumber(String numberUri) {
        return getDbHelper().callRecordDao().queryByNumber(numberUri);
    }
    
    /**
     * Both unread-advice queries pass the current time, so their result depends on when they run
     * as well as on the stored rows.
     */
    public boolean hasUnreadNemoNettoolAdvice(long nemoId) {
        return getDbHelper().nemoNettoolAdviceDao().countHasUnread(nemoId, System.currentTimeMillis()) > 0? true : false;
    }
    
    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) {
        return getDbHelper().nemoNettoolAdviceDao().queryHasUnread(nemoId, System.currentTimeMillis());
    }
    
    public void updateNemoNettoolAdvice2HasRead(long nemoId) {
        getDbHelper().nemoNettoolAdviceDao().updateHasUnread(nemoId);
    }
    
    /**
     * Deletes the nemo's existing advice rows before inserting, so the new advice is the only one
     * this method leaves for that nemo.
     */
    public void saveNemoNettoolAdviceWithDeleteOldByNemoId(NemoNettoolAdvice advice) {
        getDbHelper().nemoNettoolAdviceDao().deleteByNemoId(advice.getNemoId());
        getDbHelper().nemoNettoolAdviceDao().insert(advice);
    }
    
    /**
     * Answers only when exactly one circle exists: true if the logged-in user manages it,
     * otherwise that user's member privacy flag, with null read as false. Any other circle count,
     * or not being a member, gives false. Members are loaded here because queryNemoCircle does not
     * attach them.
     */
    public boolean isAdminOrIsPrivacyOnlyOneNemo() {
        if (1 == countNemoCircle()) {
            List<NemoCircle> nemoCircles = queryNemoCircle();
            NemoCircle nemoCircle = nemoCircles.get(0);
            if (nemoCircle.getManager().getId() == getLoginUser().getId()) {
                return true;
            } else {
                List<UserNemoCircle> users = queryUserNemoCircleByCircleId(nemoCircle.getId());
                for (UserNemoCircle userNemoCircle : users) {
                    if (null != userNemoCircle.getUser()) {
                        if (userNemoCircle.getUser().getId() == getLoginUser().getId()) {
                            return userNemoCircle.getPrivacy() == null ? false : userNemoCircle.getPrivacy();
                        }
                    }
                }
            }
        }
        return false;
    }
    
    public void createOrUpdateBaiduAccount(BaiduAccount account) {
        getDbHelper().baiduAccountDao().insert(account);
    }
    
    public BaiduAccount queryBaiduAccountByNemoId(long nemoId) {
        return getDbHelper().baiduAccountDao().queryByNemoId(nemoId);
    }

    public void removeBaiduAccountByNemoId(long accountId) {
        getDbHelper().baiduAccountDao().deleteById(accountId);
    }

    public List<IotDevice> queryIotDevicesByNemoId(long nemoId) {
        return getDbHelper().iotDeviceDao().queryByNemoId(nemoId);
    }

    /**
     * Null or empty lists are ignored; otherwise all devices are inserted in one DAO call.
     */
    public void insertOrUpdateIotDevices(List<IotDevice> devices) {
        if (null == devices || devices.size() == 0) {
            return;
        }
        getDbHelper().iotDeviceDao().insertAll(devices);
    }

    public void removeIotDevicesByNemoId(long nemoId) {
        getDbHelper().iotDeviceDao().deleteByNemoId(nemoId);
    }

    /**
     * Serializes refer to JSON in the json field before inserting. getOneAppCdr rebuilds refer
     * from that field, so the two conversions must stay in step; a null report is ignored.
     */
    public void saveAppCdr(AppCdrReport appCdrReport) {
        if (appCdrReport == null) {
            return;
        }
        appCdrReport.json = JsonUtil.toJson(appCdrReport.refer);
        getDbHelper().appCdrReportDao().insert(appCdrReport);
    }

    public void deleteAppCdr(long appCdrReportId) {
        getDbHelper().appCdrReportDao().deleteById(appCdrReportId);
    }

    /**
     * Reads one report in the DAO's id order and rebuilds refer from its JSON as a
     * CallRecordReport. Returns null when no database is bound or no report exists. The local
     * dbHelper shadows the field so getDbHelper runs once.
     */
    public AppCdrReport getOneAppCdr() {
        UserDatabase dbHelper = getDbHelper();
        if(dbHelper == null) {
            return null;
        }
        AppCdrReport report = dbHelper.appCdrReportDao().queryOrderById();
        if (report == null) {
            return null;
        }
        report.refer = JsonUtil.toObject(report.json, CallRecordReport.class);
        return report;
    }

    public List<BaiduAlbum> getBaiduAlbums() {
        return getDbHelper().baiduAlbumDao().queryAll();
    }

    /**
     * Adds an album row holding only the nemo number; any failure, including no bound database, is
     * silently dropped.
     */
    public void addBaiduAlbum(String nemoNumber) {
        try {
            BaiduAlbum baiduAlbum = new BaiduAlbum();
            baiduAlbum.setNemoNumber(nemoNumber);
            getDbHelper().baiduAlbumDao().insert(baiduAlbum);
        } catch (Exception e) {
        }
    }

}
