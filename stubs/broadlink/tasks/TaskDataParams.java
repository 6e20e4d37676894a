/* Stand-in for the Broadlink IoT SDK's timer-task parameters (the SDK class renamed into package tasks): the task's
 * index, enable flag and times, sent to the device as JSON. */
package tasks;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDataParams {
    public int index;
    public boolean enable;
    public String time;

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("index", index).put("enable", enable).put("time", time);
    }
}
