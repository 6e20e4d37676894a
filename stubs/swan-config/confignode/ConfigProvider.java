/* Stand-in for the mini-program host's config node provider (package confignode, absent from the first commit): the
 * request parameters one config node sends. */
package confignode;

import org.json.JSONObject;

public interface ConfigProvider {

    JSONObject getParams();
}
