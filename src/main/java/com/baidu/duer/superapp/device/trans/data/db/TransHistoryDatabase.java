/*
 * Holds one process-wide Room database for the transhistory table, with a DAO for its queries.
 * getInstance creates it lazily under the class lock from the application context. Because of
 * fallbackToDestructiveMigration, a schema version change drops the stored history instead of
 * failing. The queries filter on query_date, or on flag equal to 1, and order by trans_date.
 */
package com.baidu.duer.superapp.device.trans.data.db;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.baidu.duer.superapp.device.trans.data.TransData;

import java.util.List;

@Database(entities = {TransData.class}, version = 1, exportSchema = false)
public abstract class TransHistoryDatabase extends RoomDatabase {

    private static final String DB_NAME = "trans_history.db";
    private static TransHistoryDatabase instance;

    // The application context keeps the singleton from holding an Activity for the life of the
    // process.
    public synchronized static TransHistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), TransHistoryDatabase.class, DB_NAME)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

    // Room rejects DAO calls on the main thread unless the builder allows them, and this builder
    // does not.
    public abstract TransHistoryDao transHistoryDao();

    @Dao
    public interface TransHistoryDao {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertOne(TransData transData);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(List<TransData> data);

        @Query("SELECT * FROM transhistory")
        List<TransData> queryAll();

        /**
         * Returns rows whose query_date equals the argument exactly, oldest trans_date first, or
         * an empty list when none match.
         */
        @Query("SELECT * FROM transhistory WHERE `query_date` == :queryDate ORDER BY trans_date ASC")
        List<TransData> queryByDate(long queryDate);

        @Query("DELETE FROM transhistory")
        int deleteAll();

        @Query("DELETE FROM transhistory WHERE `query_date` == :date")
        int deleteByDate(long date);

        @Query("SELECT * FROM transhistory WHERE `flag` == 1 ORDER BY trans_date ASC")
        List<TransData> queryFlagged();

        /**
         * Newest first, unlike queryFlagged.
         */
        @Query("SELECT * FROM transhistory WHERE `flag` == 1 AND `tranMode` == :transMode ORDER BY trans_date DESC")
        List<TransData> queryByTransMode(String transMode);
    }
}
