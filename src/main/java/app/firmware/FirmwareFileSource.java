/*
 * Reads one packed firmware file whose header lists several parts, and serves each part's 512-byte
 * sectors from the offset recorded for it. The constructor opens the file and parses the header,
 * and any failure closes the file and rethrows. readHeader fills the version strings, the part
 * table in parts and partsById, and the trailing security block. The sector methods then look
 * parts up by id in that table. The file stays open until close is called.
 */
package app.firmware;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.codec.ByteUtils;
import app.ota.UpdatePartConfig;

public class FirmwareFileSource implements PartSource {
    public final String tag = FirmwareFileSource.class.getSimpleName();
    public RandomAccessFile currentFile;
    public static long currentLength;
    public String magic;
    public String sdkVersion;
    public String caseVersion;
    public String date;
    public String moduleNum;
    public String securityMagic;
    public byte[] securityData;
    public final UpdatePartConfig locator;
    public HashMap<Byte, PartEntry> partsById = new HashMap<Byte, PartEntry>();
    public List<PartEntry> parts = new ArrayList<PartEntry>();

    public FirmwareFileSource(String path, UpdatePartConfig locator) throws Exception {
        this.locator = locator;

        try {
            currentFile = new RandomAccessFile(path, "r");
            // currentLength is static, so a second instance overwrites the value the first one
            // stored.
            currentLength = currentFile.length();
        } catch (Exception e) {
            e.printStackTrace();
            close();
            throw e;
        }

        try {
            readHeader();
        } catch (Exception e) {
            close();
            throw e;
        }
    }


    @Override
    public byte[] readSector(byte currentPartId, short packageId) {
        // Always returns a full 512-byte buffer. After a failed read, or a short read at the end
        // of the file, the unfilled bytes stay zero, and errors are only printed.
        byte[] data = new byte[512];

        try {
            int offset = getPartOffset(currentPartId);
            // Sector 3 of a part at offset 1024 seeks to 1024 + 3 * 512 = 2560. An unknown part id
            // gives offset 0, which is the start of the header.
            currentFile.seek(offset + packageId * 512);
            currentFile.read(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public int getSectorCount(byte currentPartId) {
        int sectorCount = 0;
        for (int i = 0; i < parts.size(); i++)
            if (parts.get(i).getPartId() == currentPartId) {
                // Rounds the size up to whole sectors: a 1025-byte part gives ceil(2.002) = 3. The
                // loop continues after a match, so the last entry with this id wins, and no match
                // gives 0.
                sectorCount = (int) Math.ceil((parts.get(i).getSize() * 1.0 / 512.0));
                continue;
            }
        return sectorCount;
    }

    @Override
    public boolean hasPart(byte currentPartId) {
        for (int i = 0; i < parts.size(); i++)
            if (parts.get(i).getPartId() == currentPartId)
                return true;

        return false;
    }

    public final int getPartOffset(byte partId) {
        int offset = 0;
        for (int i = 0; i < parts.size(); i++)
            if (parts.get(i).getPartId() == partId) {
                // As in getSectorCount, the last matching entry wins, and an unknown id yields 0.
                offset = parts.get(i).getOffset();
                continue;
            }
        return offset;
    }

    public final void readHeader() throws Exception {
        byte[] data = new byte[4];
        currentFile.seek(0);
        currentFile.read(data);
        // Header layout: bytes 0-3 magic, 4-7 SDK version, 8-11 case version, 12-15 date, byte 16
        // part count, 24-31 module name, and the part table from byte 32.
        magic = new String(data, "GB2312").trim();

        // A magic that trims to fewer than three characters makes substring throw
        // StringIndexOutOfBoundsException; the constructor closes the file in either case.
        if (!magic.substring(0, 3).equals("OTA")) {
            throw new IllegalStateException("Invalid firmware file");
        }

        currentFile.seek(4);
        currentFile.read(data);
        sdkVersion = new String(data, "GB2312").trim();

        currentFile.seek(8);
        currentFile.read(data);
        caseVersion = new String(data, "GB2312").trim();

        currentFile.seek(12);
        currentFile.read(data);
        // The date bytes are kept as hex digits and are not decoded as text.
        date = ByteUtils.ByteCharCodec.toHexDigits(data, 0, 4);


        currentFile.seek(16);
        // readByte is signed, so a count byte of 0x80 or more is negative and the part loop runs
        // zero times.
        byte totalPart = currentFile.readByte();

        data = new byte[8];
        currentFile.seek(24);
        currentFile.read(data);
        // Module name
        moduleNum = new String(data, "GB2312").trim();


        int offset = 32;
        // Each table entry takes 16 bytes: a 4-byte id, a 4-byte size, a 4-byte offset, a 2-byte
        // checksum and 2 padding bytes, with the values decoded by ByteUtils.ByteConverter.
        for (int i = 0; i < totalPart; i++) {
            data = new byte[4];
            currentFile.seek(offset);
            currentFile.read(data);
            // Part identifier
            int partId = ByteUtils.ByteConverter.readInt(data);
            offset += 4;

            data = new byte[4];
            currentFile.seek(offset);
            currentFile.read(data);
            // Part segment size
            int partSize = ByteUtils.ByteConverter.readInt(data);
            offset += 4;

            data = new byte[4];
            currentFile.seek(offset);
            currentFile.read(data);
            // Part segment offset
            int partOffset = ByteUtils.ByteConverter.readInt(data);
            offset += 4;

            data = new byte[2];
            currentFile.seek(offset);
            currentFile.read(data);
            // Part segment cheksum
            short partCheckSum = ByteUtils.ByteConverter.readShort(data);
            offset += 2;

            int limit = 2; // Align 16
            offset += limit;
            // The id is cut to a byte for the entry and the map key, while locator.getMaxSize
            // receives the full int.
            PartEntry pe = new PartEntry((byte) partId, partSize, locator.getMaxSize(partId), partOffset, partCheckSum);
            partsById.put((byte) partId, pe);
            parts.add(pe);
        }

        // The table reserves 16 entries of 16 bytes, so for 0 to 16 parts the security block
        // starts at 32 + 256 = 288; with 3 parts, 80 + 13 * 16 = 288.
        if (totalPart < 16) {
            offset = offset + (16 - totalPart) * 16;
        }
        currentFile.seek(offset);
        data = new byte[4];
        currentFile.read(data);
        securityMagic = new String(data, "GB2312").trim();

        // The security block is a 4-byte magic followed by 40 bytes of data.
        securityData = new byte[40];
        currentFile.seek(offset + 4);
        currentFile.read(securityData);
    }


    @Override
    public List<PartEntry> getParts() {
        return parts;
    }

    @Override
    public void close() {
        try {
            if (currentFile != null) {
                currentFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCaseVersion() {
        return caseVersion;
    }

    public String getModuleNum() {
        return moduleNum;
    }

    public boolean isDmaSecurity() {
        // Matches the trimmed 4-byte security magic, ignoring case.
        if (securityMagic.equalsIgnoreCase("DMA-")) {
            return true;
        } else {
            return false;
        }
    }

    public byte[] getSecurityData() {
        return securityData;
    }
}
