/*
 * Maps the single container type "tts.asr_dialog" and its id 1000 to an AsrDialogContainer.
 * parseContainerInfo turns JSON with type and data fields into a ContainerInfo whose data is a
 * validated, post-processed DialogInfo. The two create methods build the container from either the
 * type string or the id. Each fills in the other field, so the ContainerInfo ends up holding both.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.duer.superapp.core.container.DialogInfo;

import container.Container2;
import container.ContainerFactory;
import app.asr.AsrDialogContainer;
import org.json.JSONObject;

public final class DialogContainerFactory implements ContainerFactory {

    @Override
    public Container2 createContainerByType(ContainerInfo info) {
        final String type = info.getType();
        Container2 container = null;
        // info.getType() must be non-null here, since a switch on a null String throws
        // NullPointerException. Unknown types leave container null.
        switch (type) {
            case "tts.asr_dialog":
                info.setTypeId(1000);
                container = new AsrDialogContainer();
                break;
            default:
                break;
        }
        // Only a built container gets the info attached; for unmatched input, null is returned as
        // is.
        if (container != null) {
            container.setContainerInfo(info);
        }
        return container;
    }

    @Override
    public Container2 createContainerByTypeId(ContainerInfo info) {
        final int typeId = info.getTypeId();
        Container2 container = null;
        switch (typeId) {
            case 1000:
                info.setType("tts.asr_dialog");
                container = new AsrDialogContainer();
                break;
            default:
                break;
        }
        if (container != null) {
            container.setContainerInfo(info);
        }
        return container;
    }

    /**
     * A missing "type" is rejected like an unknown one. A null DialogInfo is not replaced by a
     * default and gives null.
     */
    @Override
    public ContainerInfo parseContainerInfo(JSONObject json) {
        String type = json.optString("type", null);
        String data = json.optString("data", null);

        BaseContainerData containerData;
        // Mapping a null type to the empty string keeps the switch from throwing and sends the
        // input to default.
        switch (type == null ? "" : type) {
            case "tts.asr_dialog":
                containerData = JSON.parseObject(data, DialogInfo.class);
                if (containerData == null) {
                    return null;
                }
                break;
            default:
                return null;
        }

        // Validity is tested before postProcess, so postProcess only ever runs on data that
        // passed.
        if (containerData.isInvalid()) {
            return null;
        }
        containerData.postProcess();

        ContainerInfo containerInfo = new ContainerInfo();
        containerInfo.setType(type);
        containerInfo.setTypeId(1000);
        containerInfo.setData(containerData);
        return containerInfo;
    }

    @Override
    public void register() {
        Skeleton.getInstance().injectContainerFactory(this);
    }
}
