package app.audio;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.fetcher.FetchCallback;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.audio.card.entity.InterconnectCardInfo;
import com.baidu.duer.superapp.audio.interconnect.InterconnectUtil;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.ArrayList;
import java.util.List;

import home.list.DividerListContainer;

/**
 * The device list ("device.device_interconnect", 8009) of the interconnect dialog: a row
 * (InterconnectDeviceCard, 2325) for each device the audio can be played on, the default one
 * marked. With a Bluetooth device selected these are the owned general devices, otherwise every
 * device online.
 */
public class DeviceInterconnectContainer extends DividerListContainer {

    @Override
    public int getContainerType() {
        return 8009;
    }

    @Override
    public Fetcher initFetcher() {
        return new DeviceFetcher();
    }

    public static class DeviceFetcher extends Fetcher {
        @Override
        public void fetch(FetchCallback callback) {
            setIsFetching(true);
            BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            List<BaseDevice> devices = selectedDevice != null && selectedDevice.getType().startsWith("bluetooth")
                    ? InterconnectUtil.<BaseDevice>getOwnedGeneralDevices()
                    : InterconnectUtil.<BaseDevice>getInterconnectCapableDevices();
            List<CommonItemInfo> items = new ArrayList<>();
            for (BaseDevice device : devices) {
                InterconnectCardInfo cardInfo = new InterconnectCardInfo();
                cardInfo.mDeviceInfo = device;
                cardInfo.selected = device.isDefaultInterconnectSource();
                CommonItemInfo item = new CommonItemInfo();
                item.setItemData(cardInfo);
                item.setTypeId(2325);
                items.add(item);
            }
            setHasNextPage(false);
            callback.onSuccess(items);
            setIsFetching(false);
        }
    }
}
