/*
 * Connects the single "chat.list" container type, id 10001, to ChatListContainer for the Skeleton
 * framework. parseContainerInfo builds a ContainerInfo from JSON, the two create methods fill in
 * whichever of type or id is missing and build the container, and register() hands the factory to
 * the Skeleton singleton.
 */
package app.bootstrap;

import app.chat.ChatListContainer;
import container.Container2;
import container.ContainerFactory;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.container.ListInfo;

import org.json.JSONObject;

public final class ChatContainerFactory implements ContainerFactory {
    /**
     * Needs a non-null type, since switching on a null string throws NullPointerException; any
     * type other than "chat.list" returns null.
     */
    @Override
    public Container2 createContainerByType(final ContainerInfo info) {
        Container2 container = null;
        switch (info.getType()) {
            case "chat.list":
                info.setTypeId(10001);
                container = new ChatListContainer();
                break;
            default:
                break;
        }
        if (container != null) {
            container.setContainerInfo(info);
        }
        return container;
    }

    @Override
    public Container2 createContainerByTypeId(final ContainerInfo info) {
        Container2 container = null;
        switch (info.getTypeId()) {
            case 10001:
                info.setType("chat.list");
                container = new ChatListContainer();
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
     * An unknown or missing type returns null straight from the default branch, so itemInfo is
     * only read after the "chat.list" case has assigned it.
     */
    @Override
    public ContainerInfo parseContainerInfo(final JSONObject jsonObject) {
        String type = jsonObject.optString("type", null);
        String jsonString = jsonObject.optString("data", null);
        ListInfo itemInfo;
        int type_id = -1;
        switch (type == null ? "" : type) {
            case "chat.list":
                itemInfo = JSON.parseObject(jsonString, ListInfo.class);
                if (itemInfo == null) {
                    return null;
                }
                // Invalid list data rejects the whole container rather than producing one with
                // unusable data.
                if (itemInfo.isInvalid()) {
                    return null;
                }
                itemInfo.postProcess();
                type_id = 10001;
                break;
            default:
                return null;
        }
        ContainerInfo info = new ContainerInfo();
        info.setType(type);
        info.setTypeId(type_id);
        info.setData(itemInfo);
        return info;
    }

    @Override
    public void register() {
        Skeleton.getInstance().injectContainerFactory(this);
    }
}
