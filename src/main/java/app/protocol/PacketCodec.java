/*
 * Builds outgoing frames and converts little-endian ints and shorts to and from byte arrays;
 * CommandClient uses it both to frame packets and to parse incoming header fields.
 */
package app.protocol;

public class PacketCodec {

    public static class PacketBuilder {
        /**
         * A frame is a 16-byte header plus the payload, zero-padded to a multiple of four; for
         * example, a 5-byte payload gives 21 bytes, rounded up to 24. The header holds, in order:
         * 1, 0xFE, two zero bytes, the command high byte first, the total size low byte first,
         * then data1 and data2.
         */
        public static byte[] buildPacket(int command, int data1, int data2, byte[] payload) {
            int packetSize = 16;
            if (payload != null) {
                packetSize += payload.length;
                if ((packetSize & 0x03) != 0) {
                    packetSize += 4 - (packetSize & 0x03);
                }
            }

            byte[] packet = new byte[packetSize];
            int index = 0;
            packet[index++] = 1;
            packet[index++] = (byte) 0xFE;
            packet[index++] = 0;
            packet[index++] = 0;	
            packet[index++] = (byte) ((command >> 8) & 0xFF);
            packet[index++] = (byte) (command & 0xFF);
            packet[index++] = (byte) (packetSize & 0xFF);
            packet[index++] = (byte) ((packetSize >> 8) & 0xFF);
            ByteUtil2.writeInt(packet, index, data1);
            index += 4;
            ByteUtil2.writeInt(packet, index, data2);
            index += 4;

            if (payload != null) {
                System.arraycopy(payload, 0, packet, index, payload.length);
            }

            return packet;
        }
    }

    /**
     * Every helper puts the lowest byte at the lowest index.
     */
    public static class ByteUtil2 {
        public static void writeInt(byte[] buffer, int offset, int value) {
            int index = offset;
            buffer[index++] = (byte) ((value >> 0) & 0xFF);
            buffer[index++] = (byte) ((value >> 8) & 0xFF);
            buffer[index++] = (byte) ((value >> 16) & 0xFF);
            buffer[index++] = (byte) ((value >> 24) & 0xFF);
        }

        public static int readInt(byte[] buf, int offset) {
            return 0 + ((buf[offset + 3] & 0xFF) << 24) + ((buf[offset + 2] & 0xFF) << 16)
                    + ((buf[offset + 1] & 0xFF) << 8) + ((buf[offset] & 0xFF) << 0);
        }

        /**
         * The result is signed, so the bytes {0x00, 0x80} read as -32768.
         */
        public static short readShort(byte[] buf, int offset) {
            return (short) (((buf[offset + 1] & 0xFF) << 8) + ((buf[offset] & 0xFF) << 0));
        }
    }
}
