/*
 * Splits sendData into chunks of at most 600 payload bytes, each behind a 16-byte header and
 * padded to a multiple of 4 bytes. A caller builds a packet with buildPacket, passes its length to
 * advance, and repeats until isComplete. Only the first chunk puts firstCMD and checkSum in the
 * header; later chunks put seqNum and zero there.
 */
package app.protocol;

import app.protocol.PacketCodec.ByteUtil2;

public class TransferPacket {
    public int devType;
    public int firstCMD;
    public int checkSum;
    public int offsetPos;
    public int seqNum;
    public byte[] sendData;

    public TransferPacket(int devType, int firstCMD, int checkSum, byte[] sendData) {
        this.devType = devType;
        this.firstCMD = firstCMD;
        this.checkSum = checkSum;
        this.sendData = sendData;
        this.offsetPos = 0;
        this.seqNum = 0;
    }

    /**
     * Takes the full packet length and drops the 16 header bytes, so advance(616) after a full
     * chunk moves offsetPos by 600.
     */
    public void advance(int i) {
        this.offsetPos += i - 16;
        this.seqNum++;
    }

    public byte[] buildPacket() {
        int totalLen;
        int packetFlags;
        int packetSize;
        byte[] sendData = this.sendData;
        if (sendData != null) {
            // Flag 20 marks the first of several chunks, 24 a middle one and 28 the last. Data of
            // 600 bytes or fewer gets 28 on its only chunk. For 1000 bytes, offset 0 gives flag 20
            // with 600 bytes, and offset 600 gives flag 28 with 400.
            if (this.offsetPos + 600 >= sendData.length) {
                packetFlags = 28;
                totalLen = sendData.length - this.offsetPos;
            } else {
                packetFlags = this.offsetPos == 0 ? 20 : 24;
                totalLen = 600;
            }
            packetSize = totalLen + 16;
            // pad the packet to a multiple of 4 bytes
            int i = packetSize & 3;
            if (i != 0) {
                // Example: 401 payload bytes give 417, and 417 & 3 = 1, so the packet grows to
                // 420.
                packetSize += 4 - i;
            }
        } else {
            packetFlags = 0;
            packetSize = 16;
            totalLen = 0;
        }
        byte[] generatedPayload = new byte[packetSize];
        generatedPayload[0] = 1;
        generatedPayload[1] = -2;
        generatedPayload[2] = (byte) packetFlags;
        // Only the low 4 bits of seqNum fit here. The device type is written high byte first and
        // the size low byte first.
        generatedPayload[3] = (byte) (this.seqNum & 15);
        generatedPayload[4] = (byte) ((this.devType >> 8) & 255);
        generatedPayload[5] = (byte) (this.devType & 255);
        generatedPayload[6] = (byte) (packetSize & 255);
        generatedPayload[7] = (byte) ((packetSize >> 8) & 255);
        ByteUtil2.writeInt(generatedPayload, 8, this.offsetPos == 0 ? this.firstCMD : this.seqNum);
        ByteUtil2.writeInt(generatedPayload, 12, this.offsetPos == 0 ? this.checkSum : 0);
        byte[] data = this.sendData;
        if (data != null) {
            System.arraycopy(data, this.offsetPos, generatedPayload, 16, totalLen);
        }
        return generatedPayload;
    }

    public boolean isComplete() {
        return this.offsetPos >= this.sendData.length;
    }
}
