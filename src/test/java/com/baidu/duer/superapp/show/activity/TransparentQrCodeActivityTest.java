package com.baidu.duer.superapp.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.member.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The circle's number card over the current screen (opened as the speaker module opens it for a watch's circle):
 * it shows the circle's name, number and the watch's tip, and closing the card closes the screen; without a
 * number the screen closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class TransparentQrCodeActivityTest {

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), TransparentQrCodeActivity.class)
                .putExtra("name", "Home circle").putExtra("isWatch", true)
                .putExtra("clientId", "watch-client").putExtra("deviceId", "watch-1");
    }

    @Test
    public void cardShowsTheCircleAndClosingItClosesTheScreen() {
        HostApplication.install();
        TransparentQrCodeActivity screen = Robolectric.buildActivity(TransparentQrCodeActivity.class,
                intent().putExtra("number", "80012345")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog card = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("code")).getDialog();

        assertEquals("Home circle", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        assertEquals(screen.getString(R.string.member_du_number) + "80012345",
                ((TextView) card.findViewById(R.id.tvDuNumber)).getText().toString());
        assertEquals(screen.getString(R.string.member_watch_add_dialog_tips),
                ((TextView) card.findViewById(R.id.tvTips)).getText().toString());
        assertFalse(screen.isFinishing());

        card.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());

        assertTrue(Robolectric.buildActivity(TransparentQrCodeActivity.class, intent()).setup().get().isFinishing());
    }
}
