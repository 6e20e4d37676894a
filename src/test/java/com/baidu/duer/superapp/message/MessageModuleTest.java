package com.baidu.duer.superapp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.constants.PreferenceKeys;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.message.card.entity.MessageCardInfo;
import com.baidu.duer.superapp.rtc.view.pop.HiChatTopPopWindowManager;
import com.baidu.duer.superapp.rtc.view.pop.MessagePopWindow;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.phonecontacts.AddPhoneContactsPop;
import app.request.NetworkConstants;
import app.rtc2.RtcChannelPlugin;
import app.util5.PrefsUtils;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import messageapi.UnreadCountChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.Router2;

/**
 * The message module, started as Skeleton starts it, hears the bus: an add-contacts request made from a message marks
 * that message read (here and on the server) with one unread fewer, the unread count is kept for the me page, and a
 * chat message's notice shows on top. The selected device's message cards stay picked each time the app comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageModuleTest {
    private final MessageModule module = new MessageModule();
    private Application app;

    @Before
    public void setUp() {
        HostApplication.install();
        app = RuntimeEnvironment.getApplication();
        module.onCreate(app);
    }

    @After
    public void tearDown() {
        module.onTerminate();
        EventBus.getDefault().removeStickyEvent(UnreadCountChangeEvent.class);
        HiChatTopPopWindowManager.INSTANCE.release();
        app.unregisterActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        ActivityLifecycleManager.getInstance().clearStack();
    }

    @Test
    public void anAddContactsRequestFromAMessageMarksItRead() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] answer = "{\"status\":0}".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkConstants.refresh();
        try {
            Router2.getInstance().init(app);
            MessageCardInfo card = new MessageCardInfo();
            card.id = 42;
            MessageCardManager.getInstance().cards = new ArrayList<>(Collections.singletonList(card));
            PrefsUtils.putDefaultPref(app, PreferenceKeys.KEY_MESSAGE_UNREAD_COUNT, 3);

            new AddPhoneContactsPop().onAddRequested(42);   // the pop's add button, for message 42

            for (int wait = 0; wait < 100 && requests.isEmpty(); wait++) {
                Thread.sleep(50);
            }
            assertEquals(Collections.singletonList("/device_service/v1/setAppMsgRead?start_id=42&end_id=42"), requests);
            assertTrue(card.isMessageRead());
            assertEquals(2, (int) PrefsUtils.getDefaultPref(app, PreferenceKeys.KEY_MESSAGE_UNREAD_COUNT, 0));
        } finally {
            server.stop(0);
            NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
            NetworkConstants.refresh();
            MessageCardManager.getInstance().cards = new ArrayList<>();
        }
    }

    @Test
    public void theDevicesCardsStayWhenTheAppComesBack() {
        DlpDevice dlp = new DlpDevice();
        dlp.setCuid("sn-1");
        GeneralDevice speaker = new GeneralDevice();
        speaker.setDlpDevice(dlp);
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(speaker);
        MessageCardInfo card = new MessageCardInfo();
        card.id = 7;
        card.actionPayload = "{\"content\":\"{\\\"cuid\\\":\\\"sn-1\\\"}\"}";
        card.setMessageRead();
        MessageCardManager cards = MessageCardManager.getInstance();
        try {
            cards.cards = new ArrayList<>(Collections.singletonList(card));
            new MessageProviderImpl().onForeground();
            new MessageProviderImpl().onForeground();   // back again with the same device

            assertEquals(Collections.singletonList(card), cards.cards);
            assertEquals(1, cards.selectedCards.size());
        } finally {
            DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
            cards.cards = new ArrayList<>();
            cards.selectedCards = null;
        }
    }

    @Test
    public void theUnreadCountIsKeptForTheMePage() {
        PrefsUtils.putDefaultPref(app, PreferenceKeys.KEY_MESSAGE_UNREAD_COUNT, 0);
        // as the speaker pages' bridge (SuperAppModule.notifySuperApp) posts it, storing it under its own key only
        EventBus.getDefault().postSticky(new UnreadCountChangeEvent(4));
        assertEquals(4, (int) PrefsUtils.getDefaultPref(app, PreferenceKeys.KEY_MESSAGE_UNREAD_COUNT, 0));
    }

    @Test
    public void aChatMessageShowsItsNoticeOnTop() {
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());   // as Skeleton.init does
        Robolectric.buildActivity(Activity.class).setup();
        BinaryMessenger flutter = new BinaryMessenger();
        RtcChannelPlugin channel = new RtcChannelPlugin(flutter);
        try {
            Map<String, Object> message = new HashMap<>();
            message.put("senderName", "小明");
            message.put("avatar", "");
            message.put("content", "你好");
            message.put("conversationId", "c-9");
            message.put("sendTime", 1700000000000L);
            Map<String, Object> args = new HashMap<>();
            args.put("messages", Collections.singletonList(message));
            args.put("isNew", true);
            flutter.dispatch("com.baidu.RtcChannel", new MethodCall("updateMessages", args), new NoAnswer());
            shadowOf(Looper.getMainLooper()).idle();

            MessagePopWindow notice = (MessagePopWindow) shadowOf(app).getLatestPopupWindow();
            assertTrue(notice.isShowing());
            assertEquals("嗨聊", notice.titleView.getText().toString());
            assertEquals("小明：你好", notice.contentTextView.getText().toString());
            assertEquals("查看", ((TextView) notice.buttonLayout.getChildAt(0)).getText().toString());
        } finally {
            channel.onDetach();
        }
    }

    private static class NoAnswer implements MethodChannel.Result {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String code, String message, Object details) {
            throw new AssertionError(message);
        }

        @Override
        public void notImplemented() {
            throw new AssertionError("notImplemented");
        }
    }
}
