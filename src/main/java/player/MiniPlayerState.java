package player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a mirror device's mini player plays, as a page reads it (getCourseInfo): the course's id and title, whether it
 * plays, and its position and length in milliseconds.
 */
public class MiniPlayerState {
    public String courseId;
    public String title;
    public boolean playing;
    public long position;
    public long duration;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("courseId", courseId);
            json.put("title", title);
            json.put("playing", playing);
            json.put("position", position);
            json.put("duration", duration);
        } catch (JSONException ignored) {
            // put only throws for non-finite numbers
        }
        return json;
    }
}
