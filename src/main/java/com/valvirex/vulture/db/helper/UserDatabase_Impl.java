/*
 * Implements the UserDatabase schema with Room: twenty-three tables that RoomOpenHelper is told
 * how to create, drop and verify, the same tables registered with an InvalidationTracker and
 * emptied on demand, and one lazily built DAO per type. Room calls createOpenHelper once. The
 * helper then calls createAllTables and onCreate for a new file, or runs migrations followed by
 * validateMigration, and it calls onOpen on each open. Table names recur in the create, drop,
 * validate, tracker and clear code, so adding or renaming a table means changing all five places.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class. Its superclass supplies mDatabase, mCallbacks and the transaction
 * helpers used below. Every DAO accessor here overrides one declared by UserDatabase and returns
 * an implementation built with this object.
 */
public class UserDatabase_Impl extends UserDatabase {
    /**
     * Each DAO field starts null and is filled at most once by its accessor. Volatile makes a
     * reference written inside the synchronized block visible, fully constructed, to threads that
     * read it on the unlocked fast path.
     */
    private volatile UserProfileDao _userProfileDao;

    private volatile LastSocketRegTimeDao _lastSocketRegTimeDao;

    private volatile LoginResponseDao _loginResponseDao;

    private volatile UserGuideConfigDao _userGuideConfigDao;

    private volatile UserDeviceDao _userDeviceDao;

    private volatile VodStorageSpaceDao _vodStorageSpaceDao;

    private volatile VodFileDao _vodFileDao;

    /**
     * Cache for the DAO tied by name to keynemoevent, the only table here with an index of its
     * own; filled by keyNemoEventDao on first call.
     */
    private volatile KeyNemoEventDao _keyNemoEventDao;

    private volatile NemoVersionDao _nemoVersionDao;

    private volatile CallRecordDao _callRecordDao;

    private volatile NemoCircleDao _nemoCircleDao;

    private volatile DeviceNemoCircleDao _deviceNemoCircleDao;

    private volatile UserNemoCircleDao _userNemoCircleDao;

    private volatile IotDeviceDao _iotDeviceDao;

    /**
     * Cache for the DAO of the table that stores one text payload per autoincremented row.
     */
    private volatile AppCdrReportDao _appCdrReportDao;

    private volatile NotificationDao _notificationDao;

    private volatile PromotionDao _promotionDao;

    private volatile CloudMeetingRoomDao _cloudMeetingRoomDao;

    private volatile NemoNettoolAdviceDao _nemoNettoolAdviceDao;

    private volatile BaiduAccountDao _baiduAccountDao;

    private volatile SingleConfigDao _singleConfigDao;

    private volatile SysConfigDao _sysConfigDao;

    /**
     * Last of the twenty-three cached DAO references, one per accessor below. All of them share
     * the same double-checked pattern and the same lock, the database object itself.
     */
    private volatile BaiduAlbumDao _baiduAlbumDao;

