package com.baidu.crabsdk.netmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.crabsdk.netmonitor.hook.MonitoredSocket;
import com.baidu.crabsdk.report.data.TcpRecord;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/**
 * The crash SDK's socket monitor: init with role 0 sets up the report queues and the monitored host; a connect to
 * that host is saved as a type-3 record (a success flushes it and hands the failure count to the preferences), a
 * connect to another host is dropped. The impl installed up to API 23 wraps the socket calls under their own names.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketHookTest {
    @After
    public void tearDown() {
        SocketHook.initialized.set(false);
        SocketHook.queuesReady = false;
        SocketHook.primaryQueue = null;
        SocketHook.secondaryQueue = null;
        SocketHook.prefs = null;
        SocketHook.appContext = null;
        Reflect.allowedHosts.clear();
        CrabSDK.failTimes = 0;
    }

    @Test
    public void connectToMonitoredHostIsSavedAndOtherHostsDropped() throws Exception {
        SocketHook.init(RuntimeEnvironment.getApplication(), 0);
        assertTrue(SocketHook.initialized.get());

        MonitoredSocket.reportConnection("other.example", 80, "10.0.0.2", 1, 1000L, 1100L, 100, "");
        CrabSDK.failTimes = 2;
        MonitoredSocket.reportConnection("monitor.service.example", 443, "10.0.0.1", 1, 1000L, 1250L, 250, "");

        List<JSONArray> saved = SocketHook.secondaryQueue.getFlushed();
        assertEquals(1, saved.size());
        assertEquals("monitor.service.example", saved.get(0).getString(3));
        assertEquals(250, saved.get(0).getInt(7));
        assertEquals(2, SocketHook.getFailTimes());
        assertEquals(0, CrabSDK.failTimes);
    }

    @Test
    public void probeConnectKeepsTheServerPort() {
        MonitoredSocket.reportConnection("tcp-check.example", 443, "10.0.0.3", 1, 1000L, 1250L, 250, "");
        assertEquals("10.0.0.3", TcpRecord.serverIp);
        assertEquals(443L, TcpRecord.serverPort);
    }

    @Test
    public void monitoredSocketCountsAndReportsAFailedConnect() {
        SocketHook.init(RuntimeEnvironment.getApplication(), 0);
        try {
            new MonitoredSocket().connect("monitor.service.example", 443);
            fail("the connect should fail");
        } catch (IOException expected) {
            // no platform sockets here
        }
        assertEquals(1, CrabSDK.failTimes);
        assertEquals(1, SocketHook.secondaryQueue.size());
    }
}
