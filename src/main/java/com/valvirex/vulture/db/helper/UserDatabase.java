/*
 * Keeps one Room SQLite database per signed-in user, caching profiles, devices, circles, recorded
 * files, notifications, call records and configuration rows. getHelper holds a single process-wide
 * instance and names its file after the user id. When a different user id is passed, it closes the
 * current database and opens that user's file. The convenience methods wrap the declared DAO
 * interfaces, and four of them share one LastSocketRegTime row with id 1 that stores two
 * timestamps. Room generates the SQL-backed implementation of every abstract accessor and DAO
 * interface at build time.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.Update;
import android.content.Context;

import com.valvirex.android.rest.model.BaiduAccount;
import com.valvirex.android.rest.model.BaiduAlbum;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.IotDevice;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LastSocketRegTime;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.NemoVersion;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.SingleConfig;
import com.valvirex.android.rest.model.SysConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserGuideConfig;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.obvovik.cdr.AppCdrReport;

import java.util.List;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

/**
 * Room checks the stored schema against this entity list when it opens an existing file. Changing
 * the list or any entity's columns without raising the version makes that open fail. With
 * fallbackToDestructiveMigration and no migrations declared, raising the version drops and
 * recreates every table, so all cached rows for that user are lost. exportSchema is false, so no
 * schema file is written for migration testing.
 */
@Database(entities = {
        UserProfile.class,
        UserDevice.class,
        LoginResponse.class,
        NemoCircle.class,
        UserNemoCircle.class,
        DeviceNemoCircle.class,
        KeyNemoEvent.class,
        VodFile.class,
        Notification.class,
        LastSocketRegTime.class,
        VodStorageSpace.class,
        Promotion.class,
        CallRecord.class,
        NemoNettoolAdvice.class,
        NemoVersion.class,
        BaiduAccount.class,
        IotDevice.class,
        SingleConfig.class,
        SysConfig.class,
        AppCdrReport.class,
        CloudMeetingRoom.class,
        UserGuideConfig.class,
        BaiduAlbum.class
}, exportSchema = false,version = 15)
public abstract class UserDatabase extends RoomDatabase {
    // Only getHelper reads or replaces this field, and it does so while holding the class lock.
    private static UserDatabase sInstance;
    // The file name is the user id followed by this suffix, so user 1024 gets "1024_db.db".
    private static final String DB_SUFFIX = "_db.db";
    // Records the file name sInstance was built for, so a later call can tell whether the user
    // changed.
    private static volatile String mCurrentDBName;

    // Static synchronized, so concurrent callers cannot build two instances or race a user switch.
    // For the same user id it returns the cached instance untouched. For a different id, any
    // instance handed out earlier is closed, so callers must fetch the helper again after
    // switching users. The application context is used so the singleton does not hold on to an
    // Activity.
    public static synchronized UserDatabase getHelper(Context context,long userId) {
        if (null == sInstance) {
            // On the first call, any id is accepted as is: 0 gives "0_db.db" and a negative id
            // gives a name such as "-5_db.db".
            mCurrentDBName = userId + DB_SUFFIX;
            // allowMainThreadQueries turns off Room's main-thread check, so every DAO call here
            // may block the UI thread. fallbackToDestructiveMigration handles a version mismatch
            // by wiping the tables instead of throwing.
            sInstance = Room.databaseBuilder(context.getApplicationContext(), UserDatabase.class, mCurrentDBName)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        } else {
            // Rebuilds the name the same way as the first call, so comparing strings is the same
            // as comparing user ids.
            String newName = userId + DB_SUFFIX;
            if (!newName.equals(mCurrentDBName)) {
                // Releases the old user's file before the field is overwritten; otherwise that
                // connection would stay open with no reference left to close it.
                sInstance.close();
                mCurrentDBName = newName;
                // Built with the same options as the first instance, so behavior does not depend
                // on which user opened first.
                sInstance = Room.databaseBuilder(context.getApplicationContext(), UserDatabase.class, mCurrentDBName)
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build();
            }
        }
        return sInstance;
    }