    /**
     * Builds the SupportSQLiteOpenHelper that Room uses for its connections. The RoomOpenHelper
     * callback wraps the anonymous delegate below together with two identity strings, and the
     * configuration's factory then creates the real helper. Nothing is opened here; opening
     * happens later, when a readable or writable database is first requested.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 15 is what RoomOpenHelper compares with the file's stored version to choose
        // between create, upgrade and plain open. Raising it without a matching migration in the
        // configuration makes Room either fail or, with destructive fallback enabled, call
        // dropAllTables and then createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
            // Runs on a file that has no tables yet. Statements execute in the order listed: the
            // keynemoevent index must follow its table, and room_master_table is created last and
            // then filled with the identity string that later opens compare against.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is a caller-supplied primary key (INTEGER NOT NULL without AUTOINCREMENT), so
                // a second profile with the same id collides on the key. Every TEXT column here
                // allows NULL and every INTEGER column is NOT NULL, matching the notNull flags
                // checked in validateMigration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `userprofile` (`id` INTEGER NOT NULL, `displayName` TEXT, `cellPhone` TEXT, `profilePicture` TEXT, `debug` INTEGER NOT NULL, `state` INTEGER NOT NULL, `birthday` INTEGER NOT NULL, `avatarIsFace` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Sixteen columns keyed by a caller-supplied id. userProfileID is a plain INTEGER
                // with no FOREIGN KEY clause, so SQLite accepts a device row whose profile row
                // does not exist, and deleting a profile leaves its devices in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `userdevice` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userProfileID` INTEGER NOT NULL, `displayName` TEXT, `deviceSN` TEXT, `securityKey` TEXT, `expirationTime` INTEGER NOT NULL, `privilege` INTEGER NOT NULL, `presence` TEXT, `seenDevice` INTEGER NOT NULL, `nemoNumber` TEXT, `bindTimestamp` INTEGER NOT NULL, `avatar` TEXT, `deviceModel` TEXT, `version_id` INTEGER NOT NULL, `eventCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Twelve columns keyed by id. userProfile_id and userDevice_id are plain integers
                // without constraints, so consistency with userprofile and userdevice rests
                // entirely on the code that writes these rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `loginresponse` (`id` INTEGER NOT NULL, `userProfile_id` INTEGER NOT NULL, `userDevice_id` INTEGER NOT NULL, `securityKey` TEXT, `resolution` TEXT, `rxResolution` TEXT, `framerate` INTEGER NOT NULL, `rxFramerate` INTEGER NOT NULL, `serverUrl` TEXT, `indentity` TEXT, `kickedOutPrompt` TEXT, `strExtendMap` TEXT, PRIMARY KEY(`id`))");
                // All four columns are INTEGER NOT NULL, including privacy. This differs from the
                // two circle-link tables below, where privacy may be NULL; a NULL written here
                // fails the NOT NULL constraint.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `nemocircle` (`id` INTEGER NOT NULL, `nemo_id` INTEGER NOT NULL, `manager_id` INTEGER NOT NULL, `privacy` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when an insert
                // supplies none and never reuses a value, even after deletes. The counter lives in
                // sqlite_sequence. privacy is the one nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `usernemocircle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `circle_id` INTEGER NOT NULL, `privacy` INTEGER)");
                // Same autoincrement key as usernemocircle, with device_id in place of user_id and
                // two extra nullable TEXT columns. No uniqueness constraint stops the same device
                // and circle pair from appearing twice.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `devicenemocircle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` INTEGER NOT NULL, `circle_id` INTEGER NOT NULL, `privacy` INTEGER, `adminDisplayName` TEXT, `nemoNumber` TEXT)");
                // Twenty-one columns keyed by fileId. favoriteId is NOT NULL but is neither a key
                // nor unique here, unlike vodfile, where a column of that name is the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `keynemoevent` (`fileId` INTEGER NOT NULL, `favoriteId` INTEGER NOT NULL, `recordingId` TEXT, `seqId` INTEGER NOT NULL, `endTag` INTEGER NOT NULL, `fileName` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `thumbnail` TEXT, `author` INTEGER NOT NULL, `device` INTEGER NOT NULL, `type` INTEGER NOT NULL, `author_display_name` TEXT, `state` INTEGER NOT NULL, `favority` INTEGER NOT NULL, `played` INTEGER NOT NULL, `cryptoKey` TEXT, `displayName` TEXT, `openToCircle` INTEGER NOT NULL, `operator` INTEGER NOT NULL, PRIMARY KEY(`fileId`))");
                // Non-unique composite index over startTime, then device. Its name and column
                // order must equal the Index entry built in validateMigration, or that check
                // throws on the next migrated open.
                _db.execSQL("CREATE  INDEX `index_keynemoevent_startTime_device` ON `keynemoevent` (`startTime`, `device`)");
                // Twenty-five columns keyed by favoriteId, not by id. Two rows with the same id
                // but different favoriteId values therefore coexist, while two rows with the same
                // favoriteId collide even if their id values differ.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `vodfile` (`favoriteId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `author` INTEGER NOT NULL, `device` INTEGER NOT NULL, `operator` INTEGER NOT NULL, `thumbnail` TEXT, `recordingId` TEXT, `seqId` INTEGER NOT NULL, `endTag` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `fileName` TEXT, `monthLabel` TEXT, `deviceName` TEXT, `startTimeText` TEXT, `state` INTEGER NOT NULL, `publicID` TEXT, `cryptoKey` TEXT, `openToCircle` INTEGER NOT NULL, `displayName` TEXT, `timestamp` INTEGER NOT NULL, `hasRead` INTEGER NOT NULL, `meetingRoomId` TEXT, PRIMARY KEY(`favoriteId`))");
                // Forty-six columns. The primary key is id, a TEXT NOT NULL column in fourth
                // position; position in the column list plays no part in which column is the key.
                // Every other TEXT column may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`buttons` TEXT, `mDeviceType` TEXT, `deviceModel` TEXT, `id` TEXT NOT NULL, `title` TEXT, `content` TEXT, `message` TEXT, `picture` TEXT, `displayActionButton` INTEGER NOT NULL, `actionText` TEXT, `type` TEXT, `readStatus` INTEGER NOT NULL, `needSysNotify` INTEGER NOT NULL, `requesterUserId` INTEGER NOT NULL, `requesterNemoDeviceId` INTEGER NOT NULL, `requesterNemoNumber` TEXT, `requesterNemoDisplayName` TEXT, `requesterUserPhone` TEXT, `requesterNemoCircleName` TEXT, `requesteeUserId` INTEGER NOT NULL, `requesteeUserDisplayName` TEXT, `requesteeUserPicture` TEXT, `requesteeNemoDeviceId` INTEGER NOT NULL, `requesteeNemoCircleName` TEXT, `nemoRequestType` TEXT, `requesterId` INTEGER NOT NULL, `isPrivacy` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `deviceId` INTEGER NOT NULL, `photoes` TEXT, `headers` TEXT, `url` TEXT, `avatar` TEXT, `productPicture` TEXT, `productName` TEXT, `sku` TEXT, `price` TEXT, `paymentMethod` TEXT, `deviceName` TEXT, `buyer` TEXT, `faceId` TEXT, `authority` INTEGER NOT NULL, `callTimes` INTEGER NOT NULL, `missTime` INTEGER NOT NULL, `showTime` INTEGER NOT NULL, `eventSource` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Three INTEGER NOT NULL columns keyed by id. A NULL written to either timestamp
                // fails the constraint rather than being stored.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `lastsocketregtime` (`id` INTEGER NOT NULL, `wsLastTimestamp` INTEGER NOT NULL, `lastSyncDataTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by id, with used and total as INTEGER NOT NULL. Nothing in the schema
                // requires used to stay at or below total.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `vodstoragespace` (`id` INTEGER NOT NULL, `used` INTEGER NOT NULL, `total` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The key is startTime, not id: id is nullable TEXT and plays no part in
                // uniqueness. Two promotions that both start at startTime 1000 share one key, so
                // only one such row can exist.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `promotion` (`startTime` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `thumbnail` TEXT, `activityUrl` TEXT, `text` TEXT, `hasRead` INTEGER NOT NULL, `id` TEXT, PRIMARY KEY(`startTime`))");
                // Keyed by remoteUrl, a TEXT NOT NULL column, so there is at most one row per
                // remoteUrl. A later call to the same remoteUrl targets that row's key instead of
                // adding a new history entry.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `callrecord` (`remoteUrl` TEXT NOT NULL, `dailNumber` TEXT, `displayName` TEXT, `callStatus` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `callType` INTEGER NOT NULL, `userPictureUrl` TEXT, `roompwd` TEXT, `deviceId` INTEGER NOT NULL, `hasRead` INTEGER NOT NULL, PRIMARY KEY(`remoteUrl`))");
                // TEXT id is the NOT NULL key. nemoId and the time and flag columns are INTEGER
                // NOT NULL, so a single device id can appear in many rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `nemonettooladvice` (`id` TEXT NOT NULL, `nemoId` INTEGER NOT NULL, `adviceType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `hasRead` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by an integer id. The five version and model strings are all nullable
                // TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `nemoversion` (`id` INTEGER NOT NULL, `osVersion` TEXT, `model` TEXT, `subModel` TEXT, `clientVersion` TEXT, `fishUIVersion` TEXT, PRIMARY KEY(`id`))");
                // Keyed by nemoId rather than a separate id, so this table holds at most one row
                // per nemoId value. The token and name columns may be NULL, while the numeric
                // columns may not.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `baiduaccount` (`nemoId` INTEGER NOT NULL, `expireIn` INTEGER NOT NULL, `cacheTime` INTEGER NOT NULL, `accessToken` TEXT, `accountId` INTEGER NOT NULL, `accountName` TEXT, `isValid` INTEGER NOT NULL, PRIMARY KEY(`nemoId`))");
                // The autoincrement key id is the second column, while nemoId comes first as a NOT
                // NULL non-key column. Many rows may share one nemoId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `iotdevice` (`nemoId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `applianceId` TEXT, `applianceType` TEXT, `applianceType2` TEXT, `friendlyName` TEXT, `friendlyDescription` TEXT)");
                // Autoincrement id plus myId, grpName, ckey and value. The schema itself does not
                // stop two rows that have the same myId, grpName and ckey.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `singleconfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `myId` INTEGER NOT NULL, `grpName` TEXT, `ckey` TEXT, `value` TEXT)");
                // Same shape as singleconfig but without myId. No constraint makes grpName and
                // ckey unique together.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sysconfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `grpName` TEXT, `ckey` TEXT, `value` TEXT)");
                // Autoincrement id and a single nullable json TEXT column. Each row carries its
                // whole payload as one string.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `appcdrreport` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT)");
                // TEXT id is the NOT NULL key. meetingNumber, displayName and password are
                // nullable TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cloudmeetingroom` (`id` TEXT NOT NULL, `meetingNumber` TEXT, `displayName` TEXT, `password` TEXT, PRIMARY KEY(`id`))");
                // Keyed by id, with four INTEGER NOT NULL flag columns. Their names are used
                // exactly as written in validateMigration and must stay identical in both places.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `userguideconfig` (`id` INTEGER NOT NULL, `isshowgudie` INTEGER NOT NULL, `isshowalbumtips` INTEGER NOT NULL, `isignoresetavatarandname` INTEGER NOT NULL, `issetavatarandname` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Single-column table whose only column, nemoNumber, is a TEXT NOT NULL key. A row
                // carries no data beyond the existence of that key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `baidualbum` (`nemoNumber` TEXT NOT NULL, PRIMARY KEY(`nemoNumber`))");
                // Room's bookkeeping table. It is absent from the tracker, drop and clear lists,
                // so it survives both dropAllTables and clearAllTables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps this table at a single row, rewritten
                // each time. The string must equal the first string passed to RoomOpenHelper
                // below, or the next open fails the identity check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"46827c1dcbfab2ebd9a00772ba2ffc77\")");
            }

            // Drops the twenty-three entity tables, which SQLite does together with any index on
            // them, so the keynemoevent index needs no separate statement. IF EXISTS lets this run
            // on a partly created file without throwing. room_master_table is left in place.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `userprofile`");
                _db.execSQL("DROP TABLE IF EXISTS `userdevice`");
                _db.execSQL("DROP TABLE IF EXISTS `loginresponse`");
                _db.execSQL("DROP TABLE IF EXISTS `nemocircle`");
                _db.execSQL("DROP TABLE IF EXISTS `usernemocircle`");
                _db.execSQL("DROP TABLE IF EXISTS `devicenemocircle`");
                _db.execSQL("DROP TABLE IF EXISTS `keynemoevent`");
                _db.execSQL("DROP TABLE IF EXISTS `vodfile`");
                _db.execSQL("DROP TABLE IF EXISTS `notification`");
                _db.execSQL("DROP TABLE IF EXISTS `lastsocketregtime`");
                _db.execSQL("DROP TABLE IF EXISTS `vodstoragespace`");
                _db.execSQL("DROP TABLE IF EXISTS `promotion`");
                _db.execSQL("DROP TABLE IF EXISTS `callrecord`");
                _db.execSQL("DROP TABLE IF EXISTS `nemonettooladvice`");
                _db.execSQL("DROP TABLE IF EXISTS `nemoversion`");
                _db.execSQL("DROP TABLE IF EXISTS `baiduaccount`");
                _db.execSQL("DROP TABLE IF EXISTS `iotdevice`");
                _db.execSQL("DROP TABLE IF EXISTS `singleconfig`");
                _db.execSQL("DROP TABLE IF EXISTS `sysconfig`");
                _db.execSQL("DROP TABLE IF EXISTS `appcdrreport`");
                _db.execSQL("DROP TABLE IF EXISTS `cloudmeetingroom`");
                _db.execSQL("DROP TABLE IF EXISTS `userguideconfig`");
                _db.execSQL("DROP TABLE IF EXISTS `baidualbum`");
            }

            // Called after createAllTables for a newly created file, not on ordinary opens. It
            // forwards to each registered callback in list order.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Guards against a null callback list. When it is null, creation finishes with
                // nothing forwarded.
                if (mCallbacks != null) {
                    // The size is read once before the loop, so a callback appended while the loop
                    // runs is not visited.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs each time the helper opens the file, after any create or upgrade work. The
            // three steps below happen in this fixed order.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection before the tracker is set up and before any callback runs.
                // Code in those callbacks that reaches the database through this object therefore
                // sees the open connection.
                mDatabase = _db;
                // Prepares the invalidation tracker on this connection before user callbacks run,
                // so writes made inside those callbacks already fall under change tracking.
                internalInitInvalidationTracker(_db);
                // Same null guard and single size read as in onCreate. Callbacks receive the same
                // connection that was just stored.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs after migrations have been applied. For each table in turn it builds the
            // expected TableInfo, reads the actual one from the file and throws
            // IllegalStateException on the first mismatch, which aborts the open and leaves any
            // later tables unchecked.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each Column takes name, declared type, notNull and primary-key position: 1 marks
                // the single key column and 0 a non-key column. The map capacity matches the
                // column count, 8 here.
                final HashMap<String, TableInfo.Column> _columnsUserprofile = new HashMap<String, TableInfo.Column>(8);
                // Matches `id` INTEGER NOT NULL with PRIMARY KEY(`id`) in createAllTables.
                // Changing only one side makes every migrated database fail this check.
                _columnsUserprofile.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsUserprofile.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
                _columnsUserprofile.put("cellPhone", new TableInfo.Column("cellPhone", "TEXT", false, 0));
                _columnsUserprofile.put("profilePicture", new TableInfo.Column("profilePicture", "TEXT", false, 0));
                _columnsUserprofile.put("debug", new TableInfo.Column("debug", "INTEGER", true, 0));
                _columnsUserprofile.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsUserprofile.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0));
                _columnsUserprofile.put("avatarIsFace", new TableInfo.Column("avatarIsFace", "INTEGER", true, 0));
                // Empty set: this table declares no foreign keys, and the comparison expects the
                // file to have none either.
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserprofile = new HashSet<TableInfo.ForeignKey>(0);
                // Empty set: the comparison also requires the file to have no indices on this
                // table.
                final HashSet<TableInfo.Index> _indicesUserprofile = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserprofile = new TableInfo("userprofile", _columnsUserprofile, _foreignKeysUserprofile, _indicesUserprofile);
                // Reads the table's actual columns, foreign keys and indices from the opened file.
                // A table that is missing from the file yields a description with no columns.
                final TableInfo _existingUserprofile = TableInfo.read(_db, "userprofile");
                // Equality covers table name, columns, foreign keys and indices, so one differing
                // type, nullability flag or key position is enough to throw.
                if (! _infoUserprofile.equals(_existingUserprofile)) {
                    // The message includes both the expected and the found description, so a log
                    // shows exactly which column or index differs.
                    throw new IllegalStateException("Migration didn't properly handle userprofile(com.valvirex.android.rest.model.UserProfile).\n"
                            + " Expected:\n" + _infoUserprofile + "\n"
                            + " Found:\n" + _existingUserprofile);
                }
                // Sixteen expected columns for userdevice. Only id has key position 1, and each
                // INTEGER column is marked notNull, as in its CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsUserdevice = new HashMap<String, TableInfo.Column>(16);
                _columnsUserdevice.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsUserdevice.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsUserdevice.put("userProfileID", new TableInfo.Column("userProfileID", "INTEGER", true, 0));
                _columnsUserdevice.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
                _columnsUserdevice.put("deviceSN", new TableInfo.Column("deviceSN", "TEXT", false, 0));
                _columnsUserdevice.put("securityKey", new TableInfo.Column("securityKey", "TEXT", false, 0));
                _columnsUserdevice.put("expirationTime", new TableInfo.Column("expirationTime", "INTEGER", true, 0));
                _columnsUserdevice.put("privilege", new TableInfo.Column("privilege", "INTEGER", true, 0));
                _columnsUserdevice.put("presence", new TableInfo.Column("presence", "TEXT", false, 0));
                _columnsUserdevice.put("seenDevice", new TableInfo.Column("seenDevice", "INTEGER", true, 0));
                _columnsUserdevice.put("nemoNumber", new TableInfo.Column("nemoNumber", "TEXT", false, 0));
                _columnsUserdevice.put("bindTimestamp", new TableInfo.Column("bindTimestamp", "INTEGER", true, 0));
                _columnsUserdevice.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsUserdevice.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0));
                _columnsUserdevice.put("version_id", new TableInfo.Column("version_id", "INTEGER", true, 0));
                _columnsUserdevice.put("eventCount", new TableInfo.Column("eventCount", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserdevice = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserdevice = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserdevice = new TableInfo("userdevice", _columnsUserdevice, _foreignKeysUserdevice, _indicesUserdevice);
                final TableInfo _existingUserdevice = TableInfo.read(_db, "userdevice");
                if (! _infoUserdevice.equals(_existingUserdevice)) {
                    throw new IllegalStateException("Migration didn't properly handle userdevice(com.valvirex.android.rest.model.UserDevice).\n"
                            + " Expected:\n" + _infoUserdevice + "\n"
                            + " Found:\n" + _existingUserdevice);
                }
                // Twelve columns, so capacity 12. userProfile_id and userDevice_id are checked
                // only as NOT NULL integers, because no foreign keys are declared.
                final HashMap<String, TableInfo.Column> _columnsLoginresponse = new HashMap<String, TableInfo.Column>(12);
                _columnsLoginresponse.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsLoginresponse.put("userProfile_id", new TableInfo.Column("userProfile_id", "INTEGER", true, 0));
                _columnsLoginresponse.put("userDevice_id", new TableInfo.Column("userDevice_id", "INTEGER", true, 0));
                _columnsLoginresponse.put("securityKey", new TableInfo.Column("securityKey", "TEXT", false, 0));
                _columnsLoginresponse.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0));
                _columnsLoginresponse.put("rxResolution", new TableInfo.Column("rxResolution", "TEXT", false, 0));
                _columnsLoginresponse.put("framerate", new TableInfo.Column("framerate", "INTEGER", true, 0));
                _columnsLoginresponse.put("rxFramerate", new TableInfo.Column("rxFramerate", "INTEGER", true, 0));
                _columnsLoginresponse.put("serverUrl", new TableInfo.Column("serverUrl", "TEXT", false, 0));
                _columnsLoginresponse.put("indentity", new TableInfo.Column("indentity", "TEXT", false, 0));
                _columnsLoginresponse.put("kickedOutPrompt", new TableInfo.Column("kickedOutPrompt", "TEXT", false, 0));
                _columnsLoginresponse.put("strExtendMap", new TableInfo.Column("strExtendMap", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLoginresponse = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLoginresponse = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLoginresponse = new TableInfo("loginresponse", _columnsLoginresponse, _foreignKeysLoginresponse, _indicesLoginresponse);
                final TableInfo _existingLoginresponse = TableInfo.read(_db, "loginresponse");
                if (! _infoLoginresponse.equals(_existingLoginresponse)) {
                    throw new IllegalStateException("Migration didn't properly handle loginresponse(com.valvirex.android.rest.model.LoginResponse).\n"
                            + " Expected:\n" + _infoLoginresponse + "\n"
                            + " Found:\n" + _existingLoginresponse);
                }
                // nemocircle expects privacy with notNull true. A migration that creates it as
                // nullable fails here even though the data would fit.
                final HashMap<String, TableInfo.Column> _columnsNemocircle = new HashMap<String, TableInfo.Column>(4);
                _columnsNemocircle.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNemocircle.put("nemo_id", new TableInfo.Column("nemo_id", "INTEGER", true, 0));
                _columnsNemocircle.put("manager_id", new TableInfo.Column("manager_id", "INTEGER", true, 0));
                _columnsNemocircle.put("privacy", new TableInfo.Column("privacy", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNemocircle = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNemocircle = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNemocircle = new TableInfo("nemocircle", _columnsNemocircle, _foreignKeysNemocircle, _indicesNemocircle);
                final TableInfo _existingNemocircle = TableInfo.read(_db, "nemocircle");
                if (! _infoNemocircle.equals(_existingNemocircle)) {
                    throw new IllegalStateException("Migration didn't properly handle nemocircle(com.valvirex.android.rest.model.NemoCircle).\n"
                            + " Expected:\n" + _infoNemocircle + "\n"
                            + " Found:\n" + _existingNemocircle);
                }
                // privacy is expected with notNull false, unlike nemocircle. The id entry records
                // only type, nullability and key position; AUTOINCREMENT is not among the four
                // values given.
                final HashMap<String, TableInfo.Column> _columnsUsernemocircle = new HashMap<String, TableInfo.Column>(4);
                _columnsUsernemocircle.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsUsernemocircle.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
                _columnsUsernemocircle.put("circle_id", new TableInfo.Column("circle_id", "INTEGER", true, 0));
                _columnsUsernemocircle.put("privacy", new TableInfo.Column("privacy", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUsernemocircle = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUsernemocircle = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUsernemocircle = new TableInfo("usernemocircle", _columnsUsernemocircle, _foreignKeysUsernemocircle, _indicesUsernemocircle);
                final TableInfo _existingUsernemocircle = TableInfo.read(_db, "usernemocircle");
                if (! _infoUsernemocircle.equals(_existingUsernemocircle)) {
                    throw new IllegalStateException("Migration didn't properly handle usernemocircle(com.valvirex.android.rest.model.UserNemoCircle).\n"
                            + " Expected:\n" + _infoUsernemocircle + "\n"
                            + " Found:\n" + _existingUsernemocircle);
                }
                // Six columns. id is key position 1, device_id and circle_id are notNull, and the
                // remaining three are nullable.
                final HashMap<String, TableInfo.Column> _columnsDevicenemocircle = new HashMap<String, TableInfo.Column>(6);
                _columnsDevicenemocircle.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsDevicenemocircle.put("device_id", new TableInfo.Column("device_id", "INTEGER", true, 0));
                _columnsDevicenemocircle.put("circle_id", new TableInfo.Column("circle_id", "INTEGER", true, 0));
                _columnsDevicenemocircle.put("privacy", new TableInfo.Column("privacy", "INTEGER", false, 0));
                _columnsDevicenemocircle.put("adminDisplayName", new TableInfo.Column("adminDisplayName", "TEXT", false, 0));
                _columnsDevicenemocircle.put("nemoNumber", new TableInfo.Column("nemoNumber", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDevicenemocircle = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDevicenemocircle = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDevicenemocircle = new TableInfo("devicenemocircle", _columnsDevicenemocircle, _foreignKeysDevicenemocircle, _indicesDevicenemocircle);
                final TableInfo _existingDevicenemocircle = TableInfo.read(_db, "devicenemocircle");
                if (! _infoDevicenemocircle.equals(_existingDevicenemocircle)) {
                    throw new IllegalStateException("Migration didn't properly handle devicenemocircle(com.valvirex.android.rest.model.DeviceNemoCircle).\n"
                            + " Expected:\n" + _infoDevicenemocircle + "\n"
                            + " Found:\n" + _existingDevicenemocircle);
                }
                // Twenty-one columns with fileId as key position 1. favoriteId is NOT NULL but
                // carries position 0.
                final HashMap<String, TableInfo.Column> _columnsKeynemoevent = new HashMap<String, TableInfo.Column>(21);
                _columnsKeynemoevent.put("fileId", new TableInfo.Column("fileId", "INTEGER", true, 1));
                _columnsKeynemoevent.put("favoriteId", new TableInfo.Column("favoriteId", "INTEGER", true, 0));
                _columnsKeynemoevent.put("recordingId", new TableInfo.Column("recordingId", "TEXT", false, 0));
                _columnsKeynemoevent.put("seqId", new TableInfo.Column("seqId", "INTEGER", true, 0));
                _columnsKeynemoevent.put("endTag", new TableInfo.Column("endTag", "INTEGER", true, 0));
                _columnsKeynemoevent.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
                _columnsKeynemoevent.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
                _columnsKeynemoevent.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
                _columnsKeynemoevent.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
                _columnsKeynemoevent.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
                _columnsKeynemoevent.put("author", new TableInfo.Column("author", "INTEGER", true, 0));
                _columnsKeynemoevent.put("device", new TableInfo.Column("device", "INTEGER", true, 0));
                _columnsKeynemoevent.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsKeynemoevent.put("author_display_name", new TableInfo.Column("author_display_name", "TEXT", false, 0));
                _columnsKeynemoevent.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsKeynemoevent.put("favority", new TableInfo.Column("favority", "INTEGER", true, 0));
                _columnsKeynemoevent.put("played", new TableInfo.Column("played", "INTEGER", true, 0));
                _columnsKeynemoevent.put("cryptoKey", new TableInfo.Column("cryptoKey", "TEXT", false, 0));
                _columnsKeynemoevent.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
                _columnsKeynemoevent.put("openToCircle", new TableInfo.Column("openToCircle", "INTEGER", true, 0));
                _columnsKeynemoevent.put("operator", new TableInfo.Column("operator", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysKeynemoevent = new HashSet<TableInfo.ForeignKey>(0);
                // Capacity 1: keynemoevent is the only table in this schema that expects an index.
                final HashSet<TableInfo.Index> _indicesKeynemoevent = new HashSet<TableInfo.Index>(1);
                // Index arguments are the name, unique=false and the ordered column list.
                // startTime must precede device, as in the CREATE INDEX statement, because list
                // equality depends on order.
                _indicesKeynemoevent.add(new TableInfo.Index("index_keynemoevent_startTime_device", false, Arrays.asList("startTime","device")));
                final TableInfo _infoKeynemoevent = new TableInfo("keynemoevent", _columnsKeynemoevent, _foreignKeysKeynemoevent, _indicesKeynemoevent);
                final TableInfo _existingKeynemoevent = TableInfo.read(_db, "keynemoevent");
                if (! _infoKeynemoevent.equals(_existingKeynemoevent)) {
                    throw new IllegalStateException("Migration didn't properly handle keynemoevent(com.valvirex.android.rest.model.KeyNemoEvent).\n"
                            + " Expected:\n" + _infoKeynemoevent + "\n"
                            + " Found:\n" + _existingKeynemoevent);
                }
                // favoriteId carries key position 1 and id position 0, mirroring PRIMARY
                // KEY(`favoriteId`) in the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsVodfile = new HashMap<String, TableInfo.Column>(25);
                _columnsVodfile.put("favoriteId", new TableInfo.Column("favoriteId", "INTEGER", true, 1));
                _columnsVodfile.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
                _columnsVodfile.put("author", new TableInfo.Column("author", "INTEGER", true, 0));
                _columnsVodfile.put("device", new TableInfo.Column("device", "INTEGER", true, 0));
                _columnsVodfile.put("operator", new TableInfo.Column("operator", "INTEGER", true, 0));
                _columnsVodfile.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
                _columnsVodfile.put("recordingId", new TableInfo.Column("recordingId", "TEXT", false, 0));
                _columnsVodfile.put("seqId", new TableInfo.Column("seqId", "INTEGER", true, 0));
                _columnsVodfile.put("endTag", new TableInfo.Column("endTag", "INTEGER", true, 0));
                _columnsVodfile.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
                _columnsVodfile.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
                _columnsVodfile.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
                _columnsVodfile.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsVodfile.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
                _columnsVodfile.put("monthLabel", new TableInfo.Column("monthLabel", "TEXT", false, 0));
                _columnsVodfile.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0));
                _columnsVodfile.put("startTimeText", new TableInfo.Column("startTimeText", "TEXT", false, 0));
                _columnsVodfile.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsVodfile.put("publicID", new TableInfo.Column("publicID", "TEXT", false, 0));
                _columnsVodfile.put("cryptoKey", new TableInfo.Column("cryptoKey", "TEXT", false, 0));
                _columnsVodfile.put("openToCircle", new TableInfo.Column("openToCircle", "INTEGER", true, 0));
                _columnsVodfile.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
                _columnsVodfile.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                _columnsVodfile.put("hasRead", new TableInfo.Column("hasRead", "INTEGER", true, 0));
                _columnsVodfile.put("meetingRoomId", new TableInfo.Column("meetingRoomId", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVodfile = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVodfile = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVodfile = new TableInfo("vodfile", _columnsVodfile, _foreignKeysVodfile, _indicesVodfile);
                final TableInfo _existingVodfile = TableInfo.read(_db, "vodfile");
                if (! _infoVodfile.equals(_existingVodfile)) {
                    throw new IllegalStateException("Migration didn't properly handle vodfile(com.valvirex.android.rest.model.VodFile).\n"
                            + " Expected:\n" + _infoVodfile + "\n"
                            + " Found:\n" + _existingVodfile);
                }
                // Forty-six entries, the largest table. One misspelled name among them is enough
                // to make the whole comparison fail.
                final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(46);
                _columnsNotification.put("buttons", new TableInfo.Column("buttons", "TEXT", false, 0));
                _columnsNotification.put("mDeviceType", new TableInfo.Column("mDeviceType", "TEXT", false, 0));
                _columnsNotification.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0));
                // The TEXT id is notNull with key position 1, although it is the fourth column
                // inserted.
                _columnsNotification.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsNotification.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsNotification.put("message", new TableInfo.Column("message", "TEXT", false, 0));
                _columnsNotification.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
                _columnsNotification.put("displayActionButton", new TableInfo.Column("displayActionButton", "INTEGER", true, 0));
                _columnsNotification.put("actionText", new TableInfo.Column("actionText", "TEXT", false, 0));
                _columnsNotification.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                _columnsNotification.put("readStatus", new TableInfo.Column("readStatus", "INTEGER", true, 0));
                _columnsNotification.put("needSysNotify", new TableInfo.Column("needSysNotify", "INTEGER", true, 0));
                _columnsNotification.put("requesterUserId", new TableInfo.Column("requesterUserId", "INTEGER", true, 0));
                _columnsNotification.put("requesterNemoDeviceId", new TableInfo.Column("requesterNemoDeviceId", "INTEGER", true, 0));
                _columnsNotification.put("requesterNemoNumber", new TableInfo.Column("requesterNemoNumber", "TEXT", false, 0));
                _columnsNotification.put("requesterNemoDisplayName", new TableInfo.Column("requesterNemoDisplayName", "TEXT", false, 0));
                _columnsNotification.put("requesterUserPhone", new TableInfo.Column("requesterUserPhone", "TEXT", false, 0));
                _columnsNotification.put("requesterNemoCircleName", new TableInfo.Column("requesterNemoCircleName", "TEXT", false, 0));
                _columnsNotification.put("requesteeUserId", new TableInfo.Column("requesteeUserId", "INTEGER", true, 0));
                _columnsNotification.put("requesteeUserDisplayName", new TableInfo.Column("requesteeUserDisplayName", "TEXT", false, 0));
                _columnsNotification.put("requesteeUserPicture", new TableInfo.Column("requesteeUserPicture", "TEXT", false, 0));
                _columnsNotification.put("requesteeNemoDeviceId", new TableInfo.Column("requesteeNemoDeviceId", "INTEGER", true, 0));
                _columnsNotification.put("requesteeNemoCircleName", new TableInfo.Column("requesteeNemoCircleName", "TEXT", false, 0));
                _columnsNotification.put("nemoRequestType", new TableInfo.Column("nemoRequestType", "TEXT", false, 0));
                _columnsNotification.put("requesterId", new TableInfo.Column("requesterId", "INTEGER", true, 0));
                _columnsNotification.put("isPrivacy", new TableInfo.Column("isPrivacy", "INTEGER", true, 0));
                _columnsNotification.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                _columnsNotification.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0));
                _columnsNotification.put("photoes", new TableInfo.Column("photoes", "TEXT", false, 0));
                _columnsNotification.put("headers", new TableInfo.Column("headers", "TEXT", false, 0));
                _columnsNotification.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsNotification.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsNotification.put("productPicture", new TableInfo.Column("productPicture", "TEXT", false, 0));
                _columnsNotification.put("productName", new TableInfo.Column("productName", "TEXT", false, 0));
                _columnsNotification.put("sku", new TableInfo.Column("sku", "TEXT", false, 0));
                _columnsNotification.put("price", new TableInfo.Column("price", "TEXT", false, 0));
                _columnsNotification.put("paymentMethod", new TableInfo.Column("paymentMethod", "TEXT", false, 0));
                _columnsNotification.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0));
                _columnsNotification.put("buyer", new TableInfo.Column("buyer", "TEXT", false, 0));
                _columnsNotification.put("faceId", new TableInfo.Column("faceId", "TEXT", false, 0));
                _columnsNotification.put("authority", new TableInfo.Column("authority", "INTEGER", true, 0));
                _columnsNotification.put("callTimes", new TableInfo.Column("callTimes", "INTEGER", true, 0));
                _columnsNotification.put("missTime", new TableInfo.Column("missTime", "INTEGER", true, 0));
                _columnsNotification.put("showTime", new TableInfo.Column("showTime", "INTEGER", true, 0));
                _columnsNotification.put("eventSource", new TableInfo.Column("eventSource", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
                final TableInfo _existingNotification = TableInfo.read(_db, "notification");
                if (! _infoNotification.equals(_existingNotification)) {
                    throw new IllegalStateException("Migration didn't properly handle notification(com.valvirex.android.rest.model.Notification).\n"
                            + " Expected:\n" + _infoNotification + "\n"
                            + " Found:\n" + _existingNotification);
                }
                // Three INTEGER columns, all notNull, with id as the key.
                final HashMap<String, TableInfo.Column> _columnsLastsocketregtime = new HashMap<String, TableInfo.Column>(3);
                _columnsLastsocketregtime.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsLastsocketregtime.put("wsLastTimestamp", new TableInfo.Column("wsLastTimestamp", "INTEGER", true, 0));
                _columnsLastsocketregtime.put("lastSyncDataTimestamp", new TableInfo.Column("lastSyncDataTimestamp", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLastsocketregtime = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLastsocketregtime = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLastsocketregtime = new TableInfo("lastsocketregtime", _columnsLastsocketregtime, _foreignKeysLastsocketregtime, _indicesLastsocketregtime);
                final TableInfo _existingLastsocketregtime = TableInfo.read(_db, "lastsocketregtime");
                if (! _infoLastsocketregtime.equals(_existingLastsocketregtime)) {
                    throw new IllegalStateException("Migration didn't properly handle lastsocketregtime(com.valvirex.android.rest.model.LastSocketRegTime).\n"
                            + " Expected:\n" + _infoLastsocketregtime + "\n"
                            + " Found:\n" + _existingLastsocketregtime);
                }
                // id, used and total are all notNull INTEGER columns, with only id in the key.
                final HashMap<String, TableInfo.Column> _columnsVodstoragespace = new HashMap<String, TableInfo.Column>(3);
                _columnsVodstoragespace.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsVodstoragespace.put("used", new TableInfo.Column("used", "INTEGER", true, 0));
                _columnsVodstoragespace.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVodstoragespace = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVodstoragespace = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVodstoragespace = new TableInfo("vodstoragespace", _columnsVodstoragespace, _foreignKeysVodstoragespace, _indicesVodstoragespace);
                final TableInfo _existingVodstoragespace = TableInfo.read(_db, "vodstoragespace");
                if (! _infoVodstoragespace.equals(_existingVodstoragespace)) {
                    throw new IllegalStateException("Migration didn't properly handle vodstoragespace(com.valvirex.android.rest.model.VodStorageSpace).\n"
                            + " Expected:\n" + _infoVodstoragespace + "\n"
                            + " Found:\n" + _existingVodstoragespace);
                }
                final HashMap<String, TableInfo.Column> _columnsPromotion = new HashMap<String, TableInfo.Column>(7);
                // startTime is key position 1 here, so a migration that moves the key to id fails
                // this check.
                _columnsPromotion.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 1));
                _columnsPromotion.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0));
                _columnsPromotion.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
                _columnsPromotion.put("activityUrl", new TableInfo.Column("activityUrl", "TEXT", false, 0));
                _columnsPromotion.put("text", new TableInfo.Column("text", "TEXT", false, 0));
                _columnsPromotion.put("hasRead", new TableInfo.Column("hasRead", "INTEGER", true, 0));
                // id is expected nullable and outside the key.
                _columnsPromotion.put("id", new TableInfo.Column("id", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPromotion = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPromotion = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPromotion = new TableInfo("promotion", _columnsPromotion, _foreignKeysPromotion, _indicesPromotion);
                final TableInfo _existingPromotion = TableInfo.read(_db, "promotion");
                if (! _infoPromotion.equals(_existingPromotion)) {
                    throw new IllegalStateException("Migration didn't properly handle promotion(com.valvirex.android.rest.model.Promotion).\n"
                            + " Expected:\n" + _infoPromotion + "\n"
                            + " Found:\n" + _existingPromotion);
                }
                final HashMap<String, TableInfo.Column> _columnsCallrecord = new HashMap<String, TableInfo.Column>(11);
                // remoteUrl is TEXT, notNull and key position 1, so the key type is TEXT rather
                // than INTEGER.
                _columnsCallrecord.put("remoteUrl", new TableInfo.Column("remoteUrl", "TEXT", true, 1));
                _columnsCallrecord.put("dailNumber", new TableInfo.Column("dailNumber", "TEXT", false, 0));
                _columnsCallrecord.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
                _columnsCallrecord.put("callStatus", new TableInfo.Column("callStatus", "INTEGER", true, 0));
                _columnsCallrecord.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
                _columnsCallrecord.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
                _columnsCallrecord.put("callType", new TableInfo.Column("callType", "INTEGER", true, 0));
                _columnsCallrecord.put("userPictureUrl", new TableInfo.Column("userPictureUrl", "TEXT", false, 0));
                _columnsCallrecord.put("roompwd", new TableInfo.Column("roompwd", "TEXT", false, 0));
                _columnsCallrecord.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0));
                _columnsCallrecord.put("hasRead", new TableInfo.Column("hasRead", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCallrecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCallrecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCallrecord = new TableInfo("callrecord", _columnsCallrecord, _foreignKeysCallrecord, _indicesCallrecord);
                final TableInfo _existingCallrecord = TableInfo.read(_db, "callrecord");
                if (! _infoCallrecord.equals(_existingCallrecord)) {
                    throw new IllegalStateException("Migration didn't properly handle callrecord(com.valvirex.android.rest.model.CallRecord).\n"
                            + " Expected:\n" + _infoCallrecord + "\n"
                            + " Found:\n" + _existingCallrecord);
                }
                // Six columns with a TEXT key id. The other five are notNull INTEGER columns.
                final HashMap<String, TableInfo.Column> _columnsNemonettooladvice = new HashMap<String, TableInfo.Column>(6);
                _columnsNemonettooladvice.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsNemonettooladvice.put("nemoId", new TableInfo.Column("nemoId", "INTEGER", true, 0));
                _columnsNemonettooladvice.put("adviceType", new TableInfo.Column("adviceType", "INTEGER", true, 0));
                _columnsNemonettooladvice.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
                _columnsNemonettooladvice.put("hasRead", new TableInfo.Column("hasRead", "INTEGER", true, 0));
                _columnsNemonettooladvice.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNemonettooladvice = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNemonettooladvice = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNemonettooladvice = new TableInfo("nemonettooladvice", _columnsNemonettooladvice, _foreignKeysNemonettooladvice, _indicesNemonettooladvice);
                final TableInfo _existingNemonettooladvice = TableInfo.read(_db, "nemonettooladvice");
                if (! _infoNemonettooladvice.equals(_existingNemonettooladvice)) {
                    throw new IllegalStateException("Migration didn't properly handle nemonettooladvice(com.valvirex.android.rest.model.NemoNettoolAdvice).\n"
                            + " Expected:\n" + _infoNemonettooladvice + "\n"
                            + " Found:\n" + _existingNemonettooladvice);
                }
                // Integer key id plus five nullable TEXT columns.
                final HashMap<String, TableInfo.Column> _columnsNemoversion = new HashMap<String, TableInfo.Column>(6);
                _columnsNemoversion.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsNemoversion.put("osVersion", new TableInfo.Column("osVersion", "TEXT", false, 0));
                _columnsNemoversion.put("model", new TableInfo.Column("model", "TEXT", false, 0));
                _columnsNemoversion.put("subModel", new TableInfo.Column("subModel", "TEXT", false, 0));
                _columnsNemoversion.put("clientVersion", new TableInfo.Column("clientVersion", "TEXT", false, 0));
                _columnsNemoversion.put("fishUIVersion", new TableInfo.Column("fishUIVersion", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNemoversion = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNemoversion = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNemoversion = new TableInfo("nemoversion", _columnsNemoversion, _foreignKeysNemoversion, _indicesNemoversion);
                final TableInfo _existingNemoversion = TableInfo.read(_db, "nemoversion");
                if (! _infoNemoversion.equals(_existingNemoversion)) {
                    throw new IllegalStateException("Migration didn't properly handle nemoversion(com.valvirex.android.rest.model.NemoVersion).\n"
                            + " Expected:\n" + _infoNemoversion + "\n"
                            + " Found:\n" + _existingNemoversion);
                }
                // nemoId carries key position 1. No separate id column is expected.
                final HashMap<String, TableInfo.Column> _columnsBaiduaccount = new HashMap<String, TableInfo.Column>(7);
                _columnsBaiduaccount.put("nemoId", new TableInfo.Column("nemoId", "INTEGER", true, 1));
                _columnsBaiduaccount.put("expireIn", new TableInfo.Column("expireIn", "INTEGER", true, 0));
                _columnsBaiduaccount.put("cacheTime", new TableInfo.Column("cacheTime", "INTEGER", true, 0));
                _columnsBaiduaccount.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0));
                _columnsBaiduaccount.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
                _columnsBaiduaccount.put("accountName", new TableInfo.Column("accountName", "TEXT", false, 0));
                _columnsBaiduaccount.put("isValid", new TableInfo.Column("isValid", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBaiduaccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBaiduaccount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBaiduaccount = new TableInfo("baiduaccount", _columnsBaiduaccount, _foreignKeysBaiduaccount, _indicesBaiduaccount);
                final TableInfo _existingBaiduaccount = TableInfo.read(_db, "baiduaccount");
                if (! _infoBaiduaccount.equals(_existingBaiduaccount)) {
                    throw new IllegalStateException("Migration didn't properly handle baiduaccount(com.valvirex.android.rest.model.BaiduAccount).\n"
                            + " Expected:\n" + _infoBaiduaccount + "\n"
                            + " Found:\n" + _existingBaiduaccount);
                }
                final HashMap<String, TableInfo.Column> _columnsIotdevice = new HashMap<String, TableInfo.Column>(7);
                // nemoId is notNull with position 0: it is a plain column, not part of the key.
                _columnsIotdevice.put("nemoId", new TableInfo.Column("nemoId", "INTEGER", true, 0));
                // The key is id, even though it is listed second.
                _columnsIotdevice.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsIotdevice.put("applianceId", new TableInfo.Column("applianceId", "TEXT", false, 0));
                _columnsIotdevice.put("applianceType", new TableInfo.Column("applianceType", "TEXT", false, 0));
                _columnsIotdevice.put("applianceType2", new TableInfo.Column("applianceType2", "TEXT", false, 0));
                _columnsIotdevice.put("friendlyName", new TableInfo.Column("friendlyName", "TEXT", false, 0));
                _columnsIotdevice.put("friendlyDescription", new TableInfo.Column("friendlyDescription", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIotdevice = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIotdevice = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIotdevice = new TableInfo("iotdevice", _columnsIotdevice, _foreignKeysIotdevice, _indicesIotdevice);
                final TableInfo _existingIotdevice = TableInfo.read(_db, "iotdevice");
                if (! _infoIotdevice.equals(_existingIotdevice)) {
                    throw new IllegalStateException("Migration didn't properly handle iotdevice(com.valvirex.android.rest.model.IotDevice).\n"
                            + " Expected:\n" + _infoIotdevice + "\n"
                            + " Found:\n" + _existingIotdevice);
                }
                // Five columns with the autoincrement id as the key. myId is notNull, and the
                // three text columns are nullable.
                final HashMap<String, TableInfo.Column> _columnsSingleconfig = new HashMap<String, TableInfo.Column>(5);
                _columnsSingleconfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSingleconfig.put("myId", new TableInfo.Column("myId", "INTEGER", true, 0));
                _columnsSingleconfig.put("grpName", new TableInfo.Column("grpName", "TEXT", false, 0));
                _columnsSingleconfig.put("ckey", new TableInfo.Column("ckey", "TEXT", false, 0));
                _columnsSingleconfig.put("value", new TableInfo.Column("value", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSingleconfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSingleconfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSingleconfig = new TableInfo("singleconfig", _columnsSingleconfig, _foreignKeysSingleconfig, _indicesSingleconfig);
                final TableInfo _existingSingleconfig = TableInfo.read(_db, "singleconfig");
                if (! _infoSingleconfig.equals(_existingSingleconfig)) {
                    throw new IllegalStateException("Migration didn't properly handle singleconfig(com.valvirex.android.rest.model.SingleConfig).\n"
                            + " Expected:\n" + _infoSingleconfig + "\n"
                            + " Found:\n" + _existingSingleconfig);
                }
                // Four columns, like singleconfig minus myId.
                final HashMap<String, TableInfo.Column> _columnsSysconfig = new HashMap<String, TableInfo.Column>(4);
                _columnsSysconfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSysconfig.put("grpName", new TableInfo.Column("grpName", "TEXT", false, 0));
                _columnsSysconfig.put("ckey", new TableInfo.Column("ckey", "TEXT", false, 0));
                _columnsSysconfig.put("value", new TableInfo.Column("value", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSysconfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSysconfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSysconfig = new TableInfo("sysconfig", _columnsSysconfig, _foreignKeysSysconfig, _indicesSysconfig);
                final TableInfo _existingSysconfig = TableInfo.read(_db, "sysconfig");
                if (! _infoSysconfig.equals(_existingSysconfig)) {
                    throw new IllegalStateException("Migration didn't properly handle sysconfig(com.valvirex.android.rest.model.SysConfig).\n"
                            + " Expected:\n" + _infoSysconfig + "\n"
                            + " Found:\n" + _existingSysconfig);
                }
                // Two columns: the key id and a nullable json TEXT.
                final HashMap<String, TableInfo.Column> _columnsAppcdrreport = new HashMap<String, TableInfo.Column>(2);
                _columnsAppcdrreport.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAppcdrreport.put("json", new TableInfo.Column("json", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppcdrreport = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppcdrreport = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppcdrreport = new TableInfo("appcdrreport", _columnsAppcdrreport, _foreignKeysAppcdrreport, _indicesAppcdrreport);
                final TableInfo _existingAppcdrreport = TableInfo.read(_db, "appcdrreport");
                if (! _infoAppcdrreport.equals(_existingAppcdrreport)) {
                    throw new IllegalStateException("Migration didn't properly handle appcdrreport(com.obvovik.cdr.AppCdrReport).\n"
                            + " Expected:\n" + _infoAppcdrreport + "\n"
                            + " Found:\n" + _existingAppcdrreport);
                }
                // TEXT key id and three nullable TEXT columns.
                final HashMap<String, TableInfo.Column> _columnsCloudmeetingroom = new HashMap<String, TableInfo.Column>(4);
                _columnsCloudmeetingroom.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsCloudmeetingroom.put("meetingNumber", new TableInfo.Column("meetingNumber", "TEXT", false, 0));
                _columnsCloudmeetingroom.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
                _columnsCloudmeetingroom.put("password", new TableInfo.Column("password", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCloudmeetingroom = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCloudmeetingroom = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCloudmeetingroom = new TableInfo("cloudmeetingroom", _columnsCloudmeetingroom, _foreignKeysCloudmeetingroom, _indicesCloudmeetingroom);
                final TableInfo _existingCloudmeetingroom = TableInfo.read(_db, "cloudmeetingroom");
                if (! _infoCloudmeetingroom.equals(_existingCloudmeetingroom)) {
                    throw new IllegalStateException("Migration didn't properly handle cloudmeetingroom(com.valvirex.android.rest.model.CloudMeetingRoom).\n"
                            + " Expected:\n" + _infoCloudmeetingroom + "\n"
                            + " Found:\n" + _existingCloudmeetingroom);
                }
                // The four flag columns are expected as notNull INTEGER with position 0, and id as
                // key position 1.
                final HashMap<String, TableInfo.Column> _columnsUserguideconfig = new HashMap<String, TableInfo.Column>(5);
                _columnsUserguideconfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsUserguideconfig.put("isshowgudie", new TableInfo.Column("isshowgudie", "INTEGER", true, 0));
                _columnsUserguideconfig.put("isshowalbumtips", new TableInfo.Column("isshowalbumtips", "INTEGER", true, 0));
                _columnsUserguideconfig.put("isignoresetavatarandname", new TableInfo.Column("isignoresetavatarandname", "INTEGER", true, 0));
                _columnsUserguideconfig.put("issetavatarandname", new TableInfo.Column("issetavatarandname", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserguideconfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserguideconfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserguideconfig = new TableInfo("userguideconfig", _columnsUserguideconfig, _foreignKeysUserguideconfig, _indicesUserguideconfig);
                final TableInfo _existingUserguideconfig = TableInfo.read(_db, "userguideconfig");
                if (! _infoUserguideconfig.equals(_existingUserguideconfig)) {
                    throw new IllegalStateException("Migration didn't properly handle userguideconfig(com.valvirex.android.rest.model.UserGuideConfig).\n"
                            + " Expected:\n" + _infoUserguideconfig + "\n"
                            + " Found:\n" + _existingUserguideconfig);
                }
                final HashMap<String, TableInfo.Column> _columnsBaidualbum = new HashMap<String, TableInfo.Column>(1);
                // The single TEXT column is both notNull and key position 1.
                _columnsBaidualbum.put("nemoNumber", new TableInfo.Column("nemoNumber", "TEXT", true, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBaidualbum = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBaidualbum = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBaidualbum = new TableInfo("baidualbum", _columnsBaidualbum, _foreignKeysBaidualbum, _indicesBaidualbum);
                final TableInfo _existingBaidualbum = TableInfo.read(_db, "baidualbum");
                // Last table checked. Reaching the end without throwing means every table matched
                // and the open proceeds.
                if (! _infoBaidualbum.equals(_existingBaidualbum)) {
                    throw new IllegalStateException("Migration didn't properly handle baidualbum(com.valvirex.android.rest.model.BaiduAlbum).\n"
                            + " Expected:\n" + _infoBaidualbum + "\n"
                            + " Found:\n" + _existingBaidualbum);
                }
            }
        }, "46827c1dcbfab2ebd9a00772ba2ffc77", "68d95a852411732ea7f827da06efa855");
        // configuration.name is the database file name; a null name gives an in-memory database.
        // The callback is the RoomOpenHelper above, through which create, upgrade and open events
        // reach the delegate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory supplied with the configuration decides which helper class is built. This
        // class depends only on the SupportSQLiteOpenHelper interface it returns.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the tables whose changes observers can follow. A table left out of this list would
     * never trigger invalidation, even though it is created and cleared.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Each name must be spelled exactly as in the CREATE statements. room_master_table is left
        // out, so its updates notify no one.
        return new InvalidationTracker(this, "userprofile","userdevice","loginresponse","nemocircle","usernemocircle","devicenemocircle","keynemoevent","vodfile","notification","lastsocketregtime","vodstoragespace","promotion","callrecord","nemonettooladvice","nemoversion","baiduaccount","iotdevice","singleconfig","sysconfig","appcdrreport","cloudmeetingroom","userguideconfig","baidualbum");
    }

    /**
     * Empties every entity table in one transaction, then checkpoints and compacts the file. It
     * keeps the schema and the identity row.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries,
        // because the deletes, checkpoint and VACUUM can all be slow.
        super.assertNotMainThread();
        // Opens the file if needed. A writable connection is required for DELETE and VACUUM.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All twenty-three DELETEs share this transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every table back, so no
            // half-cleared state remains.
            super.beginTransaction();
            // Deletes rows only; tables and the index remain. sqlite_sequence is not reset, so an
            // autoincrement table whose last id was 7 gives 8 to its next insert.
            _db.execSQL("DELETE FROM `userprofile`");
            _db.execSQL("DELETE FROM `userdevice`");
            _db.execSQL("DELETE FROM `loginresponse`");
            _db.execSQL("DELETE FROM `nemocircle`");
            _db.execSQL("DELETE FROM `usernemocircle`");
            _db.execSQL("DELETE FROM `devicenemocircle`");
            _db.execSQL("DELETE FROM `keynemoevent`");
            _db.execSQL("DELETE FROM `vodfile`");
            _db.execSQL("DELETE FROM `notification`");
            _db.execSQL("DELETE FROM `lastsocketregtime`");
            _db.execSQL("DELETE FROM `vodstoragespace`");
            _db.execSQL("DELETE FROM `promotion`");
            _db.execSQL("DELETE FROM `callrecord`");
            _db.execSQL("DELETE FROM `nemonettooladvice`");
            _db.execSQL("DELETE FROM `nemoversion`");
            _db.execSQL("DELETE FROM `baiduaccount`");
            _db.execSQL("DELETE FROM `iotdevice`");
            _db.execSQL("DELETE FROM `singleconfig`");
            _db.execSQL("DELETE FROM `sysconfig`");
            _db.execSQL("DELETE FROM `appcdrreport`");
            _db.execSQL("DELETE FROM `cloudmeetingroom`");
            _db.execSQL("DELETE FROM `userguideconfig`");
            _db.execSQL("DELETE FROM `baidualbum`");
            // Marks the transaction to commit. It is reached only when every DELETE succeeded.
            super.setTransactionSuccessful();
        } finally {
            // Runs even after a failure, so the connection never stays inside this transaction.
            // Ending it through the superclass also lets the invalidation tracker learn that the
            // tables changed.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it runs only when none is open. If the caller
            // had already begun one, endTransaction above closed only the nested level,
            // inTransaction stays true and the file is not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns the single UserProfileDao for this database. The unlocked read serves every call
     * after the first, and the locked recheck ensures that two threads racing on the first call
     * build only one implementation.
     */
    @Override
    public UserProfileDao userProfileDao() {
        // The fast path takes no lock. The volatile read guarantees that a non-null value is a
        // fully built object.
        if (_userProfileDao != null) {
            return _userProfileDao;
        } else {
            // Locks the database object, the monitor shared by every DAO accessor, so first calls
            // to different DAOs briefly wait on each other.
            synchronized(this) {
                // The second check inside the lock catches a thread that created the DAO between
                // the first read and acquiring the monitor.
                if(_userProfileDao == null) {
                    // The implementation receives this database object, so every caller ends up
                    // using the same instance bound to it.
                    _userProfileDao = new UserDatabaseUserProfileDao_Impl(this);
                }
                // Returning inside the lock reads the value just checked or written, which is
                // never null at this point.
                return _userProfileDao;
            }
        }
    }

