/*
 * Supplies music recommendation and single-row cards to Skeleton as a CardProvider. findItemData
 * parses the JSON for one of three commands into a TodayRecommendInfo or a SingleRowCardInfo and
 * returns null when the card fails isInvalid. Otherwise it post-processes the card and sets
 * mTypeId to 2230, 2231 or 7001. createCreator maps those ids to their creators, and onRegister
 * sets a recycled-view limit of 1 for each.
 */
package app.bootstrap;

import app.qplaycard.QQRecommendCardCreator;
import app.qplaycard.SingleRowCardCreator;
import app.qplaycard.JalvozoRecommendCardCreator;
import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.qplay.bean.SingleRowCardInfo;
import com.baidu.duer.superapp.qplay.bean.TodayRecommendInfo;

/**
 * 负责根据携带的命令Command
 * 查找创建匹配的数据模型类{@link BaseItemData}
 * 应当做到无状态，不要持有成员变量。
 */
public class QPlayCardFactory implements CardProvider {


    @Override
    public void release() {
        // Passes this instance to Skeleton's injectCardFactory.
        Skeleton.getInstance().injectCardFactory(this);
    }

    /**
     * 当前CardProvider注册成功的回调函数
     */
    @Override
    public void onRegister() {
        // Uses the same three ids as createCreator and findItemData; a new card type needs its id
        // added in all three places.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2230, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(2231, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(7001, 1);
    }

    /**
     * 根据类型ID，创建合适的 Card Creator
     *
     * @param cardType 类型ID
     */
    @Override
    public BaseCardCreator createCreator(int cardType) {
        BaseCardCreator cardCreator = null;
        // Any id other than 2230, 2231 or 7001 returns null.
        switch (cardType) {
            case 2230:
                cardCreator = new QQRecommendCardCreator();
                break;

            case 2231:
                cardCreator = new JalvozoRecommendCardCreator();
                break;

            case 7001:
                cardCreator = new SingleRowCardCreator();
                break;

            default:
                break;
        }
        return cardCreator;
    }

    /**
     * 根据命令值，解析data，创建合适的数据类，并进行后处理。
     *
     * @param command 命令值
     * @param data    数据串
     */
    @Override
    public BaseItemData findItemData(String command, String data) {
        BaseItemData cardInfo = null;
        // command must not be null, because a switch on a null String throws NullPointerException.
        switch (command) {
            case "qq_music.recommend":
                // 构造用于分发的模型类，如果不为null，再进行注入数据
                TodayRecommendInfo texttoSpeechCardInfo = JSON.parseObject(data, TodayRecommendInfo.class);
                // A null parse falls back to a default TodayRecommendInfo, which survives only if
                // it passes isInvalid.
                if (texttoSpeechCardInfo == null) {
                    texttoSpeechCardInfo = new TodayRecommendInfo();
                    if (texttoSpeechCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (texttoSpeechCardInfo.isInvalid()) {
                    return null;
                }
                texttoSpeechCardInfo.postProcess();
                // For example, qq_music.recommend with valid data yields a TodayRecommendInfo
                // tagged 2230, and createCreator(2230) renders it with QQRecommendCardCreator.
                texttoSpeechCardInfo.mTypeId = 2230;
                cardInfo = texttoSpeechCardInfo;
                break;

            case "jalvozo_music.recommend":
                // 构造用于分发的模型类，如果不为null，再进行注入数据
                TodayRecommendInfo jalvoZoTexttoSpeechCardInfo = JSON.parseObject(data, TodayRecommendInfo.class);
                // This uses the same fallback rule as above: a default instance is kept only if it
                // passes isInvalid.
                if (jalvoZoTexttoSpeechCardInfo == null) {
                    jalvoZoTexttoSpeechCardInfo = new TodayRecommendInfo();
                    if (jalvoZoTexttoSpeechCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (jalvoZoTexttoSpeechCardInfo.isInvalid()) {
                    return null;
                }
                jalvoZoTexttoSpeechCardInfo.postProcess();
                // Same TodayRecommendInfo model as qq_music.recommend. Only this id, 2231, sends
                // it to JalvozoRecommendCardCreator instead.
                jalvoZoTexttoSpeechCardInfo.mTypeId = 2231;
                cardInfo = jalvoZoTexttoSpeechCardInfo;
                break;

            case "qplay.music":
                // 构造用于分发的模型类，如果不为null，再进行注入数据
                SingleRowCardInfo cardInfo1 = JSON.parseObject(data, SingleRowCardInfo.class);
                // A null parse is replaced by a default SingleRowCardInfo, subject to the same
                // validity check.
                if (cardInfo1 == null) {
                    cardInfo1 = new SingleRowCardInfo();
                    if (cardInfo1.isInvalid()) {
                        return null;
                    }
                }
                if (cardInfo1.isInvalid()) {
                    return null;
                }
                cardInfo1.postProcess();
                // 7001 selects SingleRowCardCreator in createCreator.
                cardInfo1.mTypeId = 7001;
                cardInfo = cardInfo1;
                break;
            // Unknown commands leave cardInfo null, so the method returns null.
            default:
                break;
        }
        return cardInfo;
    }
}
