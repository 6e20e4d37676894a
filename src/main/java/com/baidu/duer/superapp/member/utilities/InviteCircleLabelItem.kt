package com.baidu.duer.superapp.member.utilities

/** 邀请列表，圈子名称item */
class InviteCircleLabelItem(val circleName: String) : InviteListItem
