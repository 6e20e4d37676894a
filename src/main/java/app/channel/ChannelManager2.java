/*
 * Resolves an app channel string once per process and keeps it in shared preferences. getInstance
 * builds the single manager, whose constructor runs init: it opens the preferences, reads the file
 * channel from a raw resource with an asset named "channel" as fallback, then syncs. During the
 * sync an existing stored value wins, and the file channel is copied into preferences only when
 * nothing is stored yet. The getters return the values captured at that point; later preference
 * changes are not seen unless syncChannel runs again.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.duer.superapp.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import debug.DebugConfig;
import runtime.AppRuntime;

/**
 * Channel management class
 *
 */
public class ChannelManager2 {
    public static final String TAG = "ChannelManager";
    public static final String KEY_CHANNEL = "channel";
    public static final String PREFS_NAME = "com.baidu.common.pubparam";
    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile ChannelManager2 instance;
    public static boolean DEBUG = DebugConfig.isDebug();
    public String fileChannel;
    public String storedChannel;
    public SharedPreferences prefs;

    /**
     * get ChannelManager
     *
     * @return ChannelManager
     */
    public static ChannelManager2 getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer one from building two managers.
        if (instance == null) {
            synchronized (ChannelManager2.class) {
                if (instance == null) {
                    instance = new ChannelManager2();
                }
            }
        }
        return instance;
    }

    public ChannelManager2() {
        init();
    }

    /**
     * Order matters: prefs must be set before syncChannel reads it, and loadFileChannel must run
     * first so the fallback value is known.
     */
    public final void init() {
        prefs = AppRuntime.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.loadFileChannel();
        this.syncChannel();
    }

    public final void syncChannel() {
        storedChannel = readPrefsChannel();
        // Example: stored null and file "x" gives stored "x", which is written back; stored "y"
        // and file "x" keeps "y"; if both are empty, nothing is written.
        if (TextUtils.isEmpty(storedChannel)
                && !TextUtils.isEmpty(fileChannel)) {
            storedChannel = fileChannel;
            saveChannel();
        }
    }

    public final void loadFileChannel() {
        this.fileChannel = readRawChannel();
        // The asset is read only when the raw resource yields null or an empty first line.
        if (TextUtils.isEmpty(this.fileChannel)) {
            this.fileChannel = readAssetChannel();
        }
    }

    public final String readAssetChannel() {
        InputStream is = null;
        BufferedReader br = null;
        String ver = null;
        try {
            is = AppRuntime.getAppContext().getAssets().open("channel");
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // Only the first line is used; an empty asset gives null.
            line = br.readLine();

            ver = line;
        } catch (Exception e) {
            // a missing asset leaves the channel empty
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {

            }
        }
        // Null when opening or reading the asset failed.
        return ver;
    }

    public final String readRawChannel() {
        InputStream inputStream = AppRuntime.getAppContext().getResources()
                .openRawResource(R.raw.tnconfig);
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));
        String line = null;
        try {
            line = reader.readLine();
        } catch (Exception e) {
            // a read failure leaves the channel empty
        } finally {
            try {
                inputStream.close();
                reader.close();
            } catch (Exception e) {
            }
        }
        return line;
    }

    /**
     * get stored channel in preference
     *
     * @return stored channel
     */
    public String getStoredChannel() {
        return storedChannel;
    }

    /**
     * get channel wrote in file
     *
     * @return file channel
     */
    public String getFileChannel() {
        return fileChannel;
    }

    public final String readPrefsChannel() {
        return prefs.getString(KEY_CHANNEL, null);
    }

    public final void saveChannel() {
        // apply writes asynchronously, but storedChannel already holds the value, so
        // getStoredChannel does not depend on the write finishing.
        prefs.edit().putString(KEY_CHANNEL, storedChannel).apply();
    }

}
