package com.baidu.duer.dcs.util.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.dcs.devicemodule.screen.message.RenderSwanViewPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The voice protocol's messages: a directive received is bound to the payload class its device
 * module registered (as InternalApi.parseDirective and PushEngine do), and an event's request body
 * carries its ids and the pre-serialized client context.
 */
@RunWith(RobolectricTestRunner.class)
public class DcsMessageTest {
    private static final String NS = "ai.evnonex.device_interface.screen_extended_card";

    @Test
    public void directiveIsBoundToTheRegisteredPayloadClass() throws Exception {
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(NS + "RenderSwanView", RenderSwanViewPayload.class);
        PayloadConfig.getInstance().insertPayload(map);
        String raw = "{\"directive\":{\"header\":{\"namespace\":\"" + NS + "\",\"name\":\"RenderSwanView\","
                + "\"messageId\":\"m1\",\"dialogRequestId\":\"d1\"},"
                + "\"payload\":{\"token\":\"t1\",\"contentUrl\":\"cid:abc\"}}}";

        Directive directive = DcsResponseBody.fromJSONObject(
                new JSONObject(raw).optJSONObject("directive"), raw).getDirective();

        assertEquals("RenderSwanView", directive.getName());
        assertTrue(directive.header instanceof DialogRequestIdHeader);
        assertEquals("d1", ((DialogRequestIdHeader) directive.header).getDialogRequestId());
        assertEquals("m1", ((DialogRequestIdHeader) directive.header).getMessageId());
        RenderSwanViewPayload payload = (RenderSwanViewPayload) directive.getPayload();
        assertEquals("t1", payload.token);
        assertEquals("abc", payload.getAttachedContentId());
        assertEquals("t1", directive.getPayloadJsonObject().optString("token"));
    }

    @Test
    public void unknownDirectiveKeepsItsRawPayload() throws Exception {
        String raw = "{\"directive\":{\"header\":{\"namespace\":\"x.unknown\",\"name\":\"Do\",\"messageId\":\"m2\"},"
                + "\"payload\":{\"a\":1}}}";

        Directive directive = DcsResponseBody.fromJSONObject(
                new JSONObject(raw).optJSONObject("directive"), raw).getDirective();

        assertTrue(directive.header instanceof MessageIdHeader);
        assertNotNull(directive.getPayload());
        assertEquals(1, directive.getPayloadJsonObject().optInt("a"));
    }

    @Test
    public void requestBodyCarriesEventIdsAndClientContext() throws Exception {
        DialogRequestIdHeader header = new DialogRequestIdHeader("ai.evnonex.device_interface.voice_input",
                "ListenStarted", "dialog-1");
        DcsRequestBody body = new DcsRequestBody(new Event(header, new Payload()));
        body.setClientContext(new ArrayList<ClientContext>());
        body.clientContextJsonList = new ArrayList<>();
        body.clientContextJsonList.add("{\"header\":{\"namespace\":\"n\",\"name\":\"State\"},\"payload\":{}}");

        assertEquals("dialog-1", body.getDialogRequestId());
        assertEquals(header.getMessageId(), body.getMessageId());
        assertEquals("ListenStarted", body.getEventName());
        JSONObject json = new JSONObject(body.toJsonBody());
        assertEquals("dialog-1", json.getJSONObject("event").getJSONObject("header").getString("dialogRequestId"));
        assertEquals("State", json.getJSONArray("clientContext").getJSONObject(0)
                .getJSONObject("header").getString("name"));
    }
}
