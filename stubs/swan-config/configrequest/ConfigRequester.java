/* Stand-in for the mini-program host's config request (package configrequest, absent from the first commit): posts
 * the nodes' parameters to the config server. The host's server and network engine are not here: nothing is sent. */
package configrequest;

import com.baidu.searchbox.http.callback.ResponseCallback;

import org.json.JSONObject;

public final class ConfigRequester {

    private ConfigRequester() {
    }

    public static void request(JSONObject params, ResponseCallback callback) {
    }
}
