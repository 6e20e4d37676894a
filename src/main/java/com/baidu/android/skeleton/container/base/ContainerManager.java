/*
 * Holds one lazily created, shared list of container factories and resolves container descriptions
 * and JSON against them in registration order, the first non-null answer winning. Lookup goes by
 * type string when one is set and by type id otherwise, and any BaseContainer found gets the
 * info's type id written into it. getContainers turns a list of infos into containers and prunes
 * from that same list each info no factory can build, so the two lists end up the same length and
 * in step.
 */
package com.baidu.android.skeleton.container.base;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 容器管理
 */
public class ContainerManager {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * manager.
     */
    private static volatile ContainerManager instance;
    private ArrayList<IContainerFactory> factories = new ArrayList<>();

    private ContainerManager() {
    }

    public static ContainerManager getInstance() {
        if (instance == null) {
            synchronized (ContainerManager.class) {
                if (instance == null) {
                    instance = new ContainerManager();
                }
            }
        }
        return instance;
    }

    public void registerFactory(IContainerFactory factory) {
        if (factory != null) {
            factories.add(factory);
        }
    }

    public Containerable getContainer(@NonNull ContainerInfo info) {
        // TextUtils.isEmpty treats both null and "" as empty, so either falls through to the
        // type-id lookup.
        if (!TextUtils.isEmpty(info.getType())) {
            return getContainerByType(info);
        } else {
            return getContainerByTypeId(info);
        }
    }

    public Containerable getContainerByType(@NonNull ContainerInfo info) {
        Containerable containerable = null;
        for (IContainerFactory factory : factories) {
            containerable = factory.getContainerByType(info);
            if (containerable != null) {
                // Only BaseContainer instances get the type id copied in; other Containerable
                // implementations are returned unchanged.
                if (containerable instanceof BaseContainer) {
                    ((BaseContainer) containerable).typeId = info.getTypeId();
                }
                return containerable;
            }
        }
        return containerable;
    }

    public Containerable getContainerByTypeId(@NonNull ContainerInfo info) {
        Containerable containerable = null;
        for (IContainerFactory factory : factories) {
            containerable = factory.getContainerByTypeId(info);
            if (containerable != null) {
                if (containerable instanceof BaseContainer) {
                    ((BaseContainer) containerable).typeId = info.getTypeId();
                }
                return containerable;
            }
        }
        return containerable;
    }

    public List<Containerable> getContainers(List<ContainerInfo> infos) {
        // The infos list passed in is changed in place, so callers see unbuildable entries gone
        // from it after this returns.
        List<Containerable> containers = new ArrayList<>(infos.size());
        // Walks backwards so removing index i never shifts entries still to be visited, and
        // inserting at 0 keeps the input order; for example infos A, B, C with B unbuildable gives
        // containers [A, C] and leaves infos as [A, C].
        for (int i = infos.size() - 1; i >= 0; i--) {
            ContainerInfo info = infos.get(i);
            Containerable container = getContainerByType(info);
            //如果container为null，则对应的factory没有注入，把该info删掉，不进行加载
            if (container == null) {
                infos.remove(i);
            } else {
                containers.add(0, container);
            }
        }
        return containers;
    }

    public ContainerInfo parseInfo(JSONObject data) {
        //依次交给各factory解析，返回第一个解析成功的结果
        ContainerInfo model = null;
        // Null data gives null without asking any factory.
        if (data == null) {
            return model;
        }
        for (IContainerFactory factory : factories) {
            model = factory.parseInfoFromJson(data);
            if (model != null) {
                return model;
            }
        }
        return model;
    }

}
