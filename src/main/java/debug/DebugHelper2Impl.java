package debug;

import android.text.TextUtils;

import org.json.JSONObject;

import app.audio2.ClickTracker;

/**
 * The {@link DebugHelper2} service (bound by {@code app.bootstrap.DlpNotifyServiceRegistrar}): a web page's skill
 * finished (NativeEventHandler's type-10 event, after which the page closes), and the skill's link that the page
 * hands over ({@code url}) goes to the selected device as a tap, as the feed's skill cards send a skill to try.
 */
public class DebugHelper2Impl implements DebugHelper2 {
    @Override
    public void process(JSONObject data) {
        String url = data == null ? null : data.optString("url");
        if (!TextUtils.isEmpty(url)) {
            ClickTracker.getInstance().handleUrl(url, false, true);
        }
    }
}
