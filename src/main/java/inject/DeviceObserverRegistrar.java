package inject;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.container.DialogInfo;
import com.baidu.duer.superapp.device.container.BluetoothDeviceListContainer;
import com.baidu.duer.superapp.device.container.BracketListContainer;
import com.baidu.duer.superapp.device.container.ContainerTypes;
import com.baidu.duer.superapp.device.container.TwsListContainer;
import com.baidu.duer.superapp.device.oobe.BaseTwsOOBEActivity;

import container.Container2;
import container.ContainerFactory;

import org.json.JSONObject;

/**
 * The device module's container factory, which DeviceModule.onInject runs between its card factory and its service
 * registrar (where the other modules register their container factories): it makes the containers that
 * device/container/ContainerTypes declares (@ContainerDeclare), by type name or type id, and parses their descriptions
 * from JSON.
 */
public class DeviceObserverRegistrar implements ContainerFactory {
    private static final String[] TYPES = {"device.bluetooth.list", "device.bracket.list", "device.tws.list",
            "tws.oobe.asr_dialog"};
    private static final int[] TYPE_IDS = {ContainerTypes.BLUETOOTH_LIST_TYPE, ContainerTypes.BRACKET_LIST_TYPE,
            ContainerTypes.TWS_LIST_TYPE, ContainerTypes.TWS_OOBE_ASR_DIALOG_TYPE};

    private static Container2 create(int index) {
        switch (index) {
            case 0:
                return new BluetoothDeviceListContainer();
            case 1:
                return new BracketListContainer();
            case 2:
                return new TwsListContainer();
            case 3:
                return new BaseTwsOOBEActivity.OobeAsrDialogContainer();
            default:
                return null;
        }
    }

    private static int indexOfType(String type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfTypeId(int typeId) {
        for (int i = 0; i < TYPE_IDS.length; i++) {
            if (TYPE_IDS[i] == typeId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Container2 createContainerByType(ContainerInfo info) {
        int index = indexOfType(info.getType());
        Container2 container = create(index);
        if (container != null) {
            info.setTypeId(TYPE_IDS[index]);
            container.setContainerInfo(info);
        }
        return container;
    }

    @Override
    public Container2 createContainerByTypeId(ContainerInfo info) {
        int index = indexOfTypeId(info.getTypeId());
        Container2 container = create(index);
        if (container != null) {
            info.setType(TYPES[index]);
            container.setContainerInfo(info);
        }
        return container;
    }

    @Override
    public ContainerInfo parseContainerInfo(JSONObject json) {
        String type = json.optString("type", null);
        int index = indexOfType(type);
        if (index < 0) {
            return null;
        }
        String data = json.optString("data", null);
        BaseContainerData containerData = JSON.parseObject(data, index == 3 ? DialogInfo.class : ListInfo.class);
        if (containerData == null || containerData.isInvalid()) {
            return null;
        }
        containerData.postProcess();
        ContainerInfo containerInfo = new ContainerInfo();
        containerInfo.setType(type);
        containerInfo.setTypeId(TYPE_IDS[index]);
        containerInfo.setData(containerData);
        return containerInfo;
    }

    @Override
    public void register() {
        Skeleton.getInstance().injectContainerFactory(this);
    }
}