    // Room's generated subclass implements these accessors and returns the DAO bound to this
    // database instance.
    public abstract UserProfileDao userProfileDao();
    public abstract UserDeviceDao userDeviceDao();
    public abstract LoginResponseDao loginResponseDao();
    public abstract NemoCircleDao nemoCircleDao();
    public abstract UserNemoCircleDao userNemoCircleDao();
    public abstract DeviceNemoCircleDao deviceNemoCircleDao();
    public abstract KeyNemoEventDao keyNemoEventDao();
    public abstract VodFileDao vodFileDao();
    public abstract NotificationDao notificationDao();
    public abstract LastSocketRegTimeDao lastSocketRegTimeDao();
    public abstract VodStorageSpaceDao vodStorageSpaceDao();
    public abstract PromotionDao promotionDao();
    public abstract CallRecordDao callRecordDao();
    public abstract NemoNettoolAdviceDao nemoNettoolAdviceDao();
    public abstract NemoVersionDao nemoVersionDao();
    public abstract BaiduAccountDao baiduAccountDao();
    public abstract IotDeviceDao iotDeviceDao();
    public abstract SingleConfigDao singleConfigDao();
    public abstract SysConfigDao sysConfigDao();
    public abstract AppCdrReportDao appCdrReportDao();
    public abstract CloudMeetingRoomDao cloudMeetingRoomDao();
    public abstract UserGuideConfigDao userGuideConfigDao();
    public abstract BaiduAlbumDao baiduAlbumDao();

    // Ids of zero or below return null without touching the table. A positive id with no matching
    // row also yields null, because a single-row Room query returns null when nothing matches.
    public UserProfile getUserProfile(long userId) {
        if (userId > 0) {
            return  userProfileDao().queryById(userId);
        }
        return null;
    }

    // Insert with REPLACE makes this an upsert: a row with the same primary key is removed and the
    // new object written in its place. A null argument is ignored.
    public void createOrUpdateUserProfile(UserProfile user ) {
        if (user != null) {
            userProfileDao().insert(user);
        }
    }

    // Row 1 may not exist yet, for example on a new file or after a destructive migration; in that
    // case 0 is returned.
    public long getUserLastNotifTime(){
        LastSocketRegTime lastSocketRegTime = lastSocketRegTimeDao().queryById(1);
        if (lastSocketRegTime != null) {
            return lastSocketRegTime.getWsLastTimestamp();
        }
        return 0;
    }

    // Both timestamps live in row 1, so an existing row is updated in place to keep
    // lastSyncDataTimestamp. Inserting a fresh object with REPLACE would instead reset that field
    // to whatever a new LastSocketRegTime holds.
    public void setUserLastNotifTime(long timestamp){
        LastSocketRegTime lastSocketRegTime = lastSocketRegTimeDao().queryById(1);
        if (lastSocketRegTime != null) {
            lastSocketRegTime.setWsLastTimestamp(timestamp);
            lastSocketRegTimeDao().update(lastSocketRegTime);
        }else {
            lastSocketRegTime = new LastSocketRegTime();
            // The id must be 1 to match the queryById(1) used by all four timestamp methods.
            lastSocketRegTime.setId(1L);
            lastSocketRegTime.setWsLastTimestamp(timestamp);
            lastSocketRegTimeDao().insert(lastSocketRegTime);
        }
    }

    // Mirrors getUserLastNotifTime but reads the sync field of the same row. It returns 0 when the
    // row is absent.
    public long getUserLastSyncDataTime(){
        LastSocketRegTime lastSocketRegTime = lastSocketRegTimeDao().queryById(1);
        if(lastSocketRegTime != null){
            return  lastSocketRegTime.getLastSyncDataTimestamp();
        }
        return 0;
    }

    // Read-modify-write for the same reason as setUserLastNotifTime, so the socket timestamp in
    // row 1 survives this update.
    public void setUserLastSyncDataTime(long timestamp){
        LastSocketRegTime lastSocketRegTime = lastSocketRegTimeDao().queryById(1);
        if(lastSocketRegTime != null){
            lastSocketRegTime.setLastSyncDataTimestamp(timestamp);
            lastSocketRegTimeDao().update(lastSocketRegTime);
        }else{
            lastSocketRegTime = new LastSocketRegTime();
            lastSocketRegTime.setId(1L);
            lastSocketRegTime.setLastSyncDataTimestamp(timestamp);
            lastSocketRegTimeDao().insert(lastSocketRegTime);
        }
    }

    // A method returning a List gets an empty list, not null, when no rows match. The same holds
    // for every List query below.
    @Dao
    public interface UserProfileDao {

