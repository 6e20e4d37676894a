package app.picker2

/**
 * Implemented by a screen that opens the avatar sheet: the sheet calls back with the source the
 * user picked.
 */
interface PhotoSourceListener {
    fun takePhoto()

    fun selectAlbum()
}
