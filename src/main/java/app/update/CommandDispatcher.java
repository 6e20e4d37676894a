/*
 * Routes commands into per-key worker threads that feed each key's CommandQueue in order.
 * putCommand holds the dispatcher lock and calls getQueue, which lazily creates the key's blocking
 * queue and registers this dispatcher as the CommandQueue's callback. getQueue also replaces a
 * missing or shut-down executor, and only a newly created executor gets a drain runnable. The
 * drain polls with a 180-second timeout and exits once no command arrives in that time. Its
 * finally block, under the same lock, removes and shuts down the executor and calls getQueue again
 * if commands remain, so each key has at most one draining thread.
 */
package app.update;

import com.baidu.otaplugin.commands.OtaCommand;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import log.OtaLogger;

public class CommandDispatcher implements CommandQueue.ExecutorCallback {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile CommandDispatcher instance;
    /**
     * Keyed like queues; an entry is removed by recycleExecutor when its drain exits.
     */
    public final Map<String, ThreadPoolExecutor> executors = new ConcurrentHashMap<>();
    public final Map<String, BlockingQueue<OtaCommand>> queues = new ConcurrentHashMap<>();

    public static CommandDispatcher getInstance() {
        if (null == instance) {
            synchronized (CommandDispatcher.class) {
                if (null == instance) {
                    instance = new CommandDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Callers must hold the dispatcher lock, as putCommand and the drain's finally block do, so
     * that queue and executor creation for a key cannot race.
     */
    public final BlockingQueue<OtaCommand> getQueue(final String pkg) {
        BlockingQueue<OtaCommand> taskQueue = queues.get(pkg);
        if (null == taskQueue) {
            taskQueue = new LinkedBlockingQueue<>();
            queues.put(pkg, taskQueue);

            final CommandQueue commandQueue = CommandQueue.getInstance(pkg);
            if (commandQueue.callback != this) {
                commandQueue.callback = this;
            }
        }
        ThreadPoolExecutor executor = executors.get(pkg);
        boolean fresh = false;
        if ((executor == null) || executor.isTerminated() || executor.isShutdown()) {
            // One thread and an unbounded work queue, so commands for a key run strictly one after
            // another.
            executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            executors.put(pkg, executor);
            fresh = true;
        }
        final int size = executor.getQueue().size();
        OtaLogger.infoFormat("runTask=%s,queueSize=%d", pkg, size);
        // A drain task is started only for a new executor, so each executor runs one drain.
        // Otherwise the running drain picks up the put command.
        if (fresh) {
            final BlockingQueue<OtaCommand> pending = taskQueue;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits up to 180 seconds per command; a null result ends the loop and the
                        // drain.
                        OtaCommand command = pending.poll(180L, TimeUnit.SECONDS);
                        while (command != null) {
                            // Runs synchronously on the executor thread, so the next command is
                            // polled only after this one returns.
                            CommandQueue.getInstance(pkg).execute(command);
                            OtaLogger.infoFormat("executed:size:%d", pending.size());
                            command = pending.poll(180L, TimeUnit.SECONDS);
                        }
                    } catch (Exception e) {
                        OtaLogger.logException(e);
                    } finally {
                        // Runs on errors too, so a failed drain never leaves its executor in the
                        // map. Commands still queued get a new drain.
                        synchronized (CommandDispatcher.this) {
                            recycleExecutor(pkg);
                            // A command put after the last poll timed out but before this lock was
                            // taken still finds the old executor, so no drain is started for it;
                            // this check starts a new drain for that command.
                            if (!pending.isEmpty()) {
                                getQueue(pkg);
                            }
                        }
                    }
                }
            });
        }
        return taskQueue;
    }

    public void putCommand(final OtaCommand command) {
        synchronized (this) {
            try {
                OtaLogger.infoFormat("putCommand %s", command.getType().toString());
                // Queues are keyed by the command's ownerKey. The unbounded LinkedBlockingQueue
                // means put does not block, and an exception drops the command after it is logged.
                getQueue(command.ownerKey).put(command);
            } catch (final Exception e) {
                OtaLogger.errorFormat("putCommand error:%s", e.toString());
            }
        }
    }

    public final void recycleExecutor(final String pkg) {
        synchronized (this) {
            // The idle flag is only logged and does not affect recycling.
            final boolean state = CommandQueue.getInstance(pkg).commands.isEmpty();
            OtaLogger.infoFormat("[%s] CmdExecutor idle=%b", pkg, state);
            final ThreadPoolExecutor executor = this.executors.remove(pkg);
            if (null != executor) {
                OtaLogger.infoFormat("CmdExecutor idle recycle:%s", pkg);
                // shutdown lets the drain that is calling this finish, and the next getQueue sees
                // the executor is gone and builds a new one.
                executor.shutdown();
            }
        }
    }
}