    /**
     * Same double-checked creation as userProfileDao. The one LastSocketRegTimeDao instance is
     * kept for the life of this object.
     */
    @Override
    public LastSocketRegTimeDao lastSocketRegTimeDao() {
        if (_lastSocketRegTimeDao != null) {
            return _lastSocketRegTimeDao;
        } else {
            synchronized(this) {
                if(_lastSocketRegTimeDao == null) {
                    _lastSocketRegTimeDao = new UserDatabaseLastSocketRegTimeDao_Impl(this);
                }
                return _lastSocketRegTimeDao;
            }
        }
    }

    /**
     * Returns the shared LoginResponseDao. Only the first call takes the monitor, and later calls
     * return the cached field directly.
     */
    @Override
    public LoginResponseDao loginResponseDao() {
        if (_loginResponseDao != null) {
            return _loginResponseDao;
        } else {
            synchronized(this) {
                if(_loginResponseDao == null) {
                    _loginResponseDao = new UserDatabaseLoginResponseDao_Impl(this);
                }
                return _loginResponseDao;
            }
        }
    }

    /**
     * Lazily creates UserGuideConfigDao under the shared lock. A concurrent first call waits and
     * then receives the instance the other thread built.
     */
    @Override
    public UserGuideConfigDao userGuideConfigDao() {
        if (_userGuideConfigDao != null) {
            return _userGuideConfigDao;
        } else {
            synchronized(this) {
                if(_userGuideConfigDao == null) {
                    _userGuideConfigDao = new UserDatabaseUserGuideConfigDao_Impl(this);
                }
                return _userGuideConfigDao;
            }
        }
    }

