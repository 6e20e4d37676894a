/*
 * Splits one byte stream into protocol frames and routes each frame by stream id. Another thread
 * pushes bytes in through writeData, and run() reads them back out of the pipe. Each frame is a
 * 2-byte header parsed by TransportHelper, then a length field whose size depends on the payload
 * type, then the payload. Stream 0 payloads become control envelopes for DmaCenteralParser, stream
 * 2 payloads go to the context's packet callback, and audio streams 1 and 3 to 8 are fed in chunks
 * to the IDataDecode set through setDataDecode. Audio packets are checked for lost or out-of-order
 * indexes, and beam packets also for CRC. Problems are reported to the IDataCustomer, and most
 * read failures end the loop.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.data.decode.IDataDecode;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.TransportHelper;
import com.baidu.duer.dma.protocol.dma.bean.Header;
import com.baidu.duer.dma.protocol.dma.engine.DmaContext;
import com.baidu.duer.dma.protocol.dma.parser.DmaCenteralParser;
import com.baidu.duer.dma.protocol.dma.parser.IDmaCenteralCmdRecieved;
import com.baidu.duer.dma.test.GCBeamDataManager;
import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.Logger;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;

/**
 * Meant to run on its own thread while a different thread calls writeData, since a piped input and
 * output stream used from a single thread can block each other forever.
 */
public class DmaDataDispatcher implements Runnable {
    /**
     * Largest chunk read from an audio payload at a time; a 136-byte beam payload is read as 100
     * bytes and then 36.
     */
    public static final int IN_READ_SIZE = 100;
    /**
     * Milliseconds to wait for the length field, the index, the CRC or a stream 0 or stream 2
     * payload to become available before giving up.
     */
    private static final int MAX_UNIT_READ_TIME = 1 * 1000;
    /**
     * Milliseconds allowed for reading a whole audio payload in chunks before the read loop stops.
     */
    private static final int MAX_UNIT_AUDIO_READ_TIME = 5 * 1000;
    public static final int PAYLOAD_CRC_DATA_SIZE = 4;
    public static final int BEAM_INDEX_HEAD_SIZE = 4;
    public static final int BEAM_AUDIO_DATA_SIZE = 136;
    /**
     * 136 + 4 + 4 = 144 bytes: beam audio plus CRC plus index prefix.
     */
    public static final int BEAM_TOTAL_SIZE = BEAM_AUDIO_DATA_SIZE + PAYLOAD_CRC_DATA_SIZE + BEAM_INDEX_HEAD_SIZE;
    /**
     * Idle sleep while waiting for a header: 50 ms if a header arrived within the last
     * TIPPING_POINT_TIME ms, otherwise 100 ms.
     */
    private static final long INTERNAL_MIN_TIME = 50;
    private static final long INTERNAL_MAX_TIME = 100;
    /**
     * Poll interval in milliseconds while waiting for the rest of a frame that has already
     * started.
     */
    private static final int INTERNAL_TIME = 20;
    private static final long TIPPING_POINT_TIME = 1000;
    /**
     * Upper bound on how many zero packets one detected gap may insert into a beam stream.
     */
    public static final int MAX_BEAM_LOSE_PACKETS = 50;

    public PipedOutputStream outputStream = new PipedOutputStream();
    /**
     * Reader side of the pipe with a 6400-byte buffer; once it is full, writeData blocks until
     * run() drains it.
     */
    public PipedInputStream inputStream = new PipedInputStream(6400);
    public IDataCustomer dataTransport;
    public DmaContext dmaContext;
    private TransportHelper transportHelper;
    public DmaCenteralParser parser = null;
    /**
     * Last accepted packet index for each audio stream: beam stream 7, 5 and 6 in the first three
     * fields, PCM stream 1, 3 and 4 in the last three. Beam indexes start at 0 and PCM indexes
     * start at 1, which changes the loss count reported for a first packet.
     */
    private int mBeamPackageIndex = 0;
    private int mBeamPackageIndexLeft = 0;
    private int mBeamPackageIndexRight = 0;
    private int mPcmPackageIndex = 1;
    private int mPcmPackageIndexLeft = 1;
    private int mPcmPackageIndexRight = 1;

    public DmaProtocolVersionProvider dmaProtocolVersionProvider;

