package com.baidu.duer.superapp.dma.setting.itemview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.baidu.duer.dma.data.dma.DmaDataGatewayManager;
import com.baidu.duer.dma.data.dma.EarbudsLink;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.DmaProtocol;
import com.baidu.duer.dma.protocol.dma.TransportHelper;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.dma.setting.dialog.MaxTimeRemindDialog;
import com.baidu.duer.superapp.dma.setting.dialog.MaxVolumeLimitDialog;
import com.baidu.duer.superapp.dma.setting.dialog.NoiseControlModeSelectDialog;
import com.baidu.duer.superapp.dma.setting.DmaSettingProviderImpl;
import com.baidu.duer.superapp.dma.setting.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.PrefsUtils;
import device.setting.SettingItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The earbuds' settings rows, bound to linked earbuds as the settings list binds them: each switch or choice the
 * user makes goes to the earbuds as the SetState of its own feature (ear detection, game mode, wind noise, local
 * wake-up, high quality once confirmed, the noise-reduction mode, the volume limit and the listening-time
 * reminder, also when chosen through the settings service; hearing health through the hearing-health service, which
 * then asks the earbuds whether it is on).
 */
@RunWith(RobolectricTestRunner.class)
public class EarbudsSettingRowsTest {
    private final BlockingQueue<byte[]> toEarbuds = new LinkedBlockingQueue<>();
    private DmaDataGatewayManager gateway;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        new UserServiceRegistrar().register();   // the account the device module signs in with, as the start binds it
        page = Robolectric.buildActivity(Activity.class).setup().get();
        gateway = EarbudsLink.exchangedGateway(toEarbuds);
        EarbudsLink.linked(page, gateway);
    }

    @After
    public void tearDown() throws Exception {
        BaseApplication.Companion.instanceOf().getViewModelStore().clear();   // the hearing-health screen's work ends
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        EarbudsLink.unlink();
        PrefsUtils.putDefaultPref(page, "key_tws_show_game_mode_dialog", true);
        gateway.disconnect();
    }

    /** The row bound to the connected earbuds, as the settings list binds it. */
    private static <V extends BaseItemView> V bound(V row, SettingSecondaryItemView.Type type) {
        DmaDevice earbuds = new DmaDevice();
        earbuds.setConnectionState(2);
        earbuds.setEarphone(true);
        earbuds.setProductId("CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8");
        earbuds.setSupportGameMode(true);
        earbuds.setSupportHighQuality(true);
        SettingItemModel item = new SettingItemModel();
        item.setDeviceInfo(earbuds);
        item.setItemType(type);
        row.setData(item);
        return row;
    }

    private static Switch switchOf(View view) {
        if (view instanceof Switch) {
            return (Switch) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Switch found = switchOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void turnOn(CommonItemView row) {
        switchOf(row.getSettingItemView()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next SetState the earbuds receive. */
    private Dma.State sentState() throws Exception {
        Dma.ControlEnvelope envelope = EarbudsLink.nextSetState(toEarbuds);
        return envelope == null ? null : envelope.getSetState().getState();
    }

    private void assertSent(FeatureBooleanType feature) throws Exception {
        Dma.State state = sentState();
        assertNotNull(state);
        assertEquals(feature.getNumber(), state.getFeature());
        assertTrue(state.getBoolean());
    }

    private void assertSent(FeatureIntegerType feature, int value) throws Exception {
        Dma.State state = sentState();
        assertNotNull(state);
        assertEquals(feature.getNumber(), state.getFeature());
        assertEquals(value, state.getInteger());
    }

    @Test
    public void earDetectionSwitch() throws Exception {
        turnOn(bound(new EarDetectionItemView(page), SettingSecondaryItemView.Type.SWITCH));
        assertSent(FeatureBooleanType.EAR_DETECTION);
    }

    @Test
    public void gameModeSwitch() throws Exception {
        PrefsUtils.putDefaultPref(page, "key_tws_show_game_mode_dialog", false);   // the tip was confirmed before
        turnOn(bound(new GameModeItemView(page), SettingSecondaryItemView.Type.SWITCH));
        assertSent(FeatureBooleanType.GAME_MODE);
    }

    @Test
    public void windNoiseSwitch() throws Exception {
        turnOn(bound(new WindNoiseDetectionItemView(page), SettingSecondaryItemView.Type.SWITCH));
        assertSent(FeatureBooleanType.WIND_NOISE_DETECTION);
    }

    @Test
    public void localWakeUpSwitch() throws Exception {
        turnOn(bound(new WakeUpItemView(page), SettingSecondaryItemView.Type.SWITCH));
        assertSent(FeatureBooleanType.LOCAL_WAKEUP_SETTING);
    }

    @Test
    public void volumeLimitChoice() throws Exception {
        bound(new MaxVolumeLimitItemView(page), SettingSecondaryItemView.Type.ARROW).getSettingItemView().performClick();
        ((MaxVolumeLimitDialog) ShadowDialog.getLatestDialog()).getListener().onModeChanged(60);
        assertSent(FeatureIntegerType.MAX_VOLUME_LIMIT, 60);
    }

    @Test
    public void volumeLimitChoiceAfterTheEarbudsDisconnect() throws Exception {
        bound(new MaxVolumeLimitItemView(page), SettingSecondaryItemView.Type.ARROW).getSettingItemView().performClick();
        EarbudsLink.unwrap();   // the earbuds disconnect while the dialog is open
        ((MaxVolumeLimitDialog) ShadowDialog.getLatestDialog()).getListener().onModeChanged(60);
    }

    @Test
    public void listeningTimeReminderChoice() throws Exception {
        bound(new MaxTimeReminditemView(page), SettingSecondaryItemView.Type.ARROW).getSettingItemView().performClick();
        ((MaxTimeRemindDialog) ShadowDialog.getLatestDialog()).getListener().onModeChanged(60);
        assertSent(FeatureIntegerType.MAX_TIME_REMIND, 60);
    }

    @Test
    public void listeningTimeReminderChoiceAfterTheEarbudsDisconnect() throws Exception {
        bound(new MaxTimeReminditemView(page), SettingSecondaryItemView.Type.ARROW).getSettingItemView().performClick();
        EarbudsLink.unwrap();   // the earbuds disconnect while the dialog is open
        ((MaxTimeRemindDialog) ShadowDialog.getLatestDialog()).getListener().onModeChanged(60);
    }

    @Test
    public void highQualityOnceConfirmed() throws Exception {
        turnOn(bound(new HighQualityItemView(page), SettingSecondaryItemView.Type.SWITCH));
        ShadowDialog.getLatestDialog().findViewById(com.baidu.duer.superapp.commonui.R.id.tv_confirm).performClick();
        assertSent(FeatureBooleanType.HIGH_QUALITY_SWITCH);
    }

    @Test
    public void highQualityConfirmedAfterTheEarbudsDisconnect() throws Exception {
        turnOn(bound(new HighQualityItemView(page), SettingSecondaryItemView.Type.SWITCH));
        EarbudsLink.unwrap();   // the earbuds disconnect while the dialog is open
        ShadowDialog.getLatestDialog().findViewById(com.baidu.duer.superapp.commonui.R.id.tv_confirm).performClick();
    }

    @Test
    public void noiseReductionModeChoice() throws Exception {
        bound(new NoiseControlItemView(page), SettingSecondaryItemView.Type.NONE)
                .findViewById(R.id.noise_control_mode_selector).performClick();
        ((NoiseControlModeSelectDialog) ShadowDialog.getLatestDialog()).getListener().onModeChanged(1);
        assertSent(FeatureIntegerType.ANC_MODE_SETTING, 1);
    }

    @Test
    public void timeReminderThroughTheSettingsService() throws Exception {
        new DmaSettingProviderImpl().startAction(page, null);
        ((MaxTimeRemindDialog) ShadowDialog.getLatestDialog()).getListener().onModeChanged(30);
        assertSent(FeatureIntegerType.MAX_TIME_REMIND, 30);
    }

    /** The next frame of {@code command} the earbuds receive, the main thread running meanwhile (up to 5 s), or null. */
    private Dma.ControlEnvelope next(Dma.Command command) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            byte[] frame = toEarbuds.poll(50, TimeUnit.MILLISECONDS);
            if (frame != null && EarbudsLink.envelope(frame).getCommand() == command) {
                return EarbudsLink.envelope(frame);
            }
        }
        return null;
    }

    private void fromEarbuds(byte[] frame) {
        gateway.getDataObserver().writeData(frame, frame.length);
    }

    @Test
    public void hearingHealthSwitch() throws Exception {
        new DeviceProviderRegistrar().initialize();   // the hearing-health service, as the device module binds it
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());   // its view model lives there
        DmaDevice selected = new DmaDevice();
        selected.setConnectMac("AA:BB:CC:DD:EE:01");
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(selected);

        turnOn(bound(new HearingHealthItemView(page), SettingSecondaryItemView.Type.SWITCH));
        Dma.ControlEnvelope set = next(Dma.Command.SET_STATE);
        assertNotNull(set);
        assertEquals(FeatureBooleanType.EAR_HEALTH_DATA_ENABLE.getNumber(), set.getSetState().getState().getFeature());
        assertTrue(set.getSetState().getState().getBoolean());
        fromEarbuds(new TransportHelper().buildControlCommandEnvelope(Dma.ControlEnvelope.newBuilder()
                .setCommand(Dma.Command.SET_STATE_ACK).setRequestId(set.getRequestId())
                .setResponse(Dma.Response.newBuilder().setErrorCode(Dma.ErrorCode.SUCCESS)
                        .setState(set.getSetState().getState())).build()));

        // the screen then reads whether hearing health is on from the earbuds
        Dma.ControlEnvelope asked = next(Dma.Command.GET_STATE);
        assertNotNull(asked);
        fromEarbuds(new DmaProtocol().getStateAck(asked.getRequestId(), FeatureBooleanType.EAR_HEALTH_DATA_ENABLE,
                true, Dma.ErrorCode.SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        // what the home page's hearing-health card reads, under the selected earbuds' address
        assertTrue(PrefsUtils.getDefaultPref(page, "AA:BB:CC:DD:EE:01key_enable_hearing_health", false));
    }
}