        /**
         * Returns the SQLite rowid of the written row.
         */
        @Insert(onConflict = REPLACE)
        long insert(UserProfile user);

        @Insert(onConflict = REPLACE)
        void insertAll(List<UserProfile> user);

        /**
         * Matches by primary key and returns how many rows were removed, which is 0 if the profile
         * was not stored.
         */
        @Delete
        int delete(UserProfile user);

        @Delete
        int deleteAll(List<UserProfile> userProfiles);

        /**
         * Updates by primary key only and returns the number of rows changed. A profile with no
         * stored row is not inserted.
         */
        @Update(onConflict = REPLACE)
        int update(UserProfile user);

        @Query("SELECT * FROM userprofile WHERE id = :id")
        UserProfile queryById(long id);

        @Query("SELECT * FROM userprofile WHERE state = :state")
        List<UserProfile> queryByState(int state);

        /**
         * Same state filter as queryByState, minus the row whose id equals the second argument.
         */
        @Query("SELECT * FROM userprofile WHERE state = :state AND id != :id")
        List<UserProfile> queryByStateExcludeMe(int state,long id);

    }

    @Dao
    public interface UserDeviceDao {

        @Insert(onConflict = REPLACE)
        long insert(UserDevice user);

        @Insert(onConflict = REPLACE)
        void insertAll(List<UserDevice> userDevices);

        @Update(onConflict = REPLACE)
        int update(UserDevice userDevice);

        @Query("SELECT * FROM userdevice WHERE id = :id")
        UserDevice queryById(long id);

        @Query("SELECT * FROM userdevice")
        List<UserDevice> queryAll();

        /**
         * Every device query below that hard-codes type = 2 ignores rows of any other type,
         * whatever the other filters match.
         */
        @Query("SELECT * FROM userdevice WHERE userProfileID = :contactId AND type = 2")
        List<UserDevice> queryByContactId(long contactId);

        @Query("SELECT * FROM userdevice WHERE deviceSN = :deviceSN AND type = 2")
        List<UserDevice> queryByDeviceSn(String deviceSN);

        /**
         * The caller must put the LIKE wildcards into deviceSN itself. Without % or _ this acts as
         * equality, except that SQLite's LIKE ignores ASCII case.
         */
        @Query("SELECT * FROM userdevice WHERE deviceSN Like :deviceSN AND type = 2")
        List<UserDevice> queryLikeDeviceSn(String deviceSN);

        /**
         * Room binds parameters by name, so the Java argument order (type, then seenDevice) need
         * not follow their order in the SQL.
         */
        @Query("SELECT * FROM userdevice WHERE seenDevice = :seenDevice AND type = :type")
        List<UserDevice> queryByCondition(int type, int seenDevice);

        @Query("DELETE FROM userdevice WHERE seenDevice = 1")
        void deleteSeenDevice();

        /**
         * Removes the same rows as deleteSeenDevice but keeps the one whose id is given.
         */
        @Query("DELETE FROM userdevice WHERE seenDevice = 1 AND id != :id")
        void deleteSeenDeviceExcludeId(long id);
        @Query("DELETE FROM userdevice WHERE id = :id")
        void deleteById(long id);
        /**
         * Returns every device row with a non-empty avatar. Rows whose avatar is NULL are left out
         * as well, because NULL != '' is not true in SQL.
         */
        @Query("SELECT * FROM userdevice WHERE avatar != ''")
        List<UserDevice> queryNemoAvatarsByNemoId();

        /**
         * Both avatar and nemoNumber must be non-empty; a NULL in either column also drops the
         * row.
         */
        @Query("SELECT * FROM userdevice WHERE avatar != '' AND nemoNumber != '' ")
        List<UserDevice> queryNemoAvatarsByNemoNumber();
    }

    @Dao
    public interface UserGuideConfigDao {

        @Insert(onConflict = REPLACE)
        long insert(UserGuideConfig userGuideConfig);

        @Update(onConflict = REPLACE)
        int update(UserGuideConfig userGuideConfig);

        @Query("SELECT * FROM userguideconfig WHERE id = :id")
        UserGuideConfig queryById(long id);

    }

    @Dao
    public interface LoginResponseDao {

        @Insert(onConflict = REPLACE)
        void insert(LoginResponse loginResponse);

