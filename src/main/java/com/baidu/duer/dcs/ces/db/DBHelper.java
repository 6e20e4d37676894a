/*
 * Caches statistics data in a local SQLite database: standalone events stored as JSON text with
 * their byte size, and "flows" keyed by an integer handle and spread over a main row, a list of
 * timestamped events and a content row. A flow's main row starts with end_time 0 from
 * insertFlowMain and only becomes visible to getFlowMainInDbBeanList once endFlowWithDuration or
 * updateFlowMainEndTime gives it a positive end time; its child rows are then read per handle and
 * removed together by the handle-based deletes. Events follow their own cycle of insertEvent,
 * batch read by getEventBeanInDbList and removal by id. deleteAllExpireData, checkDbSize and
 * clearSqliteSequence prune old, excess or empty data. Every writing method is synchronized on the
 * helper instance, while the readers are not.
 */
package com.baidu.duer.dcs.ces.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.dcs.ces.bean.eventbean.EventInDbBean;
import com.baidu.duer.dcs.ces.bean.eventbean.SendEventBeanData;
import com.baidu.duer.dcs.ces.bean.flowbean.BaseSendFlowBeanData;
import com.baidu.duer.dcs.ces.bean.flowbean.FlowMainInDbBean;
import com.baidu.duer.dcs.ces.support.DbErrorUtil;
import com.baidu.duer.dcs.ces.support.InternalStatistics;
import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class to manage Sqlite database version and cache data.
 *
 * create a sqlite database and 4 tables
 * [1] table event
 *
 * | id (auto increment) | data (text) | size |
 * |         1           |   jsonStr   |  128 |
 *
 * [2] table flow_main
 * | id (auto increment) | type | handle | start_time | end_time | ......
 *
 * [3] table flow_event_list
 * | id (auto increment) | handle | event_name | timestamp | content
 *
 * [4] table flow_content
 * | id (auto increment) | handle | content
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";
    /**
     * Passed to the event query as its SQL LIMIT, so one batch read scans at most 300 rows.
     */
    private static final int GET_EVENTS_COUNT = 300;

    /**
     * Seven days in milliseconds (604800000); unfinished flows that started longer ago than this
     * count as expired.
     */
    private static final long storeTime = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Row ceiling used by checkDbSize and echoed in its error report.
     */
    private static final int limit = 200000;

    //本地db 最多保存的条数，包含event 和 flow
    private static final long MAX_NUMBER = limit;
    // once set, deleteAllExpireData stops early
    public volatile boolean stopped = false;

    /**
     * Most general constructor; the other two fill in defaults and end up here.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Uses the file "statistics2.db" at schema version 1 with the default cursor factory.
     */
    public DBHelper(Context context) {
        this(context, "statistics2.db", 1);
    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each table uses AUTOINCREMENT, so SQLite keeps their id counters in sqlite_sequence,
        // which clearSqliteSequence later resets.
        String createEventTableSql = "create table event(id integer primary key autoincrement,"
                + "data text,size int default 0)";
        db.execSQL(createEventTableSql);
        String createFlowMainTableSql = "create table flow_main("
                + "id integer primary key autoincrement,"
                + "type int, "
                + "handle int ,"
                + "start_time long default 0,"
                + "end_time long default 0 ,"
                + "create_time long default 0,"
                + "la double default 0, lo double default 0 ,"
                + "net_type text,"
                + "city text,"
                + "min_time long default 0 ,"
                + "max_time long default 0,"
                + "duration float default 0,"
                + "retry int default 0 "
                + ")";
        db.execSQL(createFlowMainTableSql);

        String createFlowEventListTableSql = "create table "
                + "flow_event_list(id integer primary key autoincrement ,"
                + "handle int ,"
                + "event_name text ,"
                + "timestamp long default 0,"
                + "content text)";
        db.execSQL(createFlowEventListTableSql);
        String createFlowContentTableSql =
                "create table flow_content("
                        + "id integer primary key autoincrement,"
                        + "handle int,"
                        + "content text)";
        db.execSQL(createFlowContentTableSql);
    }

    /**
     * Only logs the two versions; no table is altered or recreated here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.ic(TAG, "onUpgrade-oldVersion:" + oldVersion);
        LogUtil.ic(TAG, "onUpgrade-newVersion:" + newVersion);
    }

    /**
     * Returns the new row id, or -1 when the bean is null, too large, or any step throws.
     */
    public synchronized long insertEvent(SendEventBeanData sendEventBeanData) {
        try {
            if (null == sendEventBeanData) {
                LogUtil.ec(TAG, "sendEventBeanData is null");
                return -1;
            }
            String data = FastJsonTools.serialize(sendEventBeanData);
            // Size is the byte length of the JSON in the default charset, not its character count.
            long size = data.getBytes().length;
            // 125829120 / 1024 is 122880 bytes; serialized events at or above that are reported
            // and never stored, matching the cap applied again when batches are read.
            if (size >= 125829120 / 1024) {
                InternalStatistics.reportOversizeData(size, String.valueOf(sendEventBeanData.type));
                return -1;
            }
            ContentValues values = new ContentValues();
            values.put("data", data);
            values.put("size", size);
            SQLiteDatabase db = this.getWritableDatabase();
            return db.insert("event", null, values);
        } catch (Exception ex) {
            LogUtil.ec(TAG, "insertEvent exception: ", ex);
            return -1;
        }
    }

    /**
     * 更新flow 结束状态
     */
    public synchronized void endFlowWithDuration(
            int handle,
            long endTime) {
        // Reads start_time and writes end_time and duration inside one transaction, so the
        // duration is derived from the stored start of the same row.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Only the first row for the handle is used if several share it; with no row nothing
            // is updated and the transaction still commits.
            Cursor cursor = db.query(
                    "flow_main",
                    new String[]{"start_time"},
                    "handle=?",
                    new String[]{handle + ""},
                    null,
                    null,
                    null);
            try {
            if (cursor.moveToFirst()) {
                long startTime = cursor.getLong(0);
                ContentValues values = new ContentValues();
                values.put("end_time", endTime);
                // Duration is in seconds: start 1000 and end 3500 give 2500 ms, so 2.5; equal
                // times give 0, which is replaced by 0.01 so a finished flow never keeps the
                // column default.
                float duration = (endTime - startTime) * 1.0f / 1000;
                values.put("duration", duration == 0 ? 0.01f : duration);
                db.update(
                        "flow_main",
                        values,
                        "handle=?",
                        new String[]{handle + ""});

            }
            } finally {
                cursor.close();
            }
            // Reached only if the query and update did not throw; otherwise endTransaction rolls
            // everything back and the exception is just logged.
            db.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtil.wc(TAG, "endFlowNewWithDuration-Exception", exception);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtil.wc(TAG, "endFlowNewWithDuration-endTransaction-Exception", exception);
            }
        }
    }

    /**
     * Returns every event row recorded for the handle in query order; on an exception the list
     * holds whatever rows were read before it.
     */
    public ArrayList<BaseSendFlowBeanData.EventListBean> getFlowEventList(int handle) {
        ArrayList<BaseSendFlowBeanData.EventListBean> eventListBeans = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("flow_event_list",
                    null,
                    "handle=?",
                    new String[]{handle + ""},
                    null,
                    null,
                    null);
            while (cursor.moveToNext()) {
                BaseSendFlowBeanData.EventListBean eventListBean =
                        new BaseSendFlowBeanData.EventListBean();
                eventListBean.eventName = cursor.getString(cursor.getColumnIndex("event_name"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                // insertFlowEventList stores "" for null content, so such rows leave content unset
                // instead of parsing an empty string.
                if (!TextUtils.isEmpty(content)) {
                    eventListBean.content = JSON.parse(content);
                }
                eventListBean.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                eventListBeans.add(eventListBean);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventListBeans;
    }

    /**
     * Never returns null: with no matching row or on an exception the bean keeps its default field
     * values.
     */
    public FlowMainInDbBean getFlowMainByHandle(int handle) {
        SQLiteDatabase db = this.getReadableDatabase();
        FlowMainInDbBean flowMainInDbBean = new FlowMainInDbBean();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "flow_main",
                    null,
                    "handle=?",
                    new String[]{handle + ""},
                    null,
                    null,
                    null);
            // Fills from the first matching row only; the retry column is not read.
            if (cursor.moveToFirst()) {
                flowMainInDbBean.type = cursor.getInt(cursor.getColumnIndex("type"));
                flowMainInDbBean.handle = (cursor.getInt(cursor.getColumnIndex("handle")));
                flowMainInDbBean.startTime = (cursor.getLong(cursor.getColumnIndex("start_time")));
                flowMainInDbBean.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
                flowMainInDbBean.createTime = (cursor.getLong(cursor.getColumnIndex("create_time")));
                flowMainInDbBean.la = (
                        cursor.getDouble(cursor.getColumnIndex("la")));
                flowMainInDbBean.lo = (cursor.getDouble(cursor.getColumnIndex("lo")));
                flowMainInDbBean.netType = (
                        cursor.getString(cursor.getColumnIndex("net_type")));
                flowMainInDbBean.city = (cursor.getString(cursor.getColumnIndex("city")));
                flowMainInDbBean.maxTime = cursor.getLong(cursor.getColumnIndex("max_time"));
                flowMainInDbBean.minTime = cursor.getLong(cursor.getColumnIndex("min_time"));
                flowMainInDbBean.duration = cursor.getFloat(cursor.getColumnIndex("duration"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flowMainInDbBean;
    }

    //获取table event 中缓存的数据
    //一次最多获取300条
    public ArrayList<EventInDbBean> getEventBeanInDbList() {
        // Builds one upload batch from at most GET_EVENTS_COUNT rows, keeping the summed byte size
        // under 122880.
        ArrayList<EventInDbBean> sendEventBeanDataInts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(
                "event",
                null,
                null,
                null,
                null,
                null,
                null,
                GET_EVENTS_COUNT + "");
        int size = 0;
        try {
            while (cursor.moveToNext()) {
                EventInDbBean eventBeanInDb = new EventInDbBean();
                eventBeanInDb.id = (cursor.getInt(cursor.getColumnIndex("id")));
                eventBeanInDb.size = (cursor.getInt(cursor.getColumnIndex("size")));
                // A row whose text cannot be read as a string is retried as a blob decoded as
                // UTF-8.
                try {
                    eventBeanInDb.data = (cursor.getString(cursor.getColumnIndex("data")));
                } catch (Exception e) {
                    LogUtil.ec(TAG, "getEventBeanInDbList-getString Exception ", e);
                    try {
                        eventBeanInDb.data =
                                new String(cursor.getBlob(cursor.getColumnIndex("data")), "UTF-8");
                    } catch (Exception e4) {
                        LogUtil.ec(TAG, "getEventBeanInDbList-getBlob again Exception ", e4);
                        // If both reads fail, the payload becomes the result of the error report
                        // and the size is recomputed from it so the cap below still uses a real
                        // byte count.
                        eventBeanInDb.data =
                                InternalStatistics.reportErrorForResult(e4.getMessage());
                        eventBeanInDb.size = eventBeanInDb.data.getBytes().length;
                    }
                }
                // A single row at or above the cap is skipped: it is neither added nor counted
                // toward the running total.
                if (eventBeanInDb.size >= 125829120 / 1024) {
                    LogUtil.wc(TAG, "size>=122880");
                } else {
                    size += eventBeanInDb.size;
                    // The running total includes the current row before the check, so the row that
                    // reaches the cap is left out; sizes 60000, 50000, 20000 keep the first two
                    // (110000) and stop at 130000.
                    if (size >= 125829120 / 1024) {
                        break;
                    }
                    sendEventBeanDataInts.add(eventBeanInDb);
                }
            }
        } catch (Exception e2) {
            // Only a blob-too-big error clears the batch and wipes the whole event table; any
            // other exception returns the rows gathered so far.
            if (e2 instanceof SQLiteBlobTooBigException) {
                LogUtil.wc(TAG, "getEventBeanInDbList SQLiteBlobTooBigException ", e2);
                sendEventBeanDataInts.clear();
                deleteEvent();
            }
        } finally {
            cursor.close();
        }
        LogUtil.dc(TAG, "getEventBeanInDbList size:" + size);
        return sendEventBeanDataInts;
    }

    /**
     * Returns up to 150 flows whose end_time is above 0, so flows still open are never included.
     */
    public ArrayList<FlowMainInDbBean> getFlowMainInDbBeanList() {
        ArrayList<FlowMainInDbBean> beans = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(
                "flow_main",
                null,
                "end_time>?",
                new String[]{0 + ""},
                null,
                null,
                null,
                150 + "");
        try {
            while (cursor.moveToNext()) {
                FlowMainInDbBean flowMainInDbBean = new FlowMainInDbBean();
                flowMainInDbBean.type = (cursor.getInt(cursor.getColumnIndex("type")));
                flowMainInDbBean.handle = cursor.getInt(cursor.getColumnIndex("handle"));
                flowMainInDbBean.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                flowMainInDbBean.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
                flowMainInDbBean.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
                flowMainInDbBean.la = cursor.getDouble(cursor.getColumnIndex("la"));
                flowMainInDbBean.lo = cursor.getDouble(cursor.getColumnIndex("lo"));
                flowMainInDbBean.netType = cursor.getString(cursor.getColumnIndex("net_type"));
                flowMainInDbBean.city = cursor.getString(cursor.getColumnIndex("city"));
                flowMainInDbBean.maxTime = cursor.getLong(cursor.getColumnIndex("max_time"));
                flowMainInDbBean.minTime = cursor.getLong(cursor.getColumnIndex("min_time"));
                flowMainInDbBean.duration = cursor.getFloat(cursor.getColumnIndex("duration"));
                beans.add(flowMainInDbBean);
            }
        } catch (Exception e) {
            LogUtil.ec(TAG, "getFlowMainInDbBeanList exception: " + e.getMessage());
        } finally {
            cursor.close();
        }
        return beans;
    }

    /**
     * 删除table event 中的所有缓存数据
     */
    public synchronized void deleteEvent() {
        LogUtil.ic(TAG, "deleteEvent");
        // Removes every event row at once, with no condition and no transaction of its own.
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete("event", null, null);
    }

    /**
     * Null or empty input does nothing; otherwise each id is deleted separately.
     */
    public synchronized void deleteEventByIdList(List<Integer> idList) {
        if (idList == null || idList.size() == 0) {
            LogUtil.ic(TAG, "deleteEventByIdList idList is null or size=0");
            return;
        }
        int size = idList.size();
        SQLiteDatabase db = this.getWritableDatabase();
        // No transaction wraps the loop, so a failed delete is logged and the remaining ids are
        // still removed.
        for (int i = 0; i < size; i++) {
            try {
                long occurred = db.delete(
                        "event",
                        "id=?",
                        new String[]{"" + String.valueOf(idList.get(i))});
                LogUtil.dc(TAG, "deleteEventByIdList-occurred:" + occurred);
            } catch (Exception exception) {
                LogUtil.ec(TAG, "deleteEventByIdList-delete exception: ", exception);
            }
        }
    }

    /**
     * Deletes content, event list and main rows for one handle in a single transaction, so either
     * all three go or, on an exception, none do.
     */
    public synchronized void deleteFlowDataByHandle(int handle) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(
                    "flow_content",
                    "handle=?",
                    new String[]{handle + ""});
            db.delete(
                    "flow_event_list",
                    "handle=?",
                    new String[]{handle + ""});
            db.delete(
                    "flow_main",
                    "handle=?",
                    new String[]{handle + ""});
            db.setTransactionSuccessful();
        } catch (Exception exception) {
            LogUtil.ec(TAG, "deleteFlowDataByHandle-delete exception: ", exception);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtil.wc(TAG, "deleteFlowDataByHandle-endTransaction-Exception", exception);
            }
        }
    }

    /**
     * Same three deletes as deleteFlowDataByHandle, repeated for each handle in the list; null or
     * empty input returns early.
     */
    public synchronized void deleteFlowDataByHandleList(List<Integer> handleList) {
        if (handleList == null || handleList.size() == 0) {
            LogUtil.ic(TAG, "deleteFlowDataByHandleList handleList is null or size=" + 0);
            return;
        }
        int size = handleList.size();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < size; i++) {
            int handle = handleList.get(i);
            // A transaction per handle means a failure rolls back only that handle's rows and the
            // loop moves on to the next.
            db.beginTransaction();
            try {
                db.delete(
                        "flow_content",
                        "handle=?",
                        new String[]{handle + ""});
                db.delete(
                        "flow_event_list",
                        "handle=?",
                        new String[]{handle + ""});
                db.delete(
                        "flow_main",
                        "handle=?",
                        new String[]{handle + ""});
                db.setTransactionSuccessful();
            } catch (Exception exception) {
                LogUtil.ec(TAG, "deleteFlowDataByHandleList-delete exception: ", exception);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtil.wc(TAG, "deleteFlowDataByHandleList-endTransaction-Exception",
                            exception);
                }
            }
        }
    }

    /**
     * Removes flows that never got an end time and started over seven days ago, together with
     * their child rows, in one transaction.
     */
    public synchronized void deleteAllExpireData() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            // end_time<=0 selects flows never closed; the bound is now minus 604800000 ms, so a
            // flow started eight days ago without an end is removed.
            Cursor cursor = database.query(
                    "flow_main",
                    new String[]{"handle"},
                    "end_time<=0 and start_time<?",
                    new String[]{(System.currentTimeMillis() - storeTime) + ""},
                    null,
                    null,
                    null);
            try {
            while (cursor.moveToNext()) {
                // Another thread may set stopped; volatile makes that write visible here, and
                // breaking still commits the handles already deleted.
                if (stopped) {
                    LogUtil.ic(TAG, "deleteAllExpireData break");
                    break;
                }
                // The handle is read as an int, matching the int column it was inserted from, then
                // widened to long.
                long handle = cursor.getInt(0);
                database.delete(
                        "flow_content",
                        "handle=?",
                        new String[]{handle + ""});
                database.delete(
                        "flow_event_list",
                        "handle=?",
                        new String[]{handle + ""});
                database.delete(
                        "flow_main",
                        "handle=?",
                        new String[]{handle + ""});
            }
            } finally {
                cursor.close();
            }
            // Marks success even for an empty cursor, so a run with nothing to delete still
            // commits cleanly.
            database.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                database.endTransaction();
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtil.wc(TAG, "deleteAllExpireData-endTransaction-Exception", exception);
            }
        }
    }

    /**
     * Caps the row count of event plus flow_main together; the two flow child tables are not
     * counted.
     */
    public synchronized void checkDbSize() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            long size = DatabaseUtils.queryNumEntries(
                    database,
                    "event")
                    + DatabaseUtils.queryNumEntries(
                    database,
                    "flow_main");
            // With 150000 events and 50000 flows the sum is 200000, which reaches MAX_NUMBER and
            // empties all four tables.
            if (size >= MAX_NUMBER) {
                try {
                    LogUtil.wc(TAG, "checkDbSize-over MAX_NUMBER_IN_DB!," + size);
                    database.delete("event", null, null);
                    database.delete("flow_main", null, null);
                    database.delete("flow_content", null, null);
                    database.delete("flow_event_list", null, null);
                    InternalStatistics.reportError("db size Exceeded Limit, "
                            + "limit:" + limit + " really:" + size, 0);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtil.ec(TAG, "checkDbSize-delete-Exception ", exception);
                    DbErrorUtil.saveDbErrorFlag();
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                database.endTransaction();
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtil.wc(TAG, "checkDbSize-endTransaction-Exception ", exception);
            }
        }
    }

    /**
     * 所有表都没有数据的时候
     * Clear table sqlite_sequence
     *
     * @return true if sqlite_sequence was cleared
     */
    public synchronized boolean clearSqliteSequence() {
        // Returns true only when all four tables are empty and the delete on sqlite_sequence
        // returned normally.
        boolean isSuccess = false;
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            long eventCount = DatabaseUtils.queryNumEntries(
                    database,
                    "event");
            long mainCount = DatabaseUtils.queryNumEntries(
                    database,
                    "flow_main");
            long eventListCount = DatabaseUtils.queryNumEntries(
                    database,
                    "flow_event_list");
            long contentCount = DatabaseUtils.queryNumEntries(
                    database,
                    "flow_content");
            // Child tables are counted too, so a leftover event-list or content row with no main
            // row still blocks the reset.
            long size = eventCount + mainCount + eventListCount + contentCount;
            LogUtil.ic(TAG, "clearSqliteSequence size=" + size);
            // Emptying sqlite_sequence restarts every AUTOINCREMENT counter, so the next ids start
            // again at 1.
            if (size == 0) {
                int occurred = database.delete(
                        "sqlite_sequence",
                        null,
                        null);
                LogUtil.ic(TAG, "clearSqliteSequence occurred=" + occurred);
                // delete returns the number of removed rows, never negative, so any normal return
                // counts as success even when zero rows went.
                if (occurred >= 0) {
                    isSuccess = true;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                database.endTransaction();
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtil.wc(TAG, "checkDbSize-clearSqliteSequence-Exception ", exception);
            }
        }
        return isSuccess;
    }

    /**
     * Opens a flow: start, create, min and max times all take timeFlag, and end_time keeps its
     * default 0 until the flow is ended.
     */
    public synchronized long insertFlowMain(
            String type,
            int handle,
            long timeFlag,
            String city,
            double la,
            double lo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("handle", handle);
        values.put("start_time", timeFlag);
        values.put("create_time", timeFlag);
        values.put("min_time", timeFlag);
        values.put("max_time", timeFlag);
        values.put("city", city);
        values.put("la", la);
        values.put("lo", lo);

        // Maps the network kind to a code: WIFI to "1_0", 2G to "2_0", 3G to "3_0", 4G to "4_0";
        // any other value stores an empty string.
        String netTypeFlag = "";
        String networkAPNType = NetWorkUtil.getNetworkAPNType(SystemServiceManager.getAppContext());
        if ("WIFI".equals(networkAPNType)) {
            netTypeFlag = "1_0";
        } else if ("2G".equals(networkAPNType)) {
            netTypeFlag = "2_0";
        } else if ("3G".equals(networkAPNType)) {
            netTypeFlag = "3_0";
        } else if ("4G".equals(networkAPNType)) {
            netTypeFlag = "4_0";
        }
        values.put("net_type", netTypeFlag);
        return db.insert("flow_main", null, values);
    }

    /**
     * Adds one timestamped event to the flow identified by handle and returns the new row id.
     */
    public synchronized long insertFlowEventList(
            int handle,
            String eventName,
            long timestamp,
            String content) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("handle", handle);
        values.put("event_name", eventName);
        values.put("timestamp", timestamp);
        // Null content is stored as "" so the readers see an empty string, which getFlowEventList
        // then skips when parsing.
        if (content == null) {
            content = "";
        }
        values.put("content", content);
        return db.insert("flow_event_list", null, values);
    }

    /**
     * Sets only end_time, leaving duration untouched, and returns the number of rows changed, 0
     * when the handle has no row.
     */
    public synchronized long updateFlowMainEndTime(int handle, long endTimeFlag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("end_time", endTimeFlag);
        long updated = db.update(
                "flow_main",
                values,
                "handle=?",
                new String[]{handle + ""});
        return updated;
    }

    /**
     * Sets retry to 1 on every row with the handle and returns how many rows changed.
     */
    public synchronized long updateFlowMainFailed(int handle) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("retry", 1);
        long updated = db.update(
                "flow_main",
                values,
                "handle=?",
                new String[]{handle + ""});
        LogUtil.dc(TAG, "updateFlowMainFailed-occurred:" + updated);
        return updated;
    }

    /**
     * Stores the content text for a handle and returns the new row id.
     */
    public synchronized long insertFlowContent(int handle, String content) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("handle", handle);
        values.put("content", content);
        return db.insert("flow_content", null, values);
    }

    /**
     * Returns "" when no row exists or on an exception; with several rows for the handle only the
     * first is read.
     */
    public String getFlowContent(int handle) {
        String content = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "flow_content",
                    null,
                    "handle=?",
                    new String[]{handle + ""},
                    null,
                    null,
                    null);
            if (cursor.moveToFirst()) {
                content = (cursor.getString(cursor.getColumnIndex("content")));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return content;
    }

    /**
     * Synchronized like the writers, so closing cannot run on this instance while one of them
     * holds the lock.
     */
    @Override
    public synchronized void close() {
        super.close();
    }
}
