/* Stand-in for the Baidu ad SDK's scheme command callback (com.baidu.nadcore.cmd.runtime.IHandleCallback): told
 * whether a scheme action handled its command, with the action's result data (null when it has none). */
package com.baidu.nadcore.cmd.runtime;

import org.json.JSONObject;

public interface IHandleCallback {
    void onResult(boolean handled, JSONObject result);
}
