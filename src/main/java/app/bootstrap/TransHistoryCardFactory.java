/*
 * Builds card data and creators for two history card kinds that share one data class,
 * TransHistoryDetailInfo. "trans.history_item" is tagged 4104 and rendered by
 * TransHistoryCardCreator; "trans.history_detail_item" is tagged 4109 and rendered by
 * TransHistoryDetailCardCreator. onRegister limits the shared recycled-view pool to one view for
 * each of the two ids.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.trans.card.entity.TransHistoryDetailInfo;
import trans.card.TransHistoryCardCreator;
import trans.card.TransHistoryDetailCardCreator;

public class TransHistoryCardFactory implements CardProvider {

    @Override
    public void onRegister() {
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4104, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4109, 1);
    }

    @Override
    public BaseCardCreator createCreator(int typeId) {
        // Any id other than 4104 or 4109 yields null, so these literals must match the ids written
        // in findItemData.
        if (4104 == typeId) {
            return new TransHistoryCardCreator();
        }
        if (4109 == typeId) {
            return new TransHistoryDetailCardCreator();
        }
        return null;
    }

    @Override
    public BaseItemData findItemData(String type, String data) {
        switch (type) {
            // Both cases parse the same class and differ only in the id written to mTypeId, which
            // alone picks the creator. A null parse falls back to a default instance, which
            // survives only if isInvalid() is false.
            case "trans.history_item":
                TransHistoryDetailInfo info = JSON.parseObject(data, TransHistoryDetailInfo.class);
                if (info == null) {
                    info = new TransHistoryDetailInfo();
                    if (info.isInvalid()) {
                        return null;
                    }
                }
                if (info.isInvalid()) return null;
                info.postProcess();
                info.mTypeId = 4104;
                return info;
            case "trans.history_detail_item":
                TransHistoryDetailInfo infoDetail = JSON.parseObject(data, TransHistoryDetailInfo.class);
                if (infoDetail == null) {
                    infoDetail = new TransHistoryDetailInfo();
                    if (infoDetail.isInvalid()) {
                        return null;
                    }
                }
                if (infoDetail.isInvalid()) return null;
                infoDetail.postProcess();
                infoDetail.mTypeId = 4109;
                return infoDetail;
            default:
                return null;
        }
    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }
}
