/*
 * Supplies the Room database behind CircleDatabase: a twelve-table SQLite schema of circles,
 * users, devices, join-member messages and per-circle settings, plus one lazily built DAO per
 * table group. When Room opens the file, the callback built in createOpenHelper creates the tables
 * on a new file, turns on foreign-key checks and starts change tracking on each open, and compares
 * every table against its expected layout when the schema must be verified. The schema statements,
 * createInvalidationTracker and clearAllTables all name the same twelve tables, so a table added
 * or renamed has to change in each of them together. Every DAO getter passes this instance to its
 * DAO, so all DAOs share one connection and one invalidation tracker.
 */
package com.baidu.duer.superapp.member.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete CircleDatabase that gives Room the schema, the open-time hooks and the DAO instances;
 * the DAO getters are the entry point other code uses.
 */
public final class CircleDatabase_Impl extends CircleDatabase {
  /**
   * Each DAO field is volatile so that the unlocked null check in its getter sees a fully built
   * object written by another thread; a field stays null until its getter is first called and is
   * then set exactly once.
   */
  private volatile UserDao _userDao;

  private volatile MusicFavoriteCountInfoDao _musicFavoriteCountInfoDao;

  private volatile InterestTagInfoDao _interestTagInfoDao;

  private volatile DIDPConfigDao _dIDPConfigDao;

  private volatile VoicePrintConfigDao _voicePrintConfigDao;

  private volatile CircleDao _circleDao;

  private volatile DeviceDao _deviceDao;

  private volatile JoinMemberDao _joinMemberDao;

  private volatile CircleUserJoinDao _circleUserJoinDao;

  private volatile MusicPreferDao _musicPreferDao;

  private volatile CircleDeviceJoinDao _circleDeviceJoinDao;

  private volatile CircleJoinMemberJoinDao _circleJoinMemberJoinDao;

