/*
 * Container factory for two list containers with ids 8008 and 8010. parseContainerInfo turns a
 * JSON object with "type" and "data" into a ContainerInfo that holds parsed ListInfo data and its
 * id. createContainerByType and createContainerByTypeId then build the matching container from
 * either key, fill in the other key on the info and attach the info to the container. register
 * hands the factory to the Skeleton singleton. The string and id pairs are repeated in all three
 * methods and must agree.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;

import container.Container2;
import container.ContainerFactory;
import app.trans.TransHistoryContainer;
import app.trans.TransHistoryContentContainer;

public final class HistoryContainerFactory implements ContainerFactory {
    @Override
    public Container2 createContainerByType(com.baidu.android.skeleton.container.base.ContainerInfo mContainerInfo) {
        Container2 ret = null;
        // getType must be non-null here, because a switch on a null String throws
        // NullPointerException; unknown types return null and leave the info untouched.
        switch (mContainerInfo.getType()) {
 case "trans.history.list":
            // The id is written before the container is built, so the info carries both keys when
            // it is attached below.
            mContainerInfo.setTypeId(8008);
            ret = new TransHistoryContainer();
            break;
 case "trans.history_content.list":
            mContainerInfo.setTypeId(8010);
            ret = new TransHistoryContentContainer();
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
        // Example: typeId 8010 sets type "trans.history_content.list" and returns a
        // TransHistoryContentContainer holding this info.
        switch (mContainerInfo.getTypeId()) {
 case 8008:
            mContainerInfo.setType("trans.history.list");
            ret = new TransHistoryContainer();
            break;
 case 8010:
            mContainerInfo.setType("trans.history_content.list");
            ret = new TransHistoryContentContainer();
            break;
        }
        if (ret != null) {
            ret.setContainerInfo(mContainerInfo);
        }
        return ret;
    }

    /**
     * Both types parse "data" as ListInfo. Data that parses to null or is invalid makes the result
     * null. A missing "type" is rejected like an unknown one.
     */
    @Override
    public com.baidu.android.skeleton.container.base.ContainerInfo parseContainerInfo(org.json.JSONObject json) {
        String containerType = json.optString("type", null);
        String containerData = json.optString("data", null);
        BaseContainerData containerTypeData = null;
        int typeId = 0;
        // The empty-string substitute keeps the switch from throwing NullPointerException on a
        // null type.
        switch (containerType == null ? "" : containerType) {
 case "trans.history.list":
            typeId = 8008;
            containerTypeData = JSON.parseObject(containerData, com.baidu.android.skeleton.container.container.ListInfo.class);
            if (containerTypeData == null) {
                return null;
            }
            else if (containerTypeData.isInvalid()) {
                return null;
            }
            containerTypeData.postProcess();
            break;
 case "trans.history_content.list":
            typeId = 8010;
            containerTypeData = JSON.parseObject(containerData, com.baidu.android.skeleton.container.container.ListInfo.class);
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
        // The result always carries data that passed isInvalid and was postProcessed, because
        // every failure path has already returned null.
        resultContainerInfo.setData(containerTypeData);
        return resultContainerInfo;
    }

    @Override
    public void register() {
        Skeleton.getInstance().injectContainerFactory(this);
    }
}
