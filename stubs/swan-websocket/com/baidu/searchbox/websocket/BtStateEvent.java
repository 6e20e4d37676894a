/* Stand-in for the host's websocket task (renamed com.baidu.searchbox.websocket.BtStateEvent; not served): the unit of
 * work websocket.task.TaskBridge hands to the task service; nothing here reads its members. */
package com.baidu.searchbox.websocket;

public class BtStateEvent {
}
