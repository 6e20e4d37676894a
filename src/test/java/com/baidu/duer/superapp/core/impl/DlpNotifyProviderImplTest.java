package com.baidu.duer.superapp.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.dlp.client.IClientStateListener;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.evnonex.libdlp.bean.screen.LinkClickedPayload;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.socket.client.ResultCallback2;

/** A message from the device's connection reaches the app's DLP read listeners with its registered payload type. */
@RunWith(RobolectricTestRunner.class)
public class DlpNotifyProviderImplTest {

    private final List<DlpMessageModel> read = new ArrayList<>();
    private final IOnReadListener listener = read::add;

    @After
    public void tearDown() {
        DlpClientManager.getInstance().removeOuterReadListener(listener);
    }

    @Test
    public void incomingMessageIsParsedAndDispatched() {
        DlpClientManager manager = DlpClientManager.getInstance();
        manager.registerPayloadParser("dlp.screen", "LinkClicked", LinkClickedPayload.class);
        manager.addOuterReadListener(listener);

        DlpNotifyProviderImpl provider = new DlpNotifyProviderImpl();
        provider.onConnectionChanged(true);
        assertEquals(IClientStateListener.ClientState.CONNECTED, manager.getClientState());

        provider.onMessage("dlp.screen.LinkClicked",
                "{\"header\":{\"namespace\":\"dlp.screen\",\"name\":\"LinkClicked\"},"
                        + "\"payload\":{\"url\":\"https://example.com/a\",\"token\":\"t1\"}}", null);

        assertEquals(1, read.size());
        assertEquals("LinkClicked", read.get(0).getEvent().getHeader().getName());
        assertTrue(read.get(0).getEvent().getPayload() instanceof LinkClickedPayload);
        assertEquals("https://example.com/a", ((LinkClickedPayload) read.get(0).getEvent().getPayload()).getUrl());

        // Text that is no DLP message reaches no listener.
        provider.onMessage("x", "not json", null);
        assertEquals(1, read.size());
    }

    @Test
    public void sendWithoutLinkReportsFailure() {
        final String[] failure = new String[1];
        DlpClientManager.getInstance().sendEventFromString(
                "{\"header\":{\"namespace\":\"dlp.system_information\",\"name\":\"GetStatus\"},\"payload\":{}}",
                new ResultCallback2() {
                    @Override
                    public void onSuccess() {
                        failure[0] = null;
                    }

                    @Override
                    public void onFail(String errTitle, String message) {
                        failure[0] = message;
                    }
                });
        assertEquals("not connected", failure[0]);
    }
}
