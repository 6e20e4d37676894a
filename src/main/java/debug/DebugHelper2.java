package debug;

import org.json.JSONObject;

/**
 * Skill service, told when a page's skill finished (the page's data). Skeleton serves it: {@link DebugHelper2Impl}.
 */
public interface DebugHelper2 {
    void process(JSONObject data);
}
