/*
 * Holds the fields of one protocol packet: a Header with version, type, sequence and length, and a
 * Payload carrying an act string. Directive maps the act strings of directive packets to enum
 * constants and falls back to DEFAULT. ProfileHelper fills these objects when it builds or parses
 * packet bytes, and fastjson reads and writes Payload through its act accessors.
 */
package com.baidu.duer.dma.protocol.wp;

/**
 * 分为記錄和指令 {@link Profile.Directive}
 */
public class Profile {

    public Header header;
    public Payload payload;
    public Header getHeader() {
        return header;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }


    /**
     * JSON body of a directive packet; its one field is the act string, which ProfileHelper sets
     * from a Directive value.
     */
    public static class Payload {

        public String act;

        public String getAct() {
            return act;
        }

        public void setAct(String act) {
            this.act = act;
        }

    }

    /**
     * Decoded form of the four-byte packet header; length is set only when parsing, because the
     * builders write the length byte straight into the array.
     */
    public static class Header {

        //报文类型(记录数据:0,指令数据:1)
        public byte type;
        public byte version;
        public short sequence;
        public byte length;
        /**
         * ProfileHelper.setSyncRecordDataSequence loads this value into the sequence counter, so
         * the next packet built gets sequence 5003.
         */
        public static final short SYNC_FLAG = 5003;
        public static final int TYPE_RECORD = 0;
        public static final int TYPE_DIRECTIVE = 1;


        public byte getLength() {
            return length;
        }

        public short getSequence() {
            return sequence;
        }

        public byte getType() {
            return type;
        }

        public byte getVersion() {
            return version;
        }

        public void setLength(byte length) {
            this.length = length;
        }

        public void setSequence(short sequence) {
            this.sequence = sequence;
        }

        public void setType(byte type) {
            this.type = type;
        }

        public void setVersion(byte version) {
            this.version = version;
        }

    }


    /**
     * 指令
     */
    public enum Directive {
        START_BLE("StartdBle"),
        END_BLE("EndBle"),
        START_SPP("StartSpp"),
        END_SPP("EndSpp"),
        SYNC("Sync"),
        PING("Ping"),
        PONG("Pong"),
        DEFAULT("");


        public String value;

        Directive(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Compares the input with each constant's string in turn. Null, the empty string or any
         * unmatched text yields DEFAULT, and the match is case-sensitive, so "ping" gives DEFAULT.
         */
        public static Directive parse(String value){
            if(START_BLE.getValue().equals(value)){
                return START_BLE;
            }else if(END_BLE.getValue().equals(value)){
                return END_BLE;
            }else if(START_SPP.getValue().equals(value)){
                return START_SPP;
            }else if(END_SPP.getValue().equals(value)){
                return END_SPP;
            }else if(SYNC.getValue().equals(value)){
                return SYNC;
            }else if(PING.getValue().equals(value)){
                return PING;
            }else if(PONG.getValue().equals(value)){
                return PONG;
            }
            return DEFAULT;
        }
    }

}
