package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The device command link's packets: a short command in one padded 16-byte-header packet, a long payload cut into
 * 600-byte frames (first, middle, last flags; the sequence number after the first) until all of it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferPacketTest {

    @Test
    public void aShortCommandIsOnePaddedPacket() {
        byte[] packet = PacketCodec.PacketBuilder.buildPacket(0x5100, 7, -1, new byte[]{9, 8, 7, 6, 5});

        assertEquals(24, packet.length);   // 16 + 5, padded to a multiple of 4
        assertEquals(0x51, packet[4] & 0xFF);
        assertEquals(0x00, packet[5] & 0xFF);
        assertEquals(24, PacketCodec.ByteUtil2.readShort(packet, 6));
        assertEquals(7, PacketCodec.ByteUtil2.readInt(packet, 8));
        assertEquals(-1, PacketCodec.ByteUtil2.readInt(packet, 12));
        assertArrayEquals(new byte[]{9, 8, 7, 6, 5, 0, 0, 0}, Arrays.copyOfRange(packet, 16, 24));
    }

    @Test
    public void aLongPayloadGoesOutInFramesUntilComplete() {
        byte[] payload = new byte[1301];
        payload[600] = 42;
        payload[1300] = 43;
        TransferPacket frames = new TransferPacket(0x0203, 0x11, 0x22, payload);

        byte[] first = frames.buildPacket();
        assertEquals(616, first.length);
        assertEquals(20, first[2]);
        assertEquals(0x11, PacketCodec.ByteUtil2.readInt(first, 8));    // the command and checksum ride on the first
        assertEquals(0x22, PacketCodec.ByteUtil2.readInt(first, 12));

        frames.advance(first.length);
        byte[] middle = frames.buildPacket();
        assertEquals(24, middle[2]);
        assertEquals(1, middle[3]);
        assertEquals(1, PacketCodec.ByteUtil2.readInt(middle, 8));
        assertEquals(42, middle[16]);

        frames.advance(middle.length);
        byte[] last = frames.buildPacket();
        assertEquals(28, last[2]);
        assertEquals(120, last.length);   // 101 bytes + header, padded
        assertEquals(43, last[16 + 100]);
        assertFalse(frames.isComplete());
        frames.advance(last.length);
        assertTrue(frames.isComplete());
    }
}
