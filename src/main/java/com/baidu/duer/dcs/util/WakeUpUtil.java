package com.baidu.duer.dcs.util;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.wakeup.WakeUpWord;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Wake-word list helpers. A list is stored as its words joined with commas; parsed words get
 * the indexes 1, 2, ... in order.
 */
public class WakeUpUtil {
    public static List<WakeUpWord> getWakeUpWordList(String words) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(words)) {
            for (String word : words.split(",")) {
                list.add(word.trim());
            }
        }
        return getWakeUpWordList(list);
    }

    public static List<WakeUpWord> getWakeUpWordList(List<String> words) {
        List<WakeUpWord> list = new ArrayList<>();
        if (words == null) {
            return list;
        }
        int index = 1;
        for (String word : words) {
            if (!TextUtils.isEmpty(word)) {
                list.add(new WakeUpWord(index++, word));
            }
        }
        return list;
    }

    public static String wakeupWordListToString(List<WakeUpWord> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (WakeUpWord word : list) {
                if (word == null || TextUtils.isEmpty(word.getWord())) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(word.getWord());
            }
        }
        return builder.toString();
    }

    /** Same words, order and repeats aside. */
    public static boolean isWakeUpWordEqual(List<WakeUpWord> first, List<WakeUpWord> second) {
        if (first == null || second == null) {
            return first == second;
        }
        return new LinkedHashSet<>(first).equals(new LinkedHashSet<>(second));
    }

    /** The list with each word once (several models may carry the same word). */
    public static List<WakeUpWord> getDuplicateWakeUpWord(List<WakeUpWord> list) {
        if (list == null) {
            return null;
        }
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
