/*
 * Both fields start null, so readers must handle a missing group or a missing latest entry.
 */
package com.baidu.duer.superapp.contacts.bean

import java.io.Serializable

/**
 * 用于主页面通话记录的展示,需要按照时间做分组因此此类是CallHistoryBean的集合
 */
class CallHistoryGroupBean : Serializable {
    var callHistoryGroup :ArrayList<CallHistoryBean>?= null
    var latestCallHistoryBean :CallHistoryBean?= null
}
