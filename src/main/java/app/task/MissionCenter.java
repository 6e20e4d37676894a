/*
 * Central scheduler. Tickets arrive through submit or submitDelayed and are passed to a one-thread
 * pool that runs accept, so admissions never overlap. accept starts a ticket's head mission
 * through MissionExecutor when the policy allows and otherwise queues it in pendingQueue.
 * complete, abort and finish handle the end of a mission: they may release its slot and dispatch
 * the next startable mission, and doComplete tries the finished mission's chained successor first.
 * activeSet holds accepted tickets until finish or abort removes them, runningCounts holds the
 * per-type counts the policy reads and changes, and lock guards pendingQueue.
 */
package app.task;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.baidu.android.captain.Mission;
import com.baidu.android.captain.MissionType;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class MissionCenter {
    /**
     * Names the threads of the one-thread scheduling pool with an increasing number that starts at
     * 1.
     */
    public static final ThreadFactory missionThreadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "MissionCenter #" + counter.getAndIncrement());
        }
    };

    //存放在执行和准备执行队列中的 ticket
    public volatile Set<Ticket> activeSet;
    //等待队列（任务执行已经达到并行最大值后会存到队列中）
    public List<Mission> pendingQueue;
    //各类型正在运行的任务数
    public Map<MissionType, Integer> runningCounts;

    public ThreadPoolExecutor threadPool;
    public ReentrantLock lock;
    public MissionExecutor soldier;
    public ConcurrencyPolicy policy;

    public MissionCenter(MissionExecutor soldier, ConcurrencyPolicy concurrencyPolicy) {
        this.soldier = soldier;
        this.policy = concurrencyPolicy;
        this.activeSet = Collections.synchronizedSet(new HashSet<Ticket>());
        this.pendingQueue = new LinkedList<>();
        this.runningCounts = new HashMap<>();
        // Every MissionType starts at 0 because ConcurrencyCounters unboxes the stored value, and
        // a missing key would throw.
        for (MissionType type : MissionType.values()) {
            runningCounts.put(type, 0);
        }
        /*
            使用单线程的 ThreadPool
           */
        this.threadPool = new ThreadPoolExecutor(1,
                1, 2, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                missionThreadFactory,
                new ThreadPoolExecutor.DiscardPolicy());
        this.lock = new ReentrantLock();
    }

    public void submit(Ticket ticket) {
        submitDelayed(ticket, 0, 0);
    }

    /**
     * Even an immediate submit goes through the one-thread pool, so accept calls run one at a time
     * in submission order. The queue is unbounded, so the discard policy only drops work once the
     * pool has been shut down.
     */
    public void submitDelayed(final Ticket ticket, final long delayMills, final long intervalMills) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                accept(ticket, delayMills, intervalMills);
            }
        });
    }

    public void cancel(Ticket ticket) {
        // Only a ticket still in activeSet is aborted, so canceling a finished, aborted or
        // never-accepted ticket does nothing. The abort is active, so doAbort does not release the
        // mission's slot.
        if (activeSet.contains(ticket)) {
            abort(ticket.getMission(), true);
        }
    }

    public final void dispatch(Mission mission) {
        // A null mission, which findNext and pollNext return when nothing can start, is ignored.
        if (mission == null) {
            return;
        } else {
            lock.lock();
            try {
                // findNext returns queued candidates without removing them, so dispatch takes the
                // mission off the queue before delivering it.
                pendingQueue.remove(mission);
            } finally {
                lock.unlock();
            }
            soldier.execute(mission);
        }
    }

    /**
     * 中断任务
     *
     * @param mission 需要中断的任务
     * @param activeCancel true 为手动取消，false 为被动取消
     */
    public void abort(final Mission mission, final boolean activeCancel) {
        Looper mainLooper = Looper.getMainLooper();
        //在主线程时转交到 threadPool 线程执行
        if (Looper.myLooper() == mainLooper) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    abortInternal(MissionCenter.this, mission, activeCancel);
                }
            });
        } else {
            doAbort(mission, activeCancel);
        }
    }

    /**
     * 中断一个 mission
     *
     * @param activeCancel false 为被动取消，true 为主动取消
     */
    public final void doAbort(final Mission mission, boolean activeCancel) {
        CaptainLog.log("a mission is aborted ", activeCancel ? "initiative" : "passively");
        activeSet.remove(mission.b());
        if (mission.d() == 0) {
            lock.lock();
            try {
                pendingQueue.remove(mission);
            } finally {
                lock.unlock();
            }
        }
        Mission tail = mission;
        //只处于 Pending 和 Running 的任务才处理
        while (tail != null) {
            // The walk covers the mission and each later mission reached through c(), calling
            // onCancel only where d() returns 0 or 1.
            if (tail.d() == 0 || tail.d() == 1) {
                tail.onCancel();
            }
            tail = tail.c();
        }
        // Only a passive abort gives back the slot for the mission's type and dispatches the next
        // pending mission; an active cancel leaves runningCounts unchanged.
        if (!activeCancel) {
            ConcurrencyCounters.release(runningCounts, mission.getType());
            dispatch(pollNext());
        }
        logState();
    }

    public void clear() {
        lock.lock();
        try {
            // Every type is reset to 0 rather than removed, because the counters need each key to
            // stay present. Pending missions are dropped without onCancel being called.
            for (MissionType type : MissionType.values()) {
                runningCounts.put(type, 0);
            }
            pendingQueue.clear();
        } finally {
            lock.unlock();
        }
    }

    public void complete(final Mission mission) {
        // Same thread handling as abort: from the main thread doComplete is queued on the
        // scheduling pool, otherwise it runs on the caller's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    completeInternal(MissionCenter.this, mission);
                }
            });
        } else {
            doComplete(mission);
        }
    }

    public final void doComplete(Mission mission) {
        CaptainLog.log("a mission is completed type: ", mission.getType().toString());
        // The finished mission's slot is released before a successor is chosen, so the successor
        // or a pending mission can claim it.
        ConcurrencyCounters.release(runningCounts, mission.getType());
        Mission next = mission.c();
        if (next != null && next.d() == 0) {
            //UI 任务直接交给 soldier 执行，然后调度等待队列中的任务
            if (next.getType() == MissionType.UI) {
                soldier.execute(next);
                dispatch(pollNext());
            } else {
                dispatch(findNext(mission));
            }
        } else {
            // Without a ready successor, dispatch gets the first pending mission the policy
            // admits, or null when none can start.
            dispatch(pollNext());
        }
        logState();
    }

	/**
	 * 一个 Mission 执行结束后，非 UI 任务释放计数并调度等待队列中的任务
	 */
	public void finish(Mission mission) {
        CaptainLog.log("a mission code is finished");
        activeSet.remove(mission.b());
        // DefaultConcurrencyPolicy admits UI missions without counting them, so only other types
        // release a slot and dispatch the next pending mission; the activeSet removal happens for
        // every type.
        if (mission.getType() != MissionType.UI) {
            ConcurrencyCounters.release(runningCounts, mission.getType());
        }
        if (mission.getType() != MissionType.UI) {
            dispatch(pollNext());
        }
        logState();
    }

	/**
	 * 从等待队列中取出下一个可执行的 Mission
	 */
    public final Mission pollNext() {
        return findNext(null);
    }

    /**
     * Picks the next mission to dispatch, or returns null. When first is given, its successor c()
     * is tried first if d() returns 0; if the policy refuses it, the successor goes to the front
     * of the pending queue. The queue is then scanned in order: entries whose d() is not 0 are
     * dropped, and the first entry the policy admits is returned but stays queued until dispatch
     * removes it. Under DefaultConcurrencyPolicy the returned mission has already been counted by
     * canStart.
     */
    public final Mission findNext(Mission first) {
        Mission head;
        if (first != null) {
            head = first.c();
        } else {
            head = null;
        }
        /*
           如果开头节点不为空，且处于准备状态，这先执行它
           取决于制定的 concurrencyPolicy ，满并发值会进入等待队列
        */
        if (head != null && head.d() == 0) {
            if (policy.canStart(head, runningCounts)) {
                return head;
            } else {
                lock.lock();
                try {
                    pendingQueue.add(0, head);
                } finally {
                    lock.unlock();
                }
            }
        }
        lock.lock();
        try {
            if (!pendingQueue.isEmpty()) {
                Iterator<Mission> iterator = pendingQueue.iterator();
                while (iterator.hasNext()) {
                    Mission next = iterator.next();
                    if (next.d() != 0) {
                        iterator.remove();
                        continue;
                    }
                    if (policy.canStart(next, runningCounts)) {
                        return next;
                    }
                }
            }
        } finally {
            lock.unlock();
        }
        return null;
    }

    /**
     * 根据任务模式(延迟任务、立即执行、普通任务)分发到 soldier 或进入等待队列
     *
     * @param ticket      任务 ticket
     * @param delayMills  延迟时长
     * @param IntervalMills 轮询间隔
     */
    public final void accept(Ticket ticket, long delayMills, long IntervalMills) {
        // The ticket enters activeSet before any branch, so cancel reaches it even while its
        // mission waits in the queue.
        activeSet.add(ticket);
        Mission mission = ticket.getMission();
        // Delayed tickets skip the policy and take no slot when they are accepted.
        if (ticket.getMode() == MissionMode.MODE_DELAY) {
            soldier.deliver(mission, delayMills, IntervalMills);
            CaptainLog.log("accept a delay mission, deliver to soldier");
        } else if (policy.canStart(mission, runningCounts)) {
            soldier.deliver(mission, delayMills, IntervalMills);
            CaptainLog.log("accept a ", String.valueOf(ticket.getMode()), " mission, deliver to soldier right now");
        } else if (ticket.getMode() == MissionMode.MODE_EXECUTE_NOW) {
            ConcurrencyCounters.acquire(runningCounts, mission.getType());
            soldier.deliver(mission, delayMills, IntervalMills);
            CaptainLog.log("accept a EXECUTE_NOW mission, deliver to soldier right now");
        } else {
            lock.lock();
            try {
                CaptainLog.log("mission center accept a mission, wait in line");
                pendingQueue.add(mission);
            } finally {
                lock.unlock();
            }
        }
        logState();
    }

    public final void logState() {
        if (CaptainLog.isDebug()) {
            CaptainLog.log("current running mission, CPU: ", runningCounts.get(MissionType.CPU),
                    " IO: ", runningCounts.get(MissionType.IO),
                    " BACKGROUND: ", runningCounts.get(MissionType.BACKGROUND),
                    " , current pending mission size: ", pendingQueue.size());
        }
    }

    public static void acceptInternal(MissionCenter center, Ticket ticket, long delayMills, long intervalMills) {
        center.accept(ticket, delayMills, intervalMills);
    }

    //在子线程中处理任务完成逻辑(策略：判断子链节点、队列中取任务进行调度)
    public static void completeInternal(MissionCenter center, Mission mission) {
        center.doComplete(mission);
    }

    //在子线程中处理任务中断逻辑
    public static void abortInternal(MissionCenter center, Mission mission, boolean activeCancel) {
        center.doAbort(mission, activeCancel);
    }
}
