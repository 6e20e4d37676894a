/*
 * Turns container descriptions for the audio screens and the device interconnect screen into
 * Skeleton containers. Six string types pair with six numeric ids, and that table is written out
 * in createContainerByType, createContainerByTypeId and parseContainerInfo, so a new type must be
 * added to all three. parseContainerInfo builds a ContainerInfo from JSON. Each create method
 * fills in the missing half of the pair on the given info, builds the matching container and
 * attaches the info to it. register() hands this factory to the Skeleton singleton.
 */
package app.bootstrap;

import app.audio.AlbumListContainer;
import app.audio.AudioListContainer;
import app.audio.AudioPlayerContainer;
import app.audio.DeviceInterconnectContainer;
import app.audio.SearchResultContainer;
import container.Container2;
import container.ContainerFactory;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.audio.container.AudioMultiTabContainer;
import com.baidu.duer.superapp.core.container.DialogInfo;
import com.baidu.duer.superapp.core.container.info.MultiTabInfo;

import org.json.JSONObject;

public final class AudioContainerFactory implements ContainerFactory {
    /**
     * A null type makes the string switch throw NullPointerException, so the caller must set one
     * first; an unknown type returns null and leaves info unchanged.
     */
    @Override
    public Container2 createContainerByType(final ContainerInfo info) {
        Container2 container = null;
        switch (info.getType()) {
            case "audio.audio_search_result_list":
                // The id goes back into the caller's own info, which the container receives below,
                // so the container sees both type and id.
                info.setTypeId(2007);
                container = new SearchResultContainer();
                break;
            case "audio.favorite_audio":
                info.setTypeId(2006);
                container = new AudioMultiTabContainer();
                break;
            case "audio.music_list":
                info.setTypeId(2003);
                container = new AudioListContainer();
                break;
            case "audio.album_list":
                info.setTypeId(2004);
                container = new AlbumListContainer();
                break;
            case "audio.player":
                info.setTypeId(2002);
                container = new AudioPlayerContainer();
                break;
            case "device.device_interconnect":
                info.setTypeId(8009);
                container = new DeviceInterconnectContainer();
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
     * Reverse lookup, for example id 2004 sets type "audio.album_list" and builds an
     * AlbumListContainer; unknown ids return null with info unchanged.
     */
    @Override
    public Container2 createContainerByTypeId(final ContainerInfo info) {
        Container2 container = null;
        switch (info.getTypeId()) {
            case 2007:
                info.setType("audio.audio_search_result_list");
                container = new SearchResultContainer();
                break;
            case 2006:
                info.setType("audio.favorite_audio");
                container = new AudioMultiTabContainer();
                break;
            case 2003:
                info.setType("audio.music_list");
                container = new AudioListContainer();
                break;
            case 2004:
                info.setType("audio.album_list");
                container = new AlbumListContainer();
                break;
            case 2002:
                info.setType("audio.player");
                container = new AudioPlayerContainer();
                break;
            case 8009:
                info.setType("device.device_interconnect");
                container = new DeviceInterconnectContainer();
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
     * A missing "type" or "data" key reads as null. The data string becomes a model chosen by
     * type; a null parse result or a model whose isInvalid is true makes the whole method return
     * null, and only a valid model gets postProcess before it is stored.
     */
    @Override
    public ContainerInfo parseContainerInfo(final JSONObject jsonObject) {
        final String type = jsonObject.optString("type", null);
        final String jsonString = jsonObject.optString("data", null);
        int type_id = -1;
        BaseContainerData data = null;
        // A null type is switched as the empty string, which matches no case and so ends in a null
        // result instead of an exception.
        switch (type == null ? "" : type) {
            case "audio.favorite_audio":
                type_id = 2006;
                final MultiTabInfo multiTabInfo = JSON.parseObject(jsonString, MultiTabInfo.class);
                if (multiTabInfo == null) {
                    return null;
                }
                if (multiTabInfo.isInvalid()) {
                    return null;
                }
                multiTabInfo.postProcess();
                data = multiTabInfo;
                break;
            // The player type carries DialogInfo, not list data.
            case "audio.player":
                type_id = 2002;
                final DialogInfo dialogInfo = JSON.parseObject(jsonString, DialogInfo.class);
                if (dialogInfo == null) {
                    return null;
                }
                if (dialogInfo.isInvalid()) {
                    return null;
                }
                dialogInfo.postProcess();
                data = dialogInfo;
                break;
            // These four types share ListInfo data and differ only in id, picked by the chain
            // below; for example "device.device_interconnect" gives 8009.
            case "audio.music_list":
            case "audio.album_list":
            case "audio.audio_search_result_list":
            case "device.device_interconnect":
                if ("audio.music_list".equals(type)) {
                    type_id = 2003;
                } else if ("audio.album_list".equals(type)) {
                    type_id = 2004;
                } else if ("audio.audio_search_result_list".equals(type)) {
                    type_id = 2007;
                } else if ("device.device_interconnect".equals(type)) {
                    type_id = 8009;
                }
                final ListInfo listInfo = JSON.parseObject(jsonString, ListInfo.class);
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
        // Each known case sets an id or returns early, so -1 here means the type was not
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
