package com.baidu.duer.superapp.dma.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.dma.setting.card.entity.SettingBigItemData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import device.setting.SettingItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The earphone settings screen: its five cards list the settings the device and its product support. */
@RunWith(RobolectricTestRunner.class)
public class SettingItemsTest {

    @Before
    public void setUp() {
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
    }

    private static List<String> items(CommonItemInfo card) {
        return ((SettingBigItemData) card.getItemData()).getCard();
    }

    @Test
    public void cardsListWhatTheDeviceAndItsProductSupport() {
        DmaDevice device = new DmaDevice();
        device.setSupportAnc(true);
        device.setTouchSettingType(2L);
        device.setSupportHearingHealth(true);
        device.setSupportDualConnect(true);
        ProductResult.ProductInfo product = new ProductResult.ProductInfo();
        product.hearingProtectionSupport = 2;
        product.qaUrl = "https://help.example/device";
        product.ota.otaSupport = true;
        device.setProductInfo(product);

        List<CommonItemInfo> cards = SettingItemsKtKt.buildAllCards(device);

        assertEquals(5, cards.size());
        assertEquals(Arrays.asList("NoiseControl", "QuickOperation"), items(cards.get(0)));
        assertEquals(Arrays.asList("MaxVolumeLimit", "MaxTimeRemind", "HearingHealthAnalysis"), items(cards.get(1)));
        assertEquals(Collections.singletonList("DualDeviceConnection"), items(cards.get(2)));
        assertEquals(Collections.singletonList("Ota"), items(cards.get(3)));
        assertEquals(Arrays.asList("Question", "SnNumber"), items(cards.get(4)));
        assertEquals(4501, cards.get(1).getTypeId());
    }

    @Test
    public void withoutProductInfoOnlyTheDeviceCapabilitiesAndTheSerialShow() {
        DmaDevice device = new DmaDevice();
        device.setSupportVoiceCmd(true);

        List<CommonItemInfo> cards = SettingItemsKtKt.buildAllCards(device);

        assertEquals(Collections.emptyList(), items(cards.get(1)));
        assertEquals(Collections.singletonList("BtnCmd"), items(cards.get(3)));
        assertEquals(Collections.singletonList("SnNumber"), items(cards.get(4)));
    }

    @Test
    public void localWakeUpRowWithoutProductInfo() {
        DmaDevice device = new DmaDevice();
        device.setSupportLocalVoiceWake(true);
        assertTrue(items(SettingItemsKtKt.buildDeviceCard(device)).contains("LocalWakeUp"));

        SettingItemModel item = SettingItemsKtKt.createSettingItem(device, "LocalWakeUp");

        assertFalse(item.getSelected());
    }
}
