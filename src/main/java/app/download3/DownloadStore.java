/*
 * Holds download state in two separate places that the class never syncs: an in-memory map of
 * DownloadController objects keyed by URL, and a private SharedPreferences file named "download"
 * that stores each download's JSON under its URL. putTask, getTask, removeTask and clearTasks
 * touch only the map. saveTaskJson, loadTaskJson and the remove and clear methods for preferences
 * touch only the file. getInstance gives one shared instance per process.
 */
package app.download3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import com.baidu.duer.superapp.download.logic.DownloadController;

public class DownloadStore {
    public static final String PREFS_NAME = "download";
    public static volatile DownloadStore instance = null;
    public ConcurrentHashMap<String, DownloadController> tasks;
    public SharedPreferences prefs = null;

    public DownloadStore(Context context) {
        // Uses the application context, so the long-lived instance does not keep the passed
        // context alive.
        this.prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.tasks = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; later calls ignore
     * their context argument.
     */
    public static DownloadStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadStore.class) {
                if (instance == null) {
                    instance = new DownloadStore(context);
                }
            }
        }
        return instance;
    }

    public void clearPreferences() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public void removePreferenceKey(String key) {
        // A null or empty key clears the whole preferences file rather than removing nothing.
        if (key != null && !"".equals(key)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        } else {
            this.clearPreferences();
        }
    }

    public void saveTaskJson(String url, JSONObject taskJson) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(url, taskJson.toString());
        // apply updates memory at once and writes to disk in the background, so no success result
        // is reported.
        editor.apply();
    }

    public DownloadController getTask(String url) {
        return tasks.get(url);
    }

    public void clearTasks() {
        tasks.clear();
    }

    public DownloadController removeTask(String url) {
        return tasks.remove(url);
    }

    public String loadTaskJson(String url) {
        // Returns null when no JSON was saved under the url.
        return prefs.getString(url, null);
    }

    public void putTask(String url, DownloadController task) {
        tasks.put(url, task);
    }
}