  /**
   * Builds the SQLite open helper that Room opens the file through: the callback below handles the
   * create, open, migrate and validation steps, and the factory from the configuration wraps it.
   * No database is opened here; that happens when a readable or writable database is first
   * requested.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 43, which RoomOpenHelper compares with the file's
    // stored version to decide whether to create, migrate or just open. The two strings after the
    // delegate are the identity hashes it checks against room_master_table, so a schema that
    // changed without a version change is rejected rather than opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(43) {
      // Runs for a brand-new file only; IF NOT EXISTS keeps a statement from failing if its table
      // is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // circle_id is the sole key; the INTEGER NOT NULL columns reject null, while every TEXT
        // column here accepts it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `circle` (`circle_id` INTEGER NOT NULL, `user_device_id` INTEGER NOT NULL, `dumi_user_device_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `dumi_id` INTEGER NOT NULL, `nickname` TEXT, `avatar` TEXT, `number` TEXT, `type` TEXT, `user_name` TEXT, `call_url` TEXT, PRIMARY KEY(`circle_id`))");
        // The key is the text user_unique_id, not user_id; user_id carries no uniqueness
        // constraint, so two rows may share it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`user_unique_id` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `type` TEXT, `dumi_profile_id` TEXT, `dumi_id` INTEGER NOT NULL, `display_name` TEXT, `birthday` TEXT, `avatar` TEXT, `link_clicked_url` TEXT, `stop_link_clicked_url` TEXT, `voice_url` TEXT, `call_url` TEXT, `wechat` TEXT, `gender` TEXT, `baiduUserName` TEXT, `face_start_link_clicked_url` TEXT, `face_stop_link_clicked_url` TEXT, `face_pay_status` TEXT, `language` TEXT, `style` TEXT, `player` TEXT, PRIMARY KEY(`user_unique_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device` (`user_device_id` INTEGER NOT NULL, `display_name` TEXT, `number` TEXT, `avatar` TEXT, `callUrl` TEXT, `user_name` TEXT, PRIMARY KEY(`user_device_id`))");
        // Keyed by the text msg_id; status, action_type and timestamp must be present on every
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `join_member` (`msg_id` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `user_id` INTEGER NOT NULL, `msg_type` TEXT, `status` INTEGER NOT NULL, `action_type` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`msg_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `music_prefer` (`id` INTEGER NOT NULL, `language` TEXT, `style` TEXT, `player` TEXT, PRIMARY KEY(`id`))");
        // The composite key lets a user appear at most once per circle. Both foreign keys use NO
        // ACTION, so once foreign_keys is on, deleting a circle or user that still has rows here
        // fails unless the check is deferred, as clearAllTables does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `circle_user_join` (`foreign_circle_id` INTEGER NOT NULL, `foreign_user_unique_id` TEXT NOT NULL, `nickname` TEXT, `member_id` INTEGER, `member_type` TEXT, `privacyAuth` INTEGER NOT NULL, `welvoNoAuth` INTEGER, `smartCaptureAuth` INTEGER, `dropInAuth` INTEGER, `remoteControlAuth` INTEGER, `parentControlAuth` INTEGER, `role` TEXT, `watchListenAuth` INTEGER, `watchSetAuth` INTEGER, `voice_print_status` TEXT, `face_id_status` TEXT, `music_favorite_switch` INTEGER NOT NULL, `is_manager` INTEGER NOT NULL, `adminAuth` INTEGER NOT NULL, `position` INTEGER NOT NULL, `join_time` INTEGER, PRIMARY KEY(`foreign_circle_id`, `foreign_user_unique_id`), FOREIGN KEY(`foreign_circle_id`) REFERENCES `circle`(`circle_id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`foreign_user_unique_id`) REFERENCES `user`(`user_unique_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Same shape as circle_user_join but for devices: one row per (circle, device) pair, tied
        // to circle and device by foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `circle_device_join` (`foreign_circle_id` INTEGER NOT NULL, `foreign_user_device_id` INTEGER NOT NULL, `nickname` TEXT, `member_id` INTEGER, `type` TEXT, `privacyAuth` INTEGER NOT NULL, `dropInAuth` INTEGER NOT NULL, `is_local` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`foreign_circle_id`, `foreign_user_device_id`), FOREIGN KEY(`foreign_circle_id`) REFERENCES `circle`(`circle_id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`foreign_user_device_id`) REFERENCES `device`(`user_device_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Only foreign_join_member_msg_id references another table; circle_id has no foreign key,
        // so a row may name a circle id absent from circle.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `circle_join_member_join` (`circle_id` INTEGER NOT NULL, `foreign_join_member_msg_id` TEXT NOT NULL, PRIMARY KEY(`circle_id`, `foreign_join_member_msg_id`), FOREIGN KEY(`foreign_join_member_msg_id`) REFERENCES `join_member`(`msg_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // foreign_circle_id is both the single key and the foreign key, so each circle has at most
        // one voice-print row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `voice_print_config` (`foreign_circle_id` INTEGER NOT NULL, `max_num` INTEGER NOT NULL, `left_num` INTEGER NOT NULL, PRIMARY KEY(`foreign_circle_id`), FOREIGN KEY(`foreign_circle_id`) REFERENCES `circle`(`circle_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // This table and the next two declare no foreign keys, so their rows keyed by circle_id
        // are not tied to the circle table and stay when a circle row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `music_favorite_count_info` (`circle_id` INTEGER NOT NULL, `dumi_profile_id` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`circle_id`, `dumi_profile_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `interest_tag_info` (`circle_id` INTEGER NOT NULL, `dumi_profile_id` TEXT NOT NULL, `tag_class_list` TEXT NOT NULL, PRIMARY KEY(`circle_id`, `dumi_profile_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `didp_config` (`circle_id` INTEGER NOT NULL, `voice_print` INTEGER NOT NULL, `privacy_split` INTEGER NOT NULL, `music_favorite` INTEGER NOT NULL, PRIMARY KEY(`circle_id`))");
        // room_master_table keeps the schema identity that later opens compare against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is fixed, so INSERT OR REPLACE overwrites the one row instead of adding a
        // second.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3367117dd313246a4ab467d18835f8c8')");
      }

      // Drops every entity table but leaves room_master_table, then tells each callback through
      // onDestructiveMigration. RoomOpenHelper reaches this when it must discard the old schema,
      // and createAllTables then rebuilds it empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `circle`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `device`");
        _db.execSQL("DROP TABLE IF EXISTS `join_member`");
        _db.execSQL("DROP TABLE IF EXISTS `music_prefer`");
        _db.execSQL("DROP TABLE IF EXISTS `circle_user_join`");
        _db.execSQL("DROP TABLE IF EXISTS `circle_device_join`");
        _db.execSQL("DROP TABLE IF EXISTS `circle_join_member_join`");
        _db.execSQL("DROP TABLE IF EXISTS `voice_print_config`");
        _db.execSQL("DROP TABLE IF EXISTS `music_favorite_count_info`");
        _db.execSQL("DROP TABLE IF EXISTS `interest_tag_info`");
        _db.execSQL("DROP TABLE IF EXISTS `didp_config`");
        // mCallbacks is the RoomDatabase list of callbacks added when the database was built; it
        // may be null, hence the guard, and the callbacks run in the order of the list.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a new file and only forwards to the callbacks; no tables
      // are made here.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the tracker setup and the callbacks that follow see the open
        // database.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker, so observers learn of writes made through it.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes FTS sync triggers before migrations run; no FTS tables are declared here, so there
      // are none to remove.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: with no FTS tables there are no triggers to recreate once migration ends.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each of the twelve tables in turn, reads the live table
      // and returns a failed result on the first mismatch, naming the entity class with both
      // descriptions. Tables after a failing one are not checked; only when all twelve match is
      // the result valid.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Map capacity equals the column count, 11 here. In each Column the boolean is the NOT
        // NULL flag and the int is the column's place in the primary key, 0 for a column outside
        // it; no column has a default value.
        final HashMap<String, TableInfo.Column> _columnsCircle = new HashMap<String, TableInfo.Column>(11);
        _columnsCircle.put("circle_id", new TableInfo.Column("circle_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircle.put("user_device_id", new TableInfo.Column("user_device_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircle.put("dumi_user_device_id", new TableInfo.Column("dumi_user_device_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircle.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircle.put("dumi_id", new TableInfo.Column("dumi_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircle.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircle.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircle.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircle.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircle.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircle.put("call_url", new TableInfo.Column("call_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because circle declares no foreign keys or indices, so the live
        // table must have none either to compare equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCircle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCircle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCircle = new TableInfo("circle", _columnsCircle, _foreignKeysCircle, _indicesCircle);
        // TableInfo.read pulls columns, foreign keys and indices from the open file, so a column
        // added by hand or a changed type makes the comparison fail.
        final TableInfo _existingCircle = TableInfo.read(_db, "circle");
        // The failed result holds the Expected and Found text; the open helper raises it as an
        // error instead of handing out a database whose tables differ.
        if (! _infoCircle.equals(_existingCircle)) {
          return new RoomOpenHelper.ValidationResult(false, "circle(com.baidu.duer.superapp.member.data.Circle).\n"
                  + " Expected:\n" + _infoCircle + "\n"
                  + " Found:\n" + _existingCircle);
        }
        // 21 columns; user_unique_id is key position 1, and user_id and dumi_id are the only other
        // NOT NULL columns.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(21);
        _columnsUser.put("user_unique_id", new TableInfo.Column("user_unique_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("dumi_profile_id", new TableInfo.Column("dumi_profile_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("dumi_id", new TableInfo.Column("dumi_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("link_clicked_url", new TableInfo.Column("link_clicked_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("stop_link_clicked_url", new TableInfo.Column("stop_link_clicked_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("voice_url", new TableInfo.Column("voice_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("call_url", new TableInfo.Column("call_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("wechat", new TableInfo.Column("wechat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("baiduUserName", new TableInfo.Column("baiduUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("face_start_link_clicked_url", new TableInfo.Column("face_start_link_clicked_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("face_stop_link_clicked_url", new TableInfo.Column("face_stop_link_clicked_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("face_pay_status", new TableInfo.Column("face_pay_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("player", new TableInfo.Column("player", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Like circle, user has no foreign keys of its own; it is the parent referenced from
        // circle_user_join.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.baidu.duer.superapp.member.data.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Names are compared exactly, so device's callUrl and circle's call_url are different
        // spellings that each table's own check requires.
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(6);
        _columnsDevice.put("user_device_id", new TableInfo.Column("user_device_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("callUrl", new TableInfo.Column("callUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // device is the parent table for circle_device_join and declares no foreign keys itself.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevice = new TableInfo("device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        final TableInfo _existingDevice = TableInfo.read(_db, "device");
        if (! _infoDevice.equals(_existingDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "device(com.baidu.duer.superapp.member.data.Device).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        // msg_id is key position 1; user_id, status, action_type and timestamp are NOT NULL, the
        // rest may be null.
        final HashMap<String, TableInfo.Column> _columnsJoinMember = new HashMap<String, TableInfo.Column>(8);
        _columnsJoinMember.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoinMember.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoinMember.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoinMember.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoinMember.put("msg_type", new TableInfo.Column("msg_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoinMember.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoinMember.put("action_type", new TableInfo.Column("action_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJoinMember.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJoinMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJoinMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJoinMember = new TableInfo("join_member", _columnsJoinMember, _foreignKeysJoinMember, _indicesJoinMember);
        final TableInfo _existingJoinMember = TableInfo.read(_db, "join_member");
        if (! _infoJoinMember.equals(_existingJoinMember)) {
          return new RoomOpenHelper.ValidationResult(false, "join_member(com.baidu.duer.superapp.member.data.JoinMember).\n"
                  + " Expected:\n" + _infoJoinMember + "\n"
                  + " Found:\n" + _existingJoinMember);
        }
        // A table of four columns keyed by the integer id, with nullable text preferences.
        final HashMap<String, TableInfo.Column> _columnsMusicPrefer = new HashMap<String, TableInfo.Column>(4);
        _columnsMusicPrefer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicPrefer.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicPrefer.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicPrefer.put("player", new TableInfo.Column("player", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicPrefer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicPrefer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicPrefer = new TableInfo("music_prefer", _columnsMusicPrefer, _foreignKeysMusicPrefer, _indicesMusicPrefer);
        final TableInfo _existingMusicPrefer = TableInfo.read(_db, "music_prefer");
        if (! _infoMusicPrefer.equals(_existingMusicPrefer)) {
          return new RoomOpenHelper.ValidationResult(false, "music_prefer(com.baidu.duer.superapp.member.data.MusicPrefer).\n"
                  + " Expected:\n" + _infoMusicPrefer + "\n"
                  + " Found:\n" + _existingMusicPrefer);
        }
        // Composite key: foreign_circle_id is position 1 and foreign_user_unique_id position 2, so
        // the order in the PRIMARY KEY clause is part of what must match. privacyAuth,
        // music_favorite_switch, is_manager, adminAuth and position are NOT NULL; member_id and
        // the other auth flags may be null.
        final HashMap<String, TableInfo.Column> _columnsCircleUserJoin = new HashMap<String, TableInfo.Column>(21);
        _columnsCircleUserJoin.put("foreign_circle_id", new TableInfo.Column("foreign_circle_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("foreign_user_unique_id", new TableInfo.Column("foreign_user_unique_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("member_id", new TableInfo.Column("member_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("member_type", new TableInfo.Column("member_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("privacyAuth", new TableInfo.Column("privacyAuth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("welvoNoAuth", new TableInfo.Column("welvoNoAuth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("smartCaptureAuth", new TableInfo.Column("smartCaptureAuth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("dropInAuth", new TableInfo.Column("dropInAuth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("remoteControlAuth", new TableInfo.Column("remoteControlAuth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("parentControlAuth", new TableInfo.Column("parentControlAuth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("watchListenAuth", new TableInfo.Column("watchListenAuth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("watchSetAuth", new TableInfo.Column("watchSetAuth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("voice_print_status", new TableInfo.Column("voice_print_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("face_id_status", new TableInfo.Column("face_id_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("music_favorite_switch", new TableInfo.Column("music_favorite_switch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("is_manager", new TableInfo.Column("is_manager", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("adminAuth", new TableInfo.Column("adminAuth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleUserJoin.put("join_time", new TableInfo.Column("join_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Each ForeignKey gives the parent table, the ON DELETE and ON UPDATE actions, then child
        // and parent columns in matching order; the NO ACTION strings must agree with the CREATE
        // TABLE clause.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCircleUserJoin = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysCircleUserJoin.add(new TableInfo.ForeignKey("circle", "NO ACTION", "NO ACTION", Arrays.asList("foreign_circle_id"), Arrays.asList("circle_id")));
        _foreignKeysCircleUserJoin.add(new TableInfo.ForeignKey("user", "NO ACTION", "NO ACTION", Arrays.asList("foreign_user_unique_id"), Arrays.asList("user_unique_id")));
        final HashSet<TableInfo.Index> _indicesCircleUserJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCircleUserJoin = new TableInfo("circle_user_join", _columnsCircleUserJoin, _foreignKeysCircleUserJoin, _indicesCircleUserJoin);
        final TableInfo _existingCircleUserJoin = TableInfo.read(_db, "circle_user_join");
        if (! _infoCircleUserJoin.equals(_existingCircleUserJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "circle_user_join(com.baidu.duer.superapp.member.data.CircleUserJoin).\n"
                  + " Expected:\n" + _infoCircleUserJoin + "\n"
                  + " Found:\n" + _existingCircleUserJoin);
        }
        // Unlike circle_user_join, dropInAuth here is NOT NULL, so the two tables' dropInAuth
        // columns differ in nullability and each check expects its own form.
        final HashMap<String, TableInfo.Column> _columnsCircleDeviceJoin = new HashMap<String, TableInfo.Column>(9);
        _columnsCircleDeviceJoin.put("foreign_circle_id", new TableInfo.Column("foreign_circle_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleDeviceJoin.put("foreign_user_device_id", new TableInfo.Column("foreign_user_device_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleDeviceJoin.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleDeviceJoin.put("member_id", new TableInfo.Column("member_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleDeviceJoin.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleDeviceJoin.put("privacyAuth", new TableInfo.Column("privacyAuth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleDeviceJoin.put("dropInAuth", new TableInfo.Column("dropInAuth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleDeviceJoin.put("is_local", new TableInfo.Column("is_local", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleDeviceJoin.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Two foreign keys are expected, one to circle and one to device; a missing or extra one
        // in the file fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCircleDeviceJoin = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysCircleDeviceJoin.add(new TableInfo.ForeignKey("circle", "NO ACTION", "NO ACTION", Arrays.asList("foreign_circle_id"), Arrays.asList("circle_id")));
        _foreignKeysCircleDeviceJoin.add(new TableInfo.ForeignKey("device", "NO ACTION", "NO ACTION", Arrays.asList("foreign_user_device_id"), Arrays.asList("user_device_id")));
        final HashSet<TableInfo.Index> _indicesCircleDeviceJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCircleDeviceJoin = new TableInfo("circle_device_join", _columnsCircleDeviceJoin, _foreignKeysCircleDeviceJoin, _indicesCircleDeviceJoin);
        final TableInfo _existingCircleDeviceJoin = TableInfo.read(_db, "circle_device_join");
        if (! _infoCircleDeviceJoin.equals(_existingCircleDeviceJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "circle_device_join(com.baidu.duer.superapp.member.data.CircleDeviceJoin).\n"
                  + " Expected:\n" + _infoCircleDeviceJoin + "\n"
                  + " Found:\n" + _existingCircleDeviceJoin);
        }
        // Two columns, both in the key: circle_id at position 1 and foreign_join_member_msg_id at
        // position 2.
        final HashMap<String, TableInfo.Column> _columnsCircleJoinMemberJoin = new HashMap<String, TableInfo.Column>(2);
        _columnsCircleJoinMemberJoin.put("circle_id", new TableInfo.Column("circle_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleJoinMemberJoin.put("foreign_join_member_msg_id", new TableInfo.Column("foreign_join_member_msg_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Only one foreign key is expected, on foreign_join_member_msg_id; a foreign key on
        // circle_id in the file would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCircleJoinMemberJoin = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCircleJoinMemberJoin.add(new TableInfo.ForeignKey("join_member", "NO ACTION", "NO ACTION", Arrays.asList("foreign_join_member_msg_id"), Arrays.asList("msg_id")));
        final HashSet<TableInfo.Index> _indicesCircleJoinMemberJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCircleJoinMemberJoin = new TableInfo("circle_join_member_join", _columnsCircleJoinMemberJoin, _foreignKeysCircleJoinMemberJoin, _indicesCircleJoinMemberJoin);
        final TableInfo _existingCircleJoinMemberJoin = TableInfo.read(_db, "circle_join_member_join");
        if (! _infoCircleJoinMemberJoin.equals(_existingCircleJoinMemberJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "circle_join_member_join(com.baidu.duer.superapp.member.data.CircleJoinMemberJoin).\n"
                  + " Expected:\n" + _infoCircleJoinMemberJoin + "\n"
                  + " Found:\n" + _existingCircleJoinMemberJoin);
        }
        // Both counters are NOT NULL integers, and the single key column doubles as the foreign
        // key to circle.
        final HashMap<String, TableInfo.Column> _columnsVoicePrintConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsVoicePrintConfig.put("foreign_circle_id", new TableInfo.Column("foreign_circle_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoicePrintConfig.put("max_num", new TableInfo.Column("max_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoicePrintConfig.put("left_num", new TableInfo.Column("left_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoicePrintConfig = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysVoicePrintConfig.add(new TableInfo.ForeignKey("circle", "NO ACTION", "NO ACTION", Arrays.asList("foreign_circle_id"), Arrays.asList("circle_id")));
        final HashSet<TableInfo.Index> _indicesVoicePrintConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoicePrintConfig = new TableInfo("voice_print_config", _columnsVoicePrintConfig, _foreignKeysVoicePrintConfig, _indicesVoicePrintConfig);
        final TableInfo _existingVoicePrintConfig = TableInfo.read(_db, "voice_print_config");
        if (! _infoVoicePrintConfig.equals(_existingVoicePrintConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "voice_print_config(com.baidu.duer.superapp.member.data.VoicePrintConfig).\n"
                  + " Expected:\n" + _infoVoicePrintConfig + "\n"
                  + " Found:\n" + _existingVoicePrintConfig);
        }
        // music_favorite_count_info and interest_tag_info share the key (circle_id,
        // dumi_profile_id), one row per profile within a circle; neither has foreign keys to
        // check.
        final HashMap<String, TableInfo.Column> _columnsMusicFavoriteCountInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsMusicFavoriteCountInfo.put("circle_id", new TableInfo.Column("circle_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicFavoriteCountInfo.put("dumi_profile_id", new TableInfo.Column("dumi_profile_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicFavoriteCountInfo.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicFavoriteCountInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicFavoriteCountInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicFavoriteCountInfo = new TableInfo("music_favorite_count_info", _columnsMusicFavoriteCountInfo, _foreignKeysMusicFavoriteCountInfo, _indicesMusicFavoriteCountInfo);
        final TableInfo _existingMusicFavoriteCountInfo = TableInfo.read(_db, "music_favorite_count_info");
        if (! _infoMusicFavoriteCountInfo.equals(_existingMusicFavoriteCountInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "music_favorite_count_info(com.baidu.duer.superapp.member.data.MusicFavoriteCountInfo).\n"
                  + " Expected:\n" + _infoMusicFavoriteCountInfo + "\n"
                  + " Found:\n" + _existingMusicFavoriteCountInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsInterestTagInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsInterestTagInfo.put("circle_id", new TableInfo.Column("circle_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestTagInfo.put("dumi_profile_id", new TableInfo.Column("dumi_profile_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // tag_class_list is NOT NULL, so every row must carry a text value, even if that value is
        // an empty string.
        _columnsInterestTagInfo.put("tag_class_list", new TableInfo.Column("tag_class_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInterestTagInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInterestTagInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInterestTagInfo = new TableInfo("interest_tag_info", _columnsInterestTagInfo, _foreignKeysInterestTagInfo, _indicesInterestTagInfo);
        final TableInfo _existingInterestTagInfo = TableInfo.read(_db, "interest_tag_info");
        if (! _infoInterestTagInfo.equals(_existingInterestTagInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "interest_tag_info(com.baidu.duer.superapp.member.data.InterestTagInfo).\n"
                  + " Expected:\n" + _infoInterestTagInfo + "\n"
                  + " Found:\n" + _existingInterestTagInfo);
        }
        // All four columns are NOT NULL integers keyed by circle_id alone, with no foreign key to
        // circle.
        final HashMap<String, TableInfo.Column> _columnsDidpConfig = new HashMap<String, TableInfo.Column>(4);
        _columnsDidpConfig.put("circle_id", new TableInfo.Column("circle_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDidpConfig.put("voice_print", new TableInfo.Column("voice_print", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDidpConfig.put("privacy_split", new TableInfo.Column("privacy_split", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDidpConfig.put("music_favorite", new TableInfo.Column("music_favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDidpConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDidpConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDidpConfig = new TableInfo("didp_config", _columnsDidpConfig, _foreignKeysDidpConfig, _indicesDidpConfig);
        final TableInfo _existingDidpConfig = TableInfo.read(_db, "didp_config");
        if (! _infoDidpConfig.equals(_existingDidpConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "didp_config(com.baidu.duer.superapp.member.data.DIDPConfig).\n"
                  + " Expected:\n" + _infoDidpConfig + "\n"
                  + " Found:\n" + _existingDidpConfig);
        }
        // Reached only after all twelve tables compared equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3367117dd313246a4ab467d18835f8c8", "92a2f738bc69b30f011e81150345eb2e");
    // The helper configuration takes the application context, the file name chosen when the
    // database was built and the callback above; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation underneath is chosen
    // by whoever built the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table observers may watch; a write to any of them marks queries reading that table
   * as stale. Both maps are empty because there are no FTS shadow tables and no views, and a table
   * left out of the list would not be tracked.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "circle","user","device","join_member","music_prefer","circle_user_join","circle_device_join","circle_join_member_join","voice_print_config","music_favorite_count_info","interest_tag_info","didp_config");
  }

  /**
   * Deletes every row from all twelve tables in one transaction while keeping the tables
   * themselves and room_master_table.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks until commit so the deletes can run parent-first: removing
      // circle rows while circle_user_join still points at them would otherwise fail at that
      // statement, but by commit every child row is gone too.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `circle`");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `device`");
      _db.execSQL("DELETE FROM `join_member`");
      _db.execSQL("DELETE FROM `music_prefer`");
      _db.execSQL("DELETE FROM `circle_user_join`");
      _db.execSQL("DELETE FROM `circle_device_join`");
      _db.execSQL("DELETE FROM `circle_join_member_join`");
      _db.execSQL("DELETE FROM `voice_print_config`");
      _db.execSQL("DELETE FROM `music_favorite_count_info`");
      _db.execSQL("DELETE FROM `interest_tag_info`");
      _db.execSQL("DELETE FROM `didp_config`");
      // Success is marked only after all twelve deletes; if any of them throws, endTransaction in
      // the finally block rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint moves the write-ahead log into the main file before VACUUM; the cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller held an outer
      // transaction that the endTransaction above did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each of the twelve DAO interfaces to the converter classes its implementation reports
   * needing, so Room can match the converters supplied at build time to the DAOs. A new DAO needs
   * its own entry here.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CircleDao.class, CircleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(JoinMemberDao.class, JoinMemberDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CircleUserJoinDao.class, CircleUserJoinDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CircleDeviceJoinDao.class, CircleDeviceJoinDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CircleJoinMemberJoinDao.class, CircleJoinMemberJoinDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MusicPreferDao.class, MusicPreferDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VoicePrintConfigDao.class, VoicePrintConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DIDPConfigDao.class, DIDPConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MusicFavoriteCountInfoDao.class, MusicFavoriteCountInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InterestTagInfoDao.class, InterestTagInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are used, so the set is empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns no automatic migrations; any upgrade from an older version has to come from the
   * migration settings held in the DatabaseConfiguration.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation: once the DAO exists the first read returns it without locking,
   * and the second check inside the lock stops two threads from each building one. The getters
   * below follow the same pattern, each with its own field.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Locks on this database object, the same lock every getter uses, so first-time creation of
   * different DAOs is serialized.
   */
  @Override
  public CircleDao circleDao() {
    if (_circleDao != null) {
      return _circleDao;
    } else {
      synchronized(this) {
        if(_circleDao == null) {
          _circleDao = new CircleDao_Impl(this);
        }
        return _circleDao;
      }
    }
  }

