package app.util6;

/**
 * Sizes of a firmware image's transfer: the data bytes of one packet and the bytes of one percent
 * of the image (the unit the device checks a CRC over), a whole number of 256-byte blocks.
 */
public final class PacketSizer {

    public static final int BLOCK = 256;

    private PacketSizer() {
    }

    /**
     * The packet's data bytes: what the link carries (maxSize) less the header when the packet has
     * one, and never more than the image.
     */
    public static int getPacketSize(int totalSize, int maxSize, boolean withHeader, int headerSize) {
        int size = withHeader ? maxSize - headerSize : maxSize;
        size = Math.min(size, totalSize);
        return Math.max(size, 1);
    }

    /**
     * One percent of the image (less its header), rounded up to whole blocks.
     */
    public static int getOnePercentBytes(int totalSize, boolean withHeader, int headerSize) {
        int size = withHeader ? totalSize - headerSize : totalSize;
        int percent = (size + 99) / 100;
        int blocks = (percent + BLOCK - 1) / BLOCK;
        return Math.max(blocks, 1) * BLOCK;
    }
}
