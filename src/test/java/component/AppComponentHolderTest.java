package component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.module.ModuleRegistry;
import com.baidu.duer.superapp.audio.AudioModule;
import com.baidu.duer.superapp.core.webview.uicontrol.AudioUiControlHandler;

import app.evnonex.DuerSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start: before the user agrees to the protocol no voice SDK runs. The holder's dialog client is there all the same
 * and a call on it does nothing, a page's voice handler finds no SDK (so do the main screen's tips), and the
 * application's end (Skeleton.onTerminate, which Robolectric calls after each run) leaves the modules that were
 * never created alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppComponentHolderTest {
    private final AudioModule audio = new AudioModule();

    @After
    public void tearDown() {
        ModuleRegistry.getInstance().getModules().remove(audio);
    }

    @Test
    public void beforeAgreementTheDialogClientIsThereAndAnswersNothing() {
        AppComponentHolder holder = AppComponentHolder.getInstance();
        assertFalse(holder.isInitialized());
        assertNotNull(holder.getDialogClient());
        holder.getDialogClient().removeAudioPlayListener(null);   // as AudioModule.onTerminate
        holder.getDialogClient().speakRequest("请先设置家庭地址");   // as MapManager
        assertNull(holder.getDialogClient().getDialogState());
        assertFalse(holder.getDialogClient().isSdkReady());
        new AudioUiControlHandler(null);   // a page's voice control, made as the page opens
        assertNull(DuerSdkManager.getInstance().getDuerSdk());
    }

    @Test
    public void beforeAgreementTheApplicationEndsClean() {
        Skeleton.getInstance().registerModule(audio);   // as SuperApp.initModules does at every start
        Skeleton.getInstance().onTerminate();   // as BaseApplication.onTerminate; AudioModule was never created
    }
}