  /**
   * Returns the single DeviceDao_Impl kept in _deviceDao for the life of this database object.
   */
  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  /**
   * After the first call every later call returns the cached JoinMemberDao_Impl without entering
   * the lock.
   */
  @Override
  public JoinMemberDao joinMemberDao() {
    if (_joinMemberDao != null) {
      return _joinMemberDao;
    } else {
      synchronized(this) {
        if(_joinMemberDao == null) {
          _joinMemberDao = new JoinMemberDao_Impl(this);
        }
        return _joinMemberDao;
      }
    }
  }

  /**
   * The DAO is built with this database as its argument, so its queries run on the same open
   * helper.
   */
  @Override
  public MusicPreferDao musicPreferDao() {
    if (_musicPreferDao != null) {
      return _musicPreferDao;
    } else {
      synchronized(this) {
        if(_musicPreferDao == null) {
          _musicPreferDao = new MusicPreferDao_Impl(this);
        }
        return _musicPreferDao;
      }
    }
  }

  /**
   * Concurrent first calls both wait on the lock, and the second finds _circleDeviceJoinDao
   * already set, so only one instance is ever built.
   */
  @Override
  public CircleDeviceJoinDao circleDeviceJoinDao() {
    if (_circleDeviceJoinDao != null) {
      return _circleDeviceJoinDao;
    } else {
      synchronized(this) {
        if(_circleDeviceJoinDao == null) {
          _circleDeviceJoinDao = new CircleDeviceJoinDao_Impl(this);
        }
        return _circleDeviceJoinDao;
      }
    }
  }

