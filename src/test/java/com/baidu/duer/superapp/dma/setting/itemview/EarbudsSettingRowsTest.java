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

import com.baidu.duer.dma.DmaModule;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.data.dma.DmaDataGatewayManager;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.TransportHelper;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp;
import com.baidu.duer.superapp.dma.setting.dialog.MaxTimeRemindDialog;
import com.baidu.duer.superapp.dma.setting.dialog.MaxVolumeLimitDialog;
import com.baidu.duer.superapp.dma.setting.dialog.NoiseControlModeSelectDialog;
import com.baidu.duer.superapp.dma.setting.DmaSettingProviderImpl;
import com.baidu.duer.superapp.dma.setting.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
 * reminder, also when chosen through the settings service).
 */
@RunWith(RobolectricTestRunner.class)
public class EarbudsSettingRowsTest {
    /** 2-byte header and 8-bit length before each control envelope on stream 0. */
    private static final int FRAME_HEADER = 3;

    private final BlockingQueue<byte[]> toEarbuds = new LinkedBlockingQueue<>();
    private DmaDataGatewayManager gateway;
    private Activity page;

    private static void setField(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        new UserServiceRegistrar().register();   // the account the device module signs in with, as the start binds it
        page = Robolectric.buildActivity(Activity.class).setup().get();
        gateway = new DmaDataGatewayManager.Builder().setRequestWaittingAckTime(5000).setDataCustomer(new IDataCustomer() {
            @Override
            public void onRecordingStateChanged(boolean isTwsLeftBreak) {
            }

            @Override
            public void onBeamDataLeft(byte[] data, int dataSize) {
            }

            @Override
            public void onBeamDataRight(byte[] data, int dataSize) {
            }

            @Override
            public void onAudioData(byte[] data, int dataSize) {
            }

            @Override
            public void onAudioSecData(byte[] data, int dataSize) {
            }

            @Override
            public void onError(DmaError error) {
            }

            @Override
            public void onDataError(DmaDataError dmaDataError) {
            }

            @Override
            public void sendCommand(byte[] commandArray) {
                toEarbuds.add(commandArray);
            }
        }).build();
        byte[] versionExchange = new TransportHelper().getVersionExchangeBytes();   // the earbuds' first frame
        gateway.getDataObserver().writeData(versionExchange, versionExchange.length);
        // the linked earbuds, as the DMA module keeps them and the device manager wraps them
        com.baidu.duer.dma.DmaDevice earbuds = new com.baidu.duer.dma.DmaDevice.Builder().setContext(page).setName("earbuds").build();
        earbuds.mDataGateway = gateway;
        setField(DmaModule.class, DeviceManager.getInstance().getDmaModule(), "mDmaDevice", earbuds);
        setField(DeviceManager.class, DeviceManager.getInstance(), "runtimeDevice", new TwsRuntimeDeviceImp(earbuds));
    }

    @After
    public void tearDown() throws Exception {
        setField(DmaModule.class, DeviceManager.getInstance().getDmaModule(), "mDmaDevice", null);
        setField(DeviceManager.class, DeviceManager.getInstance(), "runtimeDevice", null);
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
        for (byte[] frame; (frame = toEarbuds.poll(5, TimeUnit.SECONDS)) != null; ) {
            Dma.ControlEnvelope envelope = new TransportHelper()
                    .parserControlEnvelope(Arrays.copyOfRange(frame, FRAME_HEADER, frame.length));
            if (envelope.getCommand() == Dma.Command.SET_STATE) {
                return envelope.getSetState().getState();
            }
        }
        return null;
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
    public void listeningTimeReminderChoice() throws Exception {
        bound(new MaxTimeReminditemView(page), SettingSecondaryItemView.Type.ARROW).getSettingItemView().performClick();
        ((MaxTimeRemindDialog) ShadowDialog.getLatestDialog()).getListener().onModeChanged(60);
        assertSent(FeatureIntegerType.MAX_TIME_REMIND, 60);
    }

    @Test
    public void highQualityOnceConfirmed() throws Exception {
        turnOn(bound(new HighQualityItemView(page), SettingSecondaryItemView.Type.SWITCH));
        ShadowDialog.getLatestDialog().findViewById(com.baidu.duer.superapp.commonui.R.id.tv_confirm).performClick();
        assertSent(FeatureBooleanType.HIGH_QUALITY_SWITCH);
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
}
