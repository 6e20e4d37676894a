package api;

import org.json.JSONObject;

/** A result (app.result.*) that is handed back to its caller as the JSON object toJSON builds. */
public interface JsonResult {

    JSONObject toJSON();
}
