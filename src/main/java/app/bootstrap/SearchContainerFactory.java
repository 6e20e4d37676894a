/*
 * Container factory for the "search.sug_list", "search.result_list" and "search.result_multi_tab"
 * containers, with ids 14001 to 14003. parseContainerInfo reads "type" and "data" from a JSON
 * object, parses the data into the class that type needs and returns a ContainerInfo with type, id
 * and data. createContainerByType and createContainerByTypeId then build the container from either
 * key, fill in the other key and attach the info. The three methods repeat the same type and id
 * pairs, and these must agree.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.duer.superapp.search.container.SearchResultMultiTabContainer;

import container.Container2;
import container.ContainerFactory;
import search.SearchResultListContainer;
import com.baidu.duer.superapp.search.container.SearchSugListContainer;

public final class SearchContainerFactory implements ContainerFactory {
    @Override
    public Container2 createContainerByType(com.baidu.android.skeleton.container.base.ContainerInfo mContainerInfo) {
        Container2 ret = null;
        // A null type makes this switch throw NullPointerException; any unlisted type returns null
        // and leaves the info untouched.
        switch (mContainerInfo.getType()) {
 case "search.sug_list":
            // Example: "search.sug_list" sets id 14001 and yields a SearchSugListContainer
            // carrying this info.
            mContainerInfo.setTypeId(14001);
            ret = new SearchSugListContainer();
            break;
 case "search.result_list":
            mContainerInfo.setTypeId(14002);
            ret = new SearchResultListContainer();
            break;
 case "search.result_multi_tab":
            mContainerInfo.setTypeId(14003);
            ret = new SearchResultMultiTabContainer();
            break;
        }
        if (ret != null) {
            ret.setContainerInfo(mContainerInfo);
        }
        return ret;
    }

    @Override
    public Container2 createContainerByTypeId(com.baidu.android.skeleton.container.base.ContainerInfo mContainerInfo) {
        Container2 ret = null;
        // This reverses the mapping above: 14002 gives "search.result_list" and a
        // SearchResultListContainer.
        switch (mContainerInfo.getTypeId()) {
 case 14001:
            mContainerInfo.setType("search.sug_list");
            ret = new SearchSugListContainer();
            break;
 case 14002:
            mContainerInfo.setType("search.result_list");
            ret = new SearchResultListContainer();
            break;
 case 14003:
            mContainerInfo.setType("search.result_multi_tab");
            ret = new SearchResultMultiTabContainer();
            break;
        }
        if (ret != null) {
            ret.setContainerInfo(mContainerInfo);
        }
        return ret;
    }

    /**
     * Each type parses "data" into its own class: ListInfo, CommonListInfo or MultiTabInfo. Data
     * that parses to null makes the whole result null, and so does invalid data. A missing "type"
     * is rejected like an unknown one.
     */
    @Override
    public com.baidu.android.skeleton.container.base.ContainerInfo parseContainerInfo(org.json.JSONObject json) {
        String containerType = json.optString("type", null);
        String containerData = json.optString("data", null);
        BaseContainerData containerTypeData = null;
        int typeId = 0;
        // The empty-string substitute keeps a null type from throwing NullPointerException in the
        // switch.
        switch (containerType == null ? "" : containerType) {
 case "search.sug_list":
            typeId = 14001;
            containerTypeData = JSON.parseObject(containerData, com.baidu.android.skeleton.container.container.ListInfo.class);
            if (containerTypeData == null) {
                return null;
            }
            else if (containerTypeData.isInvalid()) {
                return null;
            }
            containerTypeData.postProcess();
            break;
 case "search.result_list":
            typeId = 14002;
            // Unlike "search.sug_list", this case parses the data as CommonListInfo. All three
            // classes are held through the BaseContainerData variable, so isInvalid and
            // postProcess dispatch to each class's own version.
            containerTypeData = JSON.parseObject(containerData, com.baidu.duer.superapp.core.container.info.CommonListInfo.class);
            if (containerTypeData == null) {
                return null;
            }
            else if (containerTypeData.isInvalid()) {
                return null;
            }
            containerTypeData.postProcess();
            break;
 case "search.result_multi_tab":
            typeId = 14003;
            // Example: "search.result_multi_tab" with data that parses and passes isInvalid gives
            // a ContainerInfo with id 14003 holding a postProcessed MultiTabInfo.
            containerTypeData = JSON.parseObject(containerData, com.baidu.duer.superapp.core.container.info.MultiTabInfo.class);
            if (containerTypeData == null) {
                return null;
            }
            else if (containerTypeData.isInvalid()) {
                return null;
            }
            containerTypeData.postProcess();
            break;
 default:
 return null;
        }
        com.baidu.android.skeleton.container.base.ContainerInfo resultContainerInfo = new com.baidu.android.skeleton.container.base.ContainerInfo();
        resultContainerInfo.setType(containerType);
        resultContainerInfo.setTypeId(typeId);
        resultContainerInfo.setData(containerTypeData);
        // Every path that reaches here has set typeId to a nonzero id and the data to a checked
        // object, so the initial 0 and null are never returned.
        return resultContainerInfo;
    }

    @Override
    public void register() {
        Skeleton.getInstance().injectContainerFactory(this);
    }
}
