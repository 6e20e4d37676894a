/*
 * Card provider for the single card kind with type id 5329. findItemData turns an
 * "operation.RenderAlraVan" payload into a RenderAlraVanInfo stamped with that id, and
 * createCreator later maps the same id to an AlraVanCreator that renders it. onRegister caps the
 * shared recycled view pool at one view for this id. The id literal appears in all three methods,
 * so a change must be made in all of them together.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.clock.card.entity.RenderAlraVanInfo;

import app.alravan.AlraVanCreator;

public class AlraVanFactory implements CardProvider {
    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }

    @Override
    public void onRegister() {
        // At most one spare view for id 5329 is kept in this singleton pool, which the other card
        // providers also configure.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(5329, 1);
    }

    @Override
    public BaseCardCreator createCreator(int typeId) {
        // Any id other than 5329 leaves this null, so the caller gets null for ids this provider
        // does not own.
        BaseCardCreator cardCreator = null;
        switch (typeId) {
            case 5329:
                cardCreator = new AlraVanCreator();
                break;
        }
        return cardCreator;
    }

    /**
     * Handles only "operation.RenderAlraVan". If parsing yields null, a default
     * RenderAlraVanInfo is tried and still checked with isInvalid. The id is set after
     * postProcess.
     */
    @Override
    public BaseItemData findItemData(String type, String data) {
        switch (type) {
            case "operation.RenderAlraVan":
                RenderAlraVanInfo tmpRenderAlraVanInfo = JSON.parseObject(data, RenderAlraVanInfo.class);
                if (tmpRenderAlraVanInfo != null) {
                    if (tmpRenderAlraVanInfo.isInvalid()) {
                        return null;
                    }
                } else {
                    tmpRenderAlraVanInfo = new RenderAlraVanInfo();
                    if (tmpRenderAlraVanInfo.isInvalid()) {
                        return null;
                    }
                }
                tmpRenderAlraVanInfo.postProcess();
                tmpRenderAlraVanInfo.mTypeId = 5329;
                return tmpRenderAlraVanInfo;
        }
        return null;
    }
}
