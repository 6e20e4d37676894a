/* Stand-in for the app's share dialog kit (package sharing, absent from the first commit): the listener a share
 * service hands the share targets, told of success, failure or cancel (the share module's ShareCallback). */
package sharing;

import com.baidu.duer.share.ShareCallback;

public interface ShareListener extends ShareCallback {
}
