/* Stand-in for the OTA SDK's CDN record (cdn.CdnCache): the ids of the tasks whose packages were downloaded (and so
 * are checked with the server's SHA-256); kept in the SDK's preference store (prefs.PrefsStore) across restarts. */
package cdn;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import prefs.PrefsStore;

public class CdnCache {
    private static final String KEY = "cdn_task_ids";
    private static volatile CdnCache instance;

    public final Set<String> taskIds = Collections.synchronizedSet(new LinkedHashSet<String>());

    private CdnCache() {
        String saved = PrefsStore.getString(KEY, "");
        if (!TextUtils.isEmpty(saved)) {
            Collections.addAll(taskIds, saved.split(","));
        }
    }

    public static CdnCache getInstance() {
        if (instance == null) {
            synchronized (CdnCache.class) {
                if (instance == null) {
                    instance = new CdnCache();
                }
            }
        }
        return instance;
    }

    public void save() {
        synchronized (taskIds) {
            PrefsStore.putString(KEY, TextUtils.join(",", taskIds));
        }
    }
}
