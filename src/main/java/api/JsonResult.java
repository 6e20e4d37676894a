package api;

import org.json.JSONObject;

/**
 * A result that is handed back to its caller as JSON.
 */
public interface JsonResult {

    JSONObject toJSON();
}
