/*
 * Maps server card type strings to numeric type ids, creator classes and entity classes through
 * @CardDeclare annotations on constants of an @Card class. The creators in this package return
 * these constants from typeId(). The entity paired with a creator is the class that creator's
 * onBindView casts the item data to. The values run from 7501 to 7511, and no constant uses 7507.
 */
package show.cards;

import com.baidu.android.skeleton.annotation.card.Card;
import com.baidu.android.skeleton.annotation.card.CardDeclare;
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
import com.baidu.duer.superapp.xiaoyu.puffer1cunicom.UnicomBindCard;

/**
 * @desc 卡片类型
 */
@Card
public class ShowCardTypes {

    @CardDeclare(type = "operation.RenderGoHomeAndSeeV2", creator = GoHomeAndSeeCard2.class, entity = ConfigGoHomeAndSeeInfo.class)
    public static final int TYPE_GO_HOME_AND_SEE = 7501;

    @CardDeclare(type = "operation.RenderFuncMore", creator = XiaoyuPlaceHolderCard.class, entity = CardPlaceHolder.class)
    public static final int TYPE_FUNC_MORE = 7502;

    /**
     * TYPE_SET_AVATAR and TYPE_NETDISK_AUTH share FunctionGuideCardInfo as their entity but use
     * different creators.
     */
    @CardDeclare(type = "operation.RenderSetAvatarandName", creator = FunctionGuideCardCreator.class, entity = FunctionGuideCardInfo.class)
    public static final int TYPE_SET_AVATAR = 7503;

    /**
     * TYPE_UNICOM_BIND and TYPE_CIRCLE_MEMBER_LIST both use CardDeviceInfo as their entity.
     */
    @CardDeclare(type = "operation.RenderUnicomBind", creator = UnicomBindCard.class, entity = CardDeviceInfo.class)
    public static final int TYPE_UNICOM_BIND = 7504;

    /**
     * FeedCard returns this value and casts its item data to FeedCardInfo.
     */
    @CardDeclare(type = "operation.RenderShowBanner", creator = FeedCard.class, entity = FeedCardInfo.class)
    public static final int TYPE_SHOW_BANNER = 7505;

    /**
     * NetdiskGuideCard returns this value from typeId().
     */
    @CardDeclare(type = "operation.RenderNetdiscAuthGuide", creator = NetdiskGuideCard.class, entity = FunctionGuideCardInfo.class)
    public static final int TYPE_NETDISK_AUTH = 7506;

    /**
     * The only type string here with the "show." prefix. Every other constant uses "operation.".
     */
    @CardDeclare(type = "show.unicast_list", creator = UnicastListCard.class, entity = ShowUnicastInfo.class)
    public static final int TYPE_UNICAST_LIST = 7508;

    /**
     * ChildSingleAlbumSquareCard returns this value and casts its data to this entity.
     */
    @CardDeclare(type = "operation.RenderChildSingleAlbumSquare", creator = ChildSingleAlbumSquareCard.class, entity = ChildSingleAlbumSquareCardInfo.class)
    public static final int TYPE_CHILD_SINGLE_ALBUM = 7509;

    @CardDeclare(type = "operation.RenderChildDoubleSquare", creator = ChildDoubleSquareCardCreator.class, entity = ChildDoubleSquareCardInfo.class)
    public static final int TYPE_CHILD_DOUBLE_SQUARE = 7510;

    @CardDeclare(type = "operation.RenderCircleMemberList", creator = CircleMemberListCard.class, entity = CardDeviceInfo.class)
    public static final int TYPE_CIRCLE_MEMBER_LIST = 7511;
}
