/*
 * Gives the go-home-and-see card its layout, makes it non-dismissible and reports type id 7500,
 * inheriting everything else.
 */
package com.baidu.duer.superapp.show.card.welvono.ui

import com.baidu.duer.superapp.show.R

/**
 * 回家看系列卡片
 */
class GoHomeAndSeeCard : GoHomeAndSeeBaseCard() {
    override fun layout(): Int {
        return R.layout.card_go_home_and_see
    }

    override fun isDismissible(): Boolean {
        return false
    }

    override fun typeId(): Int {
        return 7500
    }
}