        @Update(onConflict = REPLACE)
        int update(LoginResponse loginResponse);

        @Query("SELECT * FROM loginresponse WHERE id = :id")
        LoginResponse queryById(long id);
    }

    // Only the timestamp helpers above use this table, always with id 1.
    @Dao
    public interface LastSocketRegTimeDao {

        @Insert(onConflict = REPLACE)
        void insert(LastSocketRegTime lastSocketRegTime);

        @Update(onConflict = REPLACE)
        int update(LastSocketRegTime lastSocketRegTime);

        @Query("SELECT * FROM lastsocketregtime WHERE id = :id")
        LastSocketRegTime queryById(long id);
    }

    @Dao
    public interface NemoCircleDao {

        @Insert(onConflict = REPLACE)
        void insert(NemoCircle nemoCircle);

        @Query("SELECT * FROM nemocircle WHERE nemo_id = :deviceId")
        List<NemoCircle> queryByDeviceId(long deviceId);

        /**
         * Removes every circle row whose nemo_id matches, which is the same column queryByDeviceId
         * filters on.
         */
        @Query("DELETE FROM nemocircle WHERE nemo_id = :nemoId")
        void deleteByNemoId(long nemoId);

        @Query("DELETE FROM nemocircle WHERE id = :id")
        void deleteById(long id);

        @Query("DELETE FROM nemocircle")
        void deleteAll();

        @Query("SELECT * FROM nemocircle WHERE manager_id = :managerId")
        List<NemoCircle> queryByManagerId(long managerId);

        @Query("SELECT * FROM nemocircle WHERE id = :id")
        NemoCircle queryById(long id);

        @Query("SELECT * FROM nemocircle")
        List<NemoCircle> queryAll();

        /**
         * COUNT(*) always yields one value, so this returns 0 on an empty table.
         */
        @Query("SELECT COUNT(*) FROM nemocircle")
        long count();
    }

    // Holds user-to-circle link rows, which can be cleared per user, per circle or all at once.
    @Dao
    public interface UserNemoCircleDao {

        @Insert(onConflict = REPLACE)
        void insert(UserNemoCircle userNemoCircle);

        @Query("SELECT * FROM usernemocircle WHERE circle_id = :circleId")
        List<UserNemoCircle> queryByCircleId(long circleId);

        @Query("DELETE FROM usernemocircle WHERE user_id = :userId")
        void deleteByUserId(long userId);

        @Query("DELETE FROM usernemocircle WHERE circle_id = :circleId")
        void deleteByCircleId(long circleId);

        @Query("DELETE FROM usernemocircle")
        void deleteAll();

        /**
         * Each element is matched by primary key; elements with no stored row are skipped, not
         * inserted.
         */
        @Update(onConflict = REPLACE)
        void updateAll(List<UserNemoCircle> userNemoCircles);
    }

    // The two deleteAll overloads differ: the one without arguments empties the table, while the
    // list version removes only the given rows by primary key.
    @Dao
    public interface DeviceNemoCircleDao {

        @Insert(onConflict = REPLACE)
        void insert(DeviceNemoCircle userNemoCircle);

        @Query("SELECT * FROM devicenemocircle WHERE circle_id = :circleId")
        List<DeviceNemoCircle> queryByCircleId(long circleId);

        @Query("DELETE FROM devicenemocircle WHERE device_id = :deviceId")
        void deleteByDeviceId(long deviceId);

        @Query("DELETE FROM devicenemocircle WHERE circle_id = :circleId")
        void deleteByCircleId(long circleId);

        @Query("DELETE FROM devicenemocircle")
        void deleteAll();

        @Update(onConflict = REPLACE)
        void updateAll(List<DeviceNemoCircle> deviceNemoCircles);

        @Delete
        void deleteAll(List<DeviceNemoCircle> deviceNemoCircles);
    }

    @Dao
    public interface KeyNemoEventDao {

        @Insert(onConflict = REPLACE)
        void insert(KeyNemoEvent keyNemoEvents);

        @Insert(onConflict = REPLACE)
        void insertAll(List<KeyNemoEvent> keyNemoEvents);

        @Update(onConflict = REPLACE)
        void update(KeyNemoEvent keyNemoEvent);

        /**
         * Here fileId is the column used for both single-row lookup and deletion.
         */
        @Query("DELETE FROM keynemoevent WHERE fileId = :id")
        void deleteById(long id);

