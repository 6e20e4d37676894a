/*
 * Debug screen for log information; it sets its title and inflates debug_log_activity, so all its
 * content comes from that layout.
 */
package com.baidu.duer.superapp.debug

import android.os.Bundle
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.CommonTitleActivity

/**
 *    Desc: log 相关信息
 */
class DebugLogActivity : CommonTitleActivity() {
    override fun getTitleName(): String = "日志相关"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_log_activity)
    }
}
