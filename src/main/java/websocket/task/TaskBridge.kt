/*
 * Forwards readiness checks, task submission and cancellation to the task service from
 * ActionContext. When the instance or service is null, the calls do nothing and isReady returns
 * false.
 */
package websocket.task

import account.BaiduLogoutEvent
import action.ActionContext
import com.baidu.searchbox.websocket.BtStateEvent

class TaskBridge {

    fun isReady(): Boolean {
        return getService()?.isReady() ?: false
    }

    fun submitTask(task: BtStateEvent) {
        getService()?.submitTask(task)
    }

    fun cancelTask(taskId: String) {
        getService()?.cancelTask(taskId)
    }

    fun getService(): BaiduLogoutEvent? {
        return ActionContext.getInstance()?.getTaskService()
    }
}
