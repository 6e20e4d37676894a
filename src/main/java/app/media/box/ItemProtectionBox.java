/*
 * Reads and writes a container box whose content starts with a version byte, 24-bit flags and a
 * 16-bit child count, followed by child boxes. parse fills version and flags, then hands the rest
 * of the content to parseChildren. write emits the header, these six bytes, then the children.
 * getSize counts the same six bytes, so all three must stay in step.
 */
package app.media.box;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import boxio.IsoReader;
import boxio.IsoWriter;
import boxio.ReadContext;
import boxsupport.ContainerBox;
import boxsupport.DataSource2;

/**
 * ipro.
 */
public class ItemProtectionBox extends ContainerBox implements Box {
    public static final String TYPE = "ipro";
    public int version;
    public int flags;

    public ItemProtectionBox() {
        super(TYPE);
    }

    public SchemeInfoBox getSchemeInfo() {
        // Returns the first SchemeInfoBox child found, or null if there is none.
        if (findBoxes(SchemeInfoBox.class).isEmpty()) {
            return null;
        } else {
            return (SchemeInfoBox) findBoxes(SchemeInfoBox.class).get(0);
        }
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void write(WritableByteChannel writableByteChannel) throws IOException {
        writableByteChannel.write(getHeader());
        // Six bytes: one for version, three for flags, two for the child count.
        ByteBuffer byteBuffer = ByteBuffer.allocate(6);
        IsoWriter.writeUInt8(byteBuffer, version);
        IsoWriter.writeUInt24(byteBuffer, flags);
        IsoWriter.writeUInt16(byteBuffer, getChildren().size());
        ((Buffer) byteBuffer).rewind();
        writableByteChannel.write(byteBuffer);
        writeContainer(writableByteChannel);
    }

    @Override
    public void parse(DataSource2 dataSource, ByteBuffer header, long contentSize, ReadContext context) throws IOException {
        ByteBuffer content = ByteBuffer.allocate(6);
        // The two count bytes are read but not used; the children are found by parsing the
        // remaining contentSize - 6 bytes.
        dataSource.read(content);
        ((Buffer) content).rewind();
        version = IsoReader.readUInt8(content);
        flags = IsoReader.readUInt24(content);
        parseChildren(dataSource, contentSize - 6, context);
    }

    @Override
    public long getSize() {
        // For example, children totalling 100 bytes give s = 106, so a normal box reports 114 and
        // a large box reports 122.
        long s = getContainerSize() + 6;
        // 如果支持32bit大小，而且大小满足条件，使用32bit大小，否则使用扩展大小
        // 即如果支持64bit大小，或者大小超过32bit可表示范围，使用扩展大小（16）
        return s + ((!this.largeBox && s < 4294967296L) ? 8 : 16);
    }
}
