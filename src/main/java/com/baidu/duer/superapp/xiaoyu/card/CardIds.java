/*
 * Declares the numeric ids of the list cards. Through @CardDeclare, each id is tied to a creator
 * class, the entity class its item data is cast to, and a dotted type string. The 1111xx ids carry
 * "speaker." types and the 75xx ids carry "xiaoyu." types. Each creator shown here returns its own
 * constant from typeId().
 */
package com.baidu.duer.superapp.xiaoyu.card;

import com.baidu.android.skeleton.annotation.card.Card;
import com.baidu.android.skeleton.annotation.card.CardDeclare;
import com.baidu.duer.superapp.xiaoyu.card.data.CardDeviceInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.CardPlaceHolder;
import com.baidu.duer.superapp.xiaoyu.card.data.ContactsPersonalInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.DividerItemData;
import com.baidu.duer.superapp.xiaoyu.card.data.NemoNumberHeaderCardInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.NemoNumberMoreCardInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.SpeakerCardInfo;
import com.baidu.duer.superapp.xiaoyu.puffer1cunicom.UnicomBindCard;

/**
 * The class only holds constants and annotations, so no instance state exists.
 */
@Card
public class CardIds {

    @CardDeclare(creator = SpeakerListItemCreator.class,
            entity = SpeakerCardInfo.class,
            type = "speaker.my_device")
    public static final int SPEAKER_LIST_ITEM_CARD = 111100;

    @CardDeclare(creator = ContactsPersonInfoCreator.class,
            entity = ContactsPersonalInfo.class,
            type = "speaker.personal_info")
    public static final int SPEAKER_CONTACTS_PERSONAL_INFO = 111101;

    @CardDeclare(creator = ContactsListHeaderCreator.class,
            entity = NemoNumberHeaderCardInfo.class,
            type = "speaker.contacts_header_item")
    public static final int SPEAKER_CONTACTS_HEADER_ITEM_CARD = 111103;

    @CardDeclare(creator = ContactsMoreCardCreator.class,
            entity = NemoNumberMoreCardInfo.class,
            type = "speaker.contacts_more_item")
    public static final int SPEAKER_CONTACTS_MORE_ITEM_CARD = 111104;

    /**
     * Reuses the header card's creator and entity. ContactsListHeaderCreator.typeId() still
     * returns SPEAKER_CONTACTS_HEADER_ITEM_CARD, not this id.
     */
    @CardDeclare(creator = ContactsListHeaderCreator.class,
            entity = NemoNumberHeaderCardInfo.class,
            type = "speaker.contacts_waitting_add_item")
    public static final int SPEAKER_CONTACTS_WAITTING_ADD_ITEM_CARD = 111105;

    @CardDeclare(creator = ContactsDividerCardCreator.class,
            entity = DividerItemData.class,
            type = "speaker.contacts_divider_item")
    public static final int SPEAKER_CONTACTS_DIVIDER_ITEM_CARD = 111106;

    @CardDeclare(creator = GoHomeAndSeeCard.class,
            entity = CardDeviceInfo.class,
            type = "xiaoyu.gohomeandsee")
    public static final int XIAOYU_CARD_GO_HOME_SEE = 7500;

    /**
     * This type and the avatar-and-name type below both use CardPlaceHolder as their entity class.
     */
    @CardDeclare(creator = XiaoyuPlaceHolderCard.class,
            entity = CardPlaceHolder.class,
            type = "xiaoyu.func_more")
    public static final int XIAOYU_CARD_PLACE_HOLDER = 7502;

    @CardDeclare(creator = XiaoyuSetAvatarNameNameCard.class,
            entity = CardPlaceHolder.class,
            type = "xiaoyu.set_avatar_and_name")
    public static final int XIAOYU_SET_AVATAR_AND_NAME = 7503;

    @CardDeclare(creator = UnicomBindCard.class,
            entity = CardDeviceInfo.class,
            type = "xiaoyu.unicom_bind")
    public static final int XIAOYU_CARD_UNICOM_BIND = 7504;

    /**
     * The private constructor keeps the class from being instantiated; only its static ids are
     * used.
     */
    private CardIds() {
    }
}
