/*
 * Serializable result of a gold-coin claim, with every field nullable. The nested detail holds the
 * first-scan and first-sign flags along with the current and gained counts.
 */
package com.baidu.duer.superapp.bean

import java.io.Serializable

class GetGoldCoinsData : Serializable {

    var data: GetGoldCoinsDataDetail? = null

    class GetGoldCoinsDataDetail : Serializable {
        /**
         * 是否首次扫描首页
         */
        var scanHomeSuccess: Boolean? = null

        /**
         * 是否首次签到
         */
        var signSuccess: Boolean? = null

        /**
         * 当前钻石数量
         */
        var gold: Int? = null

        /**
         * 领取钻石数量
         */
        var gainGold: Int? = null
    }
}
