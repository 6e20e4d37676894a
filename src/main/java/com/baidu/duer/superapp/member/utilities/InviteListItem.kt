package com.baidu.duer.superapp.member.utilities

/** 邀请列表Item类型，有圈子名称和圈子成员信息two种类型*/
interface InviteListItem
