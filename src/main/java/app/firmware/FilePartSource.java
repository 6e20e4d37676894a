/*
 * Serves firmware parts that each live in their own file, keyed by part id. The constructor builds
 * one PartEntry per file from that file's length, the locator's maximum size, offset zero and the
 * file's checksum, and opens the first part. Sector reads and sector counts reuse the open
 * SectorFile and switch to another file only when the requested id differs from currentPartId.
 */
package app.firmware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ota.UpdatePartConfig;

public class FilePartSource implements PartSource{
    public final static String tag = "c";
    public byte currentPartId;
    public SectorFile currentFile;
    public UpdatePartConfig locator;
    public HashMap<Byte, String> pathsByPartId;
    public List<PartEntry> parts = new ArrayList<PartEntry>();

    public FilePartSource(HashMap<Byte, String> pathsByPartId, UpdatePartConfig locator) {
        this.pathsByPartId = pathsByPartId;
        this.locator = locator;
        openAllParts();
    }

    @Override
    public byte[] readSector(byte currentPartId, short packageId) {
        // Each switch closes the open file and builds a new SectorFile, which reads the whole file
        // again to compute its checksum.
        if (currentPartId != this.currentPartId)
            openPart(currentPartId);

        return currentFile.readSector(packageId);
    }

    @Override
    public int getSectorCount(byte currentPartId) {
        if (currentPartId != this.currentPartId)
            openPart(currentPartId);

        return currentFile.getSectorCount();
    }

    @Override
    public boolean hasPart(byte currentPartId) {
        // Compares the unboxed value so that a primitive byte id matches the Byte keys.
        for (Byte key : pathsByPartId.keySet()) {
            if (key.byteValue() == currentPartId)
                return true;
        }

        return false;
    }


    public final void openAllParts() {
        // firstPartId takes whichever key the HashMap iterates first, which need not be the
        // smallest id; an empty map makes next() throw NoSuchElementException.
        openPart(firstPartId());

        for (Map.Entry<Byte, String> entry : pathsByPartId.entrySet()) {
            SectorFile sector = new SectorFile(entry.getValue());
            // The offset is 0 because each part's data starts at the beginning of its own file.
            PartEntry parent = new PartEntry(entry.getKey().byteValue(),
                    sector.getLength(),
                    locator.getMaxSize(entry.getKey().byteValue()),
                    0,
                    sector.getChecksum());
            parts.add(parent);

            sector.close();
        }
    }

    public void openPart(byte partId) {
        if (currentFile != null)
            currentFile.close();

        // An id that is not in pathsByPartId gives a null path, which the SectorFile constructor
        // reports as IllegalStateException.
        currentFile = new SectorFile(pathsByPartId.get(partId));
        this.currentPartId = partId;
    }

    public final byte firstPartId() {
        return pathsByPartId.keySet().iterator().next();
    }

    @Override
    public List<PartEntry> getParts() {
        return parts;
    }

    @Override
    public void close() {
        if (currentFile != null)
            currentFile.close();
    }
}