    /**
     * Reused buffer that collects one whole beam payload, so its CRC can be checked and it can be
     * handed to the decoder in one call.
     */
    private byte[] mPayLoadData;
    /**
     * Write offset into mPayLoadData; reset to 0 for every audio frame.
     */
    private int mPayLoadCurrentIndex;
    /**
     * Scratch buffer that swallows the bytes of a discarded out-of-order packet, reallocated only
     * when the size changes.
     */
    private byte[] mLoseData;
    /**
     * Zero-filled packet written repeatedly to fill a gap in a beam stream.
     */
    private byte[] mLoseFillData;

    private static final String TAG = "DmaDataDispatcher";
    /**
     * Volatile because release(), writeData and setSpeechRunning run on threads other than the one
     * inside run().
     */
    private volatile boolean isInterrput;
    private volatile boolean isSpeechRunning;

    private IDataDecode dataDecode = null;


    /**
     * Connects the two pipe ends. A failed connect is only logged, so later reads and writes then
     * fail and reach the error paths in run() and writeData.
     */
    public DmaDataDispatcher(DmaContext dmaContext, IDataCustomer dataTransport,
                             DmaProtocolVersionProvider dmaProtocolVersionProvider,
                             IDmaCenteralCmdRecieved iDmaCenteralCmdRecieved) {
        this.dmaContext = dmaContext;
        this.dataTransport = dataTransport;
        transportHelper = new TransportHelper();
        parser = new DmaCenteralParser(dmaContext, iDmaCenteralCmdRecieved);
        this.dmaProtocolVersionProvider = dmaProtocolVersionProvider;
        try {
            outputStream.connect(inputStream);
        } catch (Exception e) {
            Logger.e(TAG, "outputStream.connect(inputStream)", e);
        }
    }

    /**
     * Sets the flags before closing the pipe, so the loops in run() see isInterrput and exit, and
     * writeData returns false.
     */
    public void release() {
        isInterrput = true;
        this.isSpeechRunning = false;
        Logger.d(TAG, "release()");
        try {
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            Logger.e(TAG, "release");
        }
    }

