package com.baidu.duer.superapp.member.utilities

import com.baidu.duer.superapp.member.data.User

/** 邀请列表，圈子成员信息item */
class InviteUserItem(val user: User) : InviteListItem
