/*
 * Interface for a source of firmware parts addressed by part id and sector index, with close to
 * release its files.
 */
package app.firmware;

import java.util.List;

public interface PartSource {
    public byte[] readSector(byte currentPartId, short packageId);

    public int getSectorCount(byte currentPartId);

    public void close();

    public boolean hasPart(byte currentPartId);

    public List<PartEntry> getParts();

}
