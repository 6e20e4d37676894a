package com.baidu.duer.superapp.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.android.skeleton.gen.Service$$user$$Injector;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.Method;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests built on one shared cookie jar each go out with the cookies they asked for, also when they are built one
 * after the other and sent later.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRequestBuilderCookieTest {
    private HttpServer server;
    private final List<String> cookies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        new Service$$user$$Injector().inject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            synchronized (cookies) {
                cookies.add(exchange.getRequestURI().getPath() + " " + cookie);
            }
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private BaseRequest<String> request(String path, boolean enableCookies) {
        BaseRequest<String> request = new BaseRequest<>(String.class,
                "http://127.0.0.1:" + server.getAddress().getPort() + path, null);
        request.setEnableCookies(enableCookies);
        request.setEnableAppIdCookie(true);
        return request;
    }

    @Test
    public void eachRequestKeepsItsOwnCookieSetting() throws IOException {
        CommonCookieJar jar = new CommonCookieJar();
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(jar).build();
        CommonRequestBuilder builder = new CommonRequestBuilder(jar);
        Request withCookies = builder.buildRequest(Method.GET, request("/with", true));
        Request without = builder.buildRequest(Method.GET, request("/without", false));

        try (Response response = client.newCall(withCookies).execute()) {
            assertEquals(204, response.code());
        }
        try (Response response = client.newCall(without).execute()) {
            assertEquals(204, response.code());
        }
        assertEquals(2, cookies.size());
        assertTrue(cookies.get(0), cookies.get(0).startsWith("/with ") && cookies.get(0).contains("APPID=" + NetworkConstants.APP_ID));
        assertEquals("/without null", cookies.get(1));
    }
}
