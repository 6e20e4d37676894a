/* Stand-in for the mini-program host's answer handler of a full config fetch (package configrequest, absent from the
 * first commit). No answer comes here. */
package configrequest;

import com.baidu.searchbox.http.callback.ResponseCallback;

public class AllConfigCallback extends ResponseCallback<String> {
}
