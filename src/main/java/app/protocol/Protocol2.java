/*
 * Defines callback interfaces for decoded device data and the record types they carry. Most
 * records parse a fixed layout from a byte array at a given offset. They read single bytes
 * directly and read multi-byte ints and shorts little-endian through PacketCodec.ByteUtil2. A few
 * records also serialize back with toBytes or build outgoing payload bytes. Constructors do no
 * length checks, so a source shorter than the layout throws ArrayIndexOutOfBoundsException; where
 * size() exists, it gives the bytes a record spans, which can be more than it reads.
 */
package app.protocol;

import app.codec.ByteUtils;
import java.util.List;

public final class Protocol2 {
    public interface RawDataCallback {
        void onData(byte[] data);
    }

    public interface PacketCallback {
        void onPacket(int key, int arg1, int arg2, byte[] payload);
    }

    public interface FileListCallback {
        void onFiles(List<FileRecord> files);
    }

    public interface FolderIdListCallback {
        void onFolderIds(List<FolderId> folderIds);
    }

    public interface DeviceStateCallback {
        void onDeviceState(DeviceInfo2 deviceInfo, Config2 config, TimeInfo timeInfo, Header2 header,
                TrackInfo trackInfo, Flags flags);
    }

    public interface TripleCallback {
        void onTriple(Triple2 triple);
    }

    public interface ItemListCallback {
        void onItems(List<ItemRecord> items);
    }

    public interface AlarmListCallback {
        void onAlarms(List<AlarmEntry> alarms);
    }

    public interface SettingsCallback {
        void onSettings(Settings2 settings);
    }

    /**
     * Unlike PacketCallback, this callback passes only the key and the payload.
     */
    public interface CommandDataCallback {
        void onData(int key, byte[] data);
    }

    public interface FoldersCallback {
        void onFolders(List<FolderInfo> folders);
    }

    public interface FolderStatusCallback {
        void onFolderStatus(FolderStatusInfo status);
    }

    public interface AlarmBlockListCallback {
        void onAlarmBlocks(List<AlarmBlock> alarmBlocks);
    }

    public static class AlarmBlock {
        public int time;
        public byte flags;
        public byte tag1;
        /**
         * A block field stays null when its section is absent, and its tag then stays zero.
         */
        public byte[] block1 = null;
        public byte tag2;
        public byte[] block2 = null;
        public byte tag3;
        public byte[] block3 = null;
        public byte tag4;
        public byte[] block4 = null;
        public byte tag5;
        public byte[] block5 = null;

        // Optional blocks are present only when their bit is set in flagMask
        public AlarmBlock(byte[] payload, int offset, int flagMask) {
            int o = offset;
            // Every block starts with a 4-byte little-endian time and a flags byte, and each
            // optional section that follows is one tag byte and then its fixed-size data.
            time = PacketCodec.ByteUtil2.readInt(payload, o);
            o += 4;
            flags = payload[o++];

            // Bits are tested from 0x01000000 upward and sections are read in that order, so each
            // offset depends on every lower bit that is set.
            if ((flagMask & 0x01000000) != 0) {
                tag1 = payload[o++];
                block1 = new byte[64];
                System.arraycopy(payload, o, block1, 0, block1.length);
                o += block1.length;
            }
            if ((flagMask & 0x02000000) != 0) {
                tag2 = payload[o++];
                block2 = new byte[92];
                System.arraycopy(payload, o, block2, 0, block2.length);
                o += block2.length;
            }
            if ((flagMask & 0x04000000) != 0) {
                tag3 = payload[o++];
                block3 = new byte[52];
                System.arraycopy(payload, o, block3, 0, block3.length);
                o += block3.length;
            }
            if ((flagMask & 0x08000000) != 0) {
                tag4 = payload[o++];
                block4 = new byte[52];
                System.arraycopy(payload, o, block4, 0, block4.length);
                o += block4.length;
            }
            if ((flagMask & 0x10000000) != 0) {
                tag5 = payload[o++];
                block5 = new byte[52];
                System.arraycopy(payload, o, block5, 0, block5.length);
            }
        }

