/*
 * Combines one or more PartSources into a single image from which callers read handshake payloads
 * and sector packets. The constructor copies the given sources, draws a random nonce, and builds
 * entries and the encoded part table in data from every source's parts, in source order. Later
 * lookups walk the sources and answer from the first one that has the requested part id. The order
 * of entries also decides which part follows which. closeSources releases the sources' files.
 */
package app.firmware;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.codec.PacketEncoder;

public class FirmwareImage {
    public final String tag = FirmwareImage.class.getSimpleName();
    public String version = "00.0";
    public List<PartEntry> entries = new ArrayList<PartEntry>();
    public short moduleId;
    public short checksum;
    public byte[] data;
    public int nonce;
    public List<PartSource> sources;

    public FirmwareImage(List<PartSource> sources) {
        this.sources = new ArrayList<PartSource>();
        // The nonce stays fixed for this instance and goes into every handshake payload that
        // getShakeData2 builds.
        nonce = new Random().nextInt();
        addSources(sources);
        buildImage();
    }

    public final void addSources(List<PartSource> sources) {
        // A null or empty list leaves sources empty, and buildImage then encodes an empty entry
        // list.
        if (sources != null && sources.size() > 0) {
            this.sources.addAll(sources);
        }
    }

    public byte[] getShakeData2(byte currentPartId) {
        // partId -1 (0xff) stands for no specific part
        if (currentPartId == -1) {
            return PacketEncoder.encodeShakeData2(moduleId, checksum, version, nonce, currentPartId, data);
        }

        for (PartSource source : this.sources) {
            // Only checks that the part exists; the payload is the same image-wide data, carrying
            // the requested id.
            if (source.hasPart(currentPartId)) {
                return PacketEncoder.encodeShakeData2(moduleId, checksum, version, nonce, currentPartId, data);
            }
        }
        throw new IllegalArgumentException("No such part with partId " + currentPartId);
    }

    public byte[] getPartData(byte currentPartId, short packageId) {
        for (PartSource source : this.sources) {
            // If several sources claim the id, the first one wins.
            if (source.hasPart(currentPartId))
                return PacketEncoder.encodeShortPacket(packageId, source.readSector(currentPartId, packageId));
        }
        throw new IllegalArgumentException("No such part data with partId: " + currentPartId + " and packageId: " + packageId);
    }


    public void closeSources() {
        for (PartSource source : this.sources) {
            source.close();
        }
    }

    public int getPartSectors(byte currentPartId) {
        for (PartSource source : this.sources) {
            if (source.hasPart(currentPartId)) {
                return source.getSectorCount(currentPartId);
            }
        }
        throw new IllegalArgumentException("No such part with partId " + currentPartId);
    }


    /**
     * Collects the parts of all sources and encodes their part data.
     */
    public final void buildImage() {
        for (PartSource source : sources) {
            entries.addAll(source.getParts());
        }

        data = PacketEncoder.encodePartData(entries);
    }

    /**
     * @param currentId the current part id
     * @return the id of the part following the current one
     */
    public byte getNextPartId(byte currentId) {
        for (int i = 0; i < entries.size(); i++) {
            // The bound check lets the last entry fall through, so asking past the last part
            // throws; for entries 1, 2, 5, getNextPartId(2) returns 5.
            if (currentId == entries.get(i).getPartId() && i < entries.size() - 1) {
                return entries.get(i + 1).getPartId();
            }
        }

        throw new IllegalArgumentException("No more next part with this current partId " + currentId);
    }

    public byte getNoPartId() {
        // 0xFF as a byte is -1, the value getShakeData2 treats as no specific part.
        return (byte) 0xFF;
    }


    /**
     * @param currentId the current part id
     * @return true if currentId is the last part
     */
    public boolean isLastPart(byte currentId) {
        // An empty entry list makes get(-1) throw IndexOutOfBoundsException.
        return currentId == entries.get(entries.size() - 1).getPartId();
    }
}
