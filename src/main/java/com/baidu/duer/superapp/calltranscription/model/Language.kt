/*
 * Lists Mandarin plus nine regional dialects; dec holds each one's Chinese label.
 */
package com.baidu.duer.superapp.calltranscription.model

enum class Language(val dec: String) {
    STANDARD("普通话"),
    HENAN("河南"),
    DONGBEI("东北"),
    SICHUAN("四川"),
    XIAN("西安"),
    HEFEI("合肥"),
    SHANDONG("山东"),
    HEBEI("河北"),
    KUNMING("昆明"),
    WUHAN("武汉")
}
