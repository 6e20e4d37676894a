package com.baidu.duer.superapp.show.card.welvono.viewmodel

/** The log tag of the "go home and see" (welvo-no) calls: the card, its view model and the call chain's links. */
const val HOME_SEE_TAG = "HOME_SEE_TAG"
