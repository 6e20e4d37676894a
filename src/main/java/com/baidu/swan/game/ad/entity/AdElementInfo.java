package com.baidu.swan.game.ad.entity;

/**
 * The element info of one Baidu ad, as an ad request hands it to its element callback
 * (ad.callback.AdElementCallback). The reward ad views, which read its fields, are not in the
 * build yet: no member is called on it.
 */
public class AdElementInfo {
}
