/* Stand-in for the Actions OTA SDK's packet codec (app.codec, absent from the first commit): frames in the layout
 * that app.ota.OtaSession.parseFrame reads back (16-byte header: marker, sequence and key big-endian, total size and
 * the two reserved words little-endian; then the payload), and the handshake, part-table and sector payloads. */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.firmware.PartEntry;

public final class PacketEncoder {

    public static final int HEADER_SIZE = 16;
    public static final short FRAME_MARKER = (short) 0xA55A;
    /** OTA keys are (group << 8 | command) with commands 0x70..0x7F. */
    public static final int OTA_COMMAND_FIRST = 0x70;
    public static final int OTA_COMMAND_LAST = 0x7F;

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private PacketEncoder() {
    }

    public static int mapCodeToAddress(int group, int command) {
        return ((group & 0xFF) << 8) | (command & 0xFF);
    }

    public static boolean isEndMarker(short head) {
        return head == FRAME_MARKER;
    }

    public static boolean isFlashRegion(short key) {
        int command = key & 0xFF;
        return command >= OTA_COMMAND_FIRST && command <= OTA_COMMAND_LAST;
    }

    public static byte[] encodePacket(int key, int reserved0a, int reserved0c, byte[] data) {
        int length = data == null ? 0 : data.length;
        byte[] frame = new byte[HEADER_SIZE + length];
        putBigEndianShort(frame, 0, FRAME_MARKER);
        putBigEndianShort(frame, 2, (short) SEQUENCE.getAndIncrement());
        putBigEndianShort(frame, 4, (short) key);
        putLittleEndianShort(frame, 6, (short) (HEADER_SIZE + length));
        putLittleEndianShort(frame, 8, (short) reserved0a);
        putLittleEndianShort(frame, 12, (short) reserved0c);
        if (length > 0) {
            System.arraycopy(data, 0, frame, HEADER_SIZE, length);
        }
        return frame;
    }

    /**
     * Handshake payload: module id, image checksum, nonce, part id, the version (4 ASCII bytes) and the part table.
     */
    public static byte[] encodeShakeData2(short moduleId, short checksum, String version, int nonce, byte partId, byte[] partTable) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeLittleEndianShort(out, moduleId);
        writeLittleEndianShort(out, checksum);
        writeLittleEndianInt(out, nonce);
        out.write(partId);
        byte[] versionBytes = new byte[4];
        byte[] raw = version == null ? new byte[0] : version.getBytes();
        System.arraycopy(raw, 0, versionBytes, 0, Math.min(raw.length, 4));
        out.write(versionBytes, 0, 4);
        if (partTable != null) {
            out.write(partTable, 0, partTable.length);
        }
        return out.toByteArray();
    }

    /**
     * Sector payload: the package id (little-endian) then the sector's bytes.
     */
    public static byte[] encodeShortPacket(short packageId, byte[] sector) {
        int length = sector == null ? 0 : sector.length;
        byte[] packet = new byte[2 + length];
        putLittleEndianShort(packet, 0, packageId);
        if (length > 0) {
            System.arraycopy(sector, 0, packet, 2, length);
        }
        return packet;
    }

    /**
     * Part table: for each part its id, size, offset and checksum (little-endian).
     */
    public static byte[] encodePartData(List<PartEntry> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (PartEntry entry : entries) {
            out.write(entry.getPartId());
            writeLittleEndianInt(out, entry.getSize());
            writeLittleEndianInt(out, entry.getOffset());
            writeLittleEndianShort(out, entry.getChecksum());
        }
        return out.toByteArray();
    }

    private static void putBigEndianShort(byte[] b, int offset, short value) {
        b[offset] = (byte) (value >> 8);
        b[offset + 1] = (byte) value;
    }

    private static void putLittleEndianShort(byte[] b, int offset, short value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }

    private static void writeLittleEndianShort(ByteArrayOutputStream out, short value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private static void writeLittleEndianInt(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write((value >> (8 * i)) & 0xFF);
        }
    }
}
