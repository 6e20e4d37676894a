package com.baidu.evnonex.libdlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.evnonex.libdlp.bean.DlpMessage;
import com.baidu.evnonex.libdlp.bean.DlpMessageHeader;
import com.baidu.evnonex.libdlp.bean.ToClientOuter;
import com.baidu.evnonex.libdlp.bean.ToServerOuter;
import com.baidu.evnonex.libscan.DeviceInfo;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The speaker's local link: a message read over TCP reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class LocalDlpClientTest {

    @Test
    public void aMessageWhoseHeaderArrivesInPiecesIsStillRead() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DeviceInfo device = new DeviceInfo("dev-1", "client-1");
            device.ip = "127.0.0.1";
            device.port = server.getLocalPort();
            device.encryptionMode = DlpMessage.UNENCRYPTED;
            LocalDlpClient client = new LocalDlpClient(ApplicationProvider.getApplicationContext(), device);
            BlockingQueue<ToClientOuter> read = new LinkedBlockingQueue<>();
            client.registerListener(new ILinkLayer.Listener() {
                @Override
                public void onConnectionStateChange(int connectionStatus) {
                }

                @Override
                public void onWrite(int state, ToServerOuter output) {
                }

                @Override
                public void onRead(ToClientOuter input) {
                    read.add(input);
                }
            });
            client.connect(5);

            DlpMessageHeader header = new DlpMessageHeader();
            header.setMsgType(DlpMessage.MSG_TYPE_TO_CLIENT);
            header.setBodyType(DlpMessage.BODY_TYPE_JSON);
            DlpMessage message = new DlpMessage();
            message.setHeader(header);
            message.setBody("{\"to_client\":{\"header\":{\"namespace\":\"dlp.system_information\",\"name\":\"Status\"},"
                    + "\"payload\":{\"deviceId\":\"dev-1\"}}}");
            byte[] bytes = message.toBytes();
            try (Socket socket = server.accept()) {
                OutputStream out = socket.getOutputStream();
                out.write(bytes, 0, 3);   // the magic and half of the version
                out.flush();
                Thread.sleep(300);
                out.write(bytes, 3, bytes.length - 3);
                out.flush();

                ToClientOuter got = read.poll(5, TimeUnit.SECONDS);
                assertNotNull(got);
                assertEquals("Status", got.getToClient().getHeader().getName());
            } finally {
                client.disconnect();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
