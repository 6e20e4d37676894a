package router;

import java.util.HashMap;

/** Receives an app link that {@link UrlRouter} matched: its page (or name), its host and its query parameters. */
public interface EventListener {
    void onEvent(String name, String host, HashMap<String, String> params);
}
