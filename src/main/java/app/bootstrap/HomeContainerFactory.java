/*
 * Maps three container types to ids 8001, 8006 and 8007 and to HomeTitleBarContainer,
 * LoginProtocolContainer and UserContentListContainer. parseContainerInfo builds a ContainerInfo
 * from JSON, and only "app.user_content_list_container" parses its "data" into a ListInfo; the
 * other two are created with null data. The create methods fill in the missing type or id on the
 * given info and attach it to a new container, and register() hands the factory to the Skeleton
 * singleton.
 */
package app.bootstrap;

import container.Container2;
import container.ContainerFactory;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.container.HomeTitleBarContainer;
import com.baidu.duer.superapp.container.UserContentListContainer;
import com.baidu.duer.superapp.guide.LoginProtocolContainer;

import org.json.JSONObject;

public final class HomeContainerFactory implements ContainerFactory {
    /**
     * An unknown type returns null with info unchanged, and a null type throws
     * NullPointerException from the string switch.
     */
    @Override
    public Container2 createContainerByType(final ContainerInfo info) {
        Container2 container = null;
        switch (info.getType()) {
            case "home.titlebar":
                info.setTypeId(8001);
                container = new HomeTitleBarContainer();
                break;
            case "app.login_protocol":
                info.setTypeId(8006);
                container = new LoginProtocolContainer();
                break;
            case "app.user_content_list_container":
                info.setTypeId(8007);
                container = new UserContentListContainer();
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
     * For example id 8006 sets type "app.login_protocol" and builds a LoginProtocolContainer;
     * unknown ids return null.
     */
    @Override
    public Container2 createContainerByTypeId(final ContainerInfo info) {
        Container2 container = null;
        switch (info.getTypeId()) {
            case 8001:
                info.setType("home.titlebar");
                container = new HomeTitleBarContainer();
                break;
            case 8006:
                info.setType("app.login_protocol");
                container = new LoginProtocolContainer();
                break;
            case 8007:
                info.setType("app.user_content_list_container");
                container = new UserContentListContainer();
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
    public ContainerInfo parseContainerInfo(final JSONObject jsonObject) {
        final String type = jsonObject.optString("type", null);
        final String jsonString = jsonObject.optString("data", null);
        BaseContainerData data = null;
        int type_id = -1;
        switch (type == null ? "" : type) {
            // The title bar and login protocol types take no data, so data stays null and their
            // "data" field is ignored.
            case "home.titlebar":
                type_id = 8001;
                break;
            case "app.login_protocol":
                type_id = 8006;
                break;
            case "app.user_content_list_container":
                type_id = 8007;
                // Only this type can be rejected for its payload: a null or invalid ListInfo
                // returns null.
                ListInfo listInfo = JSON.parseObject(jsonString, ListInfo.class);
                if (listInfo == null) {
                    return null;
                }
                if (listInfo.isInvalid()) {
                    return null;
                }
                listInfo.postProcess();
                data = listInfo;
                break;
            default:
                break;
        }
        // Unknown and missing types leave -1 and yield null.
        if (type_id == -1) {
            return null;
        }
        final ContainerInfo info = new ContainerInfo();
        info.setType(type);
        info.setTypeId(type_id);
        info.setData(data);
        return info;
    }

    @Override
    public void register() {
        Skeleton.getInstance().injectContainerFactory(this);
    }
}
