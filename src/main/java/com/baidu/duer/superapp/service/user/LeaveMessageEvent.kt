package com.baidu.duer.superapp.service.user

/**
 * Posted (sticky) with the number of unread voice messages left on the device (the "留言" cell of the device
 * services shows a red dot while it is above zero).
 */
class LeaveMessageEvent(@JvmField val count: Int)
