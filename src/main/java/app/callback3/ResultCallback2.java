package app.callback3;

/**
 * 通用结果回调接口 / Universal result callback interface
 */
public interface ResultCallback2 {
    /**
     * data is an untyped Object, so receivers must cast it themselves.
     */
    void onResult(boolean success, String message, Object data);
}
