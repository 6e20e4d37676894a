/*
 * Routes report tasks through two single-thread executors. submit hands each task to the offer
 * executor, which queues it and starts a QueueDrainer on the drain executor. The draining flag
 * lets only one offer start a drainer until that drainer clears it. Both executors are recreated
 * on demand after an idle drainer shuts them down.
 */
package report;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import log.OtaLogger;
import tasks.ReportTask;

public class TaskDispatcher 
{
    public ThreadPoolExecutor drainExecutor;
    public ThreadPoolExecutor offerExecutor;

    /**
     * Shared with QueueDrainer, which polls it and clears it on shutdown.
     */
    public final BlockingQueue<ReportTask> taskQueue = new LinkedBlockingQueue<ReportTask>();
    public final AtomicBoolean draining = new AtomicBoolean(false);
    public final ReportSender sender;

    public TaskDispatcher() 
    {
        this.drainExecutor = newExecutor();
        this.offerExecutor = newExecutor();
        this.sender = new ReportSender();
    }

    public synchronized void submit(final ReportTask task)
    {
        ThreadPoolExecutor self = null;
        synchronized(this){
            // Null after an idle drainer shut it down, so a new one is made under the lock.
            if(this.offerExecutor == null)
                this.offerExecutor = newExecutor();
            self = this.offerExecutor;
        }
        self.execute(new Runnable(){
            public void run(){
                taskQueue.offer(task);
                OtaLogger.infoFormat("ReportLite:offer task=%s,size=%d", task.name(), taskQueue.size());
                // Holding the dispatcher lock keeps the drainer's shutdown, which takes the same
                // lock, from nulling drainExecutor between this check and execute.
                synchronized (TaskDispatcher.this) {
                    ThreadPoolExecutor self = null;
                    synchronized(TaskDispatcher.this){
                        if(drainExecutor == null)
                            drainExecutor = newExecutor();
                        self = drainExecutor;
                    }
                    
                    if (draining.compareAndSet(false, true))
                      self.execute(new QueueDrainer(TaskDispatcher.this));
                }
            }
        });
    }

    public static ThreadPoolExecutor newExecutor()
    {
        // One core thread, one maximum thread and an unbounded queue, so tasks run one at a time
        // in the order they were submitted.
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
