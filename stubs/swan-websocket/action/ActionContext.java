/* Stand-in for the mini-program host's action context (action.ActionContext; package absent from the first commit):
 * the context that runs now and the websocket task service it hands out. No mini-program host runs here, so there is
 * none until one is made. */
package action;

import account.BaiduLogoutEvent;

public class ActionContext {
    private static volatile ActionContext sCurrent;
    private final BaiduLogoutEvent mTaskService;

    public ActionContext(BaiduLogoutEvent taskService) {
        mTaskService = taskService;
        sCurrent = this;
    }

    public static ActionContext getInstance() {
        return sCurrent;
    }

    public BaiduLogoutEvent getTaskService() {
        return mTaskService;
    }
}
