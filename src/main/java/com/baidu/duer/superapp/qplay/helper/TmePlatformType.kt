/*
 * Enumerates the supported music platforms, each tied to the Android package name of its app,
 * which the authorizer checks for installation before starting login. parse turns a
 * case-insensitive platform code into one of these constants.
 */
package com.baidu.duer.superapp.qplay.helper

import java.util.Locale

enum class TmePlatformType(private val packageName: String) {
    QM("com.tencent.qqmusic"),//QQ音乐
    KG("com.kugou.android"),//酷狗音乐
    KW("cn.kuwo.player"),//酷我音乐
    NETEASE("com.netease.cloudmusic");//网易云

    fun getPackageName(): String {
        return packageName
    }

    companion object {
        /**
         * The input is uppercased with the default locale and compared with the constant names;
         * for example, "kg" gives KG, and an unknown code gives null.
         */
        fun parse(sp: String): TmePlatformType? {
            val spVal = sp.uppercase(Locale.getDefault())
            if (spVal == QM.name) {
                return QM
            } else if (spVal == KG.name) {
                return KG
            } else if (spVal == KW.name) {
                return KW
            } else if (spVal == NETEASE.name) {
                return NETEASE
            }
            return null
        }
    }
}
