/*
 * Maps the six core container types, ids 1 to 6, to DividerListContainer, MultiTabContainer,
 * HomeListContainer, MiniPlayerListContainer, WrappedMultiTabContainer and HtmlView.
 * parseContainerInfo turns the JSON "type" and "data" fields into a ContainerInfo holding a
 * parsed, validated and post-processed model. createContainerByType and createContainerByTypeId
 * fill in the other half of the type pair on a given info and attach it to a fresh container. The
 * string-to-id table is repeated in all three methods and must stay identical across them.
 * register() hands the factory to the Skeleton singleton.
 */
package app.bootstrap;

import container.Container2;
import container.ContainerFactory;
import home.list.DividerListContainer;
import home.list.HomeListContainer;
import home.list.MiniPlayerListContainer;
import app.web.HtmlView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.duer.superapp.core.container.DialogInfo;
import com.baidu.duer.superapp.core.container.MultiTabContainer;
import com.baidu.duer.superapp.core.container.WrappedMultiTabContainer;
import com.baidu.duer.superapp.core.container.info.CommonListInfo;
import com.baidu.duer.superapp.core.container.info.MultiTabInfo;

import org.json.JSONObject;

public final class CoreContainerFactory implements ContainerFactory {
    /**
     * A null type makes the string switch throw NullPointerException; an unknown type returns null
     * with info unchanged. "core.common_multi_tab_list" builds a MiniPlayerListContainer, so type
     * and class names do not line up.
     */
    @Override
    public Container2 createContainerByType(final ContainerInfo info) {
        Container2 container = null;
        switch (info.getType()) {
            case "core.list":
                // The id is stored on the caller's own info, which the container then receives.
                info.setTypeId(1);
                container = new DividerListContainer();
                break;
            case "core.multi_tab":
                info.setTypeId(2);
                container = new MultiTabContainer();
                break;
            case "core.home_list":
                info.setTypeId(3);
                container = new HomeListContainer();
                break;
            case "core.common_multi_tab_list":
                info.setTypeId(4);
                container = new MiniPlayerListContainer();
                break;
            case "core.warpped_multi_tab":
                info.setTypeId(5);
                container = new WrappedMultiTabContainer();
                break;
            case "core.html_dialog":
                info.setTypeId(6);
                container = new HtmlView();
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
     * Reverse lookup by id, for example id 4 sets type "core.common_multi_tab_list" and builds a
     * MiniPlayerListContainer; ids outside 1 to 6 return null.
     */
    @Override
    public Container2 createContainerByTypeId(final ContainerInfo info) {
        Container2 container = null;
        switch (info.getTypeId()) {
            case 1:
                info.setType("core.list");
                container = new DividerListContainer();
                break;
            case 2:
                info.setType("core.multi_tab");
                container = new MultiTabContainer();
                break;
            case 3:
                info.setType("core.home_list");
                container = new HomeListContainer();
                break;
            case 4:
                info.setType("core.common_multi_tab_list");
                container = new MiniPlayerListContainer();
                break;
            case 5:
                info.setType("core.warpped_multi_tab");
                container = new WrappedMultiTabContainer();
                break;
            case 6:
                info.setType("core.html_dialog");
                container = new HtmlView();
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
     * Each known type parses "data" into its own model class: CommonListInfo for the three list
     * types, MultiTabInfo for the two tab types and DialogInfo for the HTML dialog. A model that
     * fails to parse or reports isInvalid makes the method return null; otherwise postProcess runs
     * before it is stored.
     */
    @Override
    public ContainerInfo parseContainerInfo(final JSONObject jsonObject) {
        String type = jsonObject.optString("type", null);
        String jsonString = jsonObject.optString("data", null);
        BaseContainerData data = null;
        int type_id = -1;
        // A missing type becomes the empty string, which reaches default and leaves type_id at -1.
        switch (type == null ? "" : type) {
            case "core.list":
                final CommonListInfo listInfo = JSON.parseObject(jsonString, CommonListInfo.class);
                if (listInfo == null) {
                    return null;
                }
                if (listInfo.isInvalid()) {
                    return null;
                }
                listInfo.postProcess();
                data = listInfo;
                type_id = 1;
                break;
            case "core.multi_tab":
                final MultiTabInfo info = JSON.parseObject(jsonString, MultiTabInfo.class);
                if (info == null) {
                    return null;
                }
                if (info.isInvalid()) {
                    return null;
                }
                info.postProcess();
                data = info;
                type_id = 2;
                break;
            // This and "core.home_list" both use CommonListInfo; only the id (4 versus 3) and the
            // container later built for it differ.
            case "core.common_multi_tab_list":
                final CommonListInfo commonListInfo = JSON.parseObject(jsonString, CommonListInfo.class);
                if (commonListInfo == null) {
                    return null;
                }
                if (commonListInfo.isInvalid()) {
                    return null;
                }
                commonListInfo.postProcess();
                data = commonListInfo;
                type_id = 4;
                break;
            case "core.home_list":
                final CommonListInfo homeListInfo = JSON.parseObject(jsonString, CommonListInfo.class);
                if (homeListInfo == null) {
                    return null;
                }
                if (homeListInfo.isInvalid()) {
                    return null;
                }
                homeListInfo.postProcess();
                data = homeListInfo;
                type_id = 3;
                break;
            case "core.warpped_multi_tab":
                final MultiTabInfo warppedMultiTabInfo = JSON.parseObject(jsonString, MultiTabInfo.class);
                if (warppedMultiTabInfo == null) {
                    return null;
                }
                if (warppedMultiTabInfo.isInvalid()) {
                    return null;
                }
                warppedMultiTabInfo.postProcess();
                data = warppedMultiTabInfo;
                type_id = 5;
                break;
            // HtmlView gets DialogInfo data, the same model the audio player type uses.
            case "core.html_dialog":
                final DialogInfo dialogInfo = JSON.parseObject(jsonString, DialogInfo.class);
                if (dialogInfo == null) {
                    return null;
                }
                if (dialogInfo.isInvalid()) {
                    return null;
                }
                dialogInfo.postProcess();
                data = dialogInfo;
                type_id = 6;
                break;
            default:
                break;
        }
        // Every known case has set an id or returned by now, so -1 means the type was not
        // recognised.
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
