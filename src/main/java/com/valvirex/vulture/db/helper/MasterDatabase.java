/*
 * Defines the app-wide system database: a BusinessServer table that holds a single server row, and
 * a SystemTable table that tracks which user is active and which logged in last. A single instance
 * is built lazily with the Room builder, and MasterDatabase_Impl supplies the concrete DAOs. The
 * helper methods combine several DAO calls into login, logout and server-update steps. Each DAO
 * call runs in its own transaction.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.Update;
import android.content.Context;

import com.valvirex.android.rest.model.BusinessServer;
import com.valvirex.vulture.db.SystemTable;

import java.util.List;

/**
 * Schema version 11 must match the version in MasterDatabase_Impl. With destructive fallback, a
 * version change that has no migration drops and recreates both tables, so their data is lost.
 */
@Database(entities = {BusinessServer.class, SystemTable.class}, version = MasterDatabase.DB_VERSION, exportSchema = false)
public abstract class MasterDatabase extends RoomDatabase {


    private static final String SYS_DB_NAME = "nemoappsys.db";
    /**
     * 数据库的版本号
     */
    static final int DB_VERSION = 11;
    // Built in getInstance and kept for the life of the process.
    private static MasterDatabase sInstance;

    @Dao
    public interface BusinessServerDao {

        /**
         * REPLACE overwrites the existing row with the same id and returns the row id.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long insert(BusinessServer businessServer);

        @Query("SELECT * FROM businessserver WHERE id = :id LIMIT 1")
        BusinessServer queryById(long id);

    }

    // Double-checked locking builds the database once. The application context is used so that a
    // shorter-lived Context passed in is not held. allowMainThreadQueries lets these DAO calls run
    // on the UI thread.
    public static MasterDatabase getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (MasterDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), MasterDatabase.class, SYS_DB_NAME).allowMainThreadQueries().fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }

    @Dao
    public interface SystemTableDao {

        /**
         * Matches the row by primary key id and returns how many rows changed, which is 0 when no
         * row has that id.
         */
        @Update
        int update(SystemTable systemTable);
        @Update
        int updateAll(List<SystemTable> systemTables);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        Long insert(SystemTable systemTable);

        @Query("SELECT * FROM systemtable WHERE userId = :id LIMIT 1")
        SystemTable queryByUserId(long id);

        @Query("SELECT * FROM systemtable WHERE active = 1 LIMIT 1")
        SystemTable queryActive();

        /**
         * There is no LIMIT, but only the first matching row is returned.
         */
        @Query("SELECT * FROM systemtable WHERE lastLoginUser = 1")
        SystemTable queryLastLogin();


        /**
         * Returns every row that has either flag set. setUserLoggedIn uses it to find the rows it
         * must clear.
         */
        @Query("SELECT * FROM systemtable WHERE lastLoginUser = 1 OR active = 1")
        List<SystemTable> queryActives();
    }


    public SystemTable getActiveUser() {
        return systemTableDao().queryActive();
    }

    public SystemTable getLastLoginUser() {
        return systemTableDao().queryLastLogin();
    }


    // Clears both flags on all flagged rows first, then flags the given user's row, creating it if
    // missing. Example: user 3 is active and last-login, and user 8 has no row; setUserLoggedIn(8)
    // clears user 3 and inserts user 8 with both flags true.
    public void setUserLoggedIn(long userId) {
        List<SystemTable> tables = systemTableDao().queryActives();
        for (SystemTable table : tables) {
            table.setActive(false);
            table.setLastLoginUser(false);
        }
        systemTableDao().updateAll(tables);
        SystemTable systemTable = systemTableDao().queryByUserId(userId);
        if (systemTable == null) {
            SystemTable newTable = new SystemTable();
            newTable.setUserId(userId);
            newTable.setActive(true);
            newTable.setLastLoginUser(true);
            systemTableDao().insert(newTable);
        } else {
            systemTable.setActive(true);
            systemTable.setLastLoginUser(true);
            systemTableDao().update(systemTable);
        }
    }

    // Expects a row for userId to exist already, as setUserLoggedIn creates. lastLoginUser stays
    // true, so afterwards getLastLoginUser still finds this user while getActiveUser does not.
    public void setUserLogout(long userId) {
        SystemTable systemTable = systemTableDao().queryByUserId(userId);
        systemTable.setActive(false);
        systemTable.setLastLoginUser(true);
        systemTableDao().update(systemTable);
    }




    // The server is always stored under id 1, so this reads the single stored row or returns null.
    public BusinessServer getBusinessServer() {
        return businessServerDao().queryById(1L);
    }

    // Overwrites the caller's id with 1, so REPLACE replaces any previous server row instead of
    // adding a new one.
    public void setMainServer(BusinessServer businessServer) {
        businessServer.setId(1L);
        businessServerDao().insert(businessServer);
    }


    // Implemented in MasterDatabase_Impl, which creates one DAO per database instance.
    public abstract SystemTableDao systemTableDao();

    public abstract BusinessServerDao businessServerDao();

}
