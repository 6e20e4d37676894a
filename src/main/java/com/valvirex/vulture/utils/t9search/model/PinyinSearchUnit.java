package com.valvirex.vulture.utils.t9search.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A text prepared for T9 search: the text (baseData), its pieces (filled by PinyinUtils.parse) and
 * the part of the text the last search matched (matchKeyword).
 */
public class PinyinSearchUnit {

    private final String baseData;
    private final List<PinyinUnit> pinyinUnits = new ArrayList<>();
    private final StringBuffer matchKeyword = new StringBuffer();

    public PinyinSearchUnit(String baseData) {
        this.baseData = baseData;
    }

    public String getBaseData() {
        return baseData;
    }

    public List<PinyinUnit> getPinyinUnits() {
        return pinyinUnits;
    }

    public StringBuffer getMatchKeyword() {
        return matchKeyword;
    }
}
