package app.pridatix

/**
 * 对讲相关事件埋点
 */

object PridaTixEvents {
    //远程请求超时未响应
    const val REMOTE_NOT_RESPONSE_TIMEOUT = "drop_call_remote_not_response_timeout"

    //远程 点击"取消"
    const val REMOTE_CANCEL_CLICK = "drop_call_remote_cancel_click"

    //远程 请求页面销毁
    const val REMOTE_REQUEST_PAGE_DESTROY = "drop_call_remote_request_page_destroy"

    //来电 播放
    const val PLAY_CALL = "drop_call_play_call"

    //页面暂停
    const val PAGE_PAUSE = "drop_call_page_pause"

    //事件 断开连接
    const val EVENT_DISCONNECTED = "drop_call_event_disconnected"

    //事件 关闭相机
    const val CAMERA_CLOSE = "drop_call_camera_close"

    //事件 丢失权限
    const val PERMISSION_LOST = "drop_call_permission_lost"

    //点击取消视图
    const val CANCEL_VIEW_CLICK = "drop_call_cancel_view_click"

    //点击drop视图
    const val DROP_VIEW_CLICK = "drop_call_drop_view_click"

    //app后台倒计时
    const val BACKGROUND_COUNTDOWN = "drop_call_background_countdown"

    //事件 系统权限取消
    const val SYSTEM_PERMISSION_CANCELED = "drop_call_system_permission_canceled"

    //事件 手动挂断
    const val USER_ACTION_HANGUP = "drop_call_user_action_hangup"

    //主页进入对讲页面,但没有权限
    const val HOME_TO_CALL_NOT_PERMISSION = "drop_call_home_to_call_not_permission"

    //新通话停止
    const val NEW_CALL_TO_STOP = "drop_call_new_call_to_stop"

    //音箱主界面顶部点击停止
    const val HOME_SPEAKER_TOP_STOP_CLICK = "drop_call_home_speaker_top_stop_click"

    //音箱主界面page_pause
    const val HOME_SPEAKER_PAGE_PAUSE = "drop_call_home_speaker_page_pause"

    //音箱主界面page_hide
    const val HOME_SPEAKER_PAGE_HIDE = "drop_call_home_speaker_page_hide"

    //音箱主界面点击停止
    const val HOME_SPEAKER_STOP_CLICK = "drop_call_home_speaker_stop_click"

    //REMOTE 点击停止
    const val REMOTE_STOP_CLICK = "drop_call_remote_stop_click"

    //REMOTE  页面pause
    const val REMOTE_PAGE_PAUSE = "drop_call_remote_page_pause"

    //REMOTE  请求数据超时
    const val REASON_REMOTE_GET_DATA_TIMEOUT = "drop_call_reason_remote_get_data_timeout"

    //REMOTE  页面开始
    const val REMOTE_PAGE_START = "drop_call_remote_page_start"

    //REMOTE 页面销毁清除数据
    const val REMOTE_CLEAR_DATA_DESTROY = "drop_call_remote_clear_data_destroy"

    //REMOTE 页面销毁
    const val REMOTE_PAGE_DESTROY = "drop_call_remote_page_destroy"

    //REMOTE 连接失败
    const val REMOTE_CONNECT_FAILED = "drop_call_remote_connect_failed"

    //REMOTE 连接断开
    const val REMOTE_CONNECT_BROKEN = "drop_call_remote_connect_broken"

    //REMOTE 请求成功
    const val REMOTE_REQUEST_SUCCESS = "drop_call_remote_request_success"
}
