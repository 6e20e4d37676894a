package com.baidu.duer.dma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.duer.dma.authentication.DmaAuthenticationManager;
import com.baidu.duer.dma.authentication.message.PeripheralAuthenticationInfo;
import com.baidu.duer.dma.authentication.message.PhoneAuthenticationInfo;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetDeviceInformationPayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.DmaProtocol;
import com.baidu.duer.dma.protocol.dma.TransportHelper;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.protocol.dma.engine.DmaContext;
import com.baidu.duer.dma.protocol.dma.parser.DmaCenteralParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The device link: a command the phone sends waits for its ack, and the device's answer (built by
 * a stand-in device with the same protocol) reaches the waiting callback as the dispatcher hands
 * it on; the pairing sign kept per device is what the next connect verifies.
 */
@RunWith(RobolectricTestRunner.class)
public class DmaLinkProtocolTest {
    /** 2-byte header and 8-bit length before each control envelope on stream 0. */
    private static final int FRAME_HEADER = 3;

    @Test
    public void deviceInformationAckReachesTheWaitingCommand() throws Exception {
        DmaContext dmaContext = new DmaContext();
        final BasePayload[] received = new BasePayload[1];
        byte[] request = new DmaProtocol().getDeviceInformation("req-1");
        dmaContext.putToPendingAckQueue(new ControlEntity("req-1", request, payload -> received[0] = payload));

        byte[] frame = new DmaProtocol().getDeviceInfomationAck("req-1", "XPods", null, "SN-1",
                "AA:BB:CC:DD:EE:FF", new Dma.AudioFormat[]{Dma.AudioFormat.OPUS_16KHZ_16KBPS_CBR_0_20MS},
                new Dma.Transport[]{Dma.Transport.BLUETOOTH_RFCOMM}, "maker", "model", "1.0.2",
                Dma.InitiatorType.TAP, "pid-1", false, false, true, Dma.ErrorCode.SUCCESS);
        assertEquals(frame.length - FRAME_HEADER, frame[2] & 0xFF);
        Dma.ControlEnvelope envelope = new TransportHelper()
                .parserControlEnvelope(Arrays.copyOfRange(frame, FRAME_HEADER, frame.length));
        new DmaCenteralParser(dmaContext, null).parse(envelope);

        assertTrue(received[0] instanceof GetDeviceInformationPayload);
        Dma.DeviceInformation info = ((GetDeviceInformationPayload) received[0]).getDeviceInformation();
        assertEquals("SN-1", info.getSerialNumber());
        assertEquals("3P", info.getDeviceType());
        assertTrue(info.getEnableAdvancedSecurity());
        assertNull(dmaContext.containsPendingAckQueue("req-1"));
    }

    @Test
    public void storedPairingIsReusedOnlyForTheSameFirmware() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        DmaAuthenticationManager manager = DmaAuthenticationManager.getInstance();
        PeripheralAuthenticationInfo device = new PeripheralAuthenticationInfo(Dma.SignMethod.SHA256,
                "rand-d", "pid-1", "SN-1", "sign-d", "token", "triad", "1.0.2");
        manager.saveSignPairInfo(context, "aa:bb:cc:dd:ee:ff", device, new PhoneAuthenticationInfo("rand-p", "sign-p"));

        manager.parseSignPairInfo(context, "AA:BB:CC:DD:EE:FF", "SN-1", "pid-1", "token", "triad", "1.0.2");
        assertNotNull(manager.getPeripheralAuthenticationInfo());
        assertEquals("sign-p", manager.getPhoneAuthenticationInfo().getSign());
        assertEquals(Dma.SignMethod.SHA256, manager.getPeripheralAuthenticationInfo().getSignMethod());

        manager.parseSignPairInfo(context, "AA:BB:CC:DD:EE:FF", "SN-1", "pid-1", "token", "triad", "1.0.3");
        assertTrue(manager.isEmpty());
    }
}
