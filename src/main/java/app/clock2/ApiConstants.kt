/*
 * Holds string constants for the clock features: a base host, the two request paths and two
 * assistant-scheme target URLs used by ClockNetworkHelper, and two alarm web page addresses.
 */
package app.clock2

/**
 * API 常量：URL/路径集中管理
 */
object ApiConstants {
    const val BASE_URL = "https://app.example"
    const val HTTP_PATH = "/xiaoduapp/v1/http"
    const val GATEWAY_PATH = "/appserver/gateway/app/v1"
    const val ALARM_LIST_URL = "assistant://alarm.bot.example/saiya/alerts/list"
    const val REPORT_STATUS_URL = "assistant://sleep.bot.example/api/report/GetStatus"
    const val ALARM_PAGE_URL = "https://app.example/saiya/smarthome/alarm.html#/?webviewType=jalvozoH5PageGlass&tab=alarms"
    const val ADD_ALARM_PAGE_URL = "https://app.example/saiya/smarthome/alarm.html#/addAlarm?webviewType=jalvozoH5PageGlass&tab=alarms"
}