  /**
   * Same lazy pattern over _circleUserJoinDao.
   */
  @Override
  public CircleUserJoinDao circleUserJoinDao() {
    if (_circleUserJoinDao != null) {
      return _circleUserJoinDao;
    } else {
      synchronized(this) {
        if(_circleUserJoinDao == null) {
          _circleUserJoinDao = new CircleUserJoinDao_Impl(this);
        }
        return _circleUserJoinDao;
      }
    }
  }

  /**
   * Same lazy pattern over _circleJoinMemberJoinDao.
   */
  @Override
  public CircleJoinMemberJoinDao circleJoinMemberJoinDao() {
    if (_circleJoinMemberJoinDao != null) {
      return _circleJoinMemberJoinDao;
    } else {
      synchronized(this) {
        if(_circleJoinMemberJoinDao == null) {
          _circleJoinMemberJoinDao = new CircleJoinMemberJoinDao_Impl(this);
        }
        return _circleJoinMemberJoinDao;
      }
    }
  }

  /**
   * Same lazy pattern over _voicePrintConfigDao.
   */
  @Override
  public VoicePrintConfigDao voicePrintConfigDao() {
    if (_voicePrintConfigDao != null) {
      return _voicePrintConfigDao;
    } else {
      synchronized(this) {
        if(_voicePrintConfigDao == null) {
          _voicePrintConfigDao = new VoicePrintConfigDao_Impl(this);
        }
        return _voicePrintConfigDao;
      }
    }
  }

