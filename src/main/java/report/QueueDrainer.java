/*
 * Takes report tasks from the dispatcher queue on the drain thread and discards any whose canSkip
 * returns true. If none arrives within a minute, it shuts down both dispatcher executors under the
 * dispatcher lock and nulls them. Otherwise it executes the task with the shared sender and
 * submits a follow-up task.
 */
package report;

import java.util.concurrent.TimeUnit;

import followup.FollowUpTask;
import log.OtaLogger;
import tasks.ReportTask;

public class QueueDrainer implements Runnable 
{
    public final TaskDispatcher dispatcher;

    public QueueDrainer(TaskDispatcher dispatcher) 
    {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() 
    {
        TaskDispatcher self = this.dispatcher;
        ReportTask task = null;
        do  // 一分钟内取不到任务则视为空闲，退出循环
        {
            try {
                task = self.taskQueue.poll(1L, TimeUnit.MINUTES);
            } catch (Exception err) {
                OtaLogger.logException(err);
            }
            if(task == null)
                break;

            OtaLogger.infoFormat("ReportLite:poll task=%s,size=%d", task.name(), self.taskQueue.size());
        }
        while (task.canSkip());

        // Reached only when the poll timed out; nulling the executors makes submit build fresh
        // ones later.
        if (task == null) 
        {
            synchronized(self) {
                OtaLogger.info( "ReportLite:idle, no more tasks!");
                self.draining.set(false);
                self.taskQueue.clear();
                self.offerExecutor.shutdown();
                self.offerExecutor = null;
                self.drainExecutor.shutdown();
                self.drainExecutor = null;
                OtaLogger.warn("ReportLite:shutdown");
            }
        } 
        else
        {
            task.execute(self.sender);
            // The flag is cleared before submit so that the follow-up's offer can start a new
            // drainer.
            self.draining.set(false);
            self.submit(new FollowUpTask());
        }
    }
}
