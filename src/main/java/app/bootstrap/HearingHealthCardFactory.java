/*
 * Card provider for one card type. The type string "operation.RenderDmaHealthListenCard" parses
 * into HearingHealthCardInfo stamped with id 2327, and createCreator turns 2327 into a
 * HearingHealthCard creator. onRegister keeps at most one spare view for that id in the shared
 * pool.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.hearinghealth.bean.HearingHealthCardInfo;

import app.hearing.HearingHealthCard;

public class HearingHealthCardFactory implements CardProvider {
    @Override
    public void onRegister() {
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2327, 1);
    }

    @Override
    public BaseCardCreator createCreator(int typeId) {
        BaseCardCreator creator;
        switch (typeId) {
            case 2327:
                creator = new HearingHealthCard();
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

        // A null type throws NullPointerException at this switch; any other unmatched string
        // returns null.
        switch (type) {
            case "operation.RenderDmaHealthListenCard":
                // Null data parses to null. The empty fallback object then survives only if it
                // reports itself valid.
                itemData = JSON.parseObject(data, HearingHealthCardInfo.class);
                if (itemData == null) {
                    itemData = new HearingHealthCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                break;
            default:
                return null;
        }

        if (itemData.isInvalid()) {
            return null;
        }
        itemData.postProcess();
        // The id is set after postProcess, so the item carries 2327, the id createCreator expects.
        itemData.mTypeId = 2327;
        return itemData;
    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }
}
