/*
 * Converts show-page payloads into card data and card creators for ten card kinds, with type ids
 * 7501 to 7511, id 7507 not being used. findItemData parses the JSON with fastjson into a data
 * class and stamps it with an id, and createCreator later turns that id into a card creator.
 * Several payload types share a data class, so mTypeId alone, not the class, decides which card
 * renders an item. onRegister limits the shared recycled-view pool to one view per id.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.show.card.ChildDoubleSquareCardCreator;
import com.baidu.duer.superapp.show.card.circlememberlistcard.ui.CircleMemberListCard;
import com.baidu.duer.superapp.show.card.data.CardDeviceInfo;
import com.baidu.duer.superapp.show.card.data.CardPlaceHolder;
import com.baidu.duer.superapp.show.card.data.ChildDoubleSquareCardInfo;
import com.baidu.duer.superapp.show.card.data.ChildSingleAlbumSquareCardInfo;
import com.baidu.duer.superapp.show.card.data.FeedCardInfo;
import com.baidu.duer.superapp.show.card.data.FunctionGuideCardInfo;
import com.baidu.duer.superapp.show.card.data.ShowUnicastInfo;
import com.baidu.duer.superapp.show.card.welvono.ui.GoHomeAndSeeCard2;
import com.baidu.duer.superapp.show.data.ConfigGoHomeAndSeeInfo;
import com.baidu.duer.superapp.xiaoyu.card.XiaoyuPlaceHolderCard;
import show.cards.ChildSingleAlbumSquareCard;
import show.cards.FeedCard;
import show.cards.FunctionGuideCardCreator;
import show.cards.NetdiskGuideCard;
import show.cards.UnicastListCard;
import com.baidu.duer.superapp.xiaoyu.puffer1cunicom.UnicomBindCard;

/**
 * show 卡片
 */
