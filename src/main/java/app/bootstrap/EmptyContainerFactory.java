/*
 * Meets the container factory contract while building nothing. register still injects it into the
 * Skeleton singleton, and parseContainerInfo returns null without reading the JSON.
 * createContainerByType dereferences the info's type, so a null type throws NullPointerException
 * instead of returning null.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.ContainerInfo;

import container.Container2;
import container.ContainerFactory;

import org.json.JSONObject;

// Handles no container types: every lookup yields null.
public final class EmptyContainerFactory implements ContainerFactory {
    @Override
    public void register() {
        Skeleton.getInstance().injectContainerFactory(this);
    }

    @Override
    public Container2 createContainerByType(ContainerInfo containerInfo) {
        containerInfo.getType().hashCode();
        return null;
    }

    @Override
    public Container2 createContainerByTypeId(ContainerInfo containerInfo) {
        containerInfo.getTypeId();
        return null;
    }

    @Override
    public ContainerInfo parseContainerInfo(JSONObject jsonObject) {
        return null;
    }
}