    @Override
    public void run() {
        try {
            byte[] headerByte = new byte[2];
            // Starts at 0, so until the first header arrives the time since the last read is huge
            // and idle sleeps are 100 ms.
            long lastReadTime = 0;
            while (true) {
                if (isInterrput) {
                    break;
                }
                long time;
                // Waits until a whole 2-byte header is buffered. For example, 300 ms after the
                // last header the sleep is 50 ms, and 2 s after it the sleep is 100 ms.
                if (inputStream.available() < 2) {
                    try {
                        time = System.currentTimeMillis() - lastReadTime;
                        Thread.sleep(time > TIPPING_POINT_TIME ? INTERNAL_MAX_TIME : INTERNAL_MIN_TIME);
                    } catch (Exception e) {
                        Logger.e(TAG, "Thread.sleep", e);
                    }
                    continue;
                } else {
                    lastReadTime = System.currentTimeMillis();
                }
                // A short read skips to the next iteration without touching the parsed state.
                if (inputStream.read(headerByte) != 2) {
                    Logger.e(TAG, "parseProfileHeader：：：header  error ");
                    continue;
                }
                Header header = transportHelper.parserHeader(headerByte);
                // A header that cannot be parsed, has version 0 or has no payload type is reported
                // as error 19, and the thread returns, so no later frame is read.
                if (header == null || header.getVersion() == 0 || header.getPayloadType() == null) {
                    Logger.e(TAG, "TransportHelper parseHeader error:" + ArrayUtil.toHex(headerByte));
                    if (dataTransport != null) {
                        dataTransport.onError(new DmaError(19,
                                "transportHelper parseHeader error"));
                    }
                    return;
                }

                // Size in bytes of the length field that follows the header; it comes from the
                // payload type.
                int headerLength = header.getPayloadType().getLength();
                time = System.currentTimeMillis();
                // Waits up to MAX_UNIT_READ_TIME, polling every INTERNAL_TIME ms, for the whole
                // length field; an interrupted sleep ends run() through the outer catch.
                while (!isInterrput) {
                    if (inputStream.available() >= headerLength) {
                        break;
                    } else if (System.currentTimeMillis() - time >= MAX_UNIT_READ_TIME) {
                        break;
                    } else {
                        Thread.sleep(INTERNAL_TIME);
                    }
                }
                // If the length field is still incomplete, error 21 is reported and the break
                // leaves the outer loop, ending the thread.
                if (inputStream.available() < headerLength) {
                    Logger.e(TAG, "DISPATCH_INPUTSTREAM_LESS_ERROR" + inputStream.available());
                    if (dataTransport != null) {
                        dataTransport.onError(new DmaError(21,
                                "dispatch inputstream less error"));
                    }
                    break;
                }

                // Total payload length. For frames with an index prefix it still includes the
                // prefix and, for beam streams, the CRC.
                int payloadLength = transportHelper.parsePayloadLength(inputStream, headerLength);
                // Audio streams; of these, 5, 6 and 7 are beam streams and the rest carry decoder
                // data directly.
                if (header.getStreamId() == 1
                        || header.getStreamId() == 3
                        || header.getStreamId() == 4
                        || header.getStreamId() == 5
                        || header.getStreamId() == 6
                        || header.getStreamId() == 7
                        || header.getStreamId() == 8) {

                    byte[] buffer;
                    long crc = 0;
                    int diffHeadLength = 0;
                    int currentPackageIndex = 0;
                    // Result of calcAudioPackageIndex: 0 for an in-order packet, a positive lost
                    // count, or a negative value for a packet to discard; -1 when no index is
                    // read.
                    int isNeedCalcAudioPackageIndex = -1;
                    // Beam streams always carry a 4-byte index prefix, and PCM streams carry one
                    // only when the protocol version provider says so.
                    if (isAudioPayloadWithIndex(header.getStreamId())) {
                        diffHeadLength = BEAM_INDEX_HEAD_SIZE;
                    }

                    if (diffHeadLength != 0) {
                        long time2 = System.currentTimeMillis();
                        while (!isInterrput) {
                            if (inputStream.available() >= BEAM_INDEX_HEAD_SIZE) {
                                break;
                            } else if (System.currentTimeMillis() - time2 >= MAX_UNIT_READ_TIME) {
                                break;
                            } else {
                                Thread.sleep(INTERNAL_TIME);
                            }
                        }
                        if (inputStream.available() < BEAM_INDEX_HEAD_SIZE) {
                            Logger.e(TAG, "DISPATCH_INPUTSTREAM_LESS_ERROR::INDEX_READ" + inputStream.available());
                            if (dataTransport != null) {
                                dataTransport.onError(new DmaError(21,
                                        "dispatch inputstream less error"));
                            }
                            break;
                        }
                        // Reads the 4-byte packet index that comes before the payload proper.
                        currentPackageIndex = transportHelper.parseAudioPayloadIndex(inputStream, BEAM_INDEX_HEAD_SIZE);
                        /**
                         * 0 数据正常
                         * >0 丢包数量
                         * <0 非上升数据，需要抛弃该包
                         */
                        isNeedCalcAudioPackageIndex = calcAudioPackageIndex(currentPackageIndex, header.getStreamId());
                        // On a gap, beam streams get zero packets inserted so the decoder's
                        // timeline stays aligned, and error 18 reports the lost count. The current
                        // packet is then still processed normally below.
                        if (isNeedCalcAudioPackageIndex >= 1) {
                            Logger.e(TAG, "Audio_Package_Index Lose audio" +
                                    " package:: loseSize=" + isNeedCalcAudioPackageIndex + ":: currentIndex:" +
                                    currentPackageIndex + ":: lose streamId is " + header.getStreamId());
                            if (isBeamStream(header.getStreamId()) && dataDecode != null) {
                                // payloadLength is still the full frame length here;
                                // fillLoseBeamData subtracts the index and CRC sizes itself.
                                fillLoseBeamData(header.getStreamId(), isNeedCalcAudioPackageIndex, payloadLength);
                            }
                            if (dataTransport != null) {
                                // Streams 4 and 6 are reported as the right source, and every
                                // other audio stream as the left one.
                                DmaDataError.DataSourceType type = DmaDataError.DataSourceType.LEFT;
                                if (header.getStreamId() == 4
                                        || header.getStreamId() == 6) {
                                    type = DmaDataError.DataSourceType.RIGHT;
                                }
                                DmaDataError dmaDataError = new DmaDataError(type, 18,
                                        isNeedCalcAudioPackageIndex);
                                dataTransport.onDataError(dmaDataError);
                            }
                        } else if (isNeedCalcAudioPackageIndex < 0) {
                            payloadLength -= BEAM_INDEX_HEAD_SIZE;
                            // Reallocated only when the discarded size changes, so equal-sized
                            // packets share one buffer.
                            if (mLoseData == null || mLoseData.length != payloadLength) {
                                mLoseData = new byte[payloadLength];
                            }
                            long time3 = System.currentTimeMillis();
                            while (!isInterrput) {
                                if (inputStream.available() >= payloadLength) {
                                    break;
                                } else if (System.currentTimeMillis() - time3 >= MAX_UNIT_READ_TIME) {
                                    break;
                                } else {
                                    Thread.sleep(INTERNAL_TIME);
                                }
                            }
                            if (inputStream.available() < payloadLength) {
                                Logger.e(TAG, "DISPATCH_INPUTSTREAM_LESS_ERROR::ABANDON_READ" + inputStream.available());
                                if (dataTransport != null) {
                                    dataTransport.onError(new DmaError(21,
                                            "dispatch inputstream less error"));
                                }
                                break;
                            }
                            int readLeng = inputStream.read(mLoseData);
                            Logger.e(TAG, "Beam_Package_Abandon :: streamId:: " + header.getStreamId() +
                                    "abandon data len :: " + readLeng);
                            if (dataTransport != null) {
                                DmaDataError.DataSourceType type = DmaDataError.DataSourceType.LEFT;
                                if (header.getStreamId() == 4
                                        || header.getStreamId() == 6) {
                                    type = DmaDataError.DataSourceType.RIGHT;
                                }
                                // Error 17 carries the magnitude of the negative result; for
                                // example, a repeated index gives -1, so the report says 1.
                                DmaDataError dmaDataError = new DmaDataError(type, 17,
                                        Math.abs(isNeedCalcAudioPackageIndex));
                                dataTransport.onDataError(dmaDataError);
                            }
                            // Skips decoding and index logging and goes straight to the next
                            // header.
                            continue;
                        }
                    }
                    // Beam packets carry a 4-byte CRC right after the index; it is read before the
                    // audio bytes.
                    if (isBeamStream(header.getStreamId())) {
                        long time4 = System.currentTimeMillis();
                        while (!isInterrput) {
                            if (inputStream.available() >= PAYLOAD_CRC_DATA_SIZE) {
                                break;
                            } else if (System.currentTimeMillis() - time4 >= MAX_UNIT_READ_TIME) {
                                break;
                            } else {
                                Thread.sleep(INTERNAL_TIME);
                            }
                        }
                        if (inputStream.available() < PAYLOAD_CRC_DATA_SIZE) {
                            Logger.e(TAG, "DISPATCH_INPUTSTREAM_LESS_ERROR::CRC_READ" + inputStream.available());
                            if (dataTransport != null) {
                                dataTransport.onError(new DmaError(21,
                                        "dispatch inputstream less error"));
                            }
                            break;
                        }
                        crc = transportHelper.parseAudioPayLoadCRC(inputStream, PAYLOAD_CRC_DATA_SIZE);
                        // For beam streams the prefix is now 4 + 4 = 8 bytes.
                        diffHeadLength += PAYLOAD_CRC_DATA_SIZE;
                    }

                    if (diffHeadLength != 0 && Logger.isDebug()) {
                        Logger.d(TAG, "Package_Index :: streamId:: " + header.getStreamId() + " index :: " + currentPackageIndex);
                    }

                    // Keeps the length as sent, for the CRC failure log only.
                    int fullPayloadLength = payloadLength;
                    // Leaves only the audio byte count. For example, a beam frame of 144 bytes
                    // becomes 144 - 8 = 136, and a PCM frame with an index loses 4 bytes.
                    if (isAudioPayloadWithIndex(header.getStreamId())) {
                        payloadLength -= diffHeadLength;
                    }

                    long time1 = System.currentTimeMillis();
                    // Reallocates the collection buffer only when the audio size changes;
                    // otherwise it zeroes the existing one. A payload of 0 or less leaves the
                    // buffer as it was.
                    if (mPayLoadData == null || mPayLoadData.length != payloadLength) {
                        if (payloadLength > 0) {
                            mPayLoadData = new byte[payloadLength];
                        }
                    } else {
                        Arrays.fill(mPayLoadData, (byte) 0);
                    }

                    mPayLoadCurrentIndex = 0;
                    boolean isTimeOut = false;
                    // The timeout is checked before each chunk, so the loop ends on the first pass
                    // that starts more than MAX_UNIT_AUDIO_READ_TIME after the payload read began,
                    // with bytes possibly still unread.
                    while (!isInterrput && payloadLength > 0 && !isTimeOut) {
                        isTimeOut = System.currentTimeMillis() - time1 > MAX_UNIT_AUDIO_READ_TIME;
                        int readLen = Math.min(IN_READ_SIZE, payloadLength);
                        if (readLen > 0) {
                            // Waits for a whole chunk to be buffered; this waiting counts against
                            // the 5-second payload timeout.
                            if (inputStream.available() < readLen) {
                                Logger.i(TAG, "：VOICE_STREAM current  available::" + inputStream.available() + " readLen:::  " + readLen);
                                Thread.sleep(INTERNAL_TIME);
                                continue;
                            }
                            buffer = new byte[readLen];
                            int lengthReadActual = inputStream.read(buffer);
                            // Bytes are consumed even when speech is not running. They are dropped
                            // in that case, but the stream stays aligned on frame boundaries.
                            payloadLength -= lengthReadActual;
                            if (isSpeechRunning) {
                                if (dataDecode != null) {
                                    boolean writeSuccess = false;
                                    // Stream 4 goes to writeSecData; streams 3, 1 and 8 go to
                                    // writeData chunk by chunk. Beam streams are only collected
                                    // here and written once the whole packet has arrived.
                                    if (header.getStreamId() == 4) {
                                        writeSuccess = dataDecode.writeSecData(buffer, lengthReadActual);
                                    } else if (header.getStreamId() == 3
                                            || header.getStreamId() == 1
                                            || header.getStreamId() == 8) {
                                        writeSuccess = dataDecode.writeData(buffer, lengthReadActual);
                                    } else if (header.getStreamId() == 5
                                            || header.getStreamId() == 6
                                            || header.getStreamId() == 7) {
                                        System.arraycopy(buffer, 0, mPayLoadData, mPayLoadCurrentIndex, readLen);
                                        mPayLoadCurrentIndex += readLen;
                                        writeSuccess = true;
                                        // The CRC is checked only when it is nonzero and the last
                                        // chunk has been copied, that is, over all audio bytes of
                                        // the packet.
                                        if (crc != 0 && payloadLength == 0) {
                                            long actualCrc = ArrayUtil.crc32(mPayLoadData, 0, mPayLoadData.length);
                                            if (crc != actualCrc) {
                                                Logger.e(TAG, "Beam_Package_CRC failed Info::streamId :: " + header.getStreamId() +
                                                        " index:: " + currentPackageIndex + "payloadLength:: " + fullPayloadLength
                                                        + " crc::" + actualCrc + " payloadCRC::" + crc);
                                                Logger.e(TAG, "Beam_Package_CRC failed BeamData::" + ArrayUtil.toHex(mPayLoadData));
                                                // On a CRC mismatch, an all-zero packet of the same
                                                // length goes to the decoder instead. The continue
                                                // skips the write of the bad data below, and the
                                                // loop then ends because payloadLength is 0.
                                                fillLoseBeamData(header.getStreamId(), mPayLoadData.length);
                                                continue;
                                            }
                                        }
                                    }
                                    // Chunks from beam streams always count as written, so error
                                    // 18 here only ever comes from writeData or writeSecData.
                                    if (!writeSuccess) {
                                        Logger.e(TAG, "DISPATCH_TO_DECODE_ERROR");
                                        if (dataTransport != null) {
                                            dataTransport.onError(new DmaError(18,
                                                    "dispatch to decode error"));
                                        }
                                    }
                                    // A complete beam packet goes to the decoder in one call:
                                    // streams 5 and 7 to the left channel, stream 6 to the right.
                                    if (payloadLength == 0) {
                                        if (header.getStreamId() == 5
                                                || header.getStreamId() == 7) {
                                            dataDecode.writeBeamDataLeft(mPayLoadData, mPayLoadData.length);
                                        } else if (header.getStreamId() == 6) {
                                            dataDecode.writeBeamDataRight(mPayLoadData, mPayLoadData.length);
                                        }
                                    }
                                } else {
                                    // Error 50 is reported once for each chunk read while speech
                                    // runs without a decoder.
                                    Logger.d(TAG, "dataDecode is null!!!");
                                    if (dataTransport != null) {
                                        dataTransport.onError(new DmaError(50,
                                                "decode null error"));
                                    }
                                }
                            }
                        }
                    }
                    // Leftover payload bytes mean the 5-second read timed out; error 21 is
                    // reported and the thread ends.
                    if (!isInterrput && payloadLength > 0) {
                        Logger.e(TAG, "DISPATCH_INPUTSTREAM_LESS_ERROR::PAYLOAD_READ" + inputStream.available());
                        if (dataTransport != null) {
                            dataTransport.onError(new DmaError(21,
                                    "dispatch inputstream less error"));
                        }
                        break;
                    }
                } else if (header.getStreamId() == 0) {
                    long time2 = System.currentTimeMillis();
                    while (!isInterrput) {
                        if (inputStream.available() >= payloadLength) {
                            break;
                        } else if (System.currentTimeMillis() - time2 >= MAX_UNIT_READ_TIME) {
                            break;
                        } else {
                            Thread.sleep(INTERNAL_TIME);
                        }
                    }
                    if (inputStream.available() < payloadLength) {
                        Logger.e(TAG, "DISPATCH_CONTROL_STREAM_LESS_ERROR");
                        if (dataTransport != null) {
                            dataTransport.onError(new DmaError(35,
                                    "dispatch control stream less error"));
                        }
                        break;
                    }
                    byte[] buffer = new byte[payloadLength];
                    int lengthReadActual = inputStream.read(buffer);
                    if (lengthReadActual != payloadLength) {
                        Logger.e(TAG, "DISPATCH_CONTROL_STREAM_LESS_ERROR");
                        if (dataTransport != null) {
                            dataTransport.onError(new DmaError(35,
                                    "dispatch control stream less error"));
                        }
                        break;
                    }
                    Dma.ControlEnvelope controlEnvelope = transportHelper.parserControlEnvelope(buffer);
                    if (controlEnvelope == null) {
                        Logger.e(TAG, "DISPATCH_PARSE_PAYLOAD_ERROR");
                        if (dataTransport != null) {
                            dataTransport.onError(new DmaError(20,
                                    "dispatch parse payload error"));
                        }
                        break;
                    }
                    if (Logger.isDebug()) {
                        Logger.d(TAG, "controlEnvelope:" + controlEnvelope.toString());
                    }
                    parser.parse(controlEnvelope);
                } else if (header.getStreamId() == 2) {
                    long time2 = System.currentTimeMillis();
                    while (!isInterrput) {
                        if (inputStream.available() >= payloadLength) {
                            break;
                        } else if (System.currentTimeMillis() - time2 >= MAX_UNIT_READ_TIME) {
                            break;
                        } else {
                            Thread.sleep(INTERNAL_TIME);
                        }
                    }
                    if (inputStream.available() < payloadLength) {
                        Logger.e(TAG, "DISPATCH_CONTROL_STREAM_LESS_ERROR");
                        if (dataTransport != null) {
                            dataTransport.onError(new DmaError(67,
                                    "dispatch silent ota stream less error"));
                        }
                        break;
                    }
                    byte[] buffer = new byte[payloadLength];
                    int lengthReadActual = inputStream.read(buffer);
                    if (lengthReadActual != payloadLength) {
                        Logger.e(TAG, "DISPATCH_CONTROL_STREAM_LESS_ERROR");
                        if (dataTransport != null) {
                            dataTransport.onError(new DmaError(67,
                                    "dispatch silent ota stream less error"));
                        }
                        break;
                    }
                    if (dmaContext.getPacketTransCallback() != null) {
                        dmaContext.getPacketTransCallback().onCallback(buffer);
                    }
                } else {
                    // For an unknown stream id, error 69 is reported and the loop goes on. The
                    // length field has been read, but the payload is not consumed in this branch.
                    Logger.e(TAG, "DISPATCH_CONTROL_STREAM_ID_UNNOT_IDENTIFY! headerByte:" + ArrayUtil.toHex(headerByte));
                    if (dataTransport != null) {
                        dataTransport.onError(new DmaError(69,
                                "the streamID of current package is not support"));
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "DmaDataDispatcher:::" + e);
            if (e instanceof InterruptedException) {
                return;
            }
            if (dataTransport != null) {
                dataTransport.onError(new DmaError(22,
                        e.getClass().getSimpleName() + " " + e.getMessage()));
            }
        }
    }

    /**
     * Producer side. Returns true once all bytes are in the pipe, which may block while the
     * 6400-byte buffer is full. Returns false after release(), or when the write fails; a failure
     * also sets isInterrput, so run() stops too.
     */
    public boolean writeData(byte[] data, int length) {
        try {
            if (!isInterrput) {
                outputStream.write(data, 0, length);
                return true;
            }
        } catch (IOException e) {
            isInterrput = true;
            Logger.e(TAG, "outputStream.write", e);
        }
        return false;
    }

    /**
     * 自行补波束数据
     */
    private void fillLoseBeamData(byte beamIndex, int loseSize, int payloadLength) {
        loseSize = Math.min(loseSize, MAX_BEAM_LOSE_PACKETS);
        int dataLength = payloadLength - PAYLOAD_CRC_DATA_SIZE - BEAM_INDEX_HEAD_SIZE;
        if (mLoseFillData == null || mLoseFillData.length != dataLength) {
            mLoseFillData = new byte[dataLength];
            Arrays.fill(mLoseFillData, (byte) 0);
        }
        // GC波束数据
        switch (beamIndex) {
            case 5:
            case 7:
                for (int i = 0; i < loseSize; i++) {
                    if (isInterrput) {
                        Logger.d(TAG, "fillLoseBeamData :: writeBeamDataLeft return :: isInterrput:: " + isInterrput);
                        return;
                    }
                    dataDecode.writeBeamDataLeft(mLoseFillData, mLoseFillData.length);
                    Logger.d(TAG, "fillLoseBeamData :: writeBeamDataLeft :: " + ArrayUtil.toHex(mLoseFillData));
                }
                break;
            case 6:
                for (int i = 0; i < loseSize; i++) {
                    if (isInterrput) {
                        Logger.d(TAG, "fillLoseBeamData :: writeBeamDataRight return :: isInterrput:: " + isInterrput);
                        return;
                    }
                    dataDecode.writeBeamDataRight(mLoseFillData, mLoseFillData.length);
                    Logger.d(TAG, "fillLoseBeamData :: writeBeamDataRight :: " + ArrayUtil.toHex(mLoseFillData));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 波束数据自己补0
     */
    private void fillLoseBeamData(byte beamIndex, int length) {
        if (length < 0) {
            return;
        }
        byte[] data = new byte[length];
        switch (beamIndex) {
            case 5:
            case 7:
                dataDecode.writeBeamDataLeft(data, data.length);
                break;
            case 6:
                dataDecode.writeBeamDataRight(data, data.length);
                break;
            default:
                break;
        }
    }

    /**
     * @param version 协议包中的数据包Index
     * @return 0 数据正常
     * < 0 数据异常 程序不处理  直接抛弃该包
     * > 0 数据丢包  需要 通知到语音识别层 程序不处理
     */
    private int calcAudioPackageIndex(final int version, final byte streamID) {
        int size = 0;
        // Index 1 always restarts the count for the stream and is accepted as in-order. For beam
        // streams, the restart is also recorded with GCBeamDataManager.
        if (version == 1) { // 处理首包index为1的情况
            switch (streamID) {
                case 1:
                    mPcmPackageIndex = 1;
                    break;
                case 3:
                    mPcmPackageIndexLeft = 1;
                    break;
                case 4:
                    mPcmPackageIndexRight = 1;
                    break;
                case 5:
                    mBeamPackageIndexLeft = 1;
                    GCBeamDataManager.getInstance().setLeftIndex(mBeamPackageIndexLeft);
                    GCBeamDataManager.getInstance().setLeftTime(System.currentTimeMillis());
                    break;
                case 6:
                    mBeamPackageIndexRight = 1;
                    GCBeamDataManager.getInstance().setRightIndex(mBeamPackageIndexRight);
                    GCBeamDataManager.getInstance().setRightTime(System.currentTimeMillis());
                    break;
                case 7:
                    mBeamPackageIndex = 1;
                    GCBeamDataManager.getInstance().setLeftIndex(mBeamPackageIndex);
                    GCBeamDataManager.getInstance().setLeftTime(System.currentTimeMillis());
                    break;
                default:
                    break;
            }
            return 0;
        } else {
            switch (streamID) {
                case 1:
                    // PCM streams store the new index even when it goes backwards, so the packet
                    // after an out-of-order one is measured against it.
                    size = version - mPcmPackageIndex;
                    if (size < 0) {
                        printLog(streamID, version, mPcmPackageIndex);
                    }
                    mPcmPackageIndex = version;
                    break;
                case 3:
                    size = version - mPcmPackageIndexLeft;
                    if (size < 0) {
                        printLog(streamID, version, mPcmPackageIndexLeft);
                    }
                    mPcmPackageIndexLeft = version;
                    break;
                case 4:
                    size = version - mPcmPackageIndexRight;
                    if (size < 0) {
                        printLog(streamID, version, mPcmPackageIndexRight);
                    }
                    mPcmPackageIndexRight = version;
                    break;
                case 5:
                    // Stream 5 keeps the old index when the new one goes backwards. The exception
                    // is index 2 arriving when the stored index is not 1: size is forced to 2, so
                    // the restart counts as one lost packet (the missing index 1) and the stored
                    // index moves to 2.
                    size = version - mBeamPackageIndexLeft;
                    if (size < 0) {
                        if (version == 2) {
                            if (mBeamPackageIndexLeft != 1) {
                                size = 2;
                            } else {
                                printLog(streamID, version, mBeamPackageIndexLeft);
                            }
                        } else {
                            printLog(streamID, version, mBeamPackageIndexLeft);
                        }
                    }
                    if (size >= 0) {
                        mBeamPackageIndexLeft = version;
                    }

                    // GCBeamDataManager receives the current stored left index and the time of
                    // this packet, whether or not the packet was accepted.
                    GCBeamDataManager.getInstance().setLeftIndex(mBeamPackageIndexLeft);
                    GCBeamDataManager.getInstance().setLeftTime(System.currentTimeMillis());
                    break;
                case 6:
                    // Same rules as stream 5, applied to the right beam index and the right slot
                    // of GCBeamDataManager.
                    size = version - mBeamPackageIndexRight;
                    if (size < 0) {
                        if (version == 2) {
                            if (mBeamPackageIndexRight != 1) {
                                size = 2;
                            } else {
                                printLog(streamID, version, mBeamPackageIndexRight);
                            }
                        } else {
                            printLog(streamID, version, mBeamPackageIndexRight);
                        }
                    }
                    if (size >= 0) {
                        mBeamPackageIndexRight = version;
                    }

                    GCBeamDataManager.getInstance().setRightIndex(mBeamPackageIndexRight);
                    GCBeamDataManager.getInstance().setRightTime(System.currentTimeMillis());
                    break;
                case 7:
                    // Same rules as stream 5, using mBeamPackageIndex; stream 7 also reports into
                    // the left slot of GCBeamDataManager.
                    size = version - mBeamPackageIndex;
                    if (size < 0) {
                        if (version == 2) {
                            if (mBeamPackageIndex != 1) {
                                size = 2;
                            } else {
                                printLog(streamID, version, mBeamPackageIndex);
                            }
                        } else {
                            printLog(streamID, version, mBeamPackageIndex);
                        }
                    }
                    if (size >= 0) {
                        mBeamPackageIndex = version;
                    }

                    GCBeamDataManager.getInstance().setLeftIndex(mBeamPackageIndex);
                    GCBeamDataManager.getInstance().setLeftTime(System.currentTimeMillis());
                    break;
                default:
                    // Streams outside the switch, such as 8, are given size 1, which the step
                    // below turns into 0 (in order).
                    size = 1; // 其他流不计算丢包
                    break;
            }
        }
        // A difference of 1 means consecutive packets, so 0 packets were lost; any other
        // difference d gives d - 1.
        if (size != 1) {
            size -= 1; // 序号差减一即为丢包数量
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * 音频数据包包含 包头序号 即index
     */
    private boolean isAudioPayloadWithIndex(byte streamId) {
        // True for every beam stream, and for every other stream only when the provider reports
        // PCM index support. Stream 8 is included in that case.
        boolean isAudioPayloadWithIndex = isBeamStream(streamId) || dmaProtocolVersionProvider.isSupportPcmIndex();
        return isAudioPayloadWithIndex;
    }

    private boolean isBeamStream(byte streamId) {
        return streamId == 7
                || streamId == 5
                || streamId == 6;
    }

    private void printLog(final int streamID, final int index, final int preIndex) {
        Logger.e(TAG, "::Beam_Package_Index Out of order ::StreamId = " + streamID + "  ::currentIndex =" +
                index + " ::preIndex  " + preIndex);
    }

    /**
     * Must be set before speech starts, otherwise audio chunks raise error 50 and beam gaps are
     * not filled.
     */
    public void setDataDecode(IDataDecode dataDecode) {
        this.dataDecode = dataDecode;
    }

    /**
     * While false, audio payloads are still read, indexed and checked for length, but their bytes
     * never reach the decoder.
     */
    public void setSpeechRunning(boolean speechRunning) {
        isSpeechRunning = speechRunning;
    }
}
