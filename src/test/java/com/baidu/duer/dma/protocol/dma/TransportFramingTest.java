package com.baidu.duer.dma.protocol.dma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.duer.dma.protocol.dma.bean.Header;
import com.baidu.duer.dma.protocol.dma.bean.VersionExchange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The earphone link's framing: the silent upgrade's frames (stream 2, 16-bit length) and the header, length,
 * version exchange and CRC the phone reads back from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportFramingTest {
    private final TransportHelper helper = new TransportHelper();

    @Test
    public void silentUpgradeFrameCarriesStreamTwoAndASixteenBitLength() throws Exception {
        byte[] frame = helper.buildSilentOtaEnvelope(new byte[300]);

        assertEquals(304, frame.length);
        Header header = helper.parserHeader(Arrays.copyOfRange(frame, 0, 2));
        assertEquals(2, header.getStreamId());
        assertEquals(1, header.getVersion());
        assertEquals(Header.PayloadType.LENGTH_16, header.getPayloadType());
        assertEquals(300, helper.parsePayloadLength(new ByteArrayInputStream(frame, 2, 2), 2));
    }

    @Test
    public void lengthsAndChecksumsReadAsUnsigned() throws Exception {
        assertEquals(200, helper.parsePayloadLength(new ByteArrayInputStream(new byte[]{(byte) 200}), 1));
        assertEquals(0xFFFE, helper.parsePayloadLength(new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xFE}), 2));
        assertEquals(0xF4030201L, helper.parseAudioPayLoadCRC(
                new ByteArrayInputStream(new byte[]{1, 2, 3, (byte) 0xF4}), 4));
    }

    @Test
    public void aLengthAndChecksumArrivingAByteAtATimeAreReadWhole() throws Exception {
        assertEquals(0xFFFE, helper.parsePayloadLength(oneByteAtATime(new byte[]{(byte) 0xFF, (byte) 0xFE}), 2));
        assertEquals(0xF4030201L, helper.parseAudioPayLoadCRC(oneByteAtATime(new byte[]{1, 2, 3, (byte) 0xF4}), 4));
    }

    /** A stream that, like a Bluetooth socket's, may hand over fewer bytes than asked: here one a read. */
    private static InputStream oneByteAtATime(byte[] bytes) {
        return new ByteArrayInputStream(bytes) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1));
            }
        };
    }

    @Test
    public void versionExchangeRoundTripsAndShortInputIsRefused() {
        VersionExchange exchange = helper.parseVersionExchange(helper.getVersionExchangeBytes());
        assertEquals((short) 0xFDC2, exchange.getProtocolId());
        assertEquals(1, exchange.getMajorVersion());
        assertEquals(1, exchange.getMinorVersion());

        assertNull(helper.parseVersionExchange(new byte[4]));
        assertNull(helper.parserHeader(new byte[3]));
    }
}
