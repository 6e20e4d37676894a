/*
 * Integer modes stored on a Ticket by the builder's terminal calls; MissionCenter.accept branches
 * on them to decide how a ticket is admitted.
 */
package app.task;

public class MissionMode {
    /**
     * 普通提交
     */
    public static final int MODE_NORMAL = 0;
    /**
     * 立即执行
     */
    public static final int MODE_EXECUTE_NOW = 1;
    /**
     * 延迟执行
     */
    public static final int MODE_DELAY = 2;
}
