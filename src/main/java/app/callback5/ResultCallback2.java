/*
 * Callback that reports either a result string on success or a failure.
 */
package app.callback5;

public interface ResultCallback2 {
    void onSuccess(String result); // 成功时返回结果字符串
    void onFailure();
}
