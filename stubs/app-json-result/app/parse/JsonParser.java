/* Stand-in for the app's JSON model contract app.parse.JsonParser (package absent from the first commit): a model
 * that reads itself from a JSON object and tells whether what it read is usable (app.geometry.BoundsParser). */
package app.parse;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser {

    void parse(JSONObject jsonObject) throws JSONException;

    boolean isValid();
}