        @Query("DELETE FROM keynemoevent")
        void deleteAll();

        @Query("DELETE FROM keynemoevent WHERE device = :deviceId")
        void deleteByDeviceId(long deviceId);

        @Delete
        void deleteAll(List<KeyNemoEvent> keyNemoEvents);

        @Query("SELECT * FROM keynemoevent WHERE fileId = :id")
        KeyNemoEvent queryById(long id);

        /**
         * Newest first by startTime. The three-argument overload below narrows the same query to
         * one state.
         */
        @Query("SELECT * FROM keynemoevent WHERE type = :type AND device = :device ORDER BY startTime DESC")
        List<KeyNemoEvent> queryByCondition(int type, long device);

        @Query("SELECT * FROM keynemoevent WHERE type = :type AND device = :device AND state = :state ORDER BY startTime DESC")
        List<KeyNemoEvent> queryByCondition(int type, long device, int state);
    }

    @Dao
    public interface VodFileDao {

        @Insert(onConflict = REPLACE)
        long insert(VodFile vodfiles);

        @Insert(onConflict = REPLACE)
        void insertAll(List<VodFile> vodfiles);

        @Update(onConflict = REPLACE)
        void update(VodFile vodFile);

        /**
         * Renames every vodfile row that carries this favoriteId.
         */
        @Query("UPDATE vodfile SET displayName = :displayName  WHERE favoriteId = :favoriteId")
        long updateByFavoriteId(long favoriteId, String displayName);

        @Query("SELECT * FROM vodfile WHERE favoriteId = :favoriteId")
        VodFile queryByFavoriteId(long favoriteId);

        @Query("SELECT * FROM vodfile WHERE id = :id")
        VodFile queryById(long id);

        /**
         * No ORDER BY, so when several rows share the device the first row SQLite yields is
         * returned. Null is returned when there are none.
         */
        @Query("SELECT * FROM vodfile WHERE device = :deivce")
        VodFile queryByDevice(long deivce);

        @Query("DELETE FROM vodfile WHERE id = :id")
        void deleteById(long id);

        @Query("DELETE FROM vodfile WHERE favoriteId = :favoriteId")
        void deleteByFavoriteId(long favoriteId);

        @Query("DELETE FROM vodfile WHERE device = :device")
        void deleteByDevice(long device);

        @Query("SELECT * FROM vodfile WHERE device = :device ORDER BY startTime DESC")
        List<VodFile> queryByNemoId(long device);

        /**
         * Sorts by timestamp, not startTime, and keeps one row; null when the device has no files.
         */
        @Query("SELECT * FROM vodfile WHERE device = :device ORDER BY timestamp DESC LIMIT 1")
        VodFile queryLatestVodFile(long device);

        /**
         * Room stores booleans as 0 and 1, so hasRead = 0 counts unread rows.
         */
        @Query("SELECT COUNT(*) FROM vodfile WHERE device = :nemoId AND hasRead = 0")
        long countUnreadVodFileByDevice(long nemoId);

        /**
         * Same count, but rows whose operator equals the given value are not counted.
         */
        @Query("SELECT COUNT(*) FROM vodfile WHERE device = :nemoId AND hasRead = 0 AND operator != :operator")
        long countUnreadVodFileExcludeByDevice(long nemoId, long operator);

        @Query("SELECT * FROM vodfile ORDER BY startTime DESC")
        List<VodFile>  queryAllOrderByStartTime();

        /**
         * The boolean is bound as 1 or 0 and applied to every file of the device.
         */
        @Query("UPDATE vodfile SET hasRead = :hasRead  WHERE device = :nemoId")
        long updateVodFileReadStatus(long nemoId, boolean hasRead);
    }

    // Many queries here also match rows with deviceId -1, so such rows appear under every device's
    // counts and lists.
    @Dao
    public interface NotificationDao {

        @Insert(onConflict = REPLACE)
        void insert(Notification notification);

        @Update(onConflict = REPLACE)
        void update(Notification notification);

        /**
         * Overwrites four columns on rows of the given device and type whose title differs from
         * neTitle. Rows with a NULL title are not matched, since NULL != neTitle is not true.
         */
        @Query("UPDATE notification SET message = :message, readStatus = :readStatus, buttons= :buttons, title=:title " +
                "WHERE deviceId = :deviceId AND type= :type AND title != :neTitle")
        void updateLockMsgData(String message, int readStatus, String buttons, String title,
                               long deviceId, String type, String neTitle);

