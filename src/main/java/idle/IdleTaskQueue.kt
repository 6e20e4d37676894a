/*
 * Runs queued tasks one at a time whenever the looper of the registering thread goes idle. Each
 * idle callback runs one task, and the handler stays registered only while tasks remain. After the
 * queue empties it is removed, and later enqueued tasks run only after another register call.
 */
package idle

import android.os.Looper
import android.os.MessageQueue
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * @ClassName IdleTaskQueue
 * @Description 显式利用线程空闲，Handler 的 IdleHandler 接口的实现，队列存在的意义
 */
class IdleTaskQueue {
    private val taskQueue: ConcurrentLinkedDeque<Runnable> = ConcurrentLinkedDeque<Runnable>()
    private val idleHandler = MessageQueue.IdleHandler {
        // Only the deque is taken here; poll may still return null if another thread empties it
        // first.
        val runnable = if (taskQueue.size > 0) taskQueue else null
        if (runnable != null) {
            val poll = runnable.poll()
            poll?.run()
        }
        return@IdleHandler !taskQueue.isEmpty()
    }

    fun enqueue(task: Runnable): IdleTaskQueue {
        taskQueue.add(task)
        return this
    }

    /**
     * Call this on a thread that has a Looper; tasks then run on that thread.
     */
    fun register() {
        Looper.myQueue().addIdleHandler(idleHandler)
    }
}
