/*
 * Card provider for eight chat card kinds with ids 13001 to 13008. findItemData parses a chat
 * payload string with fastjson into one of five item classes and stamps an id on it. createCreator
 * turns that id into the creator that draws the item, and onRegister caps the shared recycled view
 * pool at one view per id. Text, picture and audio each have a "to" type and a "from" type that
 * share an item class; only the stamped id tells them apart, and it alone selects the creator.
 * Each id must match across all three methods.
 */
package app.bootstrap;

import chat.card.ChatAudioCard;
import chat.card.ChatListCardCreator;
import chat.card.ChatPicCard;
import chat.card.ChatTextCard;
import chat.card.FromAudioCardCreator;
import chat.card.FromPicCardCreator;
import chat.card.FromTextCardCreator;
import chat.card.TimeCardCreator;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.chat.card.entity.ChatAudioItemInfo;
import com.baidu.duer.superapp.chat.card.entity.ChatListItemInfo;
import com.baidu.duer.superapp.chat.card.entity.ChatPicItemInfo;
import com.baidu.duer.superapp.chat.card.entity.ChatTextItemInfo;
import com.baidu.duer.superapp.chat.card.entity.ChatTimeItemInfo;

public class ChatCardFactory implements CardProvider {
    @Override
    public void onRegister() {
        // Each of the eight ids handled by createCreator is capped here at one spare view.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(13001, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(13002, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(13003, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(13004, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(13005, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(13006, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(13007, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(13008, 1);
    }

    @Override
    public BaseCardCreator createCreator(int typeId) {
        // Stays null for ids outside 13001 to 13008, which tells the caller that this provider
        // does not own the id.
        BaseCardCreator cardCreator = null;
        switch (typeId) {
            case 13001:
                cardCreator = new ChatListCardCreator();
                break;
            case 13002:
                // 13002 is the "chat.to_text" item. 13003 below is the "chat.from_text" item and
                // gets FromTextCardCreator, although both carry a ChatTextItemInfo.
                cardCreator = new ChatTextCard();
                break;
            case 13003:
                cardCreator = new FromTextCardCreator();
                break;
            case 13004:
                cardCreator = new ChatPicCard();
                break;
            case 13005:
                cardCreator = new FromPicCardCreator();
                break;
            case 13006:
                cardCreator = new ChatAudioCard();
                break;
            case 13007:
                cardCreator = new FromAudioCardCreator();
                break;
            case 13008:
                cardCreator = new TimeCardCreator();
                break;
        }
        return cardCreator;
    }

