/*
 * Fluent builder for a chain of missions that share one Ticket. It holds one pending step, a task
 * plus a type. Each call that begins a new step first turns the pending step into a Mission
 * through appendMission and links that mission to lastMission. A terminal call (execute,
 * executeNow or executeDelayed) appends the last step, sets the ticket mode and submits the ticket
 * to MissionCenter, then returns the ticket so the chain can be canceled.
 */
package app.task;

import com.baidu.android.captain.Mission;
import com.baidu.android.captain.MissionType;

public class MissionBuilder {
    public MissionCenter center;
    public Ticket ticket;
    public CancelableTask task;
    public MissionType type;
    public Mission lastMission;

    public MissionBuilder(MissionCenter center) {
        this.center = center;
    }

    /**
     * 设置后台执行的任务
     */
    public MissionBuilder setBackgroundTask(CancelableTask apply) {
        // Only records the step; nothing is appended until another step or a terminal call
        // follows, so two calls in a row leave only the second task.
        this.task = apply;
        this.type = MissionType.BACKGROUND;
        return this;
    }

    public MissionBuilder setUi(CancelableTask task) {
        appendMission();
        this.task = task;
        this.type = MissionType.UI;
        return this;
    }

    public MissionBuilder uiRunnable(Runnable runnable) {
        return setUi(new RunnableTask(runnable));
    }

    public MissionBuilder uiFunction(Task task) {
        return setUi(new FunctionTask(task));
    }

    /**
     * The next step runs on the UI thread with the previous step's output (same as uiFunction).
     */
    public MissionBuilder then(Task task) {
        return uiFunction(task);
    }

    public MissionBuilder uiCancelable(CancelableRunnable runnable) {
        return setUi(new CancelableRunnableTask(runnable));
    }

    /**
     * setIo, setCpu and setBackgroundType only change the type of the pending step, so they must
     * come after the step they apply to. For example, setBackgroundTask(t).setIo() yields one IO
     * mission.
     */
    public MissionBuilder setIo() {
        this.type = MissionType.IO;
        return this;
    }

    public MissionBuilder setCpu() {
        this.type = MissionType.CPU;
        return this;
    }

    public MissionBuilder setBackgroundType() {
        this.type = MissionType.BACKGROUND;
        return this;
    }

    public MissionBuilder backgroundRunnable(Runnable runnable) {
        return thenBackground(new RunnableTask(runnable));
    }

    public MissionBuilder backgroundFunction(Task task) {
        return thenBackground(new FunctionTask(task));
    }

    public MissionBuilder backgroundCancelable(CancelableRunnable runnable) {
        return thenBackground(new CancelableRunnableTask(runnable));
    }

    /**
     * 将当前任务加入任务链，并设置下一个后台任务
     */
    public MissionBuilder thenBackground(CancelableTask task) {
        appendMission();
        return setBackgroundTask(task);
    }

    /**
     * 用当前设置的任务和类型创建 mission：
     * 1、首个 mission 创建所属 ticket
     * 2、设置所属 ticket
     * 3、将 mission 添加为上一个 mission 的子节点
     */
    public final void appendMission() {
        // The first mission built creates the ticket and becomes its head, which
        // MissionCenter.accept reads to start the chain. Every builder that Captain returns
        // already has a task set before this runs.
        Mission mission = new Mission<>(center, task, type);
        if (ticket == null) {
            ticket = new Ticket();
            ticket.setMission(mission);
        }
        mission.g(this.ticket);
        //子链赋值
        if (lastMission != null) {
            lastMission.h(mission);
        }
        lastMission = mission;
    }

    /**
     * 添加完整的任务链
     * 调用 execute 提交执行
     */
    public Ticket execute() {
        // Each terminal call appends the pending step. Calling one twice on the same builder
        // appends a duplicate mission and submits the same ticket again.
        appendMission();
        ticket.setMode(MissionMode.MODE_NORMAL);
        center.submit(ticket);
        return ticket;
    }

    /**
     * Same as execute().
     */
    public Ticket start() {
        return execute();
    }

    /**
     * 添加完整的任务链
     * 调用 executeNow 提交执行
     */
    public Ticket executeNow() {
        appendMission();
        ticket.setMode(MissionMode.MODE_EXECUTE_NOW);
        center.submit(ticket);
        return ticket;
    }

    //延迟执行(延迟时间必须大于0)
    public Ticket executeDelayed(long delayMill) {
        return executeDelayed(delayMill, 0);
    }

    /**
     * 提交并且指定频率的轮询任务
     */
    public Ticket executeDelayed(long delayMills, long intervalMills) {
        // Zero and negative delays are rejected before anything is appended, so the builder is
        // left unchanged. With intervalMills above 0 the MissionExecutor repeats the mission at a
        // fixed rate; with 0 it runs once.
        if (delayMills <= 0) {
            throw new RuntimeException("delay time can not be 0, you can call execute() method if your mission need not be belayed");
        }
        appendMission();
        ticket.setMode(MissionMode.MODE_DELAY);
        center.submitDelayed(ticket, delayMills, intervalMills);
        return ticket;
    }
}
