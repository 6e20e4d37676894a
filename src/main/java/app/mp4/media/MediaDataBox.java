/*
 * Represents an mdat box without loading its payload into memory. parse records where the box
 * starts in the data source and its total length, then seeks past the payload. writeTo later
 * copies exactly those bytes, header included, from the same data source to a channel through
 * writeRange. The data source kept here must therefore still be readable when writeTo is called.
 */
package app.mp4.media;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.logging.Logger;

import boxparser.ReadContext;

import app.media.box.Box;
import app.media.box.Container2;

import datasource.DataSource2;

public final class MediaDataBox implements Box {

    public static final String TYPE = "mdat";

    public static Logger LOG = Logger.getLogger(MediaDataBox.class.getName());

    public Container2 parent;

    public long offset;
    public DataSource2 dataSource;
    public long size;
    public boolean parsed = false;

    @Override
    public void parse(DataSource2 dataSource, ByteBuffer header, long contentSize, ReadContext readContext) throws IOException {
        // The header has already been consumed, so the box starts header.remaining() bytes before
        // the current position; for example, position 1008 with 8 header bytes gives an offset of
        // 1000.
        offset = dataSource.position() - header.remaining();
        this.dataSource = dataSource;
        // Size covers the header as well as the payload; for example, 8 header bytes plus 5000
        // content bytes gives 5008.
        size = header.remaining() + contentSize;

        // Skips the payload so that the next box is read from just after this one.
        dataSource.seek(dataSource.position() + contentSize);
    }


    @Override
    public String toString() {
        return "MediaDataBox{size=" + size + '}';
    }

    public static void writeRange(DataSource2 dataSource, long offset, long length, WritableByteChannel out) throws IOException {
        // copies in chunks of at most 67076096 bytes
        while (length > 0) {
            // Offset and remaining length both move by the count that transferTo returns, so a
            // partial transfer is continued on the next pass until length reaches zero.
            long readSize = dataSource.transferTo(offset, Math.min(67076096L, length), out);
            length -= readSize;
            offset += readSize;
        }
    }

    @Override
    public void writeTo(WritableByteChannel channel) throws IOException {
        writeRange(dataSource, offset, size, channel);
    }


    @Override
    public void setParent(Container2 parent) {
        this.parent = parent;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public Container2 getParent() {
        return parent;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
