/*
 * Room DAO for the user table that builds a batch upsert from an insert that skips existing keys,
 * followed by updates of the rows it skipped.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrIgnore(users: List<User>): List<Long>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(user: User)

    @Query("\n" +
            "               SELECT * FROM user\n" +
            "               WHERE user_id=:userId\n" +
            "               LIMIT 1\n" +
            "               ")
    fun getUserWithUserId(userId: Long): User


    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(users: List<User>)

    /**
     * Runs inside one transaction. The insert returns -1 for each user whose key already exists,
     * and only those users are updated. For example, inserting [A new, B existing] returns [rowId,
     * -1], so only B is updated.
     */
    @Transaction
    fun insertOrUpdate(users: List<User>) {
        insertOrIgnore(users)
                .mapIndexedNotNull { index, rowId ->
                    if (rowId == -1L) {
                        users[index]
                    } else null
                }
                .forEach { user ->
                    update(user)
                }
    }
}
