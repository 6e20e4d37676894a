/*
 * Provides the shared base for the commands kept in a per-key CommandQueue, which are selected by
 * type, executed and then finished. The constructor looks up the OtaInfo for the key in
 * OtaInfoCache, so that cache must already hold an entry for the key before any command is built.
 * findNeighbor and finish both reach the same CommandQueue through ownerKey, and finish posts a
 * delayed CheckCommandTask once the queue empties. Cancellation only sets a flag that execute
 * implementations are expected to poll.
 */
package com.baidu.otaplugin.commands;

import android.text.TextUtils;

import com.baidu.otaplugin.infos.OtaInfo;

import java.util.Arrays;
import java.util.Iterator;

import app.update.CheckCommandTask;
import app.update.CommandDispatcher;
import app.update.CommandQueue;
import log.OtaLogger;
import ota.core.OtaInfoCache;
import ota.core.TaskExecutor;
import ota.task.TaskStatusRequest;

public abstract class OtaCommand {

    /**
     * The declaration order matters, because findNeighbor uses compareTo (ordinal order) to decide
     * which types come before or after; for example, Download is after CheckUpdate and before
     * Upgrade, so reordering these constants changes which neighbors are found.
     */
    public enum  CmdType {
        IdleCmd,        // 空闲任务
        CheckUpdate,    // 在线版本检查
        OfflineCheck,   // 离线版本检查
        Download,       // 下载
        Upgrade,        // 升级
        Silence,        // 静默包升级
        Interrupt,      // 打断
    }

    /**
     * status starts at 0 (idle); set moves it to RUNNING and reset moves it to DONE.
     */
    public static class StateTracker {
        public String tag = "";
        public int value = 0;
        public int status = 0;          // 1:running 2:pause: 3:finish
        static final int RUNNING = 1;
        static final int PAUSED = 2;
        static final int DONE = 3;

        public void set(String tag, int percent) {
            this.tag = tag;
            value = percent;
            status = RUNNING;
        }

        /**
         * The tag is kept, so the last task name stays readable after completion.
         */
        public void reset() {
            status = DONE;
            value = 0;
        }

        public boolean isRunning() { return status == RUNNING; }
        public boolean isDone() { return status == DONE; }
        public boolean isPaused() { return status == PAUSED; }
        public boolean isIdle() { return status == 0; }
    }

    public OtaInfo info;
    public final String ownerKey;        // 通过key获取队列与device_id
    public final String pkgFilter;       // 用以过滤是否属于当前升级流程命令
    public final String deviceId;        // 设备编号
    public boolean persistent;
    /**
     * finish removes the command from the queue only when this flag is true.
     */
    public boolean active = false;       // 已辨识为队列中的任务
    public final StateTracker state = new StateTracker();
    /**
     * The flag is volatile so that a cancel issued on one thread becomes visible to the thread
     * running execute.
     */
    public volatile boolean cancelled = false;

    public OtaCommand(final String key, final String pkgFilter, boolean forever) {
        this.persistent = forever;
        this.ownerKey = key;
        this.pkgFilter = pkgFilter;
        this.info = OtaInfoCache.getInstance().getOtaInfo(key);
        this.deviceId = info.getDeviceId();
    }

    public boolean isReady() {
        return true;
    }

    /**
     * 获取命令类型
     * @return 类型
     */
    public abstract CmdType getType();

    /**
     * 取消命令，仅设置取消标志，由执行流程自行检查
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * 执行命令
     */
    public abstract void execute();

    /**
     * 在命令队列中查找邻居
     * @param delta 小于0查找类型靠前的命令，等于0查找同类型的其他命令，大于0查找类型靠后的命令
     * @return 命令实体
     */
    public OtaCommand findNeighbor(int delta) {
        CommandQueue queue = CommandQueue.getInstance(ownerKey);
        String filter = this.pkgFilter;
        CmdType type = getType();
        Iterator<OtaCommand> iterator = queue.commands.iterator();
        while (iterator.hasNext()) {
            OtaCommand command = iterator.next();
            // An empty own filter matches every command; otherwise the filter is split on ';' and
            // the other command's whole pkgFilter must equal one part, so "a;b" matches a command
            // filtered by "b". The first match in queue order is returned, not the nearest type,
            // and only delta 0 needs to exclude this command, since the other cases require a
            // different type.
            if ((TextUtils.isEmpty(filter) || Arrays.asList(filter.split(";")).contains(command.pkgFilter)) && (delta < 0
                    && type.compareTo(command.getType()) > 0 || delta == 0 && type.compareTo(command.getType()) == 0 && command != this
                    || delta > 0 && type.compareTo(command.getType()) < 0)) {
                return command;
            }
        }
        return null;
    }

    /**
     * 命令与另一任务检测是否冲突
     * @param next 下一个任务
     * @return 竞争关系
     */
    public abstract boolean conflictsWith(OtaCommand next);

    /**
     * 确认是否允许被打断
     * @return 打断类型
     */
    public boolean allowsInterrupt() {
        return true;
    }

    /**
     * 任务结束，从队列中移除
     */
    public void finish() {
        CommandQueue queue = CommandQueue.getInstance(ownerKey);
        if (active) {
            boolean flag = queue.commands.remove(this);
            OtaLogger.infoFormat("[%s] complete [%s][%b][%d]", ownerKey, getType().toString(), flag, queue.commands.size());
            // Only a non-idle command that empties the queue schedules a new check, 1000 ms later
            // on the main handler; the callback must be a CommandDispatcher or the cast fails.
            if (queue.commands.isEmpty() && queue.callback != null && getType() != CmdType.IdleCmd) {
                // 队列清空后延迟通知
                CommandDispatcher dispatcher = (CommandDispatcher) queue.callback;
                TaskExecutor.getInstance().mainHandler.postDelayed(new CheckCommandTask(dispatcher, queue.pkg), 1000L);
            }
        }
        // info is cleared even when the command was not active, so it cannot be used after finish.
        info = null;
    }

    /**
     * 版本号比较，远端版本为空时返回3
     * @param oldVer 本地
     * @param newVer 远端
     * @return 比较结果
     */
    public static int compareVersion(String oldVer, String newVer) {
        if (TextUtils.isEmpty(newVer))
            return 3;
        // The comparison itself is delegated to TaskStatusRequest, and its numeric result is
        // returned unchanged.
        TaskStatusRequest req = new TaskStatusRequest(oldVer, newVer);
        return req.execute("", null).intValue();
    }
}
