package container;

import com.baidu.android.skeleton.container.base.ContainerInfo;

import org.json.JSONObject;

/**
 * Makes the containers of one module: from a type name or a type id, and parses a container description from JSON.
 * register() hands the factory to Skeleton.injectContainerFactory.
 */
public interface ContainerFactory {
    Container2 createContainerByType(ContainerInfo info);

    Container2 createContainerByTypeId(ContainerInfo info);

    ContainerInfo parseContainerInfo(JSONObject jsonObject);

    void register();

    /** The audio module calls register() under this name. */
    default void inject() {
        register();
    }
}
