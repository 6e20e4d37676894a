/*
 * Maps "xiaoyu.home" to XiaoyuHomeContainer with id 7001 and "xiaoyu.speaker_list" to
 * SpeakerListContainer with id 7002, in both directions, and parses ContainerInfo from JSON. Each
 * create method fills in the missing key on the given info and attaches the info to the new
 * container. An unknown key returns null. register hands the factory to the Skeleton singleton.
 */
package com.baidu.android.skeleton.gen;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import container.Container2;
import container.ContainerFactory;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.xiaoyu.container.SpeakerListContainer;
import com.baidu.duer.superapp.xiaoyu.container.XiaoyuHomeContainer;

import org.json.JSONObject;

public final class Container$$show$$Factory implements ContainerFactory {
  public Container$$show$$Factory() {
  }

  public Container2 createContainerByType(ContainerInfo info) {
    String type = info.getType();
    Container2 result = null;
    // index is 0 or 1 only after equals confirms the match, and -1 otherwise. The hash only
    // narrows the candidate.
    byte index = -1;
    switch (type.hashCode()) {
      case 18212018:
        if (type.equals("xiaoyu.home")) {
          index = 0;
        }
        break;
      case 781819313:
        if (type.equals("xiaoyu.speaker_list")) {
          index = 1;
        }
    }

    switch (index) {
      case 0:
        result = new XiaoyuHomeContainer();
        info.setTypeId(7001);
        break;
      case 1:
        result = new SpeakerListContainer();
        info.setTypeId(7002);
    }

    if (result != null) {
      result.setContainerInfo(info);
    }

    return result;
  }

  public Container2 createContainerByTypeId(ContainerInfo info) {
    Container2 result = null;
    // Ids other than 7001 and 7002 return null and leave the info's type untouched.
    switch (info.getTypeId()) {
      case 7001:
        result = new XiaoyuHomeContainer();
        info.setType("xiaoyu.home");
        break;
      case 7002:
        result = new SpeakerListContainer();
        info.setType("xiaoyu.speaker_list");
    }

    if (result != null) {
      result.setContainerInfo(info);
    }

    return result;
  }

  public ContainerInfo parseContainerInfo(JSONObject json) {
    // A missing type yields null and matches no case.
    String type = json.optString("type", null);
    String data = json.optString("data", null);
    BaseContainerData baseData = null;
    // typeId serves first as the branch index (0 or 1) and then as the stored id. For example,
    // "xiaoyu.speaker_list" goes from 1 to 7002.
    int typeId = -1;
    switch (type == null ? 0 : type.hashCode()) {
      case 18212018:
        if (type.equals("xiaoyu.home")) {
          typeId = 0;
        }
        break;
      case 781819313:
        if (type.equals("xiaoyu.speaker_list")) {
          typeId = 1;
        }
    }

    switch (typeId) {
      case 0:
        // Both types parse data as ListInfo. A null or invalid result returns null, and
        // postProcess runs only on data that passed isInvalid.
        baseData = JSON.parseObject(data, ListInfo.class);
        if (baseData == null) {
          return null;
        } else if (baseData.isInvalid()) {
          return null;
        } else {
          baseData.postProcess();
          typeId = 7001;
          break;
        }
      case 1:
        baseData = JSON.parseObject(data, ListInfo.class);
        if (baseData == null) {
          return null;
        } else if (baseData.isInvalid()) {
          return null;
        } else {
          baseData.postProcess();
          typeId = 7002;
          break;
        }
      default:
        return null;
    }

    // This is reached only with a known type and processed data, so the returned info always
    // carries type, id and data.
    ContainerInfo containerInfo = new ContainerInfo();
    containerInfo.setType(type);
    containerInfo.setTypeId(typeId);
    containerInfo.setData(baseData);
    return containerInfo;
  }

  public void register() {
    Skeleton.getInstance().injectContainerFactory(this);
  }
}
