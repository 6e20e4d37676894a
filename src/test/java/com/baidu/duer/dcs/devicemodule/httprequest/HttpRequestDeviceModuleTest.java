package com.baidu.duer.dcs.devicemodule.httprequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.PayloadConfig;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The HTTP device interface: a DoHttpRequest directive whose body names no data type is still
 * requested, and its answer is told back to the service.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestDeviceModuleTest {
    private final List<String> told = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void aBodyWithoutDataTypeIsRequestedAndAnswered() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            IMessageSender sender = (IMessageSender) Proxy.newProxyInstance(IMessageSender.class.getClassLoader(),
                    new Class<?>[] {IMessageSender.class}, (proxy, method, args) -> {
                        if (method.getName().equals("sendEvent") && args != null && args[0] instanceof Event) {
                            told.add(((Event) args[0]).getHeader().getName());
                        }
                        return null;
                    });
            HttpRequestDeviceModule module = new HttpRequestDeviceModule(sender);
            PayloadConfig.getInstance().insertPayload(module.supportPayload());
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/";
            String raw = "{\"directive\":{\"header\":{\"namespace\":\"ai.evnonex.device_interface.http\","
                    + "\"name\":\"DoHttpRequest\",\"messageId\":\"m1\"},\"payload\":{\"token\":\"t1\",\"url\":\""
                    + url + "\",\"method\":\"GET\",\"body\":{\"data\":\"hi\"},"
                    + "\"connectionTimeoutInMilliseconds\":5000,\"readTimeoutInMilliseconds\":5000}}}";
            module.handleDirective(DcsResponseBody.fromJSONObject(new JSONObject(raw).optJSONObject("directive"), raw)
                    .getDirective());
            for (int wait = 0; wait < 100 && told.isEmpty(); wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(Collections.singletonList("HttpRequestSucceeded"), told);
        } finally {
            server.stop(0);
        }
    }
}