        // Encoded length of a block for the given presence mask
        public static int sizeOf(int flagMask) {
            // Mirrors the constructor's reads, so it agrees only when both get the same mask; with
            // bits 0x01000000 and 0x04000000 set, the size is 4+1 for time and flags, plus 1+64,
            // plus 1+52, which is 123.
            int s = (flagMask & 0x01000000) != 0 ? 4 + 1 + 1 + 64 : 4 + 1;
            if ((flagMask & 0x02000000) != 0) s += 1 + 92;
            if ((flagMask & 0x04000000) != 0) s += 1 + 52;
            if ((flagMask & 0x08000000) != 0) s += 1 + 52;
            if ((flagMask & 0x10000000) != 0) s += 1 + 52;
            return s;
        }
    }

    /**
     * Holds three raw bytes; toBytes appends a zero fourth byte, while the array constructor reads
     * only three.
     */
    public static class Triple2 {
        public byte first, second, third;
        public byte[] pad = new byte[1];
        public byte[] toBytes() { return new byte[]{first, second, third, 0}; }
        /**
         * Only the low byte of each int is kept, so 257 becomes 1.
         */
        public Triple2(int a, int b, int c) {
            this.first = (byte) a;
            this.second = (byte) b;
            this.third = (byte) c;
        }
        public Triple2(byte[] src, int offset) {
            int o = offset;
            first = src[o++];
            second = src[o++];
            third = src[o++];
        }
        public Triple2() { }
    }

