package com.baidu.android.captain;

import app.task.CancelableTask;
import app.task.CaptainLog;
import app.task.MissionCenter;
import app.task.Ticket;

/**
 * One step of a chain built by app.task.MissionBuilder. The executor runs it (as a Runnable); its
 * task gets the previous step's output as input. When it ends, the center either completes it
 * (a following step exists) or finishes the chain; a task that throws or reports itself
 * cancelled aborts the chain passively.
 *
 * <p>States (d()/i()): 0 pending, 1 running, 2 done, 3 cancelled.
 */
public class Mission<Input, Output> implements Runnable {
    public static final int STATE_PENDING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_CANCELED = 3;

    private final MissionCenter center;
    private final CancelableTask<Input, Output> task;
    private final MissionType type;
    private volatile Ticket ticket;
    private volatile Mission<Output, ?> next;
    private volatile int state = STATE_PENDING;
    private volatile Input input;

    public Mission(MissionCenter center, CancelableTask<Input, Output> task, MissionType type) {
        this.center = center;
        this.task = task;
        this.type = type;
    }

    public MissionType getType() {
        return type;
    }

    /** The ticket of the chain this mission belongs to. */
    public Ticket b() {
        return ticket;
    }

    /** The following mission of the chain, or null for the last one. */
    public Mission<Output, ?> c() {
        return next;
    }

    /** The state: 0 pending, 1 running, 2 done, 3 cancelled. */
    public int d() {
        return state;
    }

    /** Sets the ticket of the chain. */
    public void g(Ticket ticket) {
        this.ticket = ticket;
    }

    /** Links the following mission. */
    public void h(Mission mission) {
        this.next = mission;
    }

    /** Sets the state. */
    public void i(int state) {
        this.state = state;
    }

    public void setInput(Input input) {
        this.input = input;
    }

    public void onCancel() {
        state = STATE_CANCELED;
        if (task != null) {
            task.onCancel();
        }
    }

    @Override
    public void run() {
        if (state == STATE_CANCELED) {
            return;
        }
        state = STATE_RUNNING;
        Output output;
        try {
            output = task == null ? null : task.apply(input);
        } catch (Throwable t) {
            CaptainLog.log("mission failed: ", t);
            center.abort(this, false);
            return;
        }
        if (state == STATE_CANCELED) {
            return;
        }
        if (task != null && task.isCanceled()) {
            center.abort(this, false);
            return;
        }
        state = STATE_DONE;
        Mission<Output, ?> following = next;
        if (following != null) {
            following.setInput(output);
            center.complete(this);
        } else {
            center.finish(this);
        }
    }

}
