/*
 * Provides the single phone-call card to Skeleton as a CardProvider. The query_guide.phone command
 * parses into a PhoneCallCardInfo, which is returned only if it passes isInvalid. It is then
 * post-processed and tagged 3001, and createCreator turns 3001 into a PhoneCallCardCreator.
 */
package app.bootstrap;

import app.callcard.PhoneCallCardCreator;
import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.business.phonecall.card.entity.PhoneCallCardInfo;

/**
 * 通话卡片工厂
 */
public class PhoneCallCardFactory implements CardProvider {
    @Override
    public void release() {
        // Passes this instance to Skeleton's injectCardFactory.
        Skeleton.getInstance().injectCardFactory(this);
    }

    @Override
    public void onRegister() {
        // Sets a recycled-view limit of 1 for 3001, the only id this factory produces.
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(3001, 1);
    }

    @Override
    public BaseCardCreator createCreator(int i) {
        BaseCardCreator baseCardCreator = null;
        // Every id except 3001 returns null.
        switch (i) {
            case 3001:
                baseCardCreator = new PhoneCallCardCreator();
                break;
            default:
                break;
        }
        return baseCardCreator;
    }

    @Override
    public BaseItemData findItemData(String command, String data) {
        BaseItemData cardInfo = null;
        switch (command) {
            case "query_guide.phone":
                //构造用于分发的模型类，如果不为null，再进行注入数据
                PhoneCallCardInfo callCardInfo = JSON.parseObject(data, PhoneCallCardInfo.class);
                // A null parse is replaced by a default PhoneCallCardInfo, which is kept only if
                // it passes isInvalid.
                if (callCardInfo == null) {
                    callCardInfo = new PhoneCallCardInfo();
                    if (callCardInfo.isInvalid()) {
                        return null;
                    }
                }
                if (callCardInfo.isInvalid()) {
                    return null;
                }
                callCardInfo.postProcess();

                // 3001 must match createCreator's only case; any other value there would yield a
                // null creator.
                callCardInfo.mTypeId = 3001;
                cardInfo = callCardInfo;
                break;
            // Any other command returns null; a null command throws NullPointerException at the
            // switch.
            default:
                break;
        }

        return cardInfo;
    }
}
