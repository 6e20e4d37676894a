package com.baidu.duer.superapp.device.calltranscription.activity;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager;
import com.baidu.duer.superapp.device.calltranscription.model.CallState;

import app.bootstrap.UserServiceRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The call-transcription list: after the user stopped the transcription during a call, the start button it shows
 * starts it again (here, with no earphone connected, the start is refused with the disconnect toast).
 */
@RunWith(RobolectricTestRunner.class)
public class CallTranscriptionListActivityTest {

    @After
    public void tearDown() {
        CallTranscriptionManager.INSTANCE.getCurrentState().setState(CallState.IDLE);
    }

    @Test
    public void startButtonAfterAStoppedTranscriptionIsAnswered() {
        HostApplication.install();
        new UserServiceRegistrar().register();          // the account the call-transcription manager reads at start
        CallTranscriptionManager.INSTANCE.getCurrentState().setState(CallState.CALL_TRANS_STOP);
        CallTranscriptionListActivity screen = Robolectric.buildActivity(CallTranscriptionListActivity.class).setup().get();

        screen.findViewById(R.id.call_trans_control_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.device_call_trans_dma_disconnect), ShadowToast.getTextOfLatestToast());
    }
}
