/* Stand-in for the mini-program host's websocket task service (renamed account.BaiduLogoutEvent; package absent from
 * the first commit): whether it is ready, and the websocket tasks handed to it or cancelled by id, as
 * websocket.task.TaskBridge calls it. */
package account;

import com.baidu.searchbox.websocket.BtStateEvent;

public interface BaiduLogoutEvent {
    boolean isReady();

    void submitTask(BtStateEvent task);

    void cancelTask(String taskId);
}
