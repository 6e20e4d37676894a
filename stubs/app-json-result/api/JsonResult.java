/* Stand-in for the app's JSON result contract api.JsonResult (package absent from the first commit): a result
 * (app.result.*) that is handed back to its caller as the JSON object toJSON builds. */
package api;

import org.json.JSONObject;

public interface JsonResult {

    JSONObject toJSON();
}
