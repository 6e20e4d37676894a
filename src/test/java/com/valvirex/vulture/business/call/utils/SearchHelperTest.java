package com.valvirex.vulture.business.call.utils;

import static org.junit.Assert.assertEquals;

import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.vulture.utils.t9search.utils.PinyinUtils;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Video calls, the dial pad: the digits typed filter the call history by number or by the name's T9 letters
 * (pinyin initials or whole syllables), earliest match first; no digits lists every record.
 */
public class SearchHelperTest {

    /** The history as the dial screen prepares it (DialNemoActivity.callRecord2SearchModel). */
    private static ArrayList<CallRecordSearchModel> history(String... nameAndNumber) {
        ArrayList<CallRecordSearchModel> models = new ArrayList<>();
        for (int i = 0; i < nameAndNumber.length; i += 2) {
            CallRecord record = new CallRecord();
            record.setDisplayName(nameAndNumber[i]);
            record.setDailNumber(nameAndNumber[i + 1]);
            CallRecordSearchModel model = new CallRecordSearchModel(record);
            PinyinUtils.parse(model.getNamePinyinSearchUnits());
            models.add(model);
        }
        return models;
    }

    private static String names(ArrayList<CallRecordSearchModel> found) {
        StringBuilder names = new StringBuilder();
        for (CallRecordSearchModel model : found) {
            names.append(model.getDisplayName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void digitsMatchNumbersAndNamesEarliestFirst() {
        ArrayList<CallRecordSearchModel> records = history("张伟", "13800001234", "王芳", "13912340078", "李娜", "01012340000");

        ArrayList<CallRecordSearchModel> byNumber = SearchHelper.t9Search(records, "1234");
        assertEquals("王芳 李娜 张伟", names(byNumber));
        assertEquals(CallRecordSearchModel.SearchByType.SearchByPhoneNumber, byNumber.get(0).getSearchByType());
        assertEquals(3, byNumber.get(0).getMatchStartIndex());

        ArrayList<CallRecordSearchModel> byName = SearchHelper.t9Search(records, "9264");   // w-a-n-g
        assertEquals("王芳", names(byName));
        assertEquals(CallRecordSearchModel.SearchByType.SearchByName, byName.get(0).getSearchByType());
        assertEquals("王", byName.get(0).getMatchKeywords().toString());

        ArrayList<CallRecordSearchModel> byInitials = SearchHelper.t9Search(records, "56");    // l(i) n(a)
        assertEquals("李娜", names(byInitials));
        assertEquals("李娜", byInitials.get(0).getMatchKeywords().toString());
    }

    @Test
    public void aLaterReadingOfAPolyphonicCharacterMatches() {
        // 和 reads he, huo, hu...: "486" (huo) is a prefix of the digits but leaves "464"; "48" (hu) then "6464" (ming).
        ArrayList<CallRecordSearchModel> found = SearchHelper.t9Search(history("和明", "13800001234"), "486464");
        assertEquals("和明", names(found));
        assertEquals("和明", found.get(0).getMatchKeywords().toString());
    }

    @Test
    public void noDigitsListsTheWholeHistoryUnmatched() {
        ArrayList<CallRecordSearchModel> records = history("张伟", "13800001234", "王芳", "13912345678");
        SearchHelper.t9Search(records, "1234");

        ArrayList<CallRecordSearchModel> all = SearchHelper.t9Search(records, null);
        assertEquals("张伟 王芳", names(all));
        assertEquals(CallRecordSearchModel.SearchByType.SearchByNull, all.get(1).getSearchByType());
        assertEquals("", all.get(1).getMatchKeywords().toString());
    }
}
