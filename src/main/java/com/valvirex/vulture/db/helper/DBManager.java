/*
 * Keeps one open per-user database and one shared system database behind static, synchronized
 * accessors, and closes them on request. init stores the Context weakly and must run before either
 * accessor is first used. getDBHelper reopens its helper whenever a different user id is asked
 * for. getSysDbHelper gets the MasterDatabase singleton once and keeps it until release.
 */
package com.valvirex.vulture.db.helper;

import android.content.Context;

import java.lang.ref.WeakReference;

public class DBManager {


    /**
     * Held weakly, so once the Context is collected, get() returns null and opening a database
     * throws IllegalStateException.
     */
    private static WeakReference<Context> contextRef;
    private static UserDatabase databaseHelper;
    private static MasterDatabase sysDbHelper;
    /**
     * Starts at 0 and is only meaningful while databaseHelper is non-null.
     */
    private static long cachedUserId;

    public static void init(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Example: getDBHelper(5) then getDBHelper(7) closes the helper for user 5, opens one for user
     * 7 and sets cachedUserId to 7, while a second getDBHelper(7) returns the cached helper
     * unchanged.
     */
    public synchronized static UserDatabase getDBHelper(long userId) {
        if (databaseHelper == null) {
            createDBHelper(userId);
        } else {
            if (cachedUserId != userId) {
                releaseDBHelper();
                createDBHelper(userId);
            }
        }
        return databaseHelper;
    }


    public synchronized static long getCachedUserId() {
        return cachedUserId;
    }


    public synchronized static MasterDatabase getSysDbHelper() {
        if (sysDbHelper == null) {
            if (contextRef.get() == null) {
                throw new IllegalStateException("you must set context before you use database helper.");
            }
            sysDbHelper = MasterDatabase.getInstance(contextRef.get());
        }
        return sysDbHelper;
    }

    private synchronized static void releaseDBHelper() {
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
    }

    private synchronized static void createDBHelper(long userId) {
        if (contextRef.get() == null) {
            throw new IllegalStateException("you must set context before you use database helper.");
        }
        databaseHelper = UserDatabase.getHelper(contextRef.get(), userId);
        cachedUserId=userId;
    }


    /**
     * Closes and clears both helpers; the next accessor call opens them again.
     */
    public synchronized static void release() {
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
        if (sysDbHelper != null) {
            sysDbHelper.close();
            sysDbHelper = null;
        }
    }
}
