/*
 * Maps a fixed set of card type strings to numeric view types, data classes and creators, and
 * serves those mappings both as an ICardFactory and as a CardProvider. parseItemFromJson reads the
 * type and the data string, deserializes the data with fastjson into the class for that type,
 * validates and post-processes it, and wraps it in a CommonItemInfo. getCreatorByViewType maps the
 * same numbers back to a fresh creator, and initMaxRecycledViews caps the shared view pool for
 * each of them. The provider methods reuse these, while inject and release both hand this factory
 * to the Skeleton singleton.
 */
package com.baidu.android.skeleton.gen;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.android.skeleton.card.base.ICardFactory;
import com.baidu.duer.superapp.xiaoyu.card.ContactsDividerCardCreator;
import com.baidu.duer.superapp.xiaoyu.card.ContactsListHeaderCreator;
import com.baidu.duer.superapp.xiaoyu.card.ContactsMoreCardCreator;
import com.baidu.duer.superapp.xiaoyu.card.ContactsPersonInfoCreator;
import com.baidu.duer.superapp.xiaoyu.card.GoHomeAndSeeCard;
import com.baidu.duer.superapp.xiaoyu.card.SpeakerListItemCreator;
import com.baidu.duer.superapp.xiaoyu.card.XiaoyuPlaceHolderCard;
import com.baidu.duer.superapp.xiaoyu.card.XiaoyuSetAvatarNameNameCard;
import com.baidu.duer.superapp.xiaoyu.card.data.CardDeviceInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.CardPlaceHolder;
import com.baidu.duer.superapp.xiaoyu.card.data.ContactsPersonalInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.DividerItemData;
import com.baidu.duer.superapp.xiaoyu.card.data.NemoNumberHeaderCardInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.NemoNumberMoreCardInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.SpeakerCardInfo;
import com.baidu.duer.superapp.xiaoyu.puffer1cunicom.UnicomBindCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * please don't edit!
 */
public class Card$$show$$Factory implements ICardFactory, CardProvider {

    @Override
    public CommonItemInfo parseItemFromJson(JSONObject data) {
        // optString with a null fallback yields null for a missing key; a missing type skips the
        // switch entirely and the method ends up returning null.
        String id = data.optString("id", null);
        String type = data.optString("type", null);
        // The data value is kept as a raw JSON string and parsed below by fastjson into the class
        // chosen by type.
        String dataContainer = data.optString("data", null);
        BaseItemData itemData = null;
        // -1 survives only when the type matches no case, but then itemData stays null and null is
        // returned, so -1 never reaches a model.
        int typeId = -1;
        if (type != null) {
            switch (type) {
                case "xiaoyu.gohomeandsee":
                    // View type 7500 (1500 + 6000); the xiaoyu types use the 6000 offset and the
                    // speaker types the 111000 offset, and each number must match a case in
                    // getCreatorByViewType and a line in initMaxRecycledViews.
                    typeId = 1500 + 6000;
                    itemData = JSON.parseObject(dataContainer, CardDeviceInfo.class);
                    // A null parse result is replaced by a default-constructed instance, which
                    // must itself pass isInvalid or the item is dropped.
                    if (itemData == null) {
                        itemData = new CardDeviceInfo();
                        if (itemData.isInvalid())
                            return null; //invalid error!
                    }
                    // Data that fails validation drops the whole item; only valid data reaches
                    // postProcess.
                    if (itemData.isInvalid())
                        return null; //invalid error!
                    itemData.postProcess();
                    break;
                case "xiaoyu.func_more":
                    typeId = 1502 + 6000;
                    // func_more and set_avatar_and_name both use CardPlaceHolder and differ only
                    // in view type, 7502 against 7503, which picks a different creator.
                    itemData = JSON.parseObject(dataContainer, CardPlaceHolder.class);
                    if (itemData == null) {
                        itemData = new CardPlaceHolder();
                        if (itemData.isInvalid())
                            return null; //invalid error!
                    }
                    if (itemData.isInvalid())
                        return null; //invalid error!
                    itemData.postProcess();
                    break;
                case "xiaoyu.set_avatar_and_name":
                    typeId = 1503 + 6000;
                    itemData = JSON.parseObject(dataContainer, CardPlaceHolder.class);
                    if (itemData == null) {
                        itemData = new CardPlaceHolder();
                        if (itemData.isInvalid())
                            return null; //invalid error!
                    }
                    if (itemData.isInvalid())
                        return null; //invalid error!
                    itemData.postProcess();
                    break;
                case "xiaoyu.unicom_bind":
                    typeId = 1504 + 6000;
                    // unicom_bind reuses CardDeviceInfo like gohomeandsee but takes its own view
                    // type 7504, so it gets UnicomBindCard.
                    itemData = JSON.parseObject(dataContainer, CardDeviceInfo.class);
                    if (itemData == null) {
                        itemData = new CardDeviceInfo();
                        if (itemData.isInvalid())
                            return null; //invalid error!
                    }
                    if (itemData.isInvalid())
                        return null; //invalid error!
                    itemData.postProcess();
                    break;
                case "speaker.my_device":
                    // 100 + 111000 gives view type 111100.
                    typeId = 100 + 111000;
                    itemData = JSON.parseObject(dataContainer, SpeakerCardInfo.class);
                    if (itemData == null) {
                        itemData = new SpeakerCardInfo();
                        if (itemData.isInvalid())
                            return null; //invalid error!
                    }
                    if (itemData.isInvalid())
                        return null; //invalid error!
                    itemData.postProcess();
                    break;
                case "speaker.personal_info":
                    typeId = 101 + 111000;
                    itemData = JSON.parseObject(dataContainer, ContactsPersonalInfo.class);
                    if (itemData == null) {
                        itemData = new ContactsPersonalInfo();
                        if (itemData.isInvalid())
                            return null; //invalid error!
                    }
                    if (itemData.isInvalid())
                        return null; //invalid error!
                    itemData.postProcess();
                    break;
                case "speaker.contacts_header_item":
                    typeId = 103 + 111000;
                    itemData = JSON.parseObject(dataContainer, NemoNumberHeaderCardInfo.class);
                    if (itemData == null) {
                        itemData = new NemoNumberHeaderCardInfo();
                        if (itemData.isInvalid())
                            return null; //invalid error!
                    }
                    if (itemData.isInvalid())
                        return null; //invalid error!
                    itemData.postProcess();
                    break;
                case "speaker.contacts_more_item":
                    typeId = 104 + 111000;
                    itemData = JSON.parseObject(dataContainer, NemoNumberMoreCardInfo.class);
                    if (itemData == null) {
                        itemData = new NemoNumberMoreCardInfo();
                        if (itemData.isInvalid())
                            return null; //invalid error!
                    }
                    if (itemData.isInvalid())
                        return null; //invalid error!
                    itemData.postProcess();
                    break;
                case "speaker.contacts_waitting_add_item":
                    typeId = 105 + 111000;
                    // The waiting-to-add item reuses the header data class and, in
                    // getCreatorByViewType, the header creator, yet keeps its own view type
                    // 111105, so RecyclerView pools its views apart from the 111103 header.
                    itemData = JSON.parseObject(dataContainer, NemoNumberHeaderCardInfo.class);
                    if (itemData == null) {
                        itemData = new NemoNumberHeaderCardInfo();
                        if (itemData.isInvalid())
                            return null; //invalid error!
                    }
                    if (itemData.isInvalid())
                        return null; //invalid error!
                    itemData.postProcess();
                    break;
                case "speaker.contacts_divider_item":
                    typeId = 106 + 111000;
                    itemData = JSON.parseObject(dataContainer, DividerItemData.class);
                    if (itemData == null) {
                        itemData = new DividerItemData();
                        if (itemData.isInvalid())
                            return null; //invalid error!
                    }
                    if (itemData.isInvalid())
                        return null; //invalid error!
                    itemData.postProcess();
                    break;
            }
        }

        // Reached for an unknown or missing type, since every matched case either returns null
        // early or sets itemData.
        if (itemData == null) return null;

        // The model carries both the string type and the numeric view type; the number is what
        // getCreatorByViewType and the recycled pool key on.
        CommonItemInfo model = new CommonItemInfo();
        model.setId(id);
        model.setType(type);
        model.setTypeId(typeId);
        model.setItemData(itemData);
        return model;
    }

