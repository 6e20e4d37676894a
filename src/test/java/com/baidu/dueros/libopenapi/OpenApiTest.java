package com.baidu.dueros.libopenapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.dueros.libdlp.ServerStatus;
import com.baidu.evnonex.common.Config;
import com.baidu.evnonex.common.IResponse;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenApiTest {
    @Test
    public void aServerThatNeverAnswersEndsTheStatusCheckWithAnError() throws Exception {
        OpenApi.init(RuntimeEnvironment.getApplication());
        String host = Config.remoteDlpHost;
        boolean[] failed = {false};
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Config.remoteDlpHost = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            new OpenApi().dlpControllerServerStatus("c", "d", new IResponse<ServerStatus>() {
                @Override
                public void onSuccess(ServerStatus response) {
                }

                @Override
                public void onError(long errorCode, String msg) {
                    failed[0] = true;
                }
            });
            for (int i = 0; i < 300 && !failed[0]; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            Config.remoteDlpHost = host;
        }
        assertTrue(failed[0]);
    }
}
