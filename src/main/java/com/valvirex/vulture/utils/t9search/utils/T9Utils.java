/*
 * Checks whether a keypad digit string matches a PinyinSearchUnit, and maps letters to their T9
 * keypad digits. match tries each pinyin unit as a start point. For each one it hands a fresh copy
 * of the keyword and the unit's shared matchKeyword buffer to findPinyinUnits. That method works
 * recursively with backtracking. It eats digits off the front of the keyword and appends the
 * matching characters of baseData to matchKeyword. When a branch fails, it puts both buffers back
 * exactly as they were. After a successful match, matchKeyword is left holding the matched
 * characters of baseData.
 */
package com.valvirex.vulture.utils.t9search.utils;

import com.valvirex.vulture.utils.t9search.model.PinyinBaseUnit;
import com.valvirex.vulture.utils.t9search.model.PinyinSearchUnit;
import com.valvirex.vulture.utils.t9search.model.PinyinUnit;

import java.util.List;

/**
 * 搜索算法设计，基本思路有两点。
 * 1、将输入的字符串，拆分成为拼音单元，比如 xxx 拆分为 x，x，x。sunzf 拆分为 sun，z，f。
 * 2、将备查询的字符串转化为 t9对应的字符串。
 * 比如说 sun 对应于 786。
 * 将目标字符串对应的字符 及 索引位置添加到数据表中。
 * 然后查找该字符串是不是包含在 被查目标中，如果包括则能够匹配成功，否则匹配失败。
 * 主要用于支持多音字的搜索。
 *
 */
public class T9Utils {

    /**
     * 拼音搜索匹配器。
     * @return 匹配成功返回 true
     */
    public static boolean match(PinyinSearchUnit target,  String keyword){
        if (null == target || null == keyword ){
            return false;
        }

        if (target.getBaseData() == null || target.getMatchKeyword() == null) {
            return false;
        }
        // Clearing the buffer here means it is left empty when there are no units and the loop
        // never runs.
        target.getMatchKeyword().delete(0,target.getMatchKeyword().length());

        StringBuffer key = null;
        // Each unit is tried as the first unit of the match, so a keyword can start in the middle
        // of the text.
        int iSize = target.getPinyinUnits().size();
        key = new StringBuffer();
        for (int i=0; i<iSize; ++i)
        {
            target.getMatchKeyword().delete(0,target.getMatchKeyword().length());
            // Rebuilds the working copy for each start point, because findPinyinUnits consumes it
            // as it matches.
            key.delete(0,key.length());
            key.append(keyword);
            // Starts at the first base unit of unit i. The other base units of a unit are
            // alternative readings, which the recursion tries one after another.
            if (true == findPinyinUnits(target.getPinyinUnits(), i, 0 , target.getBaseData(),
                    key, target.getMatchKeyword()))
            {
                return true;
            }
        }
        return false;
    }


