package com.baidu.duer.superapp.dma.setting.dualconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.baidu.duer.dma.data.dma.DmaDataGatewayManager;
import com.baidu.duer.dma.data.dma.EarbudsLink;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.dma.setting.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.bootstrap.UserServiceRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dual-connection page of linked earbuds: turning its switch on tells the earbuds to allow a second phone
 * (a SetState of DUAL_CONNECTION_SWITCH carrying true on the link).
 */
@RunWith(RobolectricTestRunner.class)
public class BondDeviceListActivityTest {
    private DmaDataGatewayManager gateway;

    @After
    public void tearDown() throws Exception {
        EarbudsLink.unlink();
        if (gateway != null) {
            gateway.disconnect();
        }
    }

    private static Switch switchOf(View view) {
        if (view instanceof Switch) {
            return (Switch) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Switch found = switchOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void turningTheSwitchOnAllowsASecondPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new UserServiceRegistrar().register();   // the account the device module signs in with, as the start binds it
        BlockingQueue<byte[]> toEarbuds = new LinkedBlockingQueue<>();
        gateway = EarbudsLink.exchangedGateway(toEarbuds);
        EarbudsLink.linked(app, gateway);

        BondDeviceListActivity page = Robolectric.buildActivity(BondDeviceListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Switch dualConnection = switchOf(page.findViewById(R.id.enable_dual_connect_switch));
        assertNotNull(dualConnection);
        dualConnection.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dma.ControlEnvelope sent = EarbudsLink.nextSetState(toEarbuds);
        assertNotNull(sent);
        assertEquals(FeatureBooleanType.DUAL_CONNECTION_SWITCH.getNumber(), sent.getSetState().getState().getFeature());
        assertTrue(sent.getSetState().getState().getBoolean());
    }
}