    public static class Payload7 {
        public byte[] data = new byte[7];
        public byte[] getData() { return data; }
        /**
         * Copies the low byte of each of the first seven values, so values needs at least seven
         * entries.
         */
        public Payload7(int[] values) {
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) values[i];
            }
        }
    }

    /**
     * Always a 9-byte payload: byte 0 is playlistId, byte 1 is an optional sub-command, and any
     * byte that is not set stays zero.
     */
    public static class Payload2 {
        public byte[] data;
        public byte[] getData() { return data; }
        public Payload2(int playlistId) {
            data = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
            data[0] = (byte) playlistId;
        }
        public Payload2(int playlistId, byte subCommand) {
            data = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
            data[0] = (byte) playlistId;
            data[1] = subCommand;
        }
        /**
         * Copies values[0] through values[6] into bytes 2 to 8, so values must hold at least seven
         * entries; for example, a first value of 5 lands at byte 2.
         */
        public Payload2(int playlistId, int subCommand, int[] values) {
            data = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
            data[0] = (byte) playlistId;
            data[1] = (byte) subCommand;
            int pos = 2;
            while (pos < data.length) {
                data[pos] = (byte) values[pos - 2];
                    pos++;
            }
        }
        public Payload2(int playlistId, int subCommand) {
            data = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
            data[0] = (byte) playlistId;
            data[1] = (byte) subCommand;
        }
    }
              /**
               * Only the byte at offset is parsed; extra keeps its zeros.
               */
              public static class Header2 {
                   public byte value;
                   public byte[] extra = new byte[3];
                   public Header2(byte[] src, int offset) { value = src[offset]; }
                   public Header2() { }
          }

              /**
               * Only the byte at offset is parsed; extra keeps its zeros.
               */
              public static class Flags {
                   public byte value;
                   public byte[] extra = new byte[3];
                   public Flags(byte[] src, int offset) { value = src[offset]; }
                   public Flags() { }
          }

    /**
     * A 64-byte record: kind, two skipped bytes, flag, then 60 payload bytes (1+2+1+60).
     */
    public static class ItemRecord {
         public static int size() { return 64; }
         public byte kind;
         public byte[] header = new byte[2];
         public byte flag;
         public byte[] payload = new byte[60];
         public ItemRecord(byte[] src, int offset) {
              int o = offset;
                kind = src[o++];
                   // The two bytes are stepped over rather than copied, so header keeps its zeros.
                   o += header.length;
                  flag = src[o++];
                  System.arraycopy(src, o, payload, 0, payload.length);
              }
      }

      /**
       * A 32-byte record: kind, flag, then 30 payload bytes.
       */
      public static class FileRecord {
               public static int size() { return 32; }
               public byte kind;
               public byte flag;
                public byte[] payload = new byte[30];
                      public FileRecord(byte[] src, int offset) {
                    int o = offset;
                     kind = src[o++];
                           flag = src[o++];
                     System.arraycopy(src, o, payload, 0, payload.length);
            }
       }

     /**
      * A 44-byte record: a 32-byte label, eight setting bytes and a little-endian int timestamp
      * (32+8+4).
      */
     public static class AlarmEntry {
       public static int size() { return 44; }
       public byte[] label = new byte[32];
       public byte setting1;
       public byte setting2;
       public byte setting3;
       public byte setting4;
       public byte setting5;
       public byte setting6;
       public byte setting7;
       public byte setting8;
         public int timestamp;
         /**
          * Fields go to fixed positions, so the label always sits in bytes 0 to 31 and the
          * settings start at byte 32, whatever the label's length.
          */
         public byte[] toBytes() {
               byte[] result = new byte[size()];
                 int o = 0;
                  System.arraycopy(label, 0, result, o, label.length);
                 // Writes a zero right after the label: the 10-byte default label gets one at
                 // index 10, while a full 32-byte label puts it at index 32, which setting1 then
                 // overwrites.
                 result[label.length] = 0;
                   o = 32;
                  result[o++] = setting1;
                   result[o++] = setting2;
                  result[o++] = setting3;
               result[o++] = setting4;
                result[o++] = setting5;
                 result[o++] = setting6;
                 result[o++] = setting7;
                result[o++] = setting8;
                 PacketCodec.ByteUtil2.writeInt(result, o, timestamp);
                    return result;
         }
         public AlarmEntry() {
                 // Replaces the 32-byte array with the default text's bytes in the platform
                 // charset, making the label shorter than 32 bytes; setting2 and setting7 stay
                 // zero.
                 label = new String("Alarm Stub").getBytes();
            setting1 = 1;
                 setting3 = 0;
                setting4 = 0x7f;
                setting5 = 10;
                 setting6 = 30;
                     setting8 = 3;
                   timestamp = 0;
                }
          /**
           * Reads the same layout that toBytes writes, always taking all 32 label bytes.
           */
          public AlarmEntry(byte[] src, int offset) {
             int o = offset;
                 System.arraycopy(src, o, label, 0, label.length);
                 o += label.length;
                 setting1 = src[o++];
                  setting2 = src[o++];
                 setting3 = src[o++];
                    setting4 = src[o++];
                   setting5 = src[o++];
               setting6 = src[o++];
                setting7 = src[o++];
                   setting8 = src[o++];
                   timestamp = PacketCodec.ByteUtil2.readInt(src, o);
               }
    }

    /**
     * The parsed layout is 24 bytes: seven single bytes, one skipped byte, then value, timeoutMs,
     * start and count as little-endian ints.
     */
    public static class Config2 {
        public byte byte0;
        public byte byte1;
        public byte byte2;
        public byte byte3;
        public byte byte4;
        public byte byte5;
        public byte byte6;
        public int value;
        public int timeoutMs;
        public int start;
        public int count;
         public Config2() {
                start = 0;
                count = 10;
                byte1 = 2;
             byte5 = 1;
              // 5 * 60 * 1000 is 300000 ms, or five minutes.
              timeoutMs = 5 * 60 * 1000;
         }
            public Config2(byte[] src, int offset) {
            int o = offset;
                byte0 = src[o++];
                byte1 = src[o++];
                byte2 = src[o++];
               byte3 = src[o++];
                 byte4 = src[o++];
              byte5 = src[o++];
                byte6 = src[o++];
              // Skipping one byte makes the four ints start at offset 8.
              o += 1;
                value = PacketCodec.ByteUtil2.readInt(src, o);
                   o += 4;
                 timeoutMs = PacketCodec.ByteUtil2.readInt(src, o);
                o += 4;
                      start = PacketCodec.ByteUtil2.readInt(src, o);
                  o += 4;
                  count = PacketCodec.ByteUtil2.readInt(src, o);
          }
      }

    public static class TimeInfo {
        public byte part1;
        public byte part2;
        public byte part3;
        public int timestamp;
        /**
         * Reads 8 bytes: part1, part2, one skipped byte, part3, then a little-endian int timestamp
         * at relative offset 4.
         */
        public TimeInfo(byte[] src, int offset) {
            int o = offset;
            part1 = src[o++];
            part2 = src[o++];
            o += 1;
            part3 = src[o++];
            timestamp = PacketCodec.ByteUtil2.readInt(src, o);
        }
        public TimeInfo() { }
    }

    /**
     * The parsed layout is 318 bytes: two setting bytes, then blocks of 64, 92, 52, 52 and 52
     * bytes, with a tag byte after each of the first four. Here the tag follows its block, while
     * in AlarmBlock the tag comes before its block.
     */
    public static class Settings2 {
        public byte setting0;
        public byte setting1;
        public byte tag0;
        public byte[] block0 = new byte[64];
        public byte tag1;
        public byte[] block1 = new byte[92];
        public byte tag2;
        public byte[] block2 = new byte[52];
        public byte tag3;
        public byte[] block3 = new byte[52];
        /**
         * The last block is read with no tag after it.
         */
        public byte[] block4 = new byte[52];
        public Settings2(byte[] src, int offset) {
            int o = offset;
            setting0 = src[o++];
            setting1 = src[o++];
            System.arraycopy(src, o, block0, 0, block0.length);
            o += block0.length;
            tag0 = src[o++];
            System.arraycopy(src, o, block1, 0, block1.length);
             o += block1.length;
           tag1 = src[o++];
            System.arraycopy(src, o, block2, 0, block2.length);
           o += block2.length;
             tag2 = src[o++];
         System.arraycopy(src, o, block3, 0, block3.length);
          o += block3.length;
         tag3 = src[o++];
          System.arraycopy(src, o, block4, 0, block4.length);
        }
          /**
           * Leaves the tags at zero and the blocks zero-filled at their full sizes.
           */
          public Settings2() {
        }
    }

    /**
     * size() is 24: the 22 field bytes that the array constructor reads, plus 2 reserved bytes
     * that it skips.
     */
    public static class DeviceInfo2 {
        public byte field0;
        public byte field1;
          public byte field2;
            public byte field3;
              public byte field4;
                  public byte field5;
               public byte field6;
           public byte field7;
             public byte field8;
           public byte field9;
            public byte field10;
              public byte field11;
                public byte field12;
                public byte field13;
                public byte field14;
                public byte field15;
                    public byte field16;
                public byte field17;
                   public byte field18;
                    public byte field19;
                  public byte field20;
                    public byte field21;
         public byte[] reserved = new byte[2];
         public DeviceInfo2(byte[] src, int offset) {
               int o = offset;
                field0 = src[o++];
                   field1 = src[o++];
                  field2 = src[o++];
                 field3 = src[o++];
                   field4 = src[o++];
                 field5 = src[o++];
                field6 = src[o++];
                  field7 = src[o++];
                  field8 = src[o++];
                 field9 = src[o++];
                 field10 = src[o++];
                   field11 = src[o++];
                 field12 = src[o++];
                   field13 = src[o++];
                  field14 = src[o++];
             field15 = src[o++];
              field16 = src[o++];
            field17 = src[o++];
                  field18 = src[o++];
            field19 = src[o++];
            field20 = src[o++];
            field21 = src[o++];
        }
          /**
           * Sets field1 to 0x1f; every other field stays zero.
           */
          public DeviceInfo2() {
            field1 = 0x1f;
            field2 = 0;
         }
        public static int size() { return 24; }
    }

    /**
     * A 70-byte record: two little-endian shorts, one extra byte and a 65-byte folder name
     * (2+2+1+65).
     */
    public static class FolderInfo {
        public short beginIndex;
        public short endIndex;
        public byte extra;
        public byte[] folderName = new byte[65];
            public FolderInfo(byte[] src, int offset) {
              new StringBuilder().append("RemoteMusicFolderInfo() called with:  offset = [").append(offset).append("]");
              int o = offset;
            beginIndex = PacketCodec.ByteUtil2.readShort(src, o);
            o += 2;
            endIndex = PacketCodec.ByteUtil2.readShort(src, o);
            o += 2;
            extra = src[o++];
            // The name bytes are copied raw; no text decoding happens here.
            System.arraycopy(src, o, folderName, 0, folderName.length);
         }
         public static int size() { return 70; }
         @Override
         public String toString(){
             return " beginIndex :" + beginIndex + " endIndex :" + endIndex + "" + extra + " folderNameBuffer :" + folderName ;
         }
    }

    /**
     * A single little-endian int spanning 4 bytes.
     */
    public static class FolderId {
        public int folderId;
        public FolderId(byte[] src, int offset) {
            folderId = PacketCodec.ByteUtil2.readInt(src, offset);
        }
            public static int size() { return 4; }
         public FolderId() { }
    }

    public static class FolderStatusInfo {
        public byte byte0;
        public byte byte1;
        public short code;
        public String name;
        public int total;
        /**
         * Draws on two sources. Bytes 0 and 1 of packed's converted form become byte0 and byte1,
         * and bytes 2 and 3 are read as code. name is built from src starting at index 0, and
         * total is read from src at index 6.
         */
        public FolderStatusInfo(int packed, byte[] src) {
            byte[] bytesBuffer = ByteUtils.ByteConverter.toLittleEndianBytes(packed);
            new StringBuilder().append("RemoteMusicFoldersStatusInfo() called with: arg1 = [").append(ByteUtils.toHexString(bytesBuffer, bytesBuffer.length)).append("], buffer = [").append(ByteUtils.toHexString(src, src.length)).append("]");
            byte0 = bytesBuffer[0];
              byte1 = bytesBuffer[1];
                code = ByteUtils.ByteConverter.readShortAt(bytesBuffer, 2);
            name = ByteUtils.toMacString(src, 0);
                total = ByteUtils.ByteConverter.readIntAt(src, 6);
            }
            }

    /**
     * toBytes gives 8 bytes: the seven values in order, followed by a zero.
     */
    public static class Frame8 {
        public byte value0;
        public byte value1;
        public byte value2;
        public byte value3;
        public byte value4;
        public byte value5;
        public byte value6;
        public byte[] toBytes() {
            return new byte[]{
                value0,
                value1,
                value2,
                value3,
                value4,
                value5,
                value6,
                 0
};
         }
    }

    /**
     * Reads 5 bytes: a little-endian short into value0, then one byte each into value1 to value3.
     * Every value is sign-extended, so a byte 0xFF gives -1; reserved is not filled.
     */
    public static class TrackInfo {
        public byte[] reserved = new byte[3];
        public int value0;
        public int value1;
        public int value2;
        public int value3;
        public TrackInfo(byte[] src, int offset) {
            int o = offset;
            value0 = PacketCodec.ByteUtil2.readShort(src, o);
            o += 2;
            value1 = src[o++];
            value2 = src[o++];
            value3 = src[o];
        }
    }
}
