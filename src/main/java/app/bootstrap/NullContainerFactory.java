/*
 * A ContainerFactory that builds and parses nothing, yet still injects itself into the Skeleton
 * singleton when register() runs.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.ContainerInfo;

import container.Container2;
import container.ContainerFactory;
import org.json.JSONObject;

// Registers no container types: every lookup yields null.
public final class NullContainerFactory implements ContainerFactory {

    @Override
    public Container2 createContainerByType(ContainerInfo info) {
        // The type is still read and switched on, so a null type throws NullPointerException
        // rather than returning null.
        final String type = info.getType();
        switch (type) {
            default:
                break;
        }
        return null;
    }

    @Override
    public Container2 createContainerByTypeId(ContainerInfo info) {
        final int typeId = info.getTypeId();
        switch (typeId) {
            default:
                break;
        }
        return null;
    }

    /**
     * Any JSON, including input that another factory would accept, yields no ContainerInfo here.
     */
    @Override
    public ContainerInfo parseContainerInfo(JSONObject json) {
        return null;
    }

    @Override
    public void register() {
        Skeleton.getInstance().injectContainerFactory(this);
    }
}