    /**
     * Returns the one UserDeviceDao, built on first use with this database. Creation happens at
     * most once even under concurrent calls.
     */
    @Override
    public UserDeviceDao userDeviceDao() {
        if (_userDeviceDao != null) {
            return _userDeviceDao;
        } else {
            synchronized(this) {
                if(_userDeviceDao == null) {
                    _userDeviceDao = new UserDatabaseUserDeviceDao_Impl(this);
                }
                return _userDeviceDao;
            }
        }
    }

    /**
     * Same pattern for VodStorageSpaceDao. The field never goes back to null, so the instance is
     * reused for every later call.
     */
    @Override
    public VodStorageSpaceDao vodStorageSpaceDao() {
        if (_vodStorageSpaceDao != null) {
            return _vodStorageSpaceDao;
        } else {
            synchronized(this) {
                if(_vodStorageSpaceDao == null) {
                    _vodStorageSpaceDao = new UserDatabaseVodStorageSpaceDao_Impl(this);
                }
                return _vodStorageSpaceDao;
            }
        }
    }

    /**
     * Returns the cached VodFileDao, creating it under the database monitor on the first call.
     */
    @Override
    public VodFileDao vodFileDao() {
        if (_vodFileDao != null) {
            return _vodFileDao;
        } else {
            synchronized(this) {
                if(_vodFileDao == null) {
                    _vodFileDao = new UserDatabaseVodFileDao_Impl(this);
                }
                return _vodFileDao;
            }
        }
    }

