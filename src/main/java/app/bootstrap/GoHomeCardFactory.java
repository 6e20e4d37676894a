/*
 * Supplies the one card type this provider knows, "operation.RenderGoHomeAndListen", under type id
 * 8500. findItemData parses its JSON into a ConfigGoHomeAndListenInfo and stamps that id,
 * createCreator returns a PriroRenCard for the same id, and onRegister limits the shared recycled
 * view pool to one view of that type.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.smartspeaker.xiaoduspeaker.card.priroren.ui.PriroRenCard;
import com.baidu.smartspeaker.xiaoduspeaker.data.ConfigGoHomeAndListenInfo;

public class GoHomeCardFactory implements CardProvider {
    @Override
    public BaseItemData findItemData(final String type, final String jsonString) {
        // A null type would make the string switch throw NullPointerException; any other type
        // returns null.
        switch (type) {
            case "operation.RenderGoHomeAndListen":
                ConfigGoHomeAndListenInfo itemInfo = JSON.parseObject(jsonString, ConfigGoHomeAndListenInfo.class);
                // When parsing yields nothing, a default ConfigGoHomeAndListenInfo is built and
                // kept unless its own isInvalid check rejects it.
                if (itemInfo == null) {
                    itemInfo = new ConfigGoHomeAndListenInfo();
                    if (itemInfo.isInvalid()) {
                        return null;
                    }
                }
                if (itemInfo.isInvalid()) {
                    return null;
                }
                itemInfo.postProcess();
                // The id set here is the same 8500 that createCreator and onRegister use.
                itemInfo.mTypeId = 8500;
                return itemInfo;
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
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(8500, 1);
    }

    @Override
    public BaseCardCreator createCreator(final int type) {
        switch (type) {
            case 8500:
                return new PriroRenCard();
            default:
                return null;
        }
    }
}
