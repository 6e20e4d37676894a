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

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.DmaModule;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.data.dma.DmaDataGatewayManager;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.TransportHelper;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp;
import com.baidu.duer.superapp.dma.setting.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
    /** 2-byte header and 8-bit length before each control envelope on stream 0. */
    private static final int FRAME_HEADER = 3;

    private DmaDataGatewayManager gateway;

    private static void setField(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @After
    public void tearDown() throws Exception {
        setField(DmaModule.class, DeviceManager.getInstance().getDmaModule(), "mDmaDevice", null);
        setField(DeviceManager.class, DeviceManager.getInstance(), "runtimeDevice", null);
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
        gateway = new DmaDataGatewayManager.Builder().setRequestWaittingAckTime(5000).setDataCustomer(new IDataCustomer() {
            @Override
            public void onRecordingStateChanged(boolean isTwsLeftBreak) {
            }

            @Override
            public void onBeamDataLeft(byte[] data, int dataSize) {
            }

            @Override
            public void onBeamDataRight(byte[] data, int dataSize) {
            }

            @Override
            public void onAudioData(byte[] data, int dataSize) {
            }

            @Override
            public void onAudioSecData(byte[] data, int dataSize) {
            }

            @Override
            public void onError(DmaError error) {
            }

            @Override
            public void onDataError(DmaDataError dmaDataError) {
            }

            @Override
            public void sendCommand(byte[] commandArray) {
                toEarbuds.add(commandArray);
            }
        }).build();
        byte[] versionExchange = new TransportHelper().getVersionExchangeBytes();   // the earbuds' first frame
        gateway.getDataObserver().writeData(versionExchange, versionExchange.length);
        // the linked earbuds, as the DMA module keeps them and the device manager wraps them
        DmaDevice earbuds = new DmaDevice.Builder().setContext(app).setName("earbuds").build();
        earbuds.mDataGateway = gateway;
        setField(DmaModule.class, DeviceManager.getInstance().getDmaModule(), "mDmaDevice", earbuds);
        setField(DeviceManager.class, DeviceManager.getInstance(), "runtimeDevice", new TwsRuntimeDeviceImp(earbuds));

        BondDeviceListActivity page = Robolectric.buildActivity(BondDeviceListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Switch dualConnection = switchOf(page.findViewById(R.id.enable_dual_connect_switch));
        assertNotNull(dualConnection);
        dualConnection.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dma.ControlEnvelope sent = null;
        for (byte[] frame; (frame = toEarbuds.poll(5, TimeUnit.SECONDS)) != null; ) {
            Dma.ControlEnvelope envelope = new TransportHelper()
                    .parserControlEnvelope(Arrays.copyOfRange(frame, FRAME_HEADER, frame.length));
            if (envelope.getCommand() == Dma.Command.SET_STATE) {
                sent = envelope;
                break;
            }
        }
        assertNotNull(sent);
        assertEquals(FeatureBooleanType.DUAL_CONNECTION_SWITCH.getNumber(), sent.getSetState().getState().getFeature());
        assertTrue(sent.getSetState().getState().getBoolean());
    }
}
