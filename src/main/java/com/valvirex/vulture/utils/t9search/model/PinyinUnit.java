package com.valvirex.vulture.utils.t9search.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of a searched text: either one Chinese character (pinyin, with one reading per
 * pronunciation) or a run of other characters (one reading, the run itself), starting at
 * startPosition of the text.
 */
public class PinyinUnit {

    private final boolean pinyin;
    private final int startPosition;
    private final List<PinyinBaseUnit> pinyinBaseUnitIndex = new ArrayList<>();

    public PinyinUnit(boolean pinyin, int startPosition) {
        this.pinyin = pinyin;
        this.startPosition = startPosition;
    }

    public boolean isPinyin() {
        return pinyin;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public List<PinyinBaseUnit> getPinyinBaseUnitIndex() {
        return pinyinBaseUnitIndex;
    }
}
