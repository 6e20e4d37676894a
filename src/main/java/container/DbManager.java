package container;

import com.baidu.android.skeleton.container.base.ContainerInfo;

import org.json.JSONObject;

/**
 * What a container component asks when it is built from a page description: the container info in its JSON and
 * the container for that info; both come from the injected container factories (ContainerManager).
 */
public final class DbManager {
    private static final DbManager INSTANCE = new DbManager();

    private DbManager() {
    }

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public ContainerInfo parseContainerInfo(JSONObject json) {
        return ContainerManager.getInstance().parseInfoFromJson(json);
    }

    public Container2 createContainer(ContainerInfo info) {
        return ContainerManager.getInstance().generateContainer(info);
    }
}
