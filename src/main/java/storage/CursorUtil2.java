/*
 * Builds and runs raw SELECT * queries on one SQLite table from lists of (column, value) pairs,
 * and closes resources without throwing. Table, column, orderBy, sortOrder and groupBy strings are
 * joined into the SQL text. Pair values are passed as bound ? arguments, filled in the same order
 * as the placeholders are written. The query methods catch SQLException and return null; the
 * caller owns any cursor returned and must close it, for example with closeQuietly.
 */
package storage;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class CursorUtil2 {
    /**
     * A null argument is ignored, and any exception from close is swallowed, printed only when
     * DEBUG is on.
     */
    public static void closeQuietly(@Nullable Closeable closeable){
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ioe) {
            if(config.AppConfig.DEBUG) {
                ioe.printStackTrace();
            }
        }
    }


    /**
     * Joins querys with AND, then appends orQuerys as one parenthesised OR group; for example,
     * querys [(a,1)] and orQuerys [(b,2),(c,3)] on table t give "SELECT * FROM t WHERE a = ? AND
     * ( b = ? OR c = ? ) " with arguments [1,2,3].
     */
    public static Cursor queryWithFilters(String tableName, SQLiteDatabase db,
                                          List<Pair<String, String>> querys,
                                          List<Pair<String, String>> orQuerys,
                                          String orderBy, String sortOrder) {
        // Null lists become empty ones, so the size arithmetic and the loops below need no further
        // null checks.
        if (querys == null) {
            querys = new ArrayList<>();
        }
        if (orQuerys == null) {
            orQuerys = new ArrayList<>();
        }
        Cursor cursor;
        String sql;
        try {
            int size = querys.size() + orQuerys.size();
            String[] strings = new String[size];
            sql = "SELECT * FROM " + tableName;
            if (querys.size() > 0 || orQuerys.size() > 0) {
                sql += " WHERE ";
            } else if (orderBy != null) {
                // 没有条件时只需分隔 ORDER BY
                sql += " ";
            }
            int index = 0;
            if (querys.size() > 0) {
                for (int i = 0; i < querys.size(); i++) {
                    Pair<String, String> q = querys.get(i);
                    sql += q.first + " = ? ";
                    strings[index++] = q.second;
                    // index is compared with the combined count, so the last AND term still gets a
                    // trailing "AND " when an OR group follows, which joins the two parts.
                    if (index < size) {
                        sql += "AND ";
                    }
                }
            }
            if (orQuerys.size() > 0) {
                sql += " ( ";
                for (int i = 0; i < orQuerys.size(); i++) {
                    Pair<String, String> q = orQuerys.get(i);
                    sql += q.first + " = ? ";
                    strings[index++] = q.second;
                    if (index < size) {
                        sql += "OR ";
                    }
                }
                sql += ") ";
            }
            // ORDER BY is added only for a non-empty orderBy, and sortOrder is ignored without it.
            if (!TextUtils.isEmpty(orderBy)) {
                sql += "ORDER BY " + orderBy;
                if (!TextUtils.isEmpty(sortOrder)) {
                    sql += " " + sortOrder;
                }
            }

            // strings holds exactly one value per pair in placeholder order, and it is an empty
            // array when there are no filters.
            cursor = db.rawQuery(sql, strings);
            return cursor;

        }catch (SQLException e) {
            if(config.AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * @param tableName  表名
     * @param db         sqlite DB
     * @param querys     where 语句（参数名, 参数值）
     * @param isAnd      是否为and, false为or
     * @param orderBy    需要排序的列
     * @param sortOrder  ASC或DESC
     * @return           结果cursor
     */
    public static Cursor queryWithOrder(String tableName, SQLiteDatabase db, List<Pair<String, String>> querys,
                                        boolean isAnd, String orderBy, String sortOrder) {
        Cursor cursor = null;
        String sql;
        try {
            // querys must not be null here: size() would throw NullPointerException, and only
            // SQLException is caught.
            int size = querys.size();
            sql = "SELECT * FROM " + tableName;
            String[] strings = new String[size];
            // WHERE is written only when conditions exist, otherwise a single space separates
            // ORDER BY; for example [(a,1),(b,2)] with isAnd false, orderBy "t" and sortOrder
            // "DESC" gives "SELECT * FROM x WHERE a = ? OR b = ? ORDER BY t DESC".
            if (querys.size() > 0 || orderBy != null) {
                sql += querys.size() > 0 ? " WHERE " : " ";
                for (int i = 0; i < querys.size(); i++) {
                    Pair<String, String> q = querys.get(i);
                    sql += q.first + " = ? ";
                    strings[i] = q.second;
                    if (i + 1 < size) {
                        sql += isAnd ? "AND " : "OR ";
                    }
                }
                if (orderBy != null) {
                    sql += "ORDER BY " + orderBy ;
                    if(sortOrder != null) {
                        sql += " " + sortOrder;
                    }
                }
            }

             cursor = db.rawQuery(sql, strings);
        } catch (SQLException e) {
            if(config.AppConfig.DEBUG) {
                e.printStackTrace();
            }

        }
        // Stays null when rawQuery threw SQLException.
        return cursor;
    }

    /**
     * @param tableName  表名
     * @param db         sqlite DB
     * @param querys     where 语句（列名, 值）
     * @param isAnd      where语句连接方式
     * @param orderBy    需要排序的列
     * @param groupBy    需要分组的列
     * @param sortOrder  ASC或DESC
     * @return           结果cursor
     */
    public static Cursor queryGrouped(String tableName, SQLiteDatabase db, List<Pair<String, String>> querys,
                                      boolean isAnd, String orderBy, String groupBy, String sortOrder) {
        Cursor cursor = null;
        String sql;
        try {
            int size = querys.size();
            sql = "SELECT * FROM " + tableName;
            String[] strings = new String[size];
            // Same WHERE and ORDER BY building as queryWithOrder, but both orderBy and sortOrder
            // are tested for emptiness, not only for null.
            if (querys.size() > 0 || !TextUtils.isEmpty(orderBy)) {
                sql += querys.size() > 0 ? " WHERE " : " ";
                for (int i = 0; i < querys.size(); i++) {
                    Pair<String, String> q = querys.get(i);
                    sql += q.first + " = ? ";
                    strings[i] = q.second;
                    if (i + 1 < size) {
                        sql += isAnd ? "AND " : "OR ";
                    }
                }
                if (!TextUtils.isEmpty(orderBy)) {
                    sql += "ORDER BY " + orderBy;
                    if (!TextUtils.isEmpty(sortOrder)) {
                        sql += " " + sortOrder;
                    }
                }
            }
            String groupSql = sql;
            if (!TextUtils.isEmpty(groupBy)) {
                // Wraps the filtered, ordered query as subquery a, so groupBy "app_id" yields
                // "SELECT * FROM (SELECT * FROM x ... ) AS a GROUP BY a.app_id".
                groupSql = "SELECT * FROM (" + sql + " ) AS a GROUP BY a." + groupBy;
            }

            // The wrapper adds no placeholders, so the same argument array still matches.
            cursor = db.rawQuery(groupSql, strings);

        } catch (SQLException e) {
            if(config.AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return cursor;
    }
}
