/*
 * Builds message-center card data for three message-list commands, and the creators that draw it,
 * as a Skeleton CardProvider. All three commands parse into the same MessageCardInfo model. Only
 * the mTypeId that findItemData sets, 9011, 9013 or 9012, decides through createCreator whether a
 * MessageCard, CommunityMessageCard or CommentMessageCard renders the card. onRegister sets a
 * recycled-view limit of 1 for each of these ids.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.message.card.entity.MessageCardInfo;
import message.card.view.CommentMessageCard;
import message.card.view.CommunityMessageCard;
import message.card.view.MessageCard;

/**
 * 消息中心卡片工厂
 * 以模板为粒度进行管理
 */
public class MessageCardFactory implements CardProvider {
    /**
     * 向Skeleton中注入自己
     */
    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }

    @Override
    public void onRegister() {
        // These ids must stay in step with the createCreator cases 9011 to 9013.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(9011, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(9012, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(9013, 1);
    }

    @Override
    public BaseCardCreator createCreator(int typeId) {
        BaseCardCreator cardCreator = null;
        // Any id outside 9011–9013 returns null.
        switch (typeId) {
            case 9011:
                cardCreator = new MessageCard();
                break;
            case 9012:
                cardCreator = new CommentMessageCard();
                break;
            case 9013:
                cardCreator = new CommunityMessageCard();
                break;
            default:
                break;
        }
        return cardCreator;
    }

    @Override
    public BaseItemData findItemData(String actionId, String data) {
        BaseItemData cardInfo = null;
        // actionId must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (actionId) {
            case "message.message_list.default":
                //构造用于分发的模型类，如果不为null，再进行注入数据
                MessageCardInfo messageCardInfo = JSON.parseObject(data, MessageCardInfo.class);

                // A null parse falls back to a default MessageCardInfo, which is returned only if
                // it passes isInvalid.
                if (messageCardInfo == null) {
                    messageCardInfo = new MessageCardInfo();
                    if (messageCardInfo.isInvalid()) {
                        return null;
                    }
                }

                if (messageCardInfo.isInvalid()) {
                    return null;
                }

                messageCardInfo.postProcess();
                // The default list is tagged 9011, which selects MessageCard.
                messageCardInfo.mTypeId = 9011;
                cardInfo = messageCardInfo;
                break;
            case "message.message_list.community":
                //构造用于分发的模型类，如果不为null，再进行注入数据
                MessageCardInfo messageCardInfo2 = JSON.parseObject(data, MessageCardInfo.class);

                if (messageCardInfo2 == null) {
                    messageCardInfo2 = new MessageCardInfo();
                    if (messageCardInfo2.isInvalid()) {
                        return null;
                    }
                }

                if (messageCardInfo2.isInvalid()) {
                    return null;
                }

                messageCardInfo2.postProcess();
                // The ids do not follow the order of the commands: the community list is tagged
                // 9013, which selects CommunityMessageCard.
                messageCardInfo2.mTypeId = 9013;
                cardInfo = messageCardInfo2;
                break;
            case "message.message_list.comment":
                //构造用于分发的模型类，如果不为null，再进行注入数据
                MessageCardInfo messageCardInfo3 = JSON.parseObject(data, MessageCardInfo.class);

                if (messageCardInfo3 == null) {
                    messageCardInfo3 = new MessageCardInfo();
                    if (messageCardInfo3.isInvalid()) {
                        return null;
                    }
                }

                if (messageCardInfo3.isInvalid()) {
                    return null;
                }

                messageCardInfo3.postProcess();
                // The comment list is tagged 9012, which selects CommentMessageCard.
                messageCardInfo3.mTypeId = 9012;
                cardInfo = messageCardInfo3;
                break;
            // An unknown actionId leaves cardInfo null, so the method returns null.
            default:
                break;
        }
        return cardInfo;
    }
}
