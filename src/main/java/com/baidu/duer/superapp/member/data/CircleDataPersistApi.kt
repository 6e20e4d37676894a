/*
 * Turns server results about circles (member lists, a user's circle list, join-member lists, DIDP
 * config, interest tags and music favorite counts) into local entities through the form* helpers
 * and writes them through per-table repositories. Each public method builds its entities on the
 * calling thread and gets the CircleDatabase singleton and the repositories it needs. It then
 * submits all of its writes as one task to CircleDatabase.databaseWriteExecutor, so it returns
 * before anything is stored. Writes inside one task run in the listed order; the order between
 * tasks from separate calls is left to the executor. The methods differ in which repository calls
 * they use: add-or-update, delete-then-add for join rows, IfNotExit inserts, or update calls.
 */
package com.baidu.duer.superapp.member.data

import android.content.Context

import com.baidu.duer.superapp.member.api.CircleInfo
import com.baidu.duer.superapp.member.api.CircleJoinMemberListResult
import com.baidu.duer.superapp.member.api.CircleMemberListResult
import com.baidu.duer.superapp.member.api.DIDPConfigResult
import com.baidu.duer.superapp.member.api.UserInterestTagClassInfo
import com.baidu.duer.superapp.member.utilities.formCircleInfoToCircle
import com.baidu.duer.superapp.member.utilities.formCircleInfoToCircleUserJoin
import com.baidu.duer.superapp.member.utilities.formJoinMemberInfoToCircleJoinMemberJoin
import com.baidu.duer.superapp.member.utilities.formJoinMemberInfoToJoinMember
import com.baidu.duer.superapp.member.utilities.formMemberInfoToCircleDeviceJoin
import com.baidu.duer.superapp.member.utilities.formMemberInfoToCircleUserJoin
import com.baidu.duer.superapp.member.utilities.formMemberInfoToDevice
import com.baidu.duer.superapp.member.utilities.formMemberInfoToUser

import logging.Logger2

/**
 * Circle 模块的数据处理对外api
 *
 */
