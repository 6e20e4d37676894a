/*
 * Keeps one shared, lazily created registry of card factories and asks them, in registration
 * order, to turn JSON into item models and view types into creators. Negative view types and JSON
 * that holds a layout key skip the factories and take the dynamic card path instead.
 */
package com.baidu.android.skeleton.card.base;

import com.baidu.android.skeleton.card.creator.DynamicItemCreator;
import com.baidu.android.skeleton.card.creator.DynamicItemInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 卡片管理
 */
public class CardManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built manager
     * to another thread.
     */
    private static volatile CardManager instance;
    private ArrayList<ICardFactory> factories = new ArrayList<>();

    private CardManager() {
    }

    public static CardManager getInstance() {
        if (instance == null) {
            synchronized (CardManager.class) {
                if (instance == null) {
                    instance = new CardManager();
                }
            }
        }
        return instance;
    }

    public void registerFactory(ICardFactory factory) {
        if (factory != null) {
            factories.add(factory);
            // Registering also sets the factory's recycled-view limits at once; a factory passed
            // twice is added, and asked, twice.
            factory.initMaxRecycledViews();
        }
    }

    public BaseCardCreator getCreator(int type) {
        BaseCardCreator baseCardCreator = null;
        // typeId小于0则为动态化Card
        if (type < 0) {
            // A new dynamic creator is built on every call, whatever the negative value is.
            return new DynamicItemCreator();
        }
        for (ICardFactory factory : factories) {
            baseCardCreator = factory.getCreatorByViewType(type);
            if (baseCardCreator != null) {
                return baseCardCreator;
            }
        }
        // Null here means no registered factory claimed the type.
        return baseCardCreator;
    }

    public CommonItemInfo parseItem(JSONObject data) {
        CommonItemInfo model = null;
        if (data == null) {
            return model;
        }
        // Without a layout key the first factory returning a non-null model wins; if none does,
        // null is returned.
        if (!data.has("layout")) {
            for (ICardFactory factory : factories) {
                model = factory.parseItemFromJson(data);
                if (model != null) {
                    return model;
                }
            }
        } else {
            // 动态化Card
            model = new CommonItemInfo();
            int typeId = data.optInt("type_id", 0);
            DynamicItemInfo dynamicItemInfo = DynamicItemInfo.parseFromJson(data);
            // When type_id is missing or zero, or the dynamic info fails to parse, an empty
            // CommonItemInfo is still returned rather than null.
            if (typeId != 0 && dynamicItemInfo != null) {
                model.setTypeId(typeId);
                model.setItemData(dynamicItemInfo);
            }
        }
        return model;
    }
}
