/*
 * Card provider for three device-setting rows. findItemData parses typed JSON into an entity
 * tagged 4501, 4502 or 4503, and createCreator maps those ids to BigItemCard, DeviceInfoCard and
 * DeviceUnbindCard. onRegister keeps one spare view per id in the shared pool, so the three id
 * lists must stay aligned.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.device.tws.setting.entity.CommonSetting;
import com.baidu.duer.superapp.device.tws.setting.entity.DeviceInfoSetting;
import com.baidu.duer.superapp.dma.setting.card.entity.SettingBigItemData;

import device.ui.BigItemCard;
import device.ui.DeviceUnbindCard;
import device.ui.DeviceInfoCard;

public class SettingCardFactory implements CardProvider {

    @Override
    public void onRegister() {
        // Each id keeps at most one recycled view. These ids must match the createCreator cases
        // and the typeId values in findItemData.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4501, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4502, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4503, 1);
    }

    @Override
    public BaseCardCreator createCreator(int typeId) {
        BaseCardCreator creator;
        switch (typeId) {
            case 4501:
                creator = new BigItemCard();
                break;
            case 4502:
                creator = new DeviceInfoCard();
                break;
            case 4503:
                creator = new DeviceUnbindCard();
                break;
            default:
                creator = null;
                break;
        }
        return creator;
    }

    @Override
    public BaseItemData findItemData(String type, String data) {
        BaseItemData itemData;
        int typeId;

        // type must be non-null, since switching on a null String throws NullPointerException. An
        // unknown type returns null.
        switch (type) {
            case "dma.setting.BigCardTypeItem":
                itemData = JSON.parseObject(data, SettingBigItemData.class);
                // Null data parses to null. The empty fallback object is kept only if it reports
                // itself valid.
                if (itemData == null) {
                    itemData = new SettingBigItemData();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4501;
                break;
            case "dma.setting.RenderDeviceInfoItem":
                // DeviceInfoSetting and CommonSetting are the TWS setting entities, but here they
                // get 45xx ids. That routes them to the device.ui cards rather than the TWS
                // setting cards.
                itemData = JSON.parseObject(data, DeviceInfoSetting.class);
                if (itemData == null) {
                    itemData = new DeviceInfoSetting();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4502;
                break;
            case "dma.setting.RenderUnboundDeviceItem":
                itemData = JSON.parseObject(data, CommonSetting.class);
                if (itemData == null) {
                    itemData = new CommonSetting();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4503;
                break;
            default:
                return null;
        }

        // Example: "dma.setting.RenderUnboundDeviceItem" with valid data returns a CommonSetting
        // with mTypeId 4503, which createCreator turns into a DeviceUnbindCard.
        if (itemData.isInvalid()) {
            return null;
        }
        itemData.postProcess();
        itemData.mTypeId = typeId;
        return itemData;
    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }
}
