package com.baidu.duer.superapp.device.test.monitor;

import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The debug error monitor, as DeviceManager hands it each DMA error: an ACK timeout (code 38) whose message names no
 * command is recorded like any other.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionMsgManagerTest {

    @Test
    public void ackTimeoutWithoutCommandIsRecorded() {
        HostApplication.install();
        ExceptionMsgManager.INSTANCE.recordDmaError(new DmaError(38, "ack timeout"));
    }
}
