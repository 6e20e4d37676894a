package com.baidu.dueros.libdlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.evnonex.libdlp.ToServerOuterFactory;
import com.baidu.evnonex.libdlp.bean.Payload;
import com.baidu.evnonex.libdlp.bean.ToClientOuter;
import com.baidu.evnonex.libdlp.bean.ToServerOuter;
import com.baidu.evnonex.libdlp.bean.bluetooth.BluetoothConnectPayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInformationStatusPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device-link messages: built by ToServerOuterFactory, written and read by DlpConverter. */
@RunWith(RobolectricTestRunner.class)
public class DlpConverterTest {

    @Test
    public void connectMessageSurvivesWriteAndRead() {
        ToServerOuterFactory.setUuid("uuid-1");
        ToServerOuter out = ToServerOuterFactory.Bluetooth.Connect("AA:BB:CC:DD:EE:FF");

        ToServerOuter back = DlpConverter.stringToToServerOuter(DlpConverter.toServerOuterToString(out));

        assertNotNull(back);
        assertEquals("dlp.bluetooth", back.getToServer().getHeader().getNamespace());
        assertEquals("Connect", back.getToServer().getHeader().getName());
        BluetoothConnectPayload payload = (BluetoothConnectPayload) back.getToServer().getPayload();
        assertEquals("AA:BB:CC:DD:EE:FF", payload.getMac());
        assertEquals("uuid-1", back.getUuid());
    }

    @Test
    public void toClientStatusIsParsedByItsHeader() {
        String json = "{\"to_client\":{\"header\":{\"namespace\":\"dlp.system_information\",\"name\":\"Status\"},"
                + "\"payload\":{\"deviceId\":\"dev-1\",\"alarmVolume\":30,\"extra\":\"x\"}}}";

        ToClientOuter outer = DlpConverter.stringToToClientOuter(json);

        assertNotNull(outer);
        SystemInformationStatusPayload payload = (SystemInformationStatusPayload) outer.getToClient().getPayload();
        assertEquals("dev-1", payload.getDeviceId());
        assertEquals(30L, payload.getAlarmVolume());
        assertTrue(payload.getRawMessage().contains("\"extra\""));
    }

    @Test
    public void unregisteredToClientKeepsOnlyTheRawPayload() {
        String json = "{\"to_client\":{\"header\":{\"namespace\":\"dlp.unknown\",\"name\":\"Whatever\"},"
                + "\"payload\":{\"a\":1}}}";

        ToClientOuter outer = DlpConverter.stringToToClientOuter(json);

        assertSame(Payload.class, outer.getToClient().getPayload().getClass());
        assertEquals("{\"a\":1}", outer.getToClient().getPayload().getRawMessage());
    }

    @Test
    public void messageWithoutToClientGivesNull() {
        assertNull(DlpConverter.stringToToClientOuter("{\"directive\":null}"));
        assertNull(DlpConverter.stringToToClientOuter(null));
    }
}
