package com.baidu.android.skeleton.card.base;

import org.json.JSONObject;

/**
 * card 工厂
 */
public interface ICardFactory {

    /**
     * 解析数据
     *
     * @param data json 数据
     * @return ItemInfo
     */
    CommonItemInfo parseItemFromJson(JSONObject data);

    /**
     * 通过type获取creator，
     *
     * @param type viewtype
     * @return BaseCardCreator
     */
    BaseCardCreator getCreatorByViewType(int type);

    /**
     * 注入
     */
    void inject();

    /**
     * 初始化最大数量
     */
    void initMaxRecycledViews();
}
