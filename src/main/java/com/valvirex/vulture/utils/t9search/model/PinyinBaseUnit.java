package com.valvirex.vulture.utils.t9search.model;

/**
 * One reading of a search unit: the original text, its pinyin (or the text itself when it is not
 * Chinese) and that reading as T9 key digits (e.g. "sun" -> "786").
 */
public class PinyinBaseUnit {

    private final String originalString;
    private final String pinyin;
    private final String number;

    public PinyinBaseUnit(String originalString, String pinyin, String number) {
        this.originalString = originalString;
        this.pinyin = pinyin;
        this.number = number;
    }

    public String getOriginalString() {
        return originalString;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getNumber() {
        return number;
    }
}