        @Query("DELETE FROM notification")
        void deleteAll();

        @Delete
        void deleteAll(List<Notification> notifications);

        /**
         * The window is inclusive at both ends, so rows with missTime equal to dayStamp or
         * nightStamp are deleted too.
         */
        @Query("DELETE FROM notification WHERE type = :type AND deviceId = :deviceId " +
                "AND missTime >= :dayStamp AND missTime <= :nightStamp")
        void deleteByCondition(String type, long deviceId, long dayStamp, long nightStamp);

        @Query("DELETE FROM notification WHERE requesteeNemoDeviceId = :requesteeNemoDeviceId")
        void deleteByNemoId(long requesteeNemoDeviceId);

        @Query("DELETE FROM notification WHERE id = :id")
        void deleteById(String id);

        @Query("DELETE FROM notification WHERE deviceId = :deviceId")
        void deleteByDeviceId(long deviceId);

        /**
         * Also deletes the -1 rows of that type, which affects every device's view.
         */
        @Query("DELETE FROM notification WHERE type = :type AND (deviceId = :deviceId OR deviceId= -1)")
        void deleteNotificationLookNotRead(String type, long deviceId);


        /**
         * Same window rules as deleteByCondition, restricted to one requesterId and returned
         * newest first.
         */
        @Query("SELECT * FROM notification WHERE type = :type AND (deviceId = :deviceId OR deviceId= -1) " +
                "AND missTime >= :dayStamp AND missTime <= :nightStamp AND requesterId = :requestId ORDER BY timestamp DESC")
        List<Notification> queryNotificationNemoCircle(String type, long deviceId, long dayStamp, long nightStamp,long requestId);

        @Query("SELECT COUNT(*) FROM notification WHERE id = :id")
        long countById(String id);

        /**
         * A readStatus of 0 is what these counts treat as new; rows with status 1 or 2 are not
         * counted.
         */
        @Query("SELECT COUNT(*) FROM notification WHERE readStatus = 0")
        long countNewNotification();

        @Query("SELECT COUNT(*) FROM notification WHERE (deviceId = :deviceId OR deviceId= -1) AND readStatus = 0")
        long countNewNotification(long deviceId);

        /**
         * authority DESC only breaks ties between rows with equal timestamp.
         */
        @Query("SELECT * FROM notification WHERE (deviceId = :deviceId OR deviceId= -1) AND readStatus = :status ORDER BY timestamp DESC , authority DESC")
        List<Notification> queryNotificationByReadStatus(long deviceId, int status);


        @Query("SELECT * FROM notification ORDER BY timestamp DESC")
        List<Notification> queryAll();


        /**
         * Notification ids are strings, unlike most tables here; null is returned when none
         * matches.
         */
        @Query("SELECT * FROM notification WHERE id = :id")
        Notification queryById(String id);

        @Query("SELECT * FROM notification WHERE type = :type AND deviceId = :deviceId " +
                "AND missTime >= :dayStamp AND missTime <= :nightStamp")
        List<Notification> queryByCondition(String type, long deviceId, long dayStamp, long nightStamp);


        @Query("SELECT * FROM notification WHERE deviceId = :deviceId OR deviceId= -1 ORDER BY timestamp DESC , authority DESC")
        List<Notification> queryNotificationHistory(long deviceId);


        /**
         * The id filter is OR-ed with deviceId = -1, so every -1 row with the given status comes
         * back along with the matching id.
         */
        @Query("SELECT * FROM notification WHERE (id = :id or deviceId = -1) AND readStatus = :status")
        List<Notification> queryByIdStatus(String id, int status);


        @Query("SELECT * FROM notification WHERE readStatus = :status")
        List<Notification> queryByStatus(int status);


        /**
         * Sets status 1 whatever the current value, including rows at status 2, for the device and
         * the -1 rows.
         */
        @Query("UPDATE notification SET readStatus = 1 WHERE deviceId = :deviceId OR deviceId= -1")
        void updateHasRead(long deviceId);

        @Query("UPDATE notification SET readStatus = 1")
        void updateHasRead();

