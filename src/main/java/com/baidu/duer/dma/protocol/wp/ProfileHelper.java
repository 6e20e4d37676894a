/*
 * Builds and parses packets that start with a four-byte header. Byte 0 packs the protocol version
 * in its high four bits and the type (0 record, 1 directive) in its low bits, bytes 1 and 2 carry
 * a sequence number, and byte 3 carries a length. Each builder takes a fresh header from
 * getHeader, which draws the next value from the shared atomicNum counter, so every built packet
 * consumes one sequence. Directive packets append a JSON payload naming the act, and the parse
 * methods turn the header and JSON body back into Profile objects.
 */
package com.baidu.duer.dma.protocol.wp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.dma.utils.ByteUtil;
import com.baidu.duer.dma.utils.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class ProfileHelper {


    private static final String TAG = "ProfileHelper";

    //协议版本号
    private static final int VERSION_NO = 1;
    /**
     * Shared counter holding the next sequence to hand out; getAndIncrement wraps it and
     * setSyncRecordDataSequence resets it.
     */
    public static final AtomicInteger atomicNum = new AtomicInteger(0);

    //一个音频包的总字节数 100 = 4+96
    public static final int TOTAL_BUFFER = 100;

    //需要预留出来的头信息  4个字节 （头）
    public static final int HEADER_BUFFER = 4;


    /**
     * Header of a record packet whose length byte is fixed at 96, the number of audio bytes that
     * follow the four header bytes in a TOTAL_BUFFER packet.
     */
    public static byte[] buildAudioHeaderBytes() {
        byte[] headerBytes = new byte[HEADER_BUFFER];
        Profile.Header header = getHeader(Profile.Header.TYPE_RECORD);

        //增加协议号和类型的表示
        byte byte0 = getVersionAndType(header.getVersion(), header.getType());
        // With version 1, byte 0 comes out as 0x10 for record packets and 0x11 for directive
        // packets.
        headerBytes[0] = byte0;

        //增加包序列的长度
        short sequence = header.getSequence();
        byte[] sequenceBytes = ByteUtil.short2Byte(sequence);

        System.arraycopy(sequenceBytes, 0, headerBytes, 1, sequenceBytes.length);

        Logger.d(TAG, "buildAudioHeaderBytes：：：version：： " + header.getVersion());
        Logger.d(TAG, "buildAudioHeaderBytes：：：sequence：： " + ByteUtil.short2Int(sequence));

        headerBytes[3] = 96;
        return headerBytes;
    }

    /**
     * Builds a full 100-byte record packet whose 96 payload bytes are all zero and whose length
     * byte is 15.
     */
    public static byte[] testBuildAudioRecordProfileBytes() {
        byte[] bytes = new byte[TOTAL_BUFFER];
        Profile.Header header = getHeader(Profile.Header.TYPE_RECORD);

        //增加协议号和类型的表示
        byte byte0 = getVersionAndType(header.getVersion(), header.getType());
        bytes[0] = byte0;

        //增加包序列的长度
        short sequence = header.getSequence();
        byte[] sequenceBytes = ByteUtil.short2Byte(sequence);

        System.arraycopy(sequenceBytes, 0, bytes, 1, sequenceBytes.length);

        byte[] payloadBytes = new byte[TOTAL_BUFFER - HEADER_BUFFER];
        Logger.d(TAG, "buildAudioRecordProfileBytes：：length::" + 15);
        bytes[3] = (byte) 15;

        System.arraycopy(payloadBytes, 0, bytes, HEADER_BUFFER, payloadBytes.length);

        return bytes;
    }

    /**
     * The array is sized to the JSON plus the header. For example, PING serializes to
     * {"act":"Ping"}, which is 14 bytes, giving an 18-byte packet with 14 in byte 3.
     */
    public static byte[] buildDircetiveProfileBytes(Profile.Directive directive) {

        byte[] payloadBytes = JSON.toJSONString(getPayload(directive)).getBytes();
        // Byte 3 keeps only the low 8 bits of the JSON length, so a body longer than 255 bytes
        // cannot be described by it.
        int length = payloadBytes.length + HEADER_BUFFER;
        byte[] bytes = new byte[length];
        Profile.Header header = getHeader(Profile.Header.TYPE_DIRECTIVE);

        //增加协议号和类型的表示
        byte byte0 = getVersionAndType(header.getVersion(), header.getType());
        bytes[0] = byte0;

        //增加包序列的长度
        short sequence = header.getSequence();
        byte[] sequenceBytes = ByteUtil.short2Byte(sequence);
        System.arraycopy(sequenceBytes, 0, bytes, 1, sequenceBytes.length);
        //拼接json数据
        System.arraycopy(payloadBytes, 0, bytes, HEADER_BUFFER, payloadBytes.length);
        //记录json的长度
        bytes[3] = (byte) payloadBytes.length;
        return bytes;
    }

    /**
     * 根据指令生成payload
     */
    private static Profile.Payload getPayload(Profile.Directive act) {
        Profile.Payload payload = new Profile.Payload();
        payload.setAct(act.getValue());
        return payload;
    }

    /**
     * 按照规则组装头信息的第一个字节：前四位：版本，后四位：类型[0 音频记录 1:指令]
     */
    private static byte getVersionAndType(byte version, byte type) {
        //高4位对应版本 ，低4位对应类型
        return (byte) (version << 4 | (type & 255));
    }

    /**
     * 获取指令对象
     */
    public static Profile.Directive getActDirective(String act) {
        if (TextUtils.isEmpty(act)) {
            return Profile.Directive.DEFAULT;
        }
        return Profile.Directive.parse(act);
    }

    /**
     * Hands out the current counter value and stores value+1 with compare-and-set, retrying if
     * another thread changed the counter in between. Once the counter reaches 65535 it hands out 0
     * and stores 1. Values above 32767 turn negative in the short cast, e.g. 40000 becomes -25536,
     * but keep the same 16 bits.
     */
    private static short getAndIncrement() {
        //最大的sequence,超出后归0
        int shortMaxNum = 65535;
        int sequence = 0;
        int current;
        do {
            current = atomicNum.get();
            sequence = current >= shortMaxNum ? 0 : current;
        } while (!atomicNum.compareAndSet(current, sequence + 1));
        Logger.d(TAG, "getAndIncrement::" + sequence);
        return (short) sequence;
    }

    /**
     * Header for a new outgoing packet; length stays 0 because the builders write the length byte
     * themselves.
     */
    private static Profile.Header getHeader(int type) {
        Profile.Header header = new Profile.Header();
        header.setVersion((byte) VERSION_NO);
        header.setType((byte) type);
        header.setSequence(getAndIncrement());
        return header;
    }

    /**
     * 解析协议头
     */
    public static Profile.Header parseProfileHeader(byte[] profileBytes) {
        //包长度必须为4个字节的大小
        if (profileBytes.length != HEADER_BUFFER) {
            return null;
        }

        // Version and type come from the two halves of byte 0 via ByteUtil, and only a version
        // equal to VERSION_NO is accepted; any other version returns null.
        byte byte0 = profileBytes[0];
        int version = ByteUtil.getHeight4(byte0);
        int type = ByteUtil.getLow4(byte0);
        Logger.d(TAG, "parseProfileHeader：：：version：： " + version);
        Logger.d(TAG, "parseProfileHeader：：：type：： " + type);

        //解析协议的规格(第1个字节)
        if (version != VERSION_NO) {
            Logger.e(TAG, "parseProfileHeader：：：version：can not be matched ");
            return null;
        } else {
            //获取包的序列
            byte[] seqBytes = new byte[2];
            System.arraycopy(profileBytes, 1, seqBytes, 0, seqBytes.length);
            short sequence = ByteUtil.byteToShort(seqBytes);
            Logger.d(TAG, "parseProfileHeader：：：sequence：： " + ByteUtil.short2Int(sequence));

            // The length is read as a signed byte, so lengths from 128 to 255 come back negative.
            byte length = profileBytes[3];
            Logger.d(TAG, "parseProfileHeader：：：length：： " + length);

            Profile.Header header = new Profile.Header();
            header.setLength(length);
            header.setSequence(sequence);
            header.setType((byte) type);
            header.setVersion((byte) version);
            return header;

        }
    }

    /**
     * 解析json格式的payload
     */
    public static Profile.Payload parseProfilePayload(byte[] profileBytes) {
        // Decodes the bytes with the platform default charset and maps the JSON onto Payload; null
        // input gives null.
        Profile.Payload payload = null;
        if (profileBytes == null) {
            return payload;
        }

        String payloadStr = new String(profileBytes);
        Logger.d(TAG, "payloadStr::" + payloadStr);
        payload = JSON.parseObject(payloadStr, Profile.Payload.class);

        return payload;
    }

    /**
     * Makes the next header built carry sequence 5003, and numbering continues upward from there.
     */
    public static void setSyncRecordDataSequence() {
        atomicNum.set(Profile.Header.SYNC_FLAG);
    }
}
