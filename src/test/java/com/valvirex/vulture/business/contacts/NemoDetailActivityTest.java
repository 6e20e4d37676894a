package com.valvirex.vulture.business.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.vulture.CallServiceHost;

import java.util.ArrayList;
import java.util.List;

import app.util5.ResourceUtils;
import router.RouterRestart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Video calls, a device found by its number (opened by the device helper with the device, the user as requester
 * and a user request): the device's circle, number and manager are shown; the join request goes out with the
 * typed note for that number, a refusal because the user is already in is told, and the service's answer with
 * the number is told as a sent request.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoDetailActivityTest {
    private CallServiceHost callService;
    private Messenger callbacks;
    private final List<String> sent = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    @Test
    public void joinRequestGoesOutWithTheNote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "registerCallback": callbacks = (Messenger) args[0]; return null;
                case "addNemoByNumber": sent.add(args[0] + " " + args[1] + " " + args[2] + " " + args[3]); return null;
                default: return null;
            }
        });
        SimpleNemoInfo device = new SimpleNemoInfo("600777", "Grandpa", false);
        device.setCircleName("Grandpa's home");
        Intent intent = new Intent(app, NemoDetailActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("m_nemo", (Parcelable) device).putExtra("m_requester_id", 7L).putExtra("m_request_type", "userid");
        NemoDetailActivity page = Robolectric.buildActivity(NemoDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Grandpa's home", ((TextView) page.findViewById(R.id.nemo_circle_name)).getText().toString());
        assertEquals(app.getString(R.string.prompt_nemo_manager) + "：Grandpa",
                ((TextView) page.findViewById(R.id.nemo_circle_manager)).getText().toString());
        TextView join = page.findViewById(R.id.optButton);
        assertEquals(View.VISIBLE, join.getVisibility());

        join.performClick();
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(note.getWindow().getDecorView()).setText("It's me");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("7 It's me 600777 userid"), sent);

        RestMessage already = new RestMessage();
        already.setErrorCode(8003);
        callbacks.send(Message.obtain(null, 4109, already));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Already be friends", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void joinRequestAnsweredWithTheNumberIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        RouterRestart.on(app);
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            if ("registerCallback".equals(method.getName())) {
                callbacks = (Messenger) args[0];
            }
            return null;
        });
        Intent intent = new Intent(app, NemoDetailActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("m_nemo", (Parcelable) new SimpleNemoInfo("600777", "Grandpa", false))
                .putExtra("m_requester_id", 7L).putExtra("m_request_type", "userid");
        Robolectric.buildActivity(NemoDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the service answers with the number it was given, a copy of the page's own
        callbacks.send(Message.obtain(null, 4109, 200, 0, new String("600777")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.prompt_add_nemo_request_sent),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
