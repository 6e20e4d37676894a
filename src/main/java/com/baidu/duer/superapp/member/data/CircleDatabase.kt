/*
 * Room database stored as "family-circle" with twelve entity tables and one DAO accessor per
 * table. Callers get the single process-wide instance through getInstance, and it is built lazily
 * on first use. The instance permits queries on the main thread. Any schema version change without
 * a migration drops and recreates the tables, so stored data does not survive upgrades. A shared
 * fixed pool of four threads is exposed for writes, and the companion object owns both the pool
 * and the instance.
 */
package com.baidu.duer.superapp.member.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Database(
    entities = [
        Circle::class,
        User::class,
        Device::class,
        JoinMember::class,
        MusicPrefer::class,
        CircleUserJoin::class,
        CircleDeviceJoin::class,
        CircleJoinMemberJoin::class,
        VoicePrintConfig::class,
        MusicFavoriteCountInfo::class,
        InterestTagInfo::class,
        DIDPConfig::class
    ],
    version = 43,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class CircleDatabase : RoomDatabase() {

    abstract fun circleDao(): CircleDao

    abstract fun userDao(): UserDao

    abstract fun deviceDao(): DeviceDao

    abstract fun joinMemberDao(): JoinMemberDao

    abstract fun musicPreferDao(): MusicPreferDao

    abstract fun circleUserJoinDao(): CircleUserJoinDao

    abstract fun circleDeviceJoinDao(): CircleDeviceJoinDao

    abstract fun circleJoinMemberJoinDao(): CircleJoinMemberJoinDao

    abstract fun voicePrintConfigDao(): VoicePrintConfigDao

    abstract fun musicFavoriteCountInfoDao(): MusicFavoriteCountInfoDao

    abstract fun interestTagInfoDao(): InterestTagInfoDao

    abstract fun didpConfigDao(): DIDPConfigDao

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: CircleDatabase? = null

        val databaseWriteExecutor: ExecutorService = Executors.newFixedThreadPool(4)

        /**
         * This is double-checked locking: the volatile read skips the lock once the database
         * exists, and the second check inside synchronized stops two threads that both passed the
         * first check from building two databases.
         */
        fun getInstance(context: Context): CircleDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): CircleDatabase {
            // The application context is passed so that the singleton never holds on to an
            // Activity.
            return Room.databaseBuilder(
                context.applicationContext,
                CircleDatabase::class.java,
                "family-circle"
            )
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
