package app.soldarex.card

import com.baidu.android.skeleton.annotation.card.Card
import com.baidu.android.skeleton.annotation.card.CardDeclare
import com.baidu.duer.superapp.raisechildassistant.card.creator.BabySpaceCreator
import com.baidu.duer.superapp.raisechildassistant.card.entity.SoldaRexAssistantBabySpaceInfo

/**
 * @Description：宝宝空间卡片注册
 */
@Card
class BabySpaceCard {

    companion object {
        /**
         * This registers the card so that type operation.RenderChildAssistant is built by
         * BabySpaceCreator from SoldaRexAssistantBabySpaceInfo.
         */
        @CardDeclare(
            type = "operation.RenderChildAssistant",
            creator = BabySpaceCreator::class,
            entity = SoldaRexAssistantBabySpaceInfo::class
        )
        const val babySpaceCardType = 19001
    }
}
