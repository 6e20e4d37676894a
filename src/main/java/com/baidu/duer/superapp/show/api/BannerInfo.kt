/*
 * Holds a banner's image address and the address opened on click.
 */
package com.baidu.duer.superapp.show.api

data class BannerInfo(
    val imageUrl: String,
    val clickUrl: String
)
