package app.task2;

/**
 * 通用任务接口 / Universal task interface
 */
public interface Task {
    /**
     * A single action with no arguments and no return value.
     */
    void execute();
}
