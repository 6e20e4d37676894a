/*
 * Turns server card payloads into display data and view creators for one card kind. findItemData
 * maps the type string "operation.RenderChildAssistant" to a parsed SoldaRexAssistantBabySpaceInfo
 * tagged with type id 19001, and createCreator turns that same id into a BabySpaceCreator.
 * onRegister caps the shared recycled-view pool at one view for 19001, so the three uses of 19001
 * must stay equal.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.raisechildassistant.card.creator.BabySpaceCreator;
import com.baidu.duer.superapp.raisechildassistant.card.entity.SoldaRexAssistantBabySpaceInfo;

/**
 * 养娃助手 宝宝空间
 */
public class BabySpaceCardFactory implements CardProvider {
    @Override
    public BaseItemData findItemData(String type, String data) {
        switch (type) {
            case "operation.RenderChildAssistant":
                SoldaRexAssistantBabySpaceInfo babySpaceInfo = JSON.parseObject(data, SoldaRexAssistantBabySpaceInfo.class);
                // A null parse result is replaced by a default instance, which is kept only if
                // isInvalid() accepts its empty fields; a parse exception is not caught here.
                if (babySpaceInfo == null) {
                    babySpaceInfo = new SoldaRexAssistantBabySpaceInfo();
                    if (babySpaceInfo.isInvalid()) return null;
                }
                if (babySpaceInfo.isInvalid()) return null;
                babySpaceInfo.postProcess();
                // Set after postProcess, so this id decides which creator renders the item.
                babySpaceInfo.mTypeId = 19001;
                return babySpaceInfo;
            default:
                return null;
        }
    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);

    }

    @Override
    public void onRegister() {
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(19001, 1);

    }

    @Override
    public BaseCardCreator createCreator(int typeId) {
        switch (typeId) {
            case 19001:
                return new BabySpaceCreator();
            default:
                return null;
        }
    }
}