    @Override
    public BaseCardCreator getCreatorByViewType(int viewType) {
        BaseCardCreator creator = null;
        // Each call builds a new creator; any view type not listed, including the -1 fallback,
        // yields null so CardManager can move on to the next factory.
        switch (viewType) {
            case 1500 + 6000:
                creator = new GoHomeAndSeeCard();
                break;
            case 1502 + 6000:
                creator = new XiaoyuPlaceHolderCard();
                break;
            case 1503 + 6000:
                creator = new XiaoyuSetAvatarNameNameCard();
                break;
            case 1504 + 6000:
                creator = new UnicomBindCard();
                break;
            case 100 + 111000:
                creator = new SpeakerListItemCreator();
                break;
            case 101 + 111000:
                creator = new ContactsPersonInfoCreator();
                break;
            case 103 + 111000:
                creator = new ContactsListHeaderCreator();
                break;
            case 104 + 111000:
                creator = new ContactsMoreCardCreator();
                break;
            case 105 + 111000:
                creator = new ContactsListHeaderCreator();
                break;
            case 106 + 111000:
                creator = new ContactsDividerCardCreator();
                break;
        }
        return creator;
    }

    @Override
    public void initMaxRecycledViews() {
        // Caps the shared pool at one spare view for each of the ten view types this factory
        // produces; CardManager.registerFactory and onRegister both call this.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(1500 + 6000, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(1502 + 6000, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(1503 + 6000, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(1504 + 6000, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(100 + 111000, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(101 + 111000, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(103 + 111000, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(104 + 111000, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(105 + 111000, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(106 + 111000, 1);
    }

    /** The built skeleton's registry calls the provider's names; they answer through this factory's own. */
    @Override
    public void onRegister() {
        initMaxRecycledViews();
    }

    @Override
    public BaseCardCreator createCreator(int viewType) {
        return getCreatorByViewType(viewType);
    }

    @Override
    public BaseItemData findItemData(String type, String data) {
        // Wraps the arguments in a minimal JSON object so the provider path goes through the same
        // rules as parseItemFromJson; with no id key, the model id comes back null.
        JSONObject item = new JSONObject();
        try {
            item.put("type", type);
            item.put("data", data);
        } catch (JSONException e) {
            // A failed put is reported the same way as an unknown type, by returning null.
            return null;
        }
        CommonItemInfo info = parseItemFromJson(item);
        if (info == null) {
            return null;
        }
        // Copies the resolved view type onto the data object before returning it; for example,
        // type "speaker.my_device" with valid data gives mTypeId 111100.
        info.getItemData().mTypeId = info.getTypeId();
        return info.getItemData();
    }

    @Override
    public void release() {
        // release does the same as inject and passes this factory to Skeleton again.
        inject();
    }

    @Override
    public void inject() {
        // Passes this instance to the Skeleton singleton's card-factory injection.
        Skeleton.getInstance().injectCardFactory(this);
    }
}
