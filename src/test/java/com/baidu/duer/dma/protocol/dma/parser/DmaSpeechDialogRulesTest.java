package com.baidu.duer.dma.protocol.dma.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.ProvideSpeechPayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.DmaProtocol;
import com.baidu.duer.dma.protocol.dma.TransportHelper;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.protocol.dma.engine.DmaContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The earbuds' speech dialogs as the phone's side of the link reads them: a StartSpeech is acked and its dialog
 * becomes the current one; only that dialog may be stopped (a StopSpeech for another one gets no ack); a
 * ProvideSpeech ack counts only for the current dialog, and one without speech settings is refused as INVALID.
 */
@RunWith(RobolectricTestRunner.class)
public class DmaSpeechDialogRulesTest {
    /** 2-byte header and 8-bit length before each control envelope on stream 0. */
    private static final int FRAME_HEADER = 3;

    private final List<String> heard = new ArrayList<>();
    private final DmaProtocol device = new DmaProtocol();   // the earbuds' side builds its frames with the same protocol
    private DmaContext context;
    private DmaCenteralParser parser;

    private static Dma.ControlEnvelope envelope(byte[] frame) throws Exception {
        return new TransportHelper().parserControlEnvelope(Arrays.copyOfRange(frame, FRAME_HEADER, frame.length));
    }

    @Before
    public void setUp() {
        context = new DmaContext();
        parser = new DmaCenteralParser(context, new IDmaCenteralCmdRecieved() {
            @Override
            public void onStartSpeech(String requestId, Dma.StartSpeech startSpeech, Dma.ErrorCode code) {
                heard.add("start " + requestId + " " + code);
            }

            @Override
            public void onStopSpeech(String requestId, Dma.ErrorCode code) {
                heard.add("stop " + requestId + " " + code);
            }

            @Override
            public void onSynchronizeState(String requestId, Dma.State state, Dma.ErrorCode code) {
            }

            @Override
            public void onSynchronizeStateAcked(Dma.ErrorCode code) {
            }

            @Override
            public void onDmaErrorCode(String requestId, Dma.ErrorCode code) {
                heard.add("error " + requestId + " " + code);
            }

            @Override
            public void onNotifyDeviceConfiguration(String requestId, Dma.NotifyDeviceConfiguration configuration,
                                                    Dma.ErrorCode code) {
            }

            @Override
            public void onVersionVerify(boolean status) {
            }
        });
    }

    private Dma.ControlEnvelope nextQueuedAck() throws Exception {
        ControlEntity queued = context.getPendingControlQueue().poll();
        return queued == null ? null : envelope(queued.getData());
    }

    @Test
    public void onlyTheStartedDialogCanBeStopped() throws Exception {
        parser.parse(envelope(device.startSpeech(7, "s1")));
        assertEquals(7, context.getDialogId());
        Dma.ControlEnvelope ack = nextQueuedAck();
        assertEquals(Dma.Command.START_SPEECH_ACK, ack.getCommand());
        assertEquals("s1", ack.getRequestId());
        assertEquals(Dma.ErrorCode.SUCCESS, ack.getResponse().getErrorCode());

        parser.parse(envelope(device.stopSpeech(6, "s2")));
        assertNull(nextQueuedAck());

        parser.parse(envelope(device.stopSpeech(7, "s3")));
        assertEquals(Dma.Command.STOP_SPEECH_ACK, nextQueuedAck().getCommand());
        assertEquals(Arrays.asList("start s1 SUCCESS", "stop s3 SUCCESS"), heard);
    }

    @Test
    public void provideSpeechAckCountsOnlyForTheCurrentDialog() throws Exception {
        context.setDialogId(5);
        List<BasePayload> answered = new ArrayList<>();
        context.putToPendingAckQueue(new ControlEntity("p1", new byte[0], answered::add));
        context.putToPendingAckQueue(new ControlEntity("p2", new byte[0], answered::add));

        parser.parse(envelope(device.provideSpeechAck(4, "p1", Dma.AudioSource.STREAM,
                Dma.AudioFormat.OPUS_16KHZ_16KBPS_CBR_0_20MS, Dma.AudioProfile.NEAR_FIELD, Dma.ErrorCode.SUCCESS)));
        assertTrue(answered.isEmpty());                        // a stale dialog's ack is dropped
        assertNull(context.containsPendingAckQueue("p1"));     // and the command no longer waits

        parser.parse(envelope(device.provideSpeechAck(5, "p2", Dma.AudioSource.STREAM,
                Dma.AudioFormat.OPUS_16KHZ_16KBPS_CBR_0_20MS, Dma.AudioProfile.NEAR_FIELD, Dma.ErrorCode.SUCCESS)));
        assertEquals(1, answered.size());
        assertEquals(Dma.AudioProfile.NEAR_FIELD, ((ProvideSpeechPayload) answered.get(0)).getSpeechSettings().getAudioProfile());

        context.putToPendingAckQueue(new ControlEntity("p3", new byte[0], answered::add));
        parser.parse(Dma.ControlEnvelope.newBuilder().setCommand(Dma.Command.PROVIDE_SPEECH_ACK).setRequestId("p3")
                .setResponse(Dma.Response.newBuilder().setErrorCode(Dma.ErrorCode.SUCCESS)).build());
        assertEquals(1, answered.size());
        assertEquals(Arrays.asList("error p3 INVALID"), heard);
    }
}
