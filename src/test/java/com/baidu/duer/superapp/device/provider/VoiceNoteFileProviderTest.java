package com.baidu.duer.superapp.device.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.calltranscription.CallTranscriptionDataManager;
import com.baidu.duer.superapp.calltranscription.activity.CallTranscriptionDetailsActivity;
import com.baidu.duer.superapp.calltranscription.db.CallTransData;
import com.baidu.duer.superapp.core.HostApplication;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;
import router.AppRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A call transcription exported as text (the details screen's export sheet): the text file is shared through the
 * voice-note file provider, and the app it is shared with reads the transcription from it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteFileProviderTest {

    private boolean routerWasUp;

    /** ARouter's started flags (the launcher's and its core's). */
    private static void setRouterUp(boolean up) throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field hasInit = type.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, up);
        }
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // ARouter keeps the application it was started with; a later test starts it again on its own application
        if (!routerWasUp) {
            setRouterUp(false);
        }
    }

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * FileProvider keeps each authority's paths for the process, and each test has directories of its own: an earlier
     * test's paths would refuse this test's files.
     */
    private static void forgetProviderPaths() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void exportedTranscriptionIsReadThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        forgetProviderPaths();
        ResourceUtils.init(app);
        new UserServiceRegistrar().register();
        Field started = ARouter.class.getDeclaredField("hasInit");
        started.setAccessible(true);
        routerWasUp = started.getBoolean(null);
        AppRouter.init(app);   // as the application's start does: the screen's extras are injected through it
        CallTransData call = new CallTransData();
        call.setSessionId("s-1");
        call.setNoteTitle("Call with Li");
        call.setNoteCreateTime(1_700_049_600L);
        Thread save = new Thread(() -> CallTranscriptionDataManager.INSTANCE.getDbRepository().insert(call));   // off the main thread, as Room wants
        save.start();
        save.join();

        // as the call-transcription list's CallTransListAdapter opens it
        Intent intent = new Intent(app, CallTranscriptionDetailsActivity.class)
                .putExtra("sessionId", "s-1").putExtra("noteTitle", "Call with Li");
        CallTranscriptionDetailsActivity details = Robolectric.buildActivity(CallTranscriptionDetailsActivity.class, intent).setup().get();
        settle(() -> false);

        details.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(com.baidu.duer.superapp.calltranscription.R.id.call_trans_export_txt).performClick();
        final Intent[] chooser = new Intent[1];
        settle(() -> (chooser[0] = shadowOf(details).getNextStartedActivity()) != null);

        assertNotNull(chooser[0]);
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".fileprovider_vn", stream.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {   // as the receiving app reads it
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String callTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(1_700_049_600_000L);
            assertTrue(text, text.startsWith(callTime + " " + app.getString(com.baidu.duer.superapp.device.R.string.device_phone)));
        }
    }
}
