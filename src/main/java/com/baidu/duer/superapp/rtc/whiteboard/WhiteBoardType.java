/*
 * Search result kinds: unknown, photo and drawing. Declaration order fixes each constant's
 * ordinal.
 */
package com.baidu.duer.superapp.rtc.whiteboard;

public enum WhiteBoardType {
    TYPE_UNKOWN,
    TYPE_PHOTO,
    TYPE_DRAW
}
