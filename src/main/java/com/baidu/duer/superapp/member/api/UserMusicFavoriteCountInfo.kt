package com.baidu.duer.superapp.member.api

/**
 * The answer of circle/reader/getFavoriteCount: how many music favourites the user has.
 */
class UserMusicFavoriteCountInfo {
    var count: Int = 0
}