    /**
     * Builds KeyNemoEventDao once. The unlocked volatile read covers all later calls without
     * locking.
     */
    @Override
    public KeyNemoEventDao keyNemoEventDao() {
        if (_keyNemoEventDao != null) {
            return _keyNemoEventDao;
        } else {
            synchronized(this) {
                if(_keyNemoEventDao == null) {
                    _keyNemoEventDao = new UserDatabaseKeyNemoEventDao_Impl(this);
                }
                return _keyNemoEventDao;
            }
        }
    }

    /**
     * Double-checked creation of the version DAO. Its implementation is constructed with this
     * database object.
     */
    @Override
    public NemoVersionDao nemoVersionDao() {
        if (_nemoVersionDao != null) {
            return _nemoVersionDao;
        } else {
            synchronized(this) {
                if(_nemoVersionDao == null) {
                    _nemoVersionDao = new UserDatabaseNemoVersionDao_Impl(this);
                }
                return _nemoVersionDao;
            }
        }
    }

    /**
     * Returns the single CallRecordDao. Threads racing on first use are serialised by the monitor,
     * so only one instance is constructed.
     */
    @Override
    public CallRecordDao callRecordDao() {
        if (_callRecordDao != null) {
            return _callRecordDao;
        } else {
            synchronized(this) {
                if(_callRecordDao == null) {
                    _callRecordDao = new UserDatabaseCallRecordDao_Impl(this);
                }
                return _callRecordDao;
            }
        }
    }

