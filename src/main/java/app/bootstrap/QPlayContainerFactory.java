/*
 * Container factory for two list containers with ids 7010 and 7011. parseContainerInfo reads
 * "type" and "data" from a JSON object, parses the data as ListInfo with fastjson and returns a
 * ContainerInfo holding the type, id and data. createContainerByType and createContainerByTypeId
 * build the matching container from either key, write the other key into the info and attach it.
 * Each type and id pair appears in all three methods and must match.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;

import qplay.AlbumListContainer;
import qplay.MusicListContainer;
import container.Container2;
import container.ContainerFactory;

public final class QPlayContainerFactory implements ContainerFactory {

    @Override
    public Container2 createContainerByType(com.baidu.android.skeleton.container.base.ContainerInfo mContainerInfo) {
        Container2 ret = null;
        // A null type would make this switch throw NullPointerException; unknown types return null
        // and leave the info unchanged.
        switch (mContainerInfo.getType()) {
 case "qplay.music_list":
            mContainerInfo.setTypeId(7010);
            ret = new MusicListContainer();
            break;
 case "qplay.album_list":
            mContainerInfo.setTypeId(7011);
            ret = new AlbumListContainer();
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
        switch (mContainerInfo.getTypeId()) {
 case 7010:
            // Filling in the type keeps the info consistent with parseContainerInfo, which pairs
            // 7010 with "qplay.music_list".
            mContainerInfo.setType("qplay.music_list");
            ret = new MusicListContainer();
            break;
 case 7011:
            mContainerInfo.setType("qplay.album_list");
            ret = new AlbumListContainer();
            break;
        }
        if (ret != null) {
            ret.setContainerInfo(mContainerInfo);
        }
        return ret;
    }

    /**
     * Both types parse "data" as ListInfo. Unlike card items, data that parses to null is rejected
     * rather than replaced by a default. A missing "type" is rejected like an unknown one.
     */
    @Override
    public com.baidu.android.skeleton.container.base.ContainerInfo parseContainerInfo(org.json.JSONObject json) {
        String containerType = json.optString("type", null);
        String containerData = json.optString("data", null);
        BaseContainerData containerTypeData = null;
        int typeId = 0;
        // Substituting an empty string keeps a null type from throwing in the switch.
        switch (containerType == null ? "" : containerType) {
 case "qplay.music_list":
            typeId = 7010;
            // Example: a JSON object with type "qplay.music_list" and data holding a valid list
            // gives a ContainerInfo with type "qplay.music_list", id 7010 and the postProcessed
            // ListInfo.
            containerTypeData = JSON.parseObject(containerData, com.baidu.android.skeleton.container.container.ListInfo.class);
            if (containerTypeData == null) {
                return null;
            }
            else if (containerTypeData.isInvalid()) {
                return null;
            }
            // postProcess runs only after isInvalid has passed, so the returned info never holds
            // unchecked data.
            containerTypeData.postProcess();
            break;
 case "qplay.album_list":
            typeId = 7011;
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
        resultContainerInfo.setData(containerTypeData);
        return resultContainerInfo;
    }

    @Override
    public void register() {
        Skeleton.getInstance().injectContainerFactory(this);
    }
}
