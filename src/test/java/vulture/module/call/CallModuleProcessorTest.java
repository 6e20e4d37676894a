package vulture.module.call;

import static org.junit.Assert.assertTrue;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vulture.module.base.IModuleContainer;
import vulture.module.base.IValvirexModule;
import vulture.module.base.ModuleTag;

/**
 * The push module's link comes up (1000) before the network module has told any network state
 * (2000): the call thread takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallModuleProcessorTest {

    @Test
    public void pushActiveBeforeAnyNetworkStateIsHandled() {
        CallModuleProcessor processor = new CallModuleProcessor(new IModuleContainer() {
            @Override
            public IValvirexModule findModule(ModuleTag moduleTag) {
                return null;
            }

            @Override
            public void sendMessage(ModuleTag from, ModuleTag to, Message message) {
            }

            @Override
            public void broadcastMessage(ModuleTag from, Message message) {
            }
        }, RuntimeEnvironment.getApplication());
        Message active = Message.obtain();
        active.what = 1000;
        active.getData().putString("localAddress", "192.168.1.20");

        assertTrue(processor.handleMessage(active));
    }
}