public class ShowCardFactory implements CardProvider {
    /**
     * Sets one spare view per card kind in the pool from GlobalRecycledViewPool.getInstance(),
     * which the other factories also configure, so ids must stay distinct from theirs.
     */
    @Override
    public void onRegister() {
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(7501, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(7502, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(7503, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(7504, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(7505, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(7506, 1);
        // 7507 is skipped here, in createCreator and in findItemData alike, so the gap is
        // consistent across the three methods.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(7508, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(7509, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(7510, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(7511, 1);
    }

    /**
     * Returns a new creator for each call; ids with no case, including 7507, give null.
     */
    @Override
    public BaseCardCreator createCreator(int typeId) {
        BaseCardCreator creator = null;
        switch (typeId) {
            // For example, an "operation.RenderGoHomeAndSeeV2" payload is tagged 7501 in
            // findItemData and lands here to get a GoHomeAndSeeCard2.
            case 7501:
                creator = new GoHomeAndSeeCard2();
                break;
            case 7502:
                creator = new XiaoyuPlaceHolderCard();
                break;
            case 7503:
                creator = new FunctionGuideCardCreator();
                break;
            case 7504:
                creator = new UnicomBindCard();
                break;
            case 7505:
                creator = new FeedCard();
                break;
            case 7506:
                creator = new NetdiskGuideCard();
                break;
            // Matches the "show.unicast_list" payload, tagged 7508.
            case 7508:
                creator = new UnicastListCard();
                break;
            case 7509:
                creator = new ChildSingleAlbumSquareCard();
                break;
            case 7510:
                creator = new ChildDoubleSquareCardCreator();
                break;
            case 7511:
                 creator = new CircleMemberListCard();
                break;
            // Unknown ids leave creator null.
            default:
                break;
        }
        return creator;
    }

    /**
     * Each case parses data into its class, drops the item if isInvalid() reports it unusable,
     * runs postProcess, then writes the case's id. A null result means either an unknown type
     * string or an item that failed validation; callers must handle both.
     */
    @Override
    public BaseItemData findItemData(String type, String data) {
        switch (type) {
            // The type string picks the data class and the id; an unlisted string goes to the
            // default branch and yields null.
            case "operation.RenderGoHomeAndSeeV2":
                ConfigGoHomeAndSeeInfo configGoHomeAndSeeInfo = JSON.parseObject(data, ConfigGoHomeAndSeeInfo.class);
                // When parsing yields null, a default-constructed instance is used instead and
                // kept only if isInvalid() is false for empty fields; parse exceptions are not
                // caught here.
                if (configGoHomeAndSeeInfo == null) {
                    configGoHomeAndSeeInfo = new ConfigGoHomeAndSeeInfo();
                    if (configGoHomeAndSeeInfo.isInvalid()) return null;
                }
                // Validation runs before postProcess, so postProcess only ever sees items that
                // passed.
                if (configGoHomeAndSeeInfo.isInvalid()) return null;
                configGoHomeAndSeeInfo.postProcess();
                // Written after postProcess so this id is what createCreator receives; it must
                // match a case there and an onRegister entry.
                configGoHomeAndSeeInfo.mTypeId = 7501;
                return configGoHomeAndSeeInfo;
            case "operation.RenderFuncMore":
                CardPlaceHolder cardPlaceHolder = JSON.parseObject(data, CardPlaceHolder.class);
                if (cardPlaceHolder == null) {
                    cardPlaceHolder = new CardPlaceHolder();
                    if (cardPlaceHolder.isInvalid()) return null;
                }
                if (cardPlaceHolder.isInvalid()) return null;
                cardPlaceHolder.postProcess();
                cardPlaceHolder.mTypeId = 7502;
                return cardPlaceHolder;
            // FunctionGuideCardInfo also serves "operation.RenderNetdiscAuthGuide"; this case
            // stamps 7503, which renders with FunctionGuideCardCreator.
            case "operation.RenderSetAvatarandName":
                FunctionGuideCardInfo functionGuideCardInfo = JSON.parseObject(data, FunctionGuideCardInfo.class);
                if (functionGuideCardInfo == null) {
                    functionGuideCardInfo = new FunctionGuideCardInfo();
                    if (functionGuideCardInfo.isInvalid()) return null;
                }
                if (functionGuideCardInfo.isInvalid()) return null;
                functionGuideCardInfo.postProcess();
                functionGuideCardInfo.mTypeId = 7503;
                return functionGuideCardInfo;
            // CardDeviceInfo also serves "operation.RenderCircleMemberList"; here it is stamped
            // 7504 and rendered by UnicomBindCard.
            case "operation.RenderUnicomBind":
                CardDeviceInfo cardDeviceInfo = JSON.parseObject(data, CardDeviceInfo.class);
                if (cardDeviceInfo == null) {
                    cardDeviceInfo = new CardDeviceInfo();
                    if (cardDeviceInfo.isInvalid()) return null;
                }
                if (cardDeviceInfo.isInvalid()) return null;
                cardDeviceInfo.postProcess();
                cardDeviceInfo.mTypeId = 7504;
                return cardDeviceInfo;
            case "operation.RenderShowBanner":
                FeedCardInfo feedCardInfo = JSON.parseObject(data, FeedCardInfo.class);
                if (feedCardInfo == null) {
                    feedCardInfo = new FeedCardInfo();
                    if (feedCardInfo.isInvalid()) return null;
                }
                if (feedCardInfo.isInvalid()) return null;
                feedCardInfo.postProcess();
                feedCardInfo.mTypeId = 7505;
                return feedCardInfo;
            // Same data class as the 7503 case, but stamped 7506, so createCreator gives a
            // NetdiskGuideCard instead of a FunctionGuideCardCreator.
            case "operation.RenderNetdiscAuthGuide":
                FunctionGuideCardInfo functionAuthCardInfo = JSON.parseObject(data, FunctionGuideCardInfo.class);
                if (functionAuthCardInfo == null) {
                    functionAuthCardInfo = new FunctionGuideCardInfo();
                    if (functionAuthCardInfo.isInvalid()) return null;
                }
                if (functionAuthCardInfo.isInvalid()) return null;
                functionAuthCardInfo.postProcess();
                functionAuthCardInfo.mTypeId = 7506;
                return functionAuthCardInfo;
            // This type string is not under "operation."; it still follows the same parse,
            // validate, postProcess and stamp steps.
            case "show.unicast_list":
                ShowUnicastInfo showUnicastInfo = JSON.parseObject(data, ShowUnicastInfo.class);
                if (showUnicastInfo == null) {
                    showUnicastInfo = new ShowUnicastInfo();
                    if (showUnicastInfo.isInvalid()) {
                        return null;
                    }
                }
                if (showUnicastInfo.isInvalid()) {
                    return null;
                }
                showUnicastInfo.postProcess();
                showUnicastInfo.mTypeId = 7508;
                return showUnicastInfo;
            case "operation.RenderChildSingleAlbumSquare":
                ChildSingleAlbumSquareCardInfo childSingleAlbumSquareCardInfo = JSON.parseObject(data, ChildSingleAlbumSquareCardInfo.class);
                if (childSingleAlbumSquareCardInfo == null) {
                    childSingleAlbumSquareCardInfo = new ChildSingleAlbumSquareCardInfo();
                    if (childSingleAlbumSquareCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (childSingleAlbumSquareCardInfo.isInvalid()) {
                    return null;
                }
                childSingleAlbumSquareCardInfo.postProcess();
                childSingleAlbumSquareCardInfo.mTypeId = 7509;
                return childSingleAlbumSquareCardInfo;
            case "operation.RenderChildDoubleSquare":
                ChildDoubleSquareCardInfo childDoubleSquareCardInfo = JSON.parseObject(data, ChildDoubleSquareCardInfo.class);
                if (childDoubleSquareCardInfo == null) {
                    childDoubleSquareCardInfo = new ChildDoubleSquareCardInfo();
                    if (childDoubleSquareCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (childDoubleSquareCardInfo.isInvalid()) {
                    return null;
                }
                childDoubleSquareCardInfo.postProcess();
                childDoubleSquareCardInfo.mTypeId = 7510;
                return childDoubleSquareCardInfo;
            // Same data class as the 7504 case; the 7511 id routes it to CircleMemberListCard.
            case "operation.RenderCircleMemberList":
                CardDeviceInfo circleMemberCard = JSON.parseObject(data, CardDeviceInfo.class);
                if (circleMemberCard == null) {
                    circleMemberCard = new CardDeviceInfo();
                    if (circleMemberCard.isInvalid()) {
                        return null;
                    }
                }
                if (circleMemberCard.isInvalid()) {
                    return null;
                }
                circleMemberCard.postProcess();
                circleMemberCard.mTypeId = 7511;
                return circleMemberCard;
            // Payload types with no show card give null.
            default:
                return null;
        }

    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);

    }
}