    /**
     * Lazily provides the circle DAO. The instance stays cached in its volatile field.
     */
    @Override
    public NemoCircleDao nemoCircleDao() {
        if (_nemoCircleDao != null) {
            return _nemoCircleDao;
        } else {
            synchronized(this) {
                if(_nemoCircleDao == null) {
                    _nemoCircleDao = new UserDatabaseNemoCircleDao_Impl(this);
                }
                return _nemoCircleDao;
            }
        }
    }

    /**
     * Same double-checked pattern for DeviceNemoCircleDao, sharing the database-wide lock.
     */
    @Override
    public DeviceNemoCircleDao deviceNemoCircleDao() {
        if (_deviceNemoCircleDao != null) {
            return _deviceNemoCircleDao;
        } else {
            synchronized(this) {
                if(_deviceNemoCircleDao == null) {
                    _deviceNemoCircleDao = new UserDatabaseDeviceNemoCircleDao_Impl(this);
                }
                return _deviceNemoCircleDao;
            }
        }
    }

    /**
     * Returns the one UserNemoCircleDao, constructed with this database the first time it is
     * requested.
     */
    @Override
    public UserNemoCircleDao userNemoCircleDao() {
        if (_userNemoCircleDao != null) {
            return _userNemoCircleDao;
        } else {
            synchronized(this) {
                if(_userNemoCircleDao == null) {
                    _userNemoCircleDao = new UserDatabaseUserNemoCircleDao_Impl(this);
                }
                return _userNemoCircleDao;
            }
        }
    }

