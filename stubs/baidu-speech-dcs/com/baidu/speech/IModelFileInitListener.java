/* Stand-in for the Baidu speech SDK's model-file callback (com.baidu.speech, not served). */
package com.baidu.speech;

public interface IModelFileInitListener {
    void onFinished(boolean isSuccess, String resultJson);
}
