package app.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.duer.superapp.core.HostApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.flutter.mall.MallChannelPlugin;
import childmode.FlutterChildModeChannel;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Hosted: the channels registered on the Flutter engine include the child-mode channel, under the name in which the
 * child-mode settings service (FlutterChildModeProviderImpl, which the password page hands the settings to) looks it
 * up. The stand-in engine has no Dart side, so what the channel then sends is not seen here. The mall channel answers
 * the mall page's time sync, so its awaiting call completes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRegistryChildModeTest {
    private final ChannelRegistry previous = ChannelRegistry.Companion.getInstance();
    private ChannelRegistry registry;

    @After
    public void tearDown() throws Exception {
        if (registry != null) {
            registry.detachAll();
        }
        Field instance = ChannelRegistry.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, previous);
    }

    @Test
    public void engineChannelsIncludeTheChildModeChannel() {
        HostApplication.install();
        registry = ChannelRegistry.Companion.createInstance();
        registry.registerChannels(new FlutterEngine(RuntimeEnvironment.getApplication()));

        FlutterChildModeChannel channel = registry.getChannel(app.flutter.channel.FlutterChildModeChannel.CHANNEL_NAME);
        assertNotNull(channel);
    }

    @Test
    public void theMallChannelAnswersTheTimeSync() {
        HostApplication.install();
        registry = ChannelRegistry.Companion.createInstance();
        registry.registerChannels(new FlutterEngine(RuntimeEnvironment.getApplication()));
        List<String> answers = new ArrayList<>();

        MallChannelPlugin mall = registry.getChannel("com.baidu.FlutterMall");
        mall.onMethodCall(new MethodCall("syncCurrentTime", 1700000000), new MethodChannel.Result() {
            @Override public void success(Object result) { answers.add("success"); }
            @Override public void error(String code, String message, Object details) { answers.add("error"); }
            @Override public void notImplemented() { answers.add("not implemented"); }
        });
        assertEquals(List.of("success"), answers);
    }
}
