/*
 * Declares two no-argument callbacks, takePhoto and selectAlbum, for an implementer to handle.
 */
package com.baidu.duer.superapp.member.ui.edit.interfaces

interface CirclePortraitDialogCallback {
    fun takePhoto()

    fun selectAlbum()
}
