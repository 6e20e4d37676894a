package ota.task;

public class TaskStatusRequest extends GetInfoRequest<Integer> {
    public final String taskId;
    /**
     * Stays 0 when no response is parsed, and that value is what execute returns.
     */
    public Integer status = 0;

    /**
     * 定义查询一个状态的网络任务.
     *
     * @param productId 产品Id
     * @param taskId    子任务Id
     */
    public TaskStatusRequest(String productId, String taskId) {
        super(productId);
        this.taskId = taskId;
    }
}