        /**
         * Lists rows still at status 0 or 2, which are the rows that updateHasRead would change.
         */
        @Query("SELECT * FROM notification WHERE (deviceId = :deviceId OR deviceId= -1) AND (readStatus = 2 OR readStatus = 0) ORDER BY timestamp DESC , authority DESC")
         List<Notification> queryNotificationByReadStatusInList(long deviceId);
    }

    @Dao
    public interface PromotionDao {

        @Insert(onConflict = REPLACE)
        void insert(Promotion promotion);

        @Query("DELETE FROM promotion")
        void deleteAll();

        /**
         * Keeps only promotions whose startTime equals the argument.
         */
        @Query("DELETE FROM promotion WHERE startTime != :startTime")
        void deleteExcludeStartTime(long startTime);

        /**
         * Picks a promotion active at now (startTime ≤ now ≤ expireTime) with the latest start.
         * For example, with starts 100 and 200 both unexpired at now 250, the one starting at 200
         * is returned.
         */
        @Query("SELECT * FROM promotion WHERE expireTime >= :now AND startTime <= :now ORDER BY startTime DESC LIMIT 1")
        Promotion queryLatestPromotion(long now);

        @Query("SELECT * FROM promotion WHERE startTime = :startTime")
        List<Promotion> queryByStartTime(long startTime);

        @Query("UPDATE promotion SET hasRead = 1")
        void updatePromotionRead();
    }

    @Dao
    public interface CallRecordDao {
        @Insert(onConflict = REPLACE)
        void insert(CallRecord callRecord);

        /**
         * Sets hasRead to 0 on every call record.
         */
        @Query("UPDATE callrecord SET hasRead = 0")
        void updateHasRead();

        /**
         * Writes roompwd on every row with that dailNumber.
         */
        @Query("UPDATE callrecord SET roompwd = :roompwd WHERE dailNumber = :dailNumber")
        long updateRoomPwd(String roompwd,String dailNumber);

        /**
         * Oldest first; queryAllDesc returns the same rows newest first.
         */
        @Query("SELECT * FROM callrecord ORDER BY startTime")
        List<CallRecord> queryAll();

        @Query("SELECT * FROM callrecord WHERE dailNumber = :number LIMIT 1")
        CallRecord queryByNumber(String number);

        @Query("SELECT * FROM callrecord ORDER BY startTime DESC")
        List<CallRecord> queryAllDesc();

        /**
         * ORDER BY has no effect on COUNT(*); this is simply the row count.
         */
        @Query("SELECT COUNT(*) FROM callrecord ORDER BY startTime")
        long count();

        /**
         * The cutoff is inclusive, so records starting exactly at time are removed.
         */
        @Query("DELETE FROM callrecord WHERE startTime <= :time")
        void deleteBefore(long time);

        @Delete
        void deleteAll(List<CallRecord> callRecords);
    }

    @Dao
    public interface NemoVersionDao {
        @Insert(onConflict = REPLACE)
        void insert(NemoVersion nemoVersion);

        @Query("SELECT * FROM nemoversion WHERE id = :id")
        NemoVersion queryById(long id);
    }

    @Dao
    public interface NemoNettoolAdviceDao {
        @Insert(onConflict = REPLACE)
        void insert(NemoNettoolAdvice nemoNettoolAdvice);

        @Query("DELETE FROM nemonettooladvice WHERE nemoId = :nemoId")
        void deleteByNemoId(long nemoId);

        /**
         * Sets hasRead to 1 for all advice of the device, so countHasUnread then returns 0 for it.
         */
        @Query("UPDATE nemonettooladvice SET hasRead = 1 WHERE nemoId = :nemoId")
        void updateHasUnread(long nemoId);

        /**
         * Counts only advice that is unread and whose expireTime is at or after time; expired
         * advice is ignored even if unread.
         */
        @Query("SELECT COUNT(*) FROM nemonettooladvice WHERE nemoId = :nemoId AND hasRead = 0 AND expireTime >= :time")
        long countHasUnread(long nemoId, long time);

        @Query("SELECT * FROM nemonettooladvice WHERE nemoId = :nemoId AND hasRead = 0 AND expireTime >= :time LIMIT 1")
        NemoNettoolAdvice queryHasUnread(long nemoId, long time);
    }

    @Dao
    public interface BaiduAccountDao {
        @Insert(onConflict = REPLACE)
        void insert(BaiduAccount baiduAccount);

