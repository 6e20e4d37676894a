package container;

import com.baidu.android.skeleton.container.base.ContainerInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the container factories the modules inject and asks them in turn, first injected first: the first
 * factory that knows a type (by name, else by id) makes the container.
 */
public final class ContainerManager {
    private static final ContainerManager INSTANCE = new ContainerManager();
    private final List<ContainerFactory> factories = new CopyOnWriteArrayList<>();

    private ContainerManager() {
    }

    public static ContainerManager getInstance() {
        return INSTANCE;
    }

    public void injectFactory(ContainerFactory factory) {
        if (factory != null && !factories.contains(factory)) {
            factories.add(factory);
        }
    }

    public ContainerInfo parseInfoFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        for (ContainerFactory factory : factories) {
            ContainerInfo info = factory.parseContainerInfo(json);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    /** A new container for the info: by its type name when it has one, else by its type id. */
    public Container2 generateContainer(ContainerInfo info) {
        if (info == null) {
            return null;
        }
        Container2 byType = getContainerByType(info);
        if (byType != null) {
            return byType;
        }
        for (ContainerFactory factory : factories) {
            Container2 container = factory.createContainerByTypeId(info);
            if (container != null) {
                return container;
            }
        }
        return null;
    }

    public Container2 getContainerByType(ContainerInfo info) {
        if (info == null || info.getType() == null) {
            return null;
        }
        for (ContainerFactory factory : factories) {
            Container2 container = factory.createContainerByType(info);
            if (container != null) {
                return container;
            }
        }
        return null;
    }
}
