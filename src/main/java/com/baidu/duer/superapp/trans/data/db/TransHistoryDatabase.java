/*
 * Declares the Room database that holds the transhistory table, together with its data access
 * interface. getInstance() builds one shared database lazily under a class lock, and callers reach
 * the table only through transHistoryDao(). If the schema version changes and no migration exists,
 * the builder drops and recreates the table, which discards the stored history.
 */
package com.baidu.duer.superapp.trans.data.db;

import android.content.Context;

import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.baidu.duer.superapp.trans.data.TransData;

import java.util.List;

@Database(entities = {TransData.class}, version = 1, exportSchema = false)
public abstract class TransHistoryDatabase  extends RoomDatabase {

    public static final String databaseName = "trans_history.db";

    public static TransHistoryDatabase instance;

    // Uses the application context so the shared instance keeps no Activity alive; later calls
    // return the same object and ignore their argument.
    public static synchronized TransHistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    TransHistoryDatabase.class, databaseName)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

    public abstract TransHistoryDatabase.TransHistoryDao transHistoryDao();

    @Dao
    public interface TransHistoryDao {

        /**
         * REPLACE means a row whose _id already exists is overwritten instead of causing a
         * failure.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(List<TransData> output);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(TransData  output);

        @Query("SELECT * FROM transhistory")
        List<TransData>  queryAll();

        @Query("DELETE FROM transhistory")
        int deleteAll();

        @Query("SELECT * FROM transhistory WHERE `query_date` == :queryDate ORDER BY trans_date ASC")
        List<TransData>  queryByQueryDate(long queryDate);

        @Query("SELECT * FROM transhistory WHERE `flag` == 1 ORDER BY trans_date ASC")
        List<TransData>  queryFlagged();

        /**
         * Unlike the other ordered queries, this one returns the newest rows first.
         */
        @Query("SELECT * FROM transhistory WHERE `flag` == 1 AND `tranMode` == :transMode ORDER BY trans_date DESC")
        List<TransData>  queryByMode(String transMode);

        /**
         * Returns the number of rows removed, which is 0 when none match.
         */
        @Query("DELETE FROM transhistory WHERE `query_date` == :date")
        int deleteByQueryDate(long date);

    }
}