  /**
   * The backing field is spelled _dIDPConfigDao while the method is didpConfigDao; both the check
   * and the assignment use that field.
   */
  @Override
  public DIDPConfigDao didpConfigDao() {
    if (_dIDPConfigDao != null) {
      return _dIDPConfigDao;
    } else {
      synchronized(this) {
        if(_dIDPConfigDao == null) {
          _dIDPConfigDao = new DIDPConfigDao_Impl(this);
        }
        return _dIDPConfigDao;
      }
    }
  }

  /**
   * Same lazy pattern over _musicFavoriteCountInfoDao.
   */
  @Override
  public MusicFavoriteCountInfoDao musicFavoriteCountInfoDao() {
    if (_musicFavoriteCountInfoDao != null) {
      return _musicFavoriteCountInfoDao;
    } else {
      synchronized(this) {
        if(_musicFavoriteCountInfoDao == null) {
          _musicFavoriteCountInfoDao = new MusicFavoriteCountInfoDao_Impl(this);
        }
        return _musicFavoriteCountInfoDao;
      }
    }
  }

  /**
   * Last of the twelve getters, with the same pattern over _interestTagInfoDao; each getter
   * returns its one cached DAO from then on.
   */
  @Override
  public InterestTagInfoDao interestTagInfoDao() {
    if (_interestTagInfoDao != null) {
      return _interestTagInfoDao;
    } else {
      synchronized(this) {
        if(_interestTagInfoDao == null) {
          _interestTagInfoDao = new InterestTagInfoDao_Impl(this);
        }
        return _interestTagInfoDao;
      }
    }
  }
}
