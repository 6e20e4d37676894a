/*
 * Wraps one part file: the constructor computes its length, sector count and checksum once, and
 * each sector read reopens the file. The RandomAccessFile and length fields are static, so every
 * SectorFile in the process shares them.
 */
package app.firmware;

import java.io.RandomAccessFile;

import app.codec.Checksum;

/**
 * Reads a part file in 512-byte sectors.
 */
public class SectorFile {
    public final static String tag = "b";
    public static RandomAccessFile currentFile;
    public String path;
    public short checksum;
    public static long currentLength;
    public int sectorCount;

    public SectorFile(String filePath) {
        this.path = filePath;
        try {
            currentFile = new RandomAccessFile(filePath, "r");
            currentLength = currentFile.length();
            // Rounds up: a 1000-byte file gives ceil(1.95) = 2 sectors, the last one only partly
            // filled.
            sectorCount = (int) Math.ceil((currentLength * 1.0 / 512.0));

            // The whole file is loaded into memory so the checksum covers all of its bytes.
            byte[] b = new byte[(int) currentLength];
            currentFile.read(b);
            checksum = Checksum.calcCheckSumShortDefault(b, 0, (int) currentLength);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are rethrown as IllegalStateException with the cause attached.
            throw new IllegalStateException("Cannot read part file: " + filePath, e);
        } finally {
            try {
                // The file is closed before the constructor returns, so readSector reopens it by
                // path each time.
                currentFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param sector the sector number to read
     * @return byte[] the sector byte data
     * @description read 512 byte sector data
     */
    public byte[] readSector(short sector) {
        // Returns 512 bytes even for the final partial sector. Bytes past the end of the file stay
        // zero, and errors are only printed.
        byte[] b = new byte[512];
        try {
            currentFile = new RandomAccessFile(path, "r");
            currentFile.seek(sector * 512);
            currentFile.read(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                currentFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return b;
    }

    public void close() {
        try {
            if (currentFile != null) {
                currentFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public short getChecksum() {
        return checksum;
    }

    public int getLength() {
        // Reads the static length, which belongs to the most recently constructed SectorFile and
        // not necessarily to this one.
        return (int) currentLength;
    }

    public int getSectorCount() {
        return sectorCount;
    }
}
