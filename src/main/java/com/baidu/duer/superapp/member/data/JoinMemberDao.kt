/*
 * The bulk insert replaces any row with the same msgId; update matches rows by msgId.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Dao
interface JoinMemberDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(joinMembers: List<JoinMember>)

    @Update
    fun update(joinMember: JoinMember)
}