        /**
         * Deletes by nemoId, the same key queryByNemoId reads.
         */
        @Query("DELETE FROM baiduaccount WHERE nemoId = :nemoId")
        void deleteById(long nemoId);

        @Query("SELECT * FROM baiduaccount WHERE nemoId = :nemoId")
        BaiduAccount queryByNemoId(long nemoId);
    }

    @Dao
    public interface VodStorageSpaceDao {
        @Insert(onConflict = REPLACE)
        void insert(VodStorageSpace vodStorageSpace);

        @Query("SELECT * FROM vodstoragespace WHERE id = :id")
        VodStorageSpace queryById(long id);
    }

    @Dao
    public interface IotDeviceDao {
        /**
         * Inserting a list with REPLACE overwrites any row sharing a primary key.
         */
        @Insert(onConflict = REPLACE)
        void insertAll(List<IotDevice> iotDevices);

        @Query("SELECT * FROM iotdevice WHERE id = :id")
        IotDevice queryById(long id);

        @Query("SELECT * FROM iotdevice WHERE nemoId = :nemoId")
        List<IotDevice> queryByNemoId(long nemoId);

        @Query("DELETE FROM  iotdevice WHERE nemoId = :nemoId")
        void deleteByNemoId(long nemoId);
    }

    @Dao
    public interface SingleConfigDao {
        @Insert(onConflict = REPLACE)
        void insert(SingleConfig singleConfig);

        @Delete
        void delete(SingleConfig singleConfig);

        @Update(onConflict = REPLACE)
        void update(SingleConfig singleConfig);

        /**
         * Returns every config row for myId; ckey is matched exactly, with no pattern.
         */
        @Query("SELECT * FROM singleconfig WHERE myId = :myId")
        List<SingleConfig> queryByMyId(long myId);

        @Query("SELECT * FROM singleconfig WHERE ckey = :ckey")
        List<SingleConfig> queryByCkey(String ckey);

        @Query("DELETE FROM singleconfig WHERE myId = :myId")
        void deleteByMyId(long myId);
    }

    @Dao
    public interface SysConfigDao {
        @Insert(onConflict = REPLACE)
        void insert(SysConfig sysConfig);

        /**
         * Empties the whole table, unlike the entity overload below, which deletes one row by
         * primary key.
         */
        @Query("DELETE FROM sysconfig")
        void delete();

        @Delete
        void delete(SysConfig sysConfig);

        @Update(onConflict = REPLACE)
        void update(SysConfig sysConfig);

        @Query("SELECT * FROM sysconfig WHERE grpName = :grpName")
        List<SysConfig> queryByGrpName(String grpName);

        @Query("SELECT * FROM sysconfig WHERE ckey = :ckey")
        List<SysConfig> queryByCkey(String ckey);
    }

    @Dao
    public interface AppCdrReportDao {
        @Insert(onConflict = REPLACE)
        void insert(AppCdrReport appCdrReport);

        @Query("DELETE FROM appcdrreport WHERE id = :id")
        void deleteById(long id);

        /**
         * Returns the row with the highest id, or null when the table is empty.
         */
        @Query("SELECT * FROM appcdrreport ORDER BY id DESC LIMIT 1")
        AppCdrReport queryOrderById();
    }

    @Dao
    public interface CloudMeetingRoomDao {
        @Insert(onConflict = REPLACE)
        void insert(CloudMeetingRoom cloudMeetingRoom);

        @Query("SELECT * FROM cloudmeetingroom")
        List<CloudMeetingRoom> queryAll();

        @Query("DELETE FROM cloudmeetingroom WHERE id = :id")
        void deleteById(String id);

        @Query("DELETE FROM cloudmeetingroom")
        void deleteAll();

        /**
         * Returns 0 when no room with that id is stored.
         */
        @Query("SELECT COUNT(*) FROM cloudmeetingroom WHERE id = :id")
        long countById(String id);
    }

    @Dao
    public interface BaiduAlbumDao {

        @Insert(onConflict = REPLACE)
        void insert(BaiduAlbum baiduAlbum);

        /**
         * Returns every stored album row, or an empty list when the table is empty.
         */
        @Query("SELECT * FROM baidualbum")
        List<BaiduAlbum> queryAll();
    }

}
