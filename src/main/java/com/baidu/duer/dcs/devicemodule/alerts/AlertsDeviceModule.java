package com.baidu.duer.dcs.devicemodule.alerts;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The alerts interface: SetAlert schedules an alert (timer or alarm) at its ISO time, DeleteAlert
 * removes it; a due alert plays its sound on the alert channel (held while the speaker is paused)
 * and is reported (AlertStarted / AlertStopped).
 */
@KeepClassAll
public class AlertsDeviceModule extends BaseDeviceModule {
    public static final String NAMESPACE = "ai.evnonex.device_interface.alerts";
    private static final String DEFAULT_SOUND = "assets://alarm.mp3";

    private final IChannelMediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> scheduled = new ConcurrentHashMap<>();
    private final Map<String, String> alertTimes = new ConcurrentHashMap<>();
    private final Set<String> held = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private volatile boolean pauseAll;
    private volatile String activeToken;

    public AlertsDeviceModule(IChannelMediaPlayer mediaPlayer, IMessageSender messageSender) {
        super(NAMESPACE, messageSender);
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        return new HashMap<>();
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String name = directive.getName();
        JSONObject payload = directive.getPayloadJsonObject();
        String token = payload == null ? null : payload.optString("token", null);
        if (token == null) {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNEXPECTED_INFORMATION_RECEIVED,
                    "alert directive without token");
        }
        if ("SetAlert".equals(name)) {
            setAlert(token, payload.optString("scheduledTime"));
        } else if ("DeleteAlert".equals(name)) {
            cancel(token);
            send("DeleteAlertSucceeded", token);
        } else {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "Alerts cannot handle the directive " + name);
        }
    }

    private void setAlert(final String token, String scheduledTime) {
        long when;
        try {
            when = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(scheduledTime).getTime();
        } catch (ParseException | NullPointerException e) {
            send("SetAlertFailed", token);
            return;
        }
        cancel(token);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                scheduled.remove(token);
                alertTimes.remove(token);
                startAlert(token);
            }
        };
        scheduled.put(token, runnable);
        alertTimes.put(token, scheduledTime);
        handler.postDelayed(runnable, Math.max(0, when - System.currentTimeMillis()));
        send("SetAlertSucceeded", token);
    }

    private void startAlert(String token) {
        if (pauseAll) {
            held.add(token);
            return;
        }
        activeToken = token;
        mediaPlayer.play(new IMediaPlayer.MediaResource(DEFAULT_SOUND, token));
        send("AlertStarted", token);
    }

    private void cancel(String token) {
        Runnable runnable = scheduled.remove(token);
        alertTimes.remove(token);
        held.remove(token);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (token.equals(activeToken)) {
            stopActive();
        }
    }

    private void stopActive() {
        String token = activeToken;
        activeToken = null;
        if (token != null) {
            mediaPlayer.stop();
            send("AlertStopped", token);
        }
    }

    /** Holds (true) or lets (false) alerts play; holding stops the one ringing. */
    public void setPauseAll(boolean pauseAll) {
        this.pauseAll = pauseAll;
        if (pauseAll) {
            stopActive();
        } else {
            for (String token : held) {
                held.remove(token);
                startAlert(token);
            }
        }
    }

    private void send(String name, String token) {
        if (messageSender != null) {
            AlertPayload payload = new AlertPayload();
            payload.token = token;
            messageSender.sendEvent(new Event(new MessageIdHeader(NAMESPACE, name), payload), null);
        }
    }

    @Override
    public ClientContext clientContext() {
        AlertsStatePayload payload = new AlertsStatePayload();
        for (Map.Entry<String, String> entry : alertTimes.entrySet()) {
            AlertsStatePayload.Alert alert = new AlertsStatePayload.Alert();
            alert.token = entry.getKey();
            alert.scheduledTime = entry.getValue();
            payload.allAlerts.add(alert);
        }
        return new ClientContext(new Header(NAMESPACE, "AlertsState"), payload);
    }

    @Override
    public void release() {
        for (Runnable runnable : scheduled.values()) {
            handler.removeCallbacks(runnable);
        }
        scheduled.clear();
        alertTimes.clear();
        held.clear();
    }

    public static class AlertPayload extends Payload {
        public String token;
    }

    public static class AlertsStatePayload extends Payload {
        public ArrayList<Alert> allAlerts = new ArrayList<>();

        public static class Alert {
            public String token;
            public String scheduledTime;
        }
    }
}