    /**
     * Maps each known chat type string to its item class, rejects items whose isInvalid is true,
     * and runs postProcess before stamping the id. When fastjson yields null, a
     * default-constructed item is used instead, and that item must itself pass isInvalid. Unknown
     * types return null, and a parse exception is not caught here.
     */
    @Override
    public BaseItemData findItemData(String type, String data) {
        // type must not be null, because a Java switch on a null String throws
        // NullPointerException.
        switch (type) {
            case "chat.list_item":
                // Example: type "chat.list_item" with a valid object gives a ChatListItemInfo with
                // mTypeId 13001, which createCreator turns into a ChatListCardCreator.
                ChatListItemInfo tmpChatListItem = JSON.parseObject(data, ChatListItemInfo.class);
                if (tmpChatListItem != null) {
                    if (tmpChatListItem.isInvalid()) {
                        return null;
                    }
                } else {
                    // A null parse result is replaced by a default item rather than rejected,
                    // unlike the container factories, which return null in that case.
                    tmpChatListItem = new ChatListItemInfo();
                    if (tmpChatListItem.isInvalid()) {
                        return null;
                    }
                }
                tmpChatListItem.postProcess();
                // The stamped id is the key createCreator later switches on, so it must equal the
                // case there that builds ChatListCardCreator.
                tmpChatListItem.mTypeId = 13001;
                return tmpChatListItem;
            case "chat.to_text":
                ChatTextItemInfo tmpChatTextItem = JSON.parseObject(data, ChatTextItemInfo.class);
                if (tmpChatTextItem != null) {
                    if (tmpChatTextItem.isInvalid()) {
                        return null;
                    }
                } else {
                    tmpChatTextItem = new ChatTextItemInfo();
                    if (tmpChatTextItem.isInvalid()) {
                        return null;
                    }
                }
                tmpChatTextItem.postProcess();
                tmpChatTextItem.mTypeId = 13002;
                return tmpChatTextItem;
            case "chat.from_text":
                // Parses into the same class as "chat.to_text". Only the id 13003 below tells the
                // two apart, and it selects FromTextCardCreator instead of ChatTextCard.
                ChatTextItemInfo tmpFromTextItem = JSON.parseObject(data, ChatTextItemInfo.class);
                if (tmpFromTextItem != null) {
                    if (tmpFromTextItem.isInvalid()) {
                        return null;
                    }
                } else {
                    tmpFromTextItem = new ChatTextItemInfo();
                    if (tmpFromTextItem.isInvalid()) {
                        return null;
                    }
                }
                tmpFromTextItem.postProcess();
                tmpFromTextItem.mTypeId = 13003;
                return tmpFromTextItem;
            case "chat.to_pic":
                ChatPicItemInfo tmpChatPicItem = JSON.parseObject(data, ChatPicItemInfo.class);
                if (tmpChatPicItem != null) {
                    if (tmpChatPicItem.isInvalid()) {
                        return null;
                    }
                } else {
                    tmpChatPicItem = new ChatPicItemInfo();
                    if (tmpChatPicItem.isInvalid()) {
                        return null;
                    }
                }
                tmpChatPicItem.postProcess();
                tmpChatPicItem.mTypeId = 13004;
                return tmpChatPicItem;
            case "chat.from_pic":
                // Same class as "chat.to_pic"; id 13005 selects FromPicCardCreator rather than
                // ChatPicCard.
                ChatPicItemInfo tmpFromPicItem = JSON.parseObject(data, ChatPicItemInfo.class);
                if (tmpFromPicItem != null) {
                    if (tmpFromPicItem.isInvalid()) {
                        return null;
                    }
                } else {
                    tmpFromPicItem = new ChatPicItemInfo();
                    if (tmpFromPicItem.isInvalid()) {
                        return null;
                    }
                }
                tmpFromPicItem.postProcess();
                tmpFromPicItem.mTypeId = 13005;
                return tmpFromPicItem;
            case "chat.to_audio":
                ChatAudioItemInfo tmpChatAudioItem = JSON.parseObject(data, ChatAudioItemInfo.class);
                if (tmpChatAudioItem != null) {
                    if (tmpChatAudioItem.isInvalid()) {
                        return null;
                    }
                } else {
                    tmpChatAudioItem = new ChatAudioItemInfo();
                    if (tmpChatAudioItem.isInvalid()) {
                        return null;
                    }
                }
                tmpChatAudioItem.postProcess();
                tmpChatAudioItem.mTypeId = 13006;
                return tmpChatAudioItem;
            case "chat.from_audio":
                // Same class as "chat.to_audio"; id 13007 selects FromAudioCardCreator rather than
                // ChatAudioCard.
                ChatAudioItemInfo tmpFromAudioItem = JSON.parseObject(data, ChatAudioItemInfo.class);
                if (tmpFromAudioItem != null) {
                    if (tmpFromAudioItem.isInvalid()) {
                        return null;
                    }
                } else {
                    tmpFromAudioItem = new ChatAudioItemInfo();
                    if (tmpFromAudioItem.isInvalid()) {
                        return null;
                    }
                }
                tmpFromAudioItem.postProcess();
                tmpFromAudioItem.mTypeId = 13007;
                return tmpFromAudioItem;
            case "chat.time":
                // Example: "chat.time" whose data parses to null falls back to a new
                // ChatTimeItemInfo. If that default is not invalid, it is returned with id 13008
                // and drawn by TimeCardCreator.
                ChatTimeItemInfo tmpChatTimeItem = JSON.parseObject(data, ChatTimeItemInfo.class);
                if (tmpChatTimeItem != null) {
                    if (tmpChatTimeItem.isInvalid()) {
                        return null;
                    }
                } else {
                    tmpChatTimeItem = new ChatTimeItemInfo();
                    if (tmpChatTimeItem.isInvalid()) {
                        return null;
                    }
                }
                tmpChatTimeItem.postProcess();
                tmpChatTimeItem.mTypeId = 13008;
                return tmpChatTimeItem;

        }
        // Any type string not matched above ends here.
        return null;
    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }
}
