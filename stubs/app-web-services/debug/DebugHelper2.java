/* Stand-in for the app's skill service interface debug.DebugHelper2 (renamed; package absent from the first
 * commit): the Skeleton service told when a page's skill finished (the page's data). Its implementation is not in
 * the tree. */
package debug;

import org.json.JSONObject;

public interface DebugHelper2 {
    void process(JSONObject data);
}
