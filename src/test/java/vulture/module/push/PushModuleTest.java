package vulture.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.android.org.conscrypt.JSSEProvider;
import com.valvirex.vulture.business.call.model.NetworkState;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Security;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vulture.module.base.IModuleContainer;
import vulture.module.base.IValvirexModule;
import vulture.module.base.ModuleTag;

/**
 * The call service's push channel against a local WebSocket server: a keep-alive reconnect
 * (4005) of an open socket ends connected on the new socket.
 */
@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {
    private final List<Integer> broadcast = new CopyOnWriteArrayList<>();
    private final List<Socket> accepted = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private PushModule module;

    @Before
    public void setUp() throws Exception {
        // The socket's trust store is the platform's CA store, whose provider the host lacks.
        Security.addProvider(new JSSEProvider());
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(this::serve).start();
        module = new PushModule(RuntimeEnvironment.getApplication());
        module.setContainer(new IModuleContainer() {
            @Override
            public IValvirexModule findModule(ModuleTag moduleTag) {
                return null;
            }

            @Override
            public void sendMessage(ModuleTag from, ModuleTag to, Message message) {
            }

            @Override
            public void broadcastMessage(ModuleTag from, Message message) {
                broadcast.add(message.what);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        module.destroy();
        server.close();
        for (Socket socket : accepted) {
            socket.close();
        }
        Security.removeProvider(new JSSEProvider().getName());
    }

    /** Answers each upgrade request with 101 and keeps the socket open. */
    private void serve() {
        try {
            while (true) {
                Socket socket = server.accept();
                accepted.add(socket);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String key = null;
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    if (line.startsWith("Sec-WebSocket-Key:")) {
                        key = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(
                        (key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(
                                StandardCharsets.UTF_8));
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\n"
                        + "Connection: Upgrade\r\nSec-WebSocket-Accept: "
                        + Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (Exception closed) {
            // The server socket was closed at the end of the test.
        }
    }

    private void send(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        module.onMessage(ModuleTag.PUSH_MODULE, message);
    }

    private long connects() {
        return broadcast.stream().filter(what -> what == 1000).count();
    }

    private void awaitConnects(int count) throws InterruptedException {
        for (int i = 0; i < 250 && connects() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aKeepAliveReconnectEndsConnected() throws Exception {
        send(2000, new NetworkState(NetworkState.NetworkType.WIFI, "192.168.1.2", "home"));
        send(4000, URI.create("ws://127.0.0.1:" + server.getLocalPort() + "/push"));
        awaitConnects(1);
        assertTrue(module.isWebSocketConnected());

        send(4005, null);
        awaitConnects(2);

        assertEquals(2, accepted.size());
        assertEquals(2, connects());
        assertTrue(module.isWebSocketConnected());
    }
}
