/* Stand-in for the Baidu swan runtime's action context (runtime.ActionContext): the mini-program that runs now and
 * its app key. No mini-program host runs here, so there is none until one is made. */
package runtime;

public class ActionContext {
    private static volatile ActionContext sCurrent;
    private final String mAppKey;

    public ActionContext(String appKey) {
        mAppKey = appKey;
        sCurrent = this;
    }

    public static ActionContext get() {
        return sCurrent;
    }

    public String getAppKey() {
        return mAppKey;
    }
}
