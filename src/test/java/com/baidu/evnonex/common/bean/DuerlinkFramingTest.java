package com.baidu.evnonex.common.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The speaker's Wi-Fi setup messages: an 8-byte header (magic, total length, version, type, encryption, checksum)
 * and tag-length-value elements; the Wi-Fi list and fail-log elements carry a two-byte length. Frames read back as
 * written, the checksum makes the frame sum to 0, and a frame whose magic or lengths disagree is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DuerlinkFramingTest {

    @Before
    @After
    public void plainFrames() {
        DuerlinkMsg.setKey(null);   // no session key: the elements travel unencrypted
    }

    private static int sum(byte[] frame) {
        int s = 0;
        for (byte b : frame) {
            s += b;
        }
        return s & 0xff;
    }

    @Test
    public void aConfigRequestReadsBackElementByElement() {
        byte[] frame = DuerlinkMsg.getConfigWifiReqMsg("Home", "secret", "bd", (byte) 3, null, 0x0100A8C0, 8080).toBytes();

        assertEquals(frame.length, (frame[2] & 0xff) | (frame[3] & 0xff) << 8);
        assertEquals(0, sum(frame));
        DuerlinkMsg back = DuerlinkMsg.fromBytes(frame);
        assertEquals(DuerlinkMsg.MSG_TYPE_CONFIG_WIFI_REQ, back.getMsgType());
        assertEquals(6, back.getElements().size());
        assertEquals("Home", new String(back.getElementByTag(DuerlinkMsgElement.ELEMENT_TYPE_SSID).getValue(), StandardCharsets.UTF_8));
        assertEquals("secret", new String(back.getElementByTag(DuerlinkMsgElement.ELEMENT_TYPE_WIFI_PASSWORD).getValue(), StandardCharsets.UTF_8));
        assertArrayEquals(new byte[]{3}, back.getElementByTag(DuerlinkMsgElement.ELEMENT_TYPE_WIFI_AUTH_MODE).getValue());
        assertArrayEquals(new byte[]{(byte) 0x90, 0x1f}, back.getElementByTag(DuerlinkMsgElement.ELEMENT_TYPE_UDP_SERVER_PORT).getValue());
    }

    @Test
    public void aWifiListLongerThan255BytesKeepsItsTwoByteLength() {
        byte[] list = new byte[300];
        Arrays.fill(list, (byte) 'a');
        DuerlinkMsgElement element = new DuerlinkMsgElement();
        element.setTag(DuerlinkMsgElement.ELEMENT_TYPE_GET_AVAILABLE_WIFI_LIST);
        element.setValueLength((short) list.length);
        element.setValue(list);
        DuerlinkMsgHeader header = new DuerlinkMsgHeader();
        header.setType(DuerlinkMsg.MSG_TYPE_10_v5);
        DuerlinkMsg msg = new DuerlinkMsg();
        msg.setHeader(header);
        msg.appendElement(element);

        byte[] frame = msg.toBytes();
        assertEquals(8 + 3 + 300, frame.length);
        assertEquals(0x2c, frame[9] & 0xff);   // 300 = 0x012c, low byte first
        assertEquals(0x01, frame[10] & 0xff);
        DuerlinkMsg back = DuerlinkMsg.fromBytes(frame);
        assertEquals(300, back.getElementByTag(DuerlinkMsgElement.ELEMENT_TYPE_GET_AVAILABLE_WIFI_LIST).getValueLength());
        assertArrayEquals(list, back.getElementByTag(DuerlinkMsgElement.ELEMENT_TYPE_GET_AVAILABLE_WIFI_LIST).getValue());
    }

    @Test
    public void withASessionKeyTheElementsTravelEncryptedAndReadBack() {
        DuerlinkMsg.setKey("0123456789abcdef".getBytes(StandardCharsets.UTF_8));
        byte[] frame = DuerlinkMsg.getConfigWifiReqMsg("Home", "secret").toBytes();

        assertEquals(-1, new String(frame, StandardCharsets.ISO_8859_1).indexOf("secret"));
        DuerlinkMsg back = DuerlinkMsg.fromBytes(frame);
        assertEquals("secret", new String(back.getElementByTag(DuerlinkMsgElement.ELEMENT_TYPE_WIFI_PASSWORD).getValue(), StandardCharsets.UTF_8));
    }

    @Test
    public void framesWhoseMagicOrLengthsDisagreeAreRefused() {
        byte[] frame = DuerlinkMsg.getDeviceIdRespMsg("dev-1").toBytes();
        assertEquals("dev-1", new String(DuerlinkMsg.fromBytes(frame).getElementByTag(DuerlinkMsgElement.ELEMENT_TYPE_DEVICE_ID).getValue(), StandardCharsets.UTF_8));

        assertNull(DuerlinkMsg.fromBytes(Arrays.copyOf(frame, frame.length - 1)));   // shorter than its header says
        byte[] badMagic = frame.clone();
        badMagic[0] = 0x77;
        assertNull(DuerlinkMsg.fromBytes(badMagic));
        byte[] overlong = frame.clone();
        overlong[9] = 0x40;                                                       // element claims more than is left
        assertNull(DuerlinkMsg.fromBytes(overlong));
        assertNull(DuerlinkMsg.fromBytes(new byte[4]));
    }

    @Test
    public void aWifiListCutOffAfterItsFirstLengthByteIsRefused() {
        byte[] frame = DuerlinkMsg.getDeviceIdRespMsg("dev-1").toBytes();
        byte[] cut = Arrays.copyOf(frame, frame.length + 2);
        cut[frame.length] = DuerlinkMsgElement.ELEMENT_TYPE_GET_AVAILABLE_WIFI_LIST;
        cut[frame.length + 1] = 0x01;   // the second length byte never arrives
        cut[2] = (byte) cut.length;     // the header's total length, low byte first
        cut[3] = (byte) (cut.length >> 8);

        assertNull(DuerlinkMsg.fromBytes(cut));
    }
}
