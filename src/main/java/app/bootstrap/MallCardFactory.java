/*
 * Card provider for a single mall card. JSON of type "operation.RenderDumallApp" becomes
 * MallHomeCardInfo tagged 16001, and createCreator maps 16001 to a MallHomeCardView. onRegister
 * keeps at most one recycled view of that id in the global pool.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.mall.card.entity.MallHomeCardInfo;

import mall.home.MallHomeCardView;

public class MallCardFactory implements CardProvider {
    @Override
    public void onRegister() {
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(16001, 1);
    }

    @Override
    public BaseCardCreator createCreator(int typeId) {
        BaseCardCreator creator;
        switch (typeId) {
            case 16001:
                creator = new MallHomeCardView();
                break;
            default:
                creator = null;
                break;
        }
        return creator;
    }

    @Override
    public BaseItemData findItemData(String type, String data) {
        BaseItemData itemData;
        // type must be non-null, since a switch on a null String throws NullPointerException.
        // Other unmatched types return null.
        switch (type) {
            case "operation.RenderDumallApp":
                itemData = JSON.parseObject(data, MallHomeCardInfo.class);
                // A null parse result, as for null data, is replaced by an empty MallHomeCardInfo
                // only if that empty object is valid.
                if (itemData == null) {
                    itemData = new MallHomeCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                break;
            default:
                return null;
        }
        // Both parsed and fallback objects pass through this check. Invalid ones return null and
        // are never post-processed or tagged.
        if (itemData.isInvalid()) {
            return null;
        }
        itemData.postProcess();
        itemData.mTypeId = 16001;
        return itemData;
    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }
}
