/*
 * Holds two mutable danmaku flags, one for comment support and one for clearing.
 */
package app.player.data

class DanmakuOptions(var supportComment: Boolean, var clearDanmaku: Boolean)
