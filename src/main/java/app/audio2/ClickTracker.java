package app.audio2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import java.util.HashMap;

import app.audio5.AudioManager2;

/**
 * Sends what the user taps on a card (play, page and favourite links) to the selected device
 * through AudioManager2, after checking that the device can take it; also counts the sign-in
 * button taps of the speaker pages and debounces repeated taps.
 */
public class ClickTracker {
    private static final long FAST_CLICK_MS = 500;
    private static final ClickTracker INSTANCE = new ClickTracker();

    private long lastClickTime;
    private boolean enabled = true;

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    public static ClickTracker instance() {
        return INSTANCE;
    }

    private static Context context() {
        return BaseApplication.Companion.getAppContext();
    }

    private static void toast(String text) {
        Toast.makeText(context(), text, Toast.LENGTH_SHORT).show();
    }

    // ---- taps ----

    /** Card taps are handled (a guide layer turns this off while it shows). */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** True when the last tap was less than 500 ms ago; each call counts as a tap. */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    /** The mini player bar is shown, so lists keep room for it. */
    public boolean isActive() {
        return AudioManager2.getInstance().isEnabled();
    }

    public boolean isPlayerShowing() {
        return isActive();
    }

    /** Something plays on the selected device. */
    public boolean isPlaying() {
        return AudioManager2.getInstance().isPlaying();
    }

    /**
     * Whether a tap may be sent to the device clientId/cuid (null: the selected one): a device
     * must be selected and connected, the phone online. With toast, the reason is shown.
     */
    public boolean checkCanPlay(String clientId, String cuid, boolean toast, boolean fromPlayer) {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device == null) {
            if (toast) {
                toast("请先连接设备");
            }
            return false;
        }
        if (!TextUtils.isEmpty(clientId) && !TextUtils.equals(clientId, device.getClientId())) {
            if (toast) {
                toast("设备已切换");
            }
            return false;
        }
        if (toast) {
            // Shows the no-network toast itself.
            return AudioManager2.getInstance().isPlayingQingting();
        }
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public boolean isValidClick(String clientId, String cuid, boolean toast, boolean fromPlayer) {
        return enabled && !isFastClick() && checkCanPlay(clientId, cuid, toast, fromPlayer);
    }

    // ---- links ----

    /**
     * Plays or opens url on the selected device; an unavailable resource (e.g. taken off the
     * service) only shows a toast. With toPlayer the player screen opens too.
     */
    public void handleUrl(String url, boolean toPlayer, boolean isResourceAvailable) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isResourceAvailable) {
            toast("该资源暂不可用");
            return;
        }
        if (!checkCanPlay(null, null, true, toPlayer)) {
            return;
        }
        AudioManager2.getInstance().playUrl(url, true, toPlayer, true);
    }

    public void handleUrl(String url, boolean toPlayer) {
        handleUrl(url, toPlayer, true);
    }

    public void play(String url, boolean toPlayer, boolean isResourceAvailable) {
        handleUrl(url, toPlayer, isResourceAvailable);
    }

    public void handleClick(String url, boolean toPlayer, boolean isResourceAvailable) {
        handleUrl(url, toPlayer, isResourceAvailable);
    }

    public void handleLink(String url, boolean toPlayer, boolean isResourceAvailable) {
        handleUrl(url, toPlayer, isResourceAvailable);
    }

    public void trackClick(String url, boolean toPlayer, boolean isResourceAvailable) {
        handleUrl(url, toPlayer, isResourceAvailable);
    }

    public void openLink(String url, boolean toPlayer, boolean isResourceAvailable) {
        handleUrl(url, toPlayer, isResourceAvailable);
    }

    public void openLink(String url, boolean toPlayer) {
        handleUrl(url, toPlayer, true);
    }

    /** A command link (e.g. a search result's query) sent as a user tap. */
    public void handleCommand(String cmd, boolean toPlayer) {
        handleUrl(cmd, toPlayer, true);
    }

    public void playUrl(String url) {
        playUrl(url, true);
    }

    public void playUrl(String url, boolean toPlayer) {
        AudioManager2.getInstance().playUrl(url, false, toPlayer, true);
    }

    /** A link for a given device (e.g. a wake-word setting), sent without opening the player. */
    public void sendUrl(String clientId, String deviceId, String url) {
        AudioManager2.getInstance().play(clientId, deviceId, url, false, false, false);
    }

    public void sendClick(String clientId, String cuid, String url, boolean withClientContext, boolean toPlayer,
                          boolean cancelDialog) {
        AudioManager2.getInstance().play(clientId, cuid, url, false, toPlayer, cancelDialog);
    }

    /** A background request link (favourite / unfavourite); nothing opens. */
    public void sendRequest(String url) {
        AudioManager2.getInstance().fetchUrl(url, null);
    }

    public void requestUrl(String url) {
        sendRequest(url);
    }

    // ---- sign-in button statistics ----

    public void track(String eventId, int requestCode, int sourceResId) {
        trackWithReason(eventId, requestCode, sourceResId, null);
    }

    public void trackEvent(String eventId, int requestCode, int sourceResId) {
        trackWithReason(eventId, requestCode, sourceResId, null);
    }

    public void trackWithReason(String eventId, int requestCode, int sourceResId, String reason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("requestCode", String.valueOf(requestCode));
        params.put("type", context().getString(sourceResId));
        if (reason != null) {
            params.put("reason", reason);
        }
        StatisticsUtil.onEvent(eventId, params);
    }

    /** VIP card button: plays its link like a card tap. */
    public void track(String url, boolean toPlayer, boolean isResourceAvailable) {
        handleUrl(url, toPlayer, isResourceAvailable);
    }
}
