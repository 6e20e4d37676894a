package com.baidu.duer.dma.data.dma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.utils.SignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A known pair of earbuds is verified on connect with a signed GetState (DMA_SIGN_VERIFY): with advanced security
 * the request carries the phone's rand and a sign over the stored phone sign, the request id and the GetState
 * command number, as every signed command binds its own command.
 */
@RunWith(RobolectricTestRunner.class)
public class SignVerifyRequestTest {
    @Test
    public void signVerifyRequestIsSignedForGetState() throws Exception {
        BlockingQueue<byte[]> toEarbuds = new LinkedBlockingQueue<>();
        DmaDataGatewayManager gateway = EarbudsLink.exchangedGateway(toEarbuds);
        try {
            // as DmaDevice does with the pairing stored for these earbuds
            gateway.setSignAndRand(new SignAndRand("rand-p", "sign-p", Dma.SignMethod.SHA256, true));
            gateway.getStateWithSign(FeatureBooleanType.DMA_SIGN_VERIFY, payload -> {
            });

            byte[] frame = toEarbuds.poll(5, TimeUnit.SECONDS);
            assertNotNull(frame);
            Dma.ControlEnvelope request = EarbudsLink.envelope(frame);
            assertEquals(Dma.Command.GET_STATE, request.getCommand());
            assertEquals(FeatureBooleanType.DMA_SIGN_VERIFY.getNumber(), request.getGetState().getFeature());
            assertEquals("rand-p", request.getRand2());
            assertEquals(SignUtil.encodeBySHA256("sign-p" + request.getRequestId() + Dma.Command.GET_STATE.getNumber()),
                    request.getSign2());
        } finally {
            gateway.disconnect();
        }
    }
}
