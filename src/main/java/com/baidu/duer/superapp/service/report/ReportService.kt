package com.baidu.duer.superapp.service.report

import android.content.Context

/**
 * Reports (uploads) the app's own logs, from the page named by [from]; the two trailing values are optional details.
 * Had through Skeleton; callers skip the report when no service is registered.
 */
interface ReportService {
    fun report(context: Context, from: String, extra: String?, detail: String?)
}
