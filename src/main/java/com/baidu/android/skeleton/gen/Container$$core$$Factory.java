/*
 * Maps container type strings to container objects and numeric type ids in both directions, and
 * builds ContainerInfo from JSON. "core.list" pairs with CommonListContainer and id 1, and
 * "core.multi_tab" pairs with MultiTabContainer and id 2. Each lookup method writes the missing
 * key back into the info it is given and attaches that info to the new container. inject registers
 * the factory with the Skeleton singleton. ModuleManager.loadGenerated finds this class by its
 * "Container" name prefix and calls inject.
 */
package com.baidu.android.skeleton.gen;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.base.Containerable;
import com.baidu.android.skeleton.container.base.IContainerFactory;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.container.CommonListContainer;
import com.baidu.duer.superapp.core.container.MultiTabContainer;
import com.baidu.duer.superapp.core.container.info.MultiTabInfo;

import org.json.JSONObject;

public final class Container$$core$$Factory implements IContainerFactory {
  public Container$$core$$Factory() {
  }

  public Containerable getContainerByType(ContainerInfo info) {
    String type = info.getType();
    Containerable result = null;
    // index only selects a branch: 0 or 1 on a match, -1 otherwise. Matching the hash first and
    // then checking equals keeps an unrelated string with the same hash from being accepted.
    byte index = -1;
    switch (type.hashCode()) {
      case -1942894592:
        if (type.equals("core.multi_tab")) {
          index = 1;
        }
        break;
      case -1632361075:
        if (type.equals("core.list")) {
          index = 0;
        }
    }

    switch (index) {
      case 0:
        result = new CommonListContainer();
        info.setTypeId(1);
        break;
      case 1:
        result = new MultiTabContainer();
        info.setTypeId(2);
    }

    // An unknown type leaves result null, and the info is returned to the caller without a type id
    // set.
    if (result != null) {
      result.setContainerInfo(info);
    }

    return result;
  }

  public Containerable getContainerByTypeId(ContainerInfo info) {
    Containerable result = null;
    switch (info.getTypeId()) {
      case 1:
        result = new CommonListContainer();
        info.setType("core.list");
        break;
      case 2:
        result = new MultiTabContainer();
        info.setType("core.multi_tab");
    }

    if (result != null) {
      result.setContainerInfo(info);
    }

    return result;
  }

  public ContainerInfo parseInfoFromJson(JSONObject json) {
    String type = json.optString("type", null);
    String data = json.optString("data", null);
    BaseContainerData baseData = null;
    // typeId first holds the branch index (0 or 1) and is then overwritten with the stored id. So
    // "core.list" goes from 0 to 1, and "core.multi_tab" goes from 1 to 2.
    byte typeId = -1;
    switch (type.hashCode()) {
      case -1942894592:
        if (type.equals("core.multi_tab")) {
          typeId = 1;
        }
        break;
      case -1632361075:
        if (type.equals("core.list")) {
          typeId = 0;
        }
    }

    // An unknown type, data that fails to parse, or data that reports itself invalid all return
    // null. Only valid data gets postProcess before it is stored.
    switch (typeId) {
      case 0:
        baseData = JSON.parseObject(data, ListInfo.class);
        if (baseData == null) {
          return null;
        } else if (baseData.isInvalid()) {
          return null;
        } else {
          baseData.postProcess();
          typeId = 1;
          break;
        }
      case 1:
        baseData = JSON.parseObject(data, MultiTabInfo.class);
        if (baseData == null) {
          return null;
        } else if (baseData.isInvalid()) {
          return null;
        } else {
          baseData.postProcess();
          typeId = 2;
          break;
        }
      default:
        return null;
    }

    ContainerInfo containerInfo = new ContainerInfo();
    containerInfo.setType(type);
    containerInfo.setTypeId(typeId);
    containerInfo.setData(baseData);
    return containerInfo;
  }

  public void inject() {
    Skeleton.getInstance().injectContainerFactory(this);
  }
}
