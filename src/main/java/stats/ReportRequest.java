package stats;

import org.json.JSONObject;

/**
 * One statistics event: its id and its JSON parameters.
 */
public class ReportRequest {
    public final String eventId;
    public JSONObject params = new JSONObject();

    public ReportRequest(String eventId) {
        this.eventId = eventId;
    }

    public ReportRequest withParams(JSONObject params) {
        this.params = params;
        return this;
    }
}
