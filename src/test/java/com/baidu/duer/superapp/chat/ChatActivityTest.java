package com.baidu.duer.superapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.request.NetworkConstants;
import app.util5.ResourceUtils;
import chat.ChatModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat with a device: the conversation loads, pulling down loads older messages until there are none, and a
 * small picture from the album is sent without its file leaving the album.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private HttpServer server;
    private ActivityController<ChatActivity> controller;

    private static String message(String id, long seconds) {
        return "{\"msgId\":\"" + id + "\",\"senderUserId\":\"peer\",\"timestampInSeconds\":" + seconds
                + ",\"messageInfo\":\"{\\\"msgType\\\":\\\"text\\\",\\\"text\\\":\\\"" + id + "\\\"}\"}";
    }

    private static String page(String... messages) {
        return "{\"status\":0,\"data\":{\"currentUserId\":\"me\",\"users\":[{\"userId\":\"me\"},{\"userId\":\"peer\"}],"
                + "\"messages\":[" + String.join(",", messages) + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        new ChatModule().onInject();   // the chat's cards, list and upload service, as the start injects them
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/videocall/messagebox/api/", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String body = exchange.getRequestURI().getPath().endsWith("getchatmessagelist")
                    ? page(message("m3", 1700000000L), message("m4", 1700000100L))
                    : query.contains("lastMsgId=m3") ? page(message("m1", 1699999000L), message("m2", 1699999100L))
                    : page();
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkConstants.refresh();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("intent_device_id", "device-1").putExtra("intent_client_id", "client-1")
                .putExtra("intent_session_id", "session-1").putExtra("intent_device_type", "show")
                .putExtra("intent_name", "客厅的小度");
        controller = Robolectric.buildActivity(ChatActivity.class, intent).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 100 && !done.getAsBoolean(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pullingDownLoadsOlderMessagesUntilThereAreNone() throws Exception {
        ChatActivity chat = controller.get();
        waitFor(() -> chat.messages.size() == 2);
        chat.messageList.requestWhenPullToRefresh();
        waitFor(() -> chat.messages.size() == 4);
        assertEquals("m1", chat.messages.get(0).msgId);

        int shown = chat.messageList.getAdapter().getData().size();
        chat.messageList.requestWhenPullToRefresh();   // nothing older is left
        waitFor(() -> !chat.messageList.mFetcher.isFetching());
        assertFalse(chat.messageList.mFetcher.isFetching());
        assertEquals(4, chat.messages.size());
        assertEquals(shown, chat.messageList.getAdapter().getData().size());
    }

    @Test
    public void aSmallPictureSentStaysInTheAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getExternalFilesDir(null), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[2048]);   // under 100 KB: sent as it is, uncompressed
        ChatActivity chat = controller.get();
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getAbsolutePath()));
        chat.onActivityResult(ChatActivity.REQUEST_CODE_ALBUM, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", picked));

        waitFor(() -> chat.picItems.get(0).chatInfo.state == 2);   // no server takes it: the send fails
        assertEquals(2, chat.picItems.get(0).chatInfo.state);
        assertTrue(photo.isFile());
    }
}
