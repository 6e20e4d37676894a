package com.baidu.duer.superapp.mesh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sydato.BridgeMessage;

/**
 * The mesh scan the Flutter home page starts ("startLeScan") ends on its own with a scan timeout (status 6) unless
 * the page stops it first ("stopLeScan"), after which no timeout comes.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshScanStopTest {
    private final List<Integer> scanResults = new ArrayList<>();
    private FlutterHomePage page;

    @Subscribe
    public void onBridgeMessage(BridgeMessage message) throws Exception {
        if ("displayScanResult".equals(message.getMethodName())) {
            scanResults.add(new JSONObject(String.valueOf(message.getData())).getInt("status"));
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        page = FlutterHomePage.open(this);
    }

    @After
    public void tearDown() throws Exception {
        page.close();
        BluetoothMeshHelper.INSTANCE.stopScan();
        // the scan timeout a page sets stays for later scans: back to the helper's default (20 s)
        java.lang.reflect.Field timeout = BluetoothMeshHelper.class.getDeclaredField("mScanTimeoutSeconds");
        timeout.setAccessible(true);
        timeout.set(null, 20);
    }

    /** The home page's call, as the Flutter engine delivers it. */
    private void homePage(String method, Object arguments) {
        page.call(method, arguments);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startScan() {
        Map<String, Object> scan = new HashMap<>();
        scan.put("timeoutInSeconds", 1);
        scan.put("needCheckPermission", false);
        scan.put("serviceType", "mesh_proxy_service");
        homePage("startLeScan", scan);
    }

    @Test
    public void aStoppedScanDoesNotTimeOut() {
        startScan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(6), scanResults);   // left running, the scan times out

        startScan();
        homePage("stopLeScan", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(6), scanResults);   // stopped, it does not
    }
}