    private static boolean findPinyinUnits(List<PinyinUnit> Units, int index, int index2, String baseData,
                  StringBuffer keyword, StringBuffer matchKeyword){

        if (Units == null || baseData==null || keyword==null || matchKeyword==null){
            return false;
        }

        String strKeyWord = keyword.toString();

        // The whole keyword has been consumed, so every earlier step matched. An empty keyword
        // therefore matches as soon as a unit exists.
        if (strKeyWord.length() <= 0)
        {
            return true;
        }

        // Units ran out while digits remained, so this branch fails.
        if (index >= Units.size())
        {
            return false;
        }

        PinyinUnit unit = Units.get(index);

        // Every reading of this unit has been tried without success.
        if (index2 >= unit.getPinyinBaseUnitIndex().size())
        {
            return false;
        }

        PinyinBaseUnit baseUnit = unit.getPinyinBaseUnitIndex().get(index2);
        if (unit.isPinyin())
        {
            // First tries matching only the initial letter of the syllable, with one digit. For
            // example, a keyword "786" against a unit whose number is "786" first consumes '7' and
            // recurses on "86" with the next unit.
            if (strKeyWord.startsWith(String.valueOf(baseUnit.getNumber().charAt(0)))){
                keyword.delete(0,1);
                matchKeyword.append(baseData.charAt(unit.getStartPosition()));
                if (true == findPinyinUnits(Units,index + 1, 0, baseData, keyword, matchKeyword)){
                    return true;
                }else {
                    // Restores the digit and the character taken above, so the full-syllable tests
                    // below see the keyword as it was. The digit is the same one that was removed,
                    // because startsWith checked it.
                    keyword.insert(0,baseUnit.getNumber().charAt(0));
                    matchKeyword.deleteCharAt(matchKeyword.length()-1);
                }
            }

            // The remaining keyword is a prefix of this syllable's digits, so the search ends
            // here. In the example, "786" is found inside "786" once the initial-letter branch
            // fails.
            if ( true == baseUnit.getNumber().startsWith(strKeyWord))
            {
                matchKeyword.append(baseData.charAt(unit.getStartPosition()));
                keyword.delete(0,keyword.length());
                return true;
            }
            else if ( strKeyWord.startsWith(baseUnit.getNumber() ))
            {
                // The keyword covers the whole syllable and continues. The syllable's digits are
                // consumed and the search moves on to the next unit.
                keyword.delete(0,baseUnit.getNumber().length());
                matchKeyword.append(baseData.charAt(unit.getStartPosition()));
                if (true == findPinyinUnits(Units, index +1, 0, baseData, keyword,matchKeyword))
                {
                    return true;
                }
                else
                {
                    keyword.insert(0,baseUnit.getNumber());
                    matchKeyword.deleteCharAt(matchKeyword.length()-1);
                    // The next unit could not continue the match, so the buffers are restored and
                    // the next reading of this same unit is tried.
                    if (true == findPinyinUnits(Units,index,index2 +1,baseData,keyword, matchKeyword))
                    {
                        return true;
                    }
                }
            }
            else
            {
                // This reading shares no usable prefix with the keyword, so the next reading is
                // tried.
                if (true == findPinyinUnits(Units,index,index2 +1,baseData,keyword, matchKeyword))
                {
                    return true;
                }
            }
        }
        else
        {
            // Non-pinyin units are matched digit for digit. Their matched text is the same number
            // of raw characters taken from the unit's start position.
            if ( true == baseUnit.getNumber().startsWith(strKeyWord))
            {
                matchKeyword.append(baseData.substring(unit.getStartPosition() + 0, unit.getStartPosition() + 0 + strKeyWord.length()));
                keyword.delete(0,keyword.length());
                return true;
            }
            else if ( true == strKeyWord.startsWith(baseUnit.getNumber()))
            {
                keyword.delete(0,baseUnit.getNumber().length());
                matchKeyword.append(baseData.substring(unit.getStartPosition() + 0, unit.getStartPosition() + 0 + baseUnit.getNumber().length()));
                if ( true == findPinyinUnits(Units,index + 1, 0, baseData, keyword,matchKeyword) )
                {
                    return true;
                }
                else
                {
                    // Undoes the consumption from the line above, removing as many characters from
                    // matchKeyword as were appended.
                    keyword.insert(0,baseUnit.getNumber());
                    matchKeyword.delete(matchKeyword.length() - baseUnit.getNumber().length(), matchKeyword.length());
                }
            }
            else
            {
                // Once something has matched, the match must stay contiguous. So only other
                // readings are tried here, and no mid-unit start is allowed.
                if (matchKeyword.length() > 0){
                    if (true == findPinyinUnits(Units,index,index2 +1,baseData,keyword, matchKeyword)){
                        return true;
                    }
                }else {
                    // Nothing has matched yet, so the keyword may begin anywhere inside this unit.
                    // The offset from indexOf picks the matching slice of baseData.
                    if ( true == baseUnit.getNumber().contains(strKeyWord))
                    {
                        int iIndexPos = baseUnit.getNumber().indexOf(strKeyWord);
                        matchKeyword.append(baseData.substring(iIndexPos + unit.getStartPosition(), iIndexPos + unit.getStartPosition() + strKeyWord.length()));
                        keyword.delete(0,keyword.length());
                        return true;
                    }
                    else
                    {
                        // 被查找字符串的长度。
                        int iLength = baseUnit.getNumber().length();
                        // Tries every suffix of the unit's digits that starts the keyword. For
                        // number "123" and keyword "2345", m=1 gives "23", leaving "45" for the
                        // next unit.
                        for (int m = 0; m<iLength; ++m)
                        {
                            // 获取指定POS后的字符串
                            String subString = baseUnit.getNumber().substring(m);
                            if ( true ==  strKeyWord.startsWith(subString))
                            {
                                keyword.delete(0,subString.length());
                                // 放入成功匹配的到字符串
                                matchKeyword.append(baseData.substring(m + unit.getStartPosition(),
                                        unit.getStartPosition() + m + subString.length()));
                                if ( true == findPinyinUnits(Units,index + 1, 0, baseData, keyword, matchKeyword))
                                {
                                    return true;
                                }
                                else
                                {
                                    // Puts back the consumed suffix (it equals subString) and its
                                    // characters before the next m is tried.
                                    keyword.insert(0,baseUnit.getNumber().substring(m));
                                    matchKeyword.delete(matchKeyword.length() - subString.length(), matchKeyword.length());
                                }
                            }
                        }

                        // No suffix led to a full match, so the next reading of this unit is
                        // tried.
                        if ( true == findPinyinUnits(Units,index,index2 +1,baseData,keyword, matchKeyword))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 将一个大小的字符转化为T9数字。
     * @param oldChar 输入的字符
     * @return 对应的数字
     */
    public static char getT9Number(char oldChar){
        // Any character that is not an ASCII letter, such as a digit or a Han character, is
        // returned unchanged. Letters follow the phone keypad, so 's' becomes '7' and 'Z' becomes
        // '9'.
        char cResult = oldChar;
        switch (oldChar)
        {
            case 'a':
            case 'b':
            case 'c':
            case 'A':
            case 'B':
            case 'C':
                cResult = '2';
                break;
            case 'd':
            case 'e':
            case 'f':
            case 'D':
            case 'E':
            case 'F':
                cResult = '3';
                break;
            case 'g':
            case 'h':
            case 'i':
            case 'G':
            case 'H':
            case 'I':
                cResult = '4';
                break;
            case 'j':
            case 'k':
            case 'l':
            case 'J':
            case 'K':
            case 'L':
                cResult = '5';
                break;
            case 'm':
            case 'n':
            case 'o':
            case 'M':
            case 'N':
            case 'O':
                cResult = '6';
                break;
            case 'p':
            case 'q':
            case 'r':
            case 's':
            case 'P':
            case 'Q':
            case 'R':
            case 'S':
                cResult = '7';
                break;
            case 't':
            case 'u':
            case 'v':
            case 'T':
            case 'U':
            case 'V':
                cResult = '8';
                break;
            case 'w':
            case 'x':
            case 'y':
            case 'z':
            case 'W':
            case 'X':
            case 'Y':
            case 'Z':
                cResult = '9';
                break;
            default:
                break;
        }
        return cResult;
    }
}
