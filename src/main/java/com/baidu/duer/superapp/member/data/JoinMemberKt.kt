@file:JvmName("JoinMemberKt")

package com.baidu.duer.superapp.member.data

// 加入状态
const val JOIN_MEMBER_TYPE_UNPROCESSED = 0 // 未处理
const val JOIN_MEMBER_TYPE_AGREED = 1 // 已经同意
const val JOIN_MEMBER_TYPE_REJECTED = 2 // 已经拒绝

// 消息状态
const val JOIN_MEMBER_STATUS_UNREAD = 0 // 未读
const val JOIN_MEMBER_STATUS_READ = 1 // 已读
/**
 * Delete is a status value; it does not remove the row.
 */
const val JOIN_MEMBER_STATUS_DELETE = 2 // 删除


// 七天时间（毫秒）
const val JOIN_MEMBER_UNREGISTER_VALID_PERIOD = 7 * 24 * 60 * 60 * 1000
