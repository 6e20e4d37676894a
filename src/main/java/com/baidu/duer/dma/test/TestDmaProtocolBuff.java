/*
 * Round-trips a protobuf ControlEnvelope carrying the START_SPEECH command: it builds the
 * envelope, serializes it to bytes and parses them back, printing the stack trace if parsing
 * fails.
 */
package com.baidu.duer.dma.test;

import com.baidu.duer.dma.protocol.Dma;
import com.google.protobuf.InvalidProtocolBufferException;

public class TestDmaProtocolBuff {


    public TestDmaProtocolBuff() {


        Dma.ControlEnvelope test = Dma.ControlEnvelope.newBuilder().setCommand(Dma.Command.START_SPEECH)
                .build();
        byte[] bytes = test.toByteArray();
        try { Dma.ControlEnvelope.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) { e.printStackTrace();}
    }
}
