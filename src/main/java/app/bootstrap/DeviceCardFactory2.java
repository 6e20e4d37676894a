/*
 * Supplies device and TWS setting cards to the card framework as one CardProvider. onRegister caps
 * the shared recycled-view pool for thirteen type ids. findItemData turns a type string plus JSON
 * text into item data stamped with one of those ids, and createCreator maps that id back to the
 * creator that draws it. The three methods must agree on the id set: an id that findItemData
 * stamps but createCreator lacks would yield a null creator.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.device.card.creator.BluetoothDeviceCardCreator;
import com.baidu.duer.superapp.device.card.creator.BracketDeviceCardCreator;
import com.baidu.duer.superapp.device.card.creator.FeedVideoCardCreator;
import com.baidu.duer.superapp.device.card.creator.GuideQueryCardCreator;
import com.baidu.duer.superapp.device.card.creator.TwsDeviceCardCreator;
import com.baidu.duer.superapp.device.card.creator.TwsWakeupSwitchCardView;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.card.entity.QueryGuideCardInfo;
import com.baidu.duer.superapp.device.card.entity.RenderFeedVideoInfo;
import com.baidu.duer.superapp.device.card.entity.TwsWakeupSwitchCardInfo;
import com.baidu.duer.superapp.device.tws.connect.entity.TwsTypeDeviceCardInfo;
import com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard;
import com.baidu.duer.superapp.device.tws.setting.card.DividerLineCard;
import com.baidu.duer.superapp.device.tws.setting.card.NavigatorSettingCard;
import com.baidu.duer.superapp.device.tws.setting.card.NoiseControlCardCreator;
import com.baidu.duer.superapp.device.tws.setting.card.SecondarySettingCard;
import com.baidu.duer.superapp.device.tws.setting.card.UnbindDeviceCard;
import com.baidu.duer.superapp.device.tws.setting.entity.CommonSetting;
import com.baidu.duer.superapp.device.tws.setting.entity.DeviceInfoSetting;
import com.baidu.duer.superapp.device.tws.setting.entity.NavigatorSetting;
import com.baidu.duer.superapp.device.tws.setting.entity.NoiseControlSetting;

import app.device.card.TwsDeviceCard;

public class DeviceCardFactory2 implements CardProvider {

    @Override
    public void onRegister() {
        // Each card type id keeps at most one spare view in the global pool. These thirteen ids
        // match the cases in createCreator and the typeId values set in findItemData.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4001, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4103, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4106, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4108, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4113, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4116, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4117, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4201, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4202, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4203, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4204, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4205, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4206, 1);
    }

    @Override
    public BaseCardCreator createCreator(int typeId) {
        BaseCardCreator creator;
        // Each call builds a new creator instance. An id outside the thirteen listed returns null
        // rather than throwing, so callers must handle null.
        switch (typeId) {
            case 4001:
                creator = new BluetoothDeviceCardCreator();
                break;
            case 4103:
                creator = new BracketDeviceCardCreator();
                break;
            case 4106:
                creator = new GuideQueryCardCreator();
                break;
            case 4108:
                creator = new TwsDeviceCardCreator();
                break;
            case 4113:
                creator = new TwsWakeupSwitchCardView();
                break;
            case 4116:
                creator = new FeedVideoCardCreator();
                break;
            case 4117:
                creator = new TwsDeviceCard();
                break;
            case 4201:
                creator = new SecondarySettingCard();
                break;
            case 4202:
                creator = new NavigatorSettingCard();
                break;
            case 4203:
                creator = new NoiseControlCardCreator();
                break;
            case 4204:
                creator = new DividerLineCard();
                break;
            case 4205:
                creator = new DeviceInfoCard();
                break;
            case 4206:
                creator = new UnbindDeviceCard();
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

        // type must not be null, because a switch on a null String throws NullPointerException
        // before any case is tried. An unknown type falls to default and returns null.
        switch (type) {
            case "device.bluetooth":
                // JSON.parseObject returns null for null data. In that case the fallback creates
                // an empty BluetoothDeviceCardInfo and keeps it only if that empty object reports
                // itself valid.
                itemData = JSON.parseObject(data, BluetoothDeviceCardInfo.class);
                if (itemData == null) {
                    itemData = new BluetoothDeviceCardInfo();
                    // This inner check rejects an invalid default instance early. A parsed
                    // instance skips it and meets the shared isInvalid check after the switch.
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4001;
                break;
            case "device.bracket":
                // device.bracket reuses the BluetoothDeviceCardInfo entity. Only its typeId, 4103,
                // differs from device.bluetooth, and that id routes it to
                // BracketDeviceCardCreator.
                itemData = JSON.parseObject(data, BluetoothDeviceCardInfo.class);
                if (itemData == null) {
                    itemData = new BluetoothDeviceCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4103;
                break;
            case "operation.RenderTextGuide":
                // operation.RenderTextGuide is the one guide type here. It maps to
                // QueryGuideCardInfo and id 4106, which createCreator turns into a
                // GuideQueryCardCreator.
                itemData = JSON.parseObject(data, QueryGuideCardInfo.class);
                if (itemData == null) {
                    itemData = new QueryGuideCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4106;
                break;
            case "device.tws":
                // device.tws also parses into BluetoothDeviceCardInfo, but its typeId, 4108, sends
                // it to TwsDeviceCardCreator.
                itemData = JSON.parseObject(data, BluetoothDeviceCardInfo.class);
                if (itemData == null) {
                    itemData = new BluetoothDeviceCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4108;
                break;
            case "ai.evnonex.resource.tws.RenderWakeUpSwitch":
                itemData = JSON.parseObject(data, TwsWakeupSwitchCardInfo.class);
                if (itemData == null) {
                    itemData = new TwsWakeupSwitchCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4113;
                break;
            case "ai.evnonex.resource.video.RenderFeedVideo":
                itemData = JSON.parseObject(data, RenderFeedVideoInfo.class);
                if (itemData == null) {
                    itemData = new RenderFeedVideoInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4116;
                break;
            case "tws.RenderTwsTypeItem":
                // tws.RenderTwsTypeItem has its own TwsTypeDeviceCardInfo entity and id 4117,
                // separate from the device.tws entry at 4108.
                itemData = JSON.parseObject(data, TwsTypeDeviceCardInfo.class);
                if (itemData == null) {
                    itemData = new TwsTypeDeviceCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4117;
                break;
            case "tws.setting.RenderCommonItem":
                // CommonSetting serves three types, with ids 4201, 4204 and 4206. The typeId alone
                // decides whether SecondarySettingCard, DividerLineCard or UnbindDeviceCard draws
                // it.
                itemData = JSON.parseObject(data, CommonSetting.class);
                if (itemData == null) {
                    itemData = new CommonSetting();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4201;
                break;
            case "tws.setting.RenderNavigatorItem":
                itemData = JSON.parseObject(data, NavigatorSetting.class);
                if (itemData == null) {
                    itemData = new NavigatorSetting();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4202;
                break;
            case "tws.setting.RenderNoiseControlItem":
                itemData = JSON.parseObject(data, NoiseControlSetting.class);
                if (itemData == null) {
                    itemData = new NoiseControlSetting();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4203;
                break;
            case "tws.setting.RenderDividerItem":
                // Example: a divider item whose data parses to a valid CommonSetting leaves with
                // mTypeId 4204, and createCreator(4204) later yields a DividerLineCard.
                itemData = JSON.parseObject(data, CommonSetting.class);
                if (itemData == null) {
                    itemData = new CommonSetting();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4204;
                break;
            case "tws.setting.RenderDeviceInfoItem":
                // DeviceInfoSetting is used only by this case in this factory, giving id 4205 and
                // a DeviceInfoCard creator.
                itemData = JSON.parseObject(data, DeviceInfoSetting.class);
                if (itemData == null) {
                    itemData = new DeviceInfoSetting();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4205;
                break;
            case "tws.setting.RenderUnboundDeviceItem":
                itemData = JSON.parseObject(data, CommonSetting.class);
                if (itemData == null) {
                    itemData = new CommonSetting();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                typeId = 4206;
                break;
            default:
                return null;
        }

        // Every branch that reaches here holds a non-null itemData, so this single test covers
        // both parsed and default objects. Invalid data returns null before postProcess runs.
        if (itemData.isInvalid()) {
            return null;
        }
        itemData.postProcess();
        // The id is written after postProcess, so the item keeps this value whatever postProcess
        // sets. It is the key createCreator later receives.
        itemData.mTypeId = typeId;
        return itemData;
    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }
}
