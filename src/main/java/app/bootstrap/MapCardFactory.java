/*
 * Turns map commands into location or POI card data, and the type ids 1001 to 1003 into card
 * creators, as a Skeleton CardProvider. findItemData parses the JSON payload, returns null for a
 * card that fails isInvalid, and otherwise runs postProcess and tags the card with its id.
 * createCreator maps each id to a creator, and onRegister sets a recycled-view limit of 1 for the
 * same three ids.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.map.card.creator.MapLocationCard;
import com.baidu.duer.superapp.map.card.creator.PoiCardCreator;
import com.baidu.duer.superapp.map.card.creator.WatchLocationCardCreator;
import com.baidu.duer.superapp.map.card.entity.LocationCardInfo;
import com.baidu.duer.superapp.map.card.entity.PoiCardInfo;

/**
 * Map 卡片工厂
 * 以 TypeId 也就是命令为粒度进行管理
 */
public class MapCardFactory implements CardProvider {
    @Override
    public void release() {
        // Passes this instance to Skeleton's injectCardFactory and does nothing else.
        Skeleton.getInstance().injectCardFactory(this);
    }

    /**
     * 当前CardProvider注册成功的回调函数
     */
    @Override
    public void onRegister() {
        // These are the same three ids that createCreator handles, so adding a card type means
        // adding its id in all three methods.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(1001, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(1002, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(1003, 1);
    }

    /**
     * 根据类型ID，创建合适的 Card Creator
     *
     * @param typeId 类型ID
     */
    @Override
    public BaseCardCreator createCreator(int typeId) {
        BaseCardCreator cardCreator = null;
        // Any id other than 1001, 1002 or 1003 leaves cardCreator null, and null is returned.
        switch (typeId) {
            case 1001:
                cardCreator = new MapLocationCard();
                break;
            case 1002:
                cardCreator = new PoiCardCreator();
                break;
            case 1003:
                cardCreator = new WatchLocationCardCreator();
                break;
            default:
                break;
        }
        return cardCreator;
    }

    /**
     * 根据actionId，解析data，创建合适的数据类，并进行后处理。
     *
     * @param actionId 命令值
     * @param data     数据串
     */
    @Override
    public BaseItemData findItemData(String actionId, String data) {
        BaseItemData cardInfo = null;
        // actionId must not be null, because a switch on a null String throws
        // NullPointerException. An actionId that matches no case falls out of the switch with
        // cardInfo still null.
        switch (actionId) {
            case "operation.RenderMap":
                // 构造用于分发的数据类，如果不为null，再进行注入数据
                LocationCardInfo card = JSON.parseObject(data, LocationCardInfo.class);
                // A null parse is replaced by a default LocationCardInfo, which is kept only if it
                // passes isInvalid.
                if (card == null) {
                    card = new LocationCardInfo();
                    if (card.isInvalid()) {
                        return null;
                    }
                }
                if (card.isInvalid()) {
                    return null;
                }
                card.postProcess();
                // For example, operation.RenderMap with valid data yields a LocationCardInfo
                // tagged 1001, which createCreator renders with MapLocationCard.
                card.mTypeId = 1001;
                cardInfo = card;
                break;
            case "operation.RenderWatchMap":
                // 构造用于分发的数据类，如果不为null，再进行注入数据
                LocationCardInfo locationCardInfo = JSON.parseObject(data, LocationCardInfo.class);
                if (locationCardInfo == null) {
                    locationCardInfo = new LocationCardInfo();
                    if (locationCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (locationCardInfo.isInvalid()) {
                    return null;
                }
                locationCardInfo.postProcess();
                // This uses the same LocationCardInfo model as operation.RenderMap; only the id
                // 1003 sends it to WatchLocationCardCreator.
                locationCardInfo.mTypeId = 1003;
                cardInfo = locationCardInfo;
                break;
            case "map.poi_list":
                // 构造用于分发的数据类，如果不为null，再进行注入数据
                PoiCardInfo poiCard = JSON.parseObject(data, PoiCardInfo.class);
                if (poiCard == null) {
                    poiCard = new PoiCardInfo();
                    if (poiCard.isInvalid()) {
                        return null;
                    }
                }
                if (poiCard.isInvalid()) {
                    return null;
                }
                poiCard.postProcess();
                // 1002 selects PoiCardCreator in createCreator.
                poiCard.mTypeId = 1002;
                cardInfo = poiCard;
                break;
        }
        return cardInfo;
    }
}
