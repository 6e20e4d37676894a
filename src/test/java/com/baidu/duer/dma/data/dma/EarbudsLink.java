package com.baidu.duer.dma.data.dma;

import android.content.Context;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.DmaModule;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.TransportHelper;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test setup shared by the earbuds tests: the phone's side of the DMA link to a pair of earbuds (the frames it sends
 * kept in a queue), and the earbuds linked as the DMA module keeps them and the device manager wraps them.
 * Whoever links earbuds puts them back with {@link #unlink()} (or {@link #unwrap()}) after each test.
 */
public final class EarbudsLink {
    /** 2-byte header and 8-bit length before each control envelope on stream 0. */
    public static final int FRAME_HEADER = 3;

    private EarbudsLink() {
    }

    public static void setField(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * The phone's side of the link: each frame it sends to the earbuds goes to {@code toEarbuds}, the code of each
     * link error to {@code errors} (if not null).
     */
    public static DmaDataGatewayManager gateway(BlockingQueue<byte[]> toEarbuds, BlockingQueue<Integer> errors) {
        return new DmaDataGatewayManager.Builder().setRequestWaittingAckTime(5000).setDataCustomer(new IDataCustomer() {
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
                if (errors != null) {
                    errors.add(error.getErrorCode());
                }
            }

            @Override
            public void onDataError(DmaDataError dmaDataError) {
            }

            @Override
            public void sendCommand(byte[] commandArray) {
                toEarbuds.add(commandArray);
            }
        }).build();
    }

    /** {@link #gateway} once the earbuds' first frame, the version exchange, has come. */
    public static DmaDataGatewayManager exchangedGateway(BlockingQueue<byte[]> toEarbuds) {
        DmaDataGatewayManager gateway = gateway(toEarbuds, null);
        byte[] versionExchange = new TransportHelper().getVersionExchangeBytes();   // the earbuds' first frame
        gateway.getDataObserver().writeData(versionExchange, versionExchange.length);
        return gateway;
    }

    /** The control envelope of a frame sent on stream 0. */
    public static Dma.ControlEnvelope envelope(byte[] frame) throws Exception {
        return new TransportHelper().parserControlEnvelope(Arrays.copyOfRange(frame, FRAME_HEADER, frame.length));
    }

    /** The next SetState the earbuds receive (each frame waited for up to 5 s), or null. */
    public static Dma.ControlEnvelope nextSetState(BlockingQueue<byte[]> toEarbuds) throws Exception {
        for (byte[] frame; (frame = toEarbuds.poll(5, TimeUnit.SECONDS)) != null; ) {
            Dma.ControlEnvelope envelope = envelope(frame);
            if (envelope.getCommand() == Dma.Command.SET_STATE) {
                return envelope;
            }
        }
        return null;
    }

    /** Earbuds named {@code name}, wrapped by the device manager in their runtime device (not kept by the DMA module). */
    public static DmaDevice wrapped(Context context, String name) throws Exception {
        DmaDevice earbuds = new DmaDevice.Builder().setContext(context).setName(name).build();
        setField(DeviceManager.class, DeviceManager.getInstance(), "runtimeDevice", new TwsRuntimeDeviceImp(earbuds));
        return earbuds;
    }

    /** The linked earbuds talking over {@code gateway}, as the DMA module keeps them and the device manager wraps them. */
    public static DmaDevice linked(Context context, DmaDataGatewayManager gateway) throws Exception {
        DmaDevice earbuds = new DmaDevice.Builder().setContext(context).setName("earbuds").build();
        earbuds.mDataGateway = gateway;
        setField(DmaModule.class, DeviceManager.getInstance().getDmaModule(), "mDmaDevice", earbuds);
        setField(DeviceManager.class, DeviceManager.getInstance(), "runtimeDevice", new TwsRuntimeDeviceImp(earbuds));
        return earbuds;
    }

    /** Undoes {@link #wrapped}. */
    public static void unwrap() throws Exception {
        setField(DeviceManager.class, DeviceManager.getInstance(), "runtimeDevice", null);
    }

    /** Undoes {@link #linked}. */
    public static void unlink() throws Exception {
        setField(DmaModule.class, DeviceManager.getInstance().getDmaModule(), "mDmaDevice", null);
        unwrap();
    }
}
