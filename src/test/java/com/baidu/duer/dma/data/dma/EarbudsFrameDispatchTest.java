package com.baidu.duer.dma.data.dma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetDeviceInformationPayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.DmaProtocol;
import com.baidu.duer.dma.protocol.dma.TransportHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * What the earbuds send on the link as the phone's side frames it: before the version exchange any other frame is
 * refused (error 49); after it, an answer split over two reads still reaches the command waiting for it, and a frame
 * whose header carries no protocol version is refused (error 19).
 */
@RunWith(RobolectricTestRunner.class)
public class EarbudsFrameDispatchTest {
    private final BlockingQueue<byte[]> toEarbuds = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> errors = new LinkedBlockingQueue<>();
    private DmaDataGatewayManager gateway;

    @Before
    public void setUp() {
        gateway = EarbudsLink.gateway(toEarbuds, errors);
    }

    @After
    public void tearDown() {
        gateway.disconnect();
    }

    /** The earbuds' bytes as the channel hands them over. */
    private void fromEarbuds(byte[] bytes) {
        gateway.getDataObserver().writeData(bytes, bytes.length);
    }

    @Test
    public void framesBeforeTheVersionExchangeAreRefused() throws Exception {
        fromEarbuds(new DmaProtocol().getDeviceInformation("early"));
        assertEquals(Integer.valueOf(49), errors.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void anAnswerSplitOverTwoReadsReachesItsCommand() throws Exception {
        fromEarbuds(new TransportHelper().getVersionExchangeBytes());
        BlockingQueue<BasePayload> answered = new LinkedBlockingQueue<>();
        gateway.getDeviceInformation(answered::add);
        byte[] request = toEarbuds.poll(5, TimeUnit.SECONDS);
        assertNotNull(request);
        String requestId = EarbudsLink.envelope(request).getRequestId();

        byte[] answer = new DmaProtocol().getDeviceInfomationAck(requestId, "XPods", null, "SN-9",
                "AA:BB:CC:DD:EE:01", new Dma.AudioFormat[]{Dma.AudioFormat.OPUS_16KHZ_16KBPS_CBR_0_20MS},
                new Dma.Transport[]{Dma.Transport.BLUETOOTH_RFCOMM}, "maker", "model", "1.0.2",
                Dma.InitiatorType.TAP, "pid-1", false, false, true, Dma.ErrorCode.SUCCESS);
        fromEarbuds(Arrays.copyOfRange(answer, 0, 5));
        Thread.sleep(50);
        fromEarbuds(Arrays.copyOfRange(answer, 5, answer.length));

        BasePayload payload = answered.poll(5, TimeUnit.SECONDS);
        assertTrue(payload instanceof GetDeviceInformationPayload);
        assertEquals("SN-9", ((GetDeviceInformationPayload) payload).getDeviceInformation().getSerialNumber());
    }

    @Test
    public void aFrameWithoutProtocolVersionIsRefused() throws Exception {
        fromEarbuds(new TransportHelper().getVersionExchangeBytes());
        fromEarbuds(new byte[]{0x00, 0x00, 0x01, 0x00});
        assertEquals(Integer.valueOf(19), errors.poll(5, TimeUnit.SECONDS));
    }
}
