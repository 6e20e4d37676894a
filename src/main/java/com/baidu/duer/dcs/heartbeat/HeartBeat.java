package com.baidu.duer.dcs.heartbeat;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.AbsDcsClient;
import com.baidu.duer.dcs.util.StaticUtil;
import com.baidu.duer.dcs.util.util.LogUtil;

/**
 * Keeps the long connection up: every interval it checks the link client and reconnects it when
 * it has dropped.
 */
public class HeartBeat {
    private static final String TAG = "HeartBeat";
    private static final long INTERVAL_MS = 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            AbsDcsClient client = StaticUtil.dcsFrameWork == null ? null : StaticUtil.dcsFrameWork.getDcsClient();
            if (client != null && !client.isReleased() && !client.isConnected()) {
                LogUtil.ic(TAG, "connection lost, reconnect");
                client.startConnect();
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(beat, INTERVAL_MS);
        }
    }

    public void release() {
        running = false;
        handler.removeCallbacks(beat);
    }
}