    /**
     * Creates IotDeviceDao once under the monitor and returns the cached reference afterwards.
     */
    @Override
    public IotDeviceDao iotDeviceDao() {
        if (_iotDeviceDao != null) {
            return _iotDeviceDao;
        } else {
            synchronized(this) {
                if(_iotDeviceDao == null) {
                    _iotDeviceDao = new UserDatabaseIotDeviceDao_Impl(this);
                }
                return _iotDeviceDao;
            }
        }
    }

    /**
     * Lazily builds AppCdrReportDao. Later calls skip the lock through the non-null check.
     */
    @Override
    public AppCdrReportDao appCdrReportDao() {
        if (_appCdrReportDao != null) {
            return _appCdrReportDao;
        } else {
            synchronized(this) {
                if(_appCdrReportDao == null) {
                    _appCdrReportDao = new UserDatabaseAppCdrReportDao_Impl(this);
                }
                return _appCdrReportDao;
            }
        }
    }

    /**
     * Returns the shared NotificationDao, built at most once even when several threads request it
     * together.
     */
    @Override
    public NotificationDao notificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized(this) {
                if(_notificationDao == null) {
                    _notificationDao = new UserDatabaseNotificationDao_Impl(this);
                }
                return _notificationDao;
            }
        }
    }

    /**
     * Double-checked creation of PromotionDao. The reference is published through its volatile
     * field.
     */
    @Override
    public PromotionDao promotionDao() {
        if (_promotionDao != null) {
            return _promotionDao;
        } else {
            synchronized(this) {
                if(_promotionDao == null) {
                    _promotionDao = new UserDatabasePromotionDao_Impl(this);
                }
                return _promotionDao;
            }
        }
    }

    /**
     * Provides the single CloudMeetingRoomDao, creating it on first use under the shared lock.
     */
    @Override
    public CloudMeetingRoomDao cloudMeetingRoomDao() {
        if (_cloudMeetingRoomDao != null) {
            return _cloudMeetingRoomDao;
        } else {
            synchronized(this) {
                if(_cloudMeetingRoomDao == null) {
                    _cloudMeetingRoomDao = new UserDatabaseCloudMeetingRoomDao_Impl(this);
                }
                return _cloudMeetingRoomDao;
            }
        }
    }

    /**
     * Same lazy, locked creation for the advice DAO. Its instance is never replaced after the
     * first call.
     */
    @Override
    public NemoNettoolAdviceDao nemoNettoolAdviceDao() {
        if (_nemoNettoolAdviceDao != null) {
            return _nemoNettoolAdviceDao;
        } else {
            synchronized(this) {
                if(_nemoNettoolAdviceDao == null) {
                    _nemoNettoolAdviceDao = new UserDatabaseNemoNettoolAdviceDao_Impl(this);
                }
                return _nemoNettoolAdviceDao;
            }
        }
    }

    /**
     * Returns the one DAO for the account table keyed by nemoId, built on first request with this
     * database.
     */
    @Override
    public BaiduAccountDao baiduAccountDao() {
        if (_baiduAccountDao != null) {
            return _baiduAccountDao;
        } else {
            synchronized(this) {
                if(_baiduAccountDao == null) {
                    _baiduAccountDao = new UserDatabaseBaiduAccountDao_Impl(this);
                }
                return _baiduAccountDao;
            }
        }
    }

    /**
     * Lazily creates SingleConfigDao. The recheck inside the lock prevents a second construction.
     */
    @Override
    public SingleConfigDao singleConfigDao() {
        if (_singleConfigDao != null) {
            return _singleConfigDao;
        } else {
            synchronized(this) {
                if(_singleConfigDao == null) {
                    _singleConfigDao = new UserDatabaseSingleConfigDao_Impl(this);
                }
                return _singleConfigDao;
            }
        }
    }

    /**
     * Returns the cached SysConfigDao, built once under the database monitor.
     */
    @Override
    public SysConfigDao sysConfigDao() {
        if (_sysConfigDao != null) {
            return _sysConfigDao;
        } else {
            synchronized(this) {
                if(_sysConfigDao == null) {
                    _sysConfigDao = new UserDatabaseSysConfigDao_Impl(this);
                }
                return _sysConfigDao;
            }
        }
    }

    /**
     * Last accessor, for the single-column album table's DAO. It follows the same double-checked
     * creation as the others.
     */
    @Override
    public BaiduAlbumDao baiduAlbumDao() {
        if (_baiduAlbumDao != null) {
            return _baiduAlbumDao;
        } else {
            synchronized(this) {
                if(_baiduAlbumDao == null) {
                    _baiduAlbumDao = new UserDatabaseBaiduAlbumDao_Impl(this);
                }
                return _baiduAlbumDao;
            }
        }
    }
}
