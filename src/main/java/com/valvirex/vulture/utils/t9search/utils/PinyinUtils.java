package com.valvirex.vulture.utils.t9search.utils;

import com.valvirex.vulture.utils.t9search.model.PinyinBaseUnit;
import com.valvirex.vulture.utils.t9search.model.PinyinSearchUnit;
import com.valvirex.vulture.utils.t9search.model.PinyinUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Splits a search text into T9 pieces: each Chinese character becomes a pinyin unit with all its
 * readings (lower case, no tone), each run of other characters one plain unit.
 */
public final class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtils() {
    }

    /** Fills the unit's pieces from its text (earlier pieces are dropped). */
    public static void parse(PinyinSearchUnit searchUnit) {
        if (searchUnit == null) {
            return;
        }
        searchUnit.getPinyinUnits().clear();
        String text = searchUnit.getBaseData();
        if (text == null) {
            return;
        }
        StringBuilder run = new StringBuilder();
        int runStart = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            if (readings == null || readings.length == 0) {
                if (run.length() == 0) {
                    runStart = i;
                }
                run.append(c);
                continue;
            }
            addPlain(searchUnit, run, runStart);
            PinyinUnit unit = new PinyinUnit(true, i);
            Set<String> distinct = new LinkedHashSet<>();
            for (String reading : readings) {
                distinct.add(reading);
            }
            for (String reading : distinct) {
                unit.getPinyinBaseUnitIndex().add(new PinyinBaseUnit(String.valueOf(c), reading, toT9(reading)));
            }
            searchUnit.getPinyinUnits().add(unit);
        }
        addPlain(searchUnit, run, runStart);
    }

    private static void addPlain(PinyinSearchUnit searchUnit, StringBuilder run, int start) {
        if (run.length() == 0) {
            return;
        }
        String text = run.toString();
        PinyinUnit unit = new PinyinUnit(false, start);
        unit.getPinyinBaseUnitIndex().add(new PinyinBaseUnit(text, text, toT9(text)));
        searchUnit.getPinyinUnits().add(unit);
        run.setLength(0);
    }

    private static String toT9(String text) {
        StringBuilder number = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            number.append(T9Utils.getT9Number(text.charAt(i)));
        }
        return number.toString();
    }
}
