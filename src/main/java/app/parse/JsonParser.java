package app.parse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model that reads itself from a JSON object and tells whether what it read is usable (app.geometry.BoundsParser).
 */
public interface JsonParser {

    void parse(JSONObject jsonObject) throws JSONException;

    boolean isValid();
}
