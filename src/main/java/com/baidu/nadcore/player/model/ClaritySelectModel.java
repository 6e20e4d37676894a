/*
 * Holds two integers, a selection type and a clarity, with no logic of its own.
 */
package com.baidu.nadcore.player.model;

public class ClaritySelectModel {
    public int selectType;

    public int selectClarity;
}
