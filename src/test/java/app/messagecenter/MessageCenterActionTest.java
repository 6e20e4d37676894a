package app.messagecenter;

import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import app.bootstrap.MessageServiceRegistrar;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter message center's action button reaches the message service the message module binds, which handles
 * the card's action and records the click.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActionTest {
    @Test
    public void aCardActionReachesTheMessageService() {
        HostApplication.install();
        new MessageServiceRegistrar().init();   // as the message module's start binds it
        ShadowLog.clear();
        BinaryMessenger flutter = new BinaryMessenger();
        new MessageCenterChannel(flutter);
        Map<String, Object> args = new HashMap<>();
        args.put("id", 5);
        args.put("msg_id", "msg-77");
        args.put("view_type", 2);
        args.put("action_type", 0);
        args.put("action_payload", new HashMap<String, Object>());
        final Object[] answer = {"none"};
        flutter.dispatch("com.baidu.MessageCenter", new MethodCall("clickActionButton", args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = "success";
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = "error " + message;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });

        assertTrue(String.valueOf(answer[0]), "success".equals(answer[0]));
        boolean recorded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsUtil")) {
            recorded |= item.msg.contains("message_center/MessageClick") && item.msg.contains("msg-77");
        }
        assertTrue(recorded);
    }
}
