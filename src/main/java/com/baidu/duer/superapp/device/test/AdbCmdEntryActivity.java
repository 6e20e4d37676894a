/*
 * Runs test actions named in a launch intent extra and then closes itself. onCreate reads the
 * string extra and hands it to executeCmds, which splits it on '|' and compares each piece,
 * ignoring case, against the command constants to call the matching method. Those methods use the
 * shared device manager singleton to reach the DMA module or device, start an asynchronous HTTP
 * GET with OkHttp, loop a blocking task on the main looper, or play a prompt. onResume calls
 * finish, so the activity closes once the commands from onCreate have been started.
 */
package com.baidu.duer.superapp.device.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.superapp.device.DeviceManager;

import java.io.IOException;

import app.util5.SystemUtils;

import audio.prompt.PromptPlayer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import logging.Logger2;

public class AdbCmdEntryActivity extends Activity {
    public static final String LOG_TAG = "adb_cmd";
    public static final String EXTRA_CMD_STR = "adb_cmd_key_str";
    public static final String EXTRA_CMD_BOOL = "adb_cmd_key_bool";

    // test commands
    public static final String CMD_DISCONNECT_DMA = "act_disconnect_dma";
    public static final String CMD_NETWORK_TEST = "act_network_test";
    public static final String CMD_PING_DMA = "act_ping_dma";
    public static final String CMD_LET_UI_BUSY = "act_let_ui_busy";
    public static final String CMD_STOP_UI_BUSY = "act_stop_ui_busy";
    public static final String CMD_PLAY_TTS = "act_play_tts";
    public static final String CMD_DISCONNECT_A2DP = "act_disconnect_a2dp";

    /**
     * Bound to the main looper, so every task posted through it, including the busy loop, runs on
     * the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Drops both the A2DP and HFP profile connections of the DMA module; when the manager has no
     * module, nothing happens.
     */
    public final void disconnectProfiles() {
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule != null) {
            dmaModule.disconnectA2dpProfile();
            dmaModule.disconnectHfpProfile();
        }
    }

    /**
     * Disconnects the current DMA device, passing false to its disconnect call; a null device
     * means nothing happens.
     */
    public final void disconnectDma() {
        DmaDevice mDmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (mDmaDevice != null) {
            mDmaDevice.disconnect(false);
        }
    }

    /**
     * A null string is ignored. The pipe is escaped because split takes a regex, and a bare '|'
     * would split between every character. Example: "act_ping_dma|ACT_PLAY_TTS" gives two pieces,
     * so pingDma runs and then playTtsWarning; a piece that matches no constant is skipped. Pieces
     * are not trimmed, so a space next to a '|' prevents a match.
     */
    public final void executeCmds(String cmds) {
        if (cmds == null) {
            return;
        }

        String[] splits = cmds.split("\\|");
        int length = splits.length;
        for (int index = 0; index < length; index++) {
            String oneCmd = splits[index];
            new StringBuilder().append("executeActionByCmd # cmds :").append(oneCmd);
            if (CMD_DISCONNECT_DMA.equalsIgnoreCase(oneCmd)) {
                disconnectDma();
            }

            if (CMD_NETWORK_TEST.equalsIgnoreCase(oneCmd)) {
                testNetwork();
            }

            if (CMD_PING_DMA.equalsIgnoreCase(oneCmd)) {
                pingDma();
            }

            if (CMD_LET_UI_BUSY.equalsIgnoreCase(oneCmd)) {
                letUiThreadBusy();
            }

            CMD_STOP_UI_BUSY.equalsIgnoreCase(oneCmd);

            if (CMD_PLAY_TTS.equalsIgnoreCase(oneCmd)) {
                playTtsWarning();
            }

            // last
            if (CMD_DISCONNECT_A2DP.equalsIgnoreCase(oneCmd)) {
                disconnectProfiles();
            }
        }
    }

    /**
     * Reads the connectivity state, then sends a GET with a fresh OkHttp client. enqueue returns
     * at once, and the callback runs on an OkHttp worker thread, not the UI thread.
     */
    public final void testNetwork() {
        boolean networkConnected = SystemUtils.isNetworkConnected(this);
        new StringBuilder().append("AdbCmdEntryActivity# Network state = ").append(networkConnected);

        String url = "https://www.baidu.com";
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On success the body is read to a string, which also closes it; other responses
                // are closed explicitly.
                if (response.isSuccessful()) {
                    new StringBuilder().append("AdbCmdEntryActivity# network SUCCESS, CODE=").append(response.code());
                    new StringBuilder().append("AdbCmdEntryActivity# network SUCCESS, response.body.string=")
                            .append(response.body().string());
                } else {
                    new StringBuilder().append("AdbCmdEntryActivity# network FAILED~~~~ CODE=").append(response.code());
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                new StringBuilder().append("AdbCmdEntryActivity# network onFailure:: e").append(e.getMessage());
            }
        });
    }

    /**
     * Sends a heartbeat over the current device's data gateway; it is skipped when there is no
     * device.
     */
    public final void pingDma() {
        DmaDevice mDevice = DeviceManager.getInstance().getDmaDevice();
        if (mDevice != null) {
            mDevice.getDataGateway().heartSocket();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // parse data
        Intent intent = getIntent();
        // A missing extra yields null, which executeCmds ignores.
        if (intent != null) {
            String cmdStr = intent.getStringExtra(EXTRA_CMD_STR);
            new StringBuilder().append("adb_cmd_key_str:: ").append(cmdStr);

            executeCmds(cmdStr);
        }

        SystemUtils.isDebuggable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishing here closes the activity as soon as it resumes. Work that the commands
        // enqueued or posted carries on separately.
        finish();
    }


    /**
     * Each run ends by calling runLetUiBusy, which posts the same task again 10 ms later. Out of
     * every 210 ms cycle, about 200 ms are spent sleeping on the UI thread.
     */
    public final void letUiThreadBusy() {
        // re-posts itself, blocking the main thread for 200 ms each time
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.withTag(LOG_TAG).d("letUiThreadBusy:: main handler message");
                // An interrupted sleep is ignored, and the loop goes on.
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }
                runLetUiBusy(AdbCmdEntryActivity.this);
            }
        }, 10);
    }

    /**
     * Static entry point that the anonymous Runnable uses to restart the loop on the given
     * activity.
     */
    public static void runLetUiBusy(AdbCmdEntryActivity adbCmdEntryActivity) {
        adbCmdEntryActivity.letUiThreadBusy();
    }

    /**
     * Plays the continue-ASR prompt through the prompt player singleton; both listener callbacks
     * only write a debug log.
     */
    public final void playTtsWarning() {
        // 测试TTS状态场景
        PromptPlayer.getInstance().playContinueAsr(this, new PromptPlayer.PlaybackListener() {
            @Override
            public void onCompletion() {
                Logger2.withTag(LOG_TAG).d("continue_asr : playContinueAsrWarning onCompletion. ");
            }

            @Override
            public void onError() {
                Logger2.withTag(LOG_TAG).d("continue_asr : playContinueAsrWarning onCompletion. ");
            }
        });
    }
}
