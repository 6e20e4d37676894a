/*
 * Builds the contact-selection container and its ContainerInfo for the single type string
 * "phonecall.contact_select", which is paired with type ID 3000. parseContainerInfo turns a JSON
 * object into a ContainerInfo that carries parsed ContactData. Either create method then builds a
 * ContactSelectContainer from the type string or from the ID, filling in the other field on the
 * info so the two stay in step. register injects this factory into the Skeleton singleton.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.duer.superapp.business.phonecall.container.ContactData;

import org.json.JSONObject;

import contactselect.ContactSelectContainer;
import container.Container2;
import container.ContainerFactory;

public final class ContactSelectContainerFactory implements ContainerFactory {
    @Override
    public void register() {
        Skeleton.getInstance().injectContainerFactory(this);
    }

    /**
     * A null type throws NullPointerException at hashCode. Any other unmatched type returns null
     * without changing the info.
     */
    @Override
    public Container2 createContainerByType(ContainerInfo containerInfo) {
        Container2 container;
        String type = containerInfo.getType();
        type.hashCode();
        if (!type.equals("phonecall.contact_select")) {
            container = null;
        } else {
            containerInfo.setTypeId(3000);
            container = new ContactSelectContainer();
        }
        if (container != null) {
            container.setContainerInfo(containerInfo);
        }
        return container;
    }

    /**
     * The reverse lookup: ID 3000 sets the type string back on the info, and any other ID returns
     * null.
     */
    @Override
    public Container2 createContainerByTypeId(ContainerInfo containerInfo) {
        Container2 container;
        if (containerInfo.getTypeId() != 3000) {
            container = null;
        } else {
            containerInfo.setType("phonecall.contact_select");
            container = new ContactSelectContainer();
        }
        if (container != null) {
            container.setContainerInfo(containerInfo);
        }
        return container;
    }

    @Override
    public ContainerInfo parseContainerInfo(JSONObject jsonObject) {
        BaseContainerData baseContainerData;
        // Both fields fall back to null. A missing type is rejected like any other type.
        String type = jsonObject.optString("type", null);
        String data = jsonObject.optString("data", null);
        if (!"phonecall.contact_select".equals(type)) {
            return null;
        }
        // When parsing gives null, or data that isInvalid rejects, no ContainerInfo is made. Valid
        // data goes through postProcess before it is stored on the new info.
        baseContainerData = JSON.parseObject(data, ContactData.class);
        if (baseContainerData == null) {
            return null;
        }
        if (baseContainerData.isInvalid()) {
            return null;
        }
        baseContainerData.postProcess();
        ContainerInfo containerInfo = new ContainerInfo();
        containerInfo.setType(type);
        containerInfo.setTypeId(3000);
        containerInfo.setData(baseContainerData);
        return containerInfo;
    }
}
