/*
 * Plain holder for filter choices: nullable duration and person lists, each with a select-all flag
 * that defaults to false.
 */
package app.setting.model

import com.baidu.duer.superapp.watch.setting.bean.DurationBean
import com.baidu.duer.superapp.watch.setting.bean.PersonBean

/**
 * 筛选状态：时长列表、人员列表及各自的全选标记
 */
class SettingFilterState {
    var durations: List<DurationBean>? = null
    var durationSelectAll: Boolean = false
    var persons: List<PersonBean>? = null
    var personSelectAll: Boolean = false
}