class CircleDataPersistApi {
    /**
     * Holds no state of its own; every call fetches the database and repository instances again
     * through getInstance.
     */
    companion object {

        /**
         * 持久化圈子的 DIDP 配置到本地数据库
         *
         * @param circleId 圈子id
         * @param configInfo DIDP 配置信息
         */
        fun persistDIDPConfig(context: Context, circleId: Long, configInfo: DIDPConfigResult.DIDPConfigInfo) {
            // The three flags are copied from configInfo into a new DIDPConfig keyed only by
            // circleId, before the object is handed to the write thread.
            val didpConfig = DIDPConfig(circleId).also {
                it.voicePrint = configInfo.voicePrint
                it.privacySplit = configInfo.privacySplit
                it.musicFavorite = configInfo.musicFavorite
            }
            // The database and repository lookups run on the caller's thread and only the write
            // runs on the executor, so the caller cannot tell when the row has been stored.
            val instance = CircleDatabase.getInstance(context)
            val repository = DIDPConfigRepository.getInstance(instance.didpConfigDao())
            CircleDatabase.databaseWriteExecutor.execute {
                repository.addConfigOrUpdate(didpConfig)
            }
        }

        /**
         * 持久化用户兴趣标签到本地数据库
         *
         * @param circleId 圈子id
         * @param dumiProfileId 小度引擎 profileId
         */
        fun persistUserInterestTag(context: Context, circleId: Long, dumiProfileId: String, classList: List<UserInterestTagClassInfo>) {
            // The whole classList is stored in one InterestTagInfo keyed by circleId and
            // dumiProfileId, not as one row per class.
            val interestTagInfo = InterestTagInfo(circleId, dumiProfileId, classList)
            val instance = CircleDatabase.getInstance(context)
            val repository = InterestTagInfoRepository.getInstance(instance.interestTagInfoDao())
            CircleDatabase.databaseWriteExecutor.execute {
                repository.addOrUpdate(interestTagInfo)
            }
        }

        /**
         * 持久化用户音乐收藏数到本地数据库
         *
         * @param circleId 圈子id
         * @param dumiProfileId 小度引擎 profileId
         */
        fun persistUserMusicFavoriteCount(context: Context, circleId: Long, dumiProfileId: String, count: Int) {
            // Same pattern as persistUserInterestTag: one row per circleId and dumiProfileId pair,
            // carrying the count as given.
            val musicFavoriteCountInfo = MusicFavoriteCountInfo(circleId, dumiProfileId, count)
            val instance = CircleDatabase.getInstance(context)
            val repository = MusicFavoriteCountInfoRepository.getInstance(instance.musicFavoriteCountInfoDao())
            CircleDatabase.databaseWriteExecutor.execute {
                repository.addOrUpdate(musicFavoriteCountInfo)
            }
        }


        /**
         * 持久化成员列表信息
         *
         * @param result 成员列表信息
         */
        fun persistMemberList(context: Context, result: CircleMemberListResult) {
            Logger2.withTag("member-module").log("persistMemberList")
            // 圈子
            val circle = result.circle?.let { formCircleInfoToCircle(it) }

            // If result.circle is null, or formCircleInfoToCircle returns null for it, the method
            // writes nothing: no devices, users, music preference or voice print config.
            if (circle != null) {
                // 终端
                val devices = result.devices?.mapNotNull { formMemberInfoToDevice(it) } ?: emptyList()

                // 终端对圈子的接入
                val devicesCircleJoin = result.devices?.mapIndexedNotNull { index, memberInfo ->
                    formMemberInfoToCircleDeviceJoin(circle.circleId, circle.userDeviceId, memberInfo, index)
                } ?: emptyList()

                // 用户
                val users = mutableListOf<User>()
                // The manager is added first. A null manager, or one the converter rejects, adds
                // nothing, and the regular users follow.
                users.addAll(result.manager?.let { formMemberInfoToUser(it) }?.let { listOf(it) } ?: emptyList())
                users.addAll(result.users?.mapNotNull { formMemberInfoToUser(it) } ?: emptyList())

                // 用户对圈子的接入
                val usersCircleJoin = mutableListOf<CircleUserJoin>()
                // The manager's join is marked isManagerUser = true with index -1, which keeps it
                // apart from regular users, whose indexes start at 0.
                usersCircleJoin.addAll(
                    result.manager?.let { formMemberInfoToCircleUserJoin(circle.circleId, it, isManagerUser = true, index = -1) }
                            ?.let { listOf(it) } ?: emptyList())
                // The index is the position in result.users, counted before nulls are dropped. For
                // users [A, B, C] where B converts to null, the joins carry indexes 0 and 2.
                // Device joins above follow the same rule.
                usersCircleJoin.addAll(result.users?.mapIndexedNotNull { index, memberInfo ->
                    formMemberInfoToCircleUserJoin(circle.circleId, memberInfo, isManagerUser = false, index = index)
                } ?: emptyList())

                // Every circle builds its MusicPrefer with the fixed id 1. Whichever circle is
                // persisted last supplies the language, style and player options stored under that
                // id.
                val musicPrefer = MusicPrefer(
                    id = 1,
                    language = result.musicLanguageOptions,
                    style = result.musicStyleOptions,
                    player = result.musicPlayerOptions,
                )

                // A missing count falls back to 6 on its own. For example, maxVoicePrintNum = 10
                // with leftVoicePrintNum = null stores max 10 and left 6.
                val voicePrintConfig = VoicePrintConfig(
                    circleId = circle.circleId,
                    maxNum = result.maxVoicePrintNum ?: 6,
                    leftNum = result.leftVoicePrintNum ?: 6,
                )

                // Hands the built entities to persistCircleInfo, which does the writing as a
                // single executor task.
                persistCircleInfo(context, circle, devices, devicesCircleJoin, users, usersCircleJoin, musicPrefer, voicePrintConfig)
            }
        }

        // 持久化圈子信息到本地
        private fun persistCircleInfo(
            context: Context, circle: Circle, devices: List<Device>, devicesCircleJoin: List<CircleDeviceJoin>, users: List<User>,
            usersCircleJoin: List<CircleUserJoin>, musicPrefer: MusicPrefer, voicePrintConfig: VoicePrintConfig,
        ) {
            // All repositories are obtained before the task is queued, so the task itself only
            // performs writes.
            val instance = CircleDatabase.getInstance(context)
            val circleRepository = CircleRepository.getInstance(instance.circleDao())
            val deviceRepository = DeviceRepository.getInstance(instance.deviceDao(), instance.circleDeviceJoinDao())
            val userRepository = UserRepository.getInstance(instance.userDao(), instance.circleUserJoinDao())
            val musicPreferRepository = MusicPreferRepository.getInstance(instance.musicPreferDao())
            val voicePrintConfigRepository = VoicePrintConfigRepository.getInstance(instance.voicePrintConfigDao())
            // The circle is written first, and devices and users are written before their join
            // rows. Join rows for this circle are deleted right before the new ones are added, so
            // a device or user missing from the new result loses its link to the circle. The
            // Device and User rows themselves are only added or updated here.
            CircleDatabase.databaseWriteExecutor.execute {
                circleRepository.addCircleOrUpdate(circle)
                deviceRepository.addDevicesOrUpdate(devices)
                deviceRepository.deleteJoinsForCircle(circle.circleId)
                deviceRepository.addJoinsOrUpdate(devicesCircleJoin)
                userRepository.addUsersOrUpdate(users)
                userRepository.deleteJoinsForCircle(circle.circleId)
                userRepository.addJoinsOrUpdate(usersCircleJoin)
                musicPreferRepository.addMusicPreferOrUpdate(musicPrefer)
                voicePrintConfigRepository.addConfigOrUpdate(voicePrintConfig)
            }
        }

        /**
         * 持久化用户圈子列表信息
         *
         * @param userId 用户id
         * @param list 圈子列表信息
         */
        fun persistUserCircleList(context: Context, userId: Long, list: List<CircleInfo>?) {
            // 圈子
            val circles = list?.mapNotNull { formCircleInfoToCircle(it) } ?: emptyList()

            // 用户对圈子的接入
            val usersCircleJoin = list?.mapNotNull { formCircleInfoToCircleUserJoin(generateUserUniqueId(userId), it, userId == it.userId) }
                    ?: emptyList()

            val allCircleId = list?.map { circle -> circle.circleId } ?: emptyList()

            // Each join uses generateUserUniqueId(userId) as the user side and is flagged by
            // whether the circle's own userId equals userId. No rows are deleted here, so joins to
            // circles absent from list stay until clearNonexistentCircleJoins runs.
            val instance = CircleDatabase.getInstance(context)
            val circleRepository = CircleRepository.getInstance(instance.circleDao())
            val userRepository = UserRepository.getInstance(instance.userDao(), instance.circleUserJoinDao())
            CircleDatabase.databaseWriteExecutor.execute {
                // This calls the IfNotExit variants, unlike persistMemberList, so circles and
                // joins that are already stored keep their current contents.
                circleRepository.addCircleIfNotExit(circles)
                userRepository.addJoinsIfNotExit(usersCircleJoin)
            }
        }

        /**
         * existCircleIds is the set of circles to keep. Device joins, user joins and voice print
         * configs for any circle not in it are deleted, while the circle rows are left alone.
         */
        fun clearNonexistentCircleJoins(context: Context, existCircleIds: List<Long>) {
            val instance = CircleDatabase.getInstance(context)
            val deviceRepository = DeviceRepository.getInstance(instance.deviceDao(), instance.circleDeviceJoinDao())
            val userRepository = UserRepository.getInstance(instance.userDao(), instance.circleUserJoinDao())
            val voicePrintConfigRepository = VoicePrintConfigRepository.getInstance(instance.voicePrintConfigDao())
            CircleDatabase.databaseWriteExecutor.execute {
                deviceRepository.deleteJoinsForExclusiveCircles(existCircleIds)
                userRepository.deleteJoinsForExclusiveCircles(existCircleIds)
                voicePrintConfigRepository.deleteConfigForExclusiveCircles(existCircleIds)
            }
        }

        /**
         * 持久化接入圈子的成员列表
         *
         * @param circleId 圈子 id
         * @param result 接入成员列表信息
         */
        fun persistJoinMemberList(context: Context, circleId: Long, result: CircleJoinMemberListResult) {
            // 接入圈子的成员
            val joinMember = result.joinMemberList?.mapNotNull { formJoinMemberInfoToJoinMember(it) } ?: emptyList()
            // The members and their join rows are converted in separate passes over the same list.
            // A null from one converter drops only that entity, not its counterpart.
            val joinMemberCircleJoin =
                result.joinMemberList?.mapNotNull { formJoinMemberInfoToCircleJoinMemberJoin(circleId, it) } ?: emptyList()

            val instance = CircleDatabase.getInstance(context)
            val repository = JoinMemberRepository.getInstance(instance.joinMemberDao(), instance.circleJoinMemberJoinDao())
            // Members are written first. The circle's join rows are then cleared and rebuilt from
            // this result, so members missing from it are no longer linked to circleId.
            CircleDatabase.databaseWriteExecutor.execute {
                repository.addJoinMembersOrUpdate(joinMember)
                repository.deleteJoinsForCircle(circleId)
                repository.addJoinsOrUpdate(joinMemberCircleJoin)
            }

        }

        /**
         * 持久化圈子成员声纹信息
         *
         * @param result 成员列表信息
         */
        fun persistUserVoicePrint(context: Context, result: CircleMemberListResult) {
            // 圈子
            val circle = result.circle?.let { formCircleInfoToCircle(it) }
            // The users, joins and voice print config are built exactly as in persistMemberList.
            // Devices, the music preference and the circle row are not written, and nothing
            // happens when the circle is null.
            if (circle != null) {
                // 用户
                val users = mutableListOf<User>()
                users.addAll(result.manager?.let { formMemberInfoToUser(it) }?.let { listOf(it) } ?: emptyList())
                users.addAll(result.users?.mapNotNull { formMemberInfoToUser(it) } ?: emptyList())

                // 用户对圈子的接入
                val usersCircleJoin = mutableListOf<CircleUserJoin>()
                // The manager gets index -1 and regular users keep their source positions,
                // matching the rows persistMemberList writes for the same members.
                usersCircleJoin.addAll(result.manager?.let { formMemberInfoToCircleUserJoin(circle.circleId, it, isManagerUser = true, index = -1) }
                        ?.let { listOf(it) } ?: emptyList())
                usersCircleJoin.addAll((result.users?.mapIndexedNotNull { index, memberInfo ->
                    formMemberInfoToCircleUserJoin(circle.circleId, memberInfo, isManagerUser = false, index = index)
                } ?: emptyList()))

                // The same fallback of 6 applies to each missing count.
                val voicePrintConfig = VoicePrintConfig(
                    circleId = circle.circleId,
                    maxNum = result.maxVoicePrintNum ?: 6,
                    leftNum = result.leftVoicePrintNum ?: 6,
                )

                val instance = CircleDatabase.getInstance(context)
                val userRepository = UserRepository.getInstance(instance.userDao(), instance.circleUserJoinDao())
                val voicePrintConfigRepository = VoicePrintConfigRepository.getInstance(instance.voicePrintConfigDao())
                // This uses the update* repository calls instead of the add-or-update and
                // delete-then-add sequence that persistMemberList uses.
                CircleDatabase.databaseWriteExecutor.execute {
                    userRepository.updateUser(users)
                    userRepository.updateJoin(usersCircleJoin)
                    voicePrintConfigRepository.updateConfig(voicePrintConfig)
                }

            }
        }

        /**
         * 处理圈子用户的简要信息，持久化到本地数据库
         *
         * @param result 圈子用户缩略图列表信息
         */
        fun persistCircleUserThumbnailList(context: Context, result: CircleMemberListResult) {
            // 圈子
            val circle = result.circle?.let { formCircleInfoToCircle(it) }
            // Builds the same user and join lists as the two methods above, but only when the
            // circle converts to a non-null value.
            if (circle != null) {
                // 用户
                val users = mutableListOf<User>()
                users.addAll(result.manager?.let { formMemberInfoToUser(it) }?.let { listOf(it) } ?: emptyList())
                users.addAll(result.users?.mapNotNull { formMemberInfoToUser(it) } ?: emptyList())

                // 用户对圈子的接入
                val usersCircleJoin = mutableListOf<CircleUserJoin>()
                usersCircleJoin.addAll(result.manager?.let { formMemberInfoToCircleUserJoin(circle.circleId, it, isManagerUser = true, index = -1) }
                        ?.let { listOf(it) } ?: emptyList())
                usersCircleJoin.addAll(result.users?.mapIndexedNotNull { index, memberInfo ->
                    formMemberInfoToCircleUserJoin(circle.circleId, memberInfo, isManagerUser = false, index = index)
                } ?: emptyList())

                val instance = CircleDatabase.getInstance(context)
                val circleRepository = CircleRepository.getInstance(instance.circleDao())
                val userRepository = UserRepository.getInstance(instance.userDao(), instance.circleUserJoinDao())
                // Only the IfNotExit variants are called. The circle, users and joins already in
                // the database are left as they are, and only missing ones are added.
                CircleDatabase.databaseWriteExecutor.execute {
                    circleRepository.addCircleIfNotExit(circle)
                    userRepository.addUsersIfNotExit(users)
                    userRepository.addJoinsIfNotExit(usersCircleJoin)
                }

            }
        }
    }
}
