package app.passport2;

/**
 * 返回值接口
 */
public interface ResultCallback2 {

    /**
     * 返回值成功
     * @param result 结果
     */
    void onResult(String result);

    /**
     * 返回值失败
     * @param throwable 异常
     */
    void onFailed(Throwable throwable);
}
