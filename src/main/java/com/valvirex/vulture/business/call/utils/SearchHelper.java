/*
 * Filters a list of CallRecordSearchModel entries by a keyword and returns the matches sorted by
 * where each match starts. Each call first resets the match state on every input entry. It then
 * tests the dial number by plain substring and, failing that, the display name through
 * T9Utils.match, recording the match on the entry itself. The returned list holds the same objects
 * as the input, so their match fields stay set until the next search resets them.
 */
package com.valvirex.vulture.business.call.utils;

import com.valvirex.vulture.utils.t9search.model.PinyinSearchUnit;
import com.valvirex.vulture.utils.t9search.utils.T9Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * search helper.
 */
public class SearchHelper {
    /**
     * Call record search.
     * @return Call record search model.
     */
    public static ArrayList<CallRecordSearchModel> t9Search(ArrayList<CallRecordSearchModel> originalCallRecord, String keywords) {
        ArrayList<CallRecordSearchModel> searchResults = null; // result

        // Initializes the original call records.
        if (null != originalCallRecord) {
            for (CallRecordSearchModel model : originalCallRecord) {
                model.setSearchByType(CallRecordSearchModel.SearchByType.SearchByNull);
                model.clearMatchKeywords();
            }
        }
        // there are no search keywords.
        if (null == keywords) {
            if (null != searchResults) {
                searchResults.clear();
            } else {
                searchResults = new ArrayList<CallRecordSearchModel>();
            }
            searchResults.addAll(originalCallRecord);
            return searchResults;
        }

        if (null != searchResults) {
            searchResults.clear();
        } else {
            searchResults = new ArrayList<CallRecordSearchModel>();
        }
        int callRecordSize = originalCallRecord.size();

        // Search all call records in turn.
        for (int index = 0; index < callRecordSize; index++) {
            PinyinSearchUnit curSearchUnit = originalCallRecord.get(index).getNamePinyinSearchUnits();

            // Search by telephone.
            if (true == originalCallRecord.get(index).getDailNumber().contains(keywords)) {
                originalCallRecord.get(index).setSearchByType(CallRecordSearchModel.SearchByType.SearchByPhoneNumber);
                originalCallRecord.get(index).setMatchKeywords(keywords);
                int startIndex = originalCallRecord.get(index).getDailNumber().indexOf(keywords);
                originalCallRecord.get(index).setMatchStartIndex(startIndex);
                originalCallRecord.get(index).setMatchLength(keywords.length());
                searchResults.add(originalCallRecord.get(index));
                continue;
            }
            // Search by name.
            if (true == T9Utils.match(curSearchUnit, keywords)) {
                originalCallRecord.get(index).setSearchByType(CallRecordSearchModel.SearchByType.SearchByName);
                originalCallRecord.get(index).setMatchKeywords(curSearchUnit.getMatchKeyword().toString());
                int startIndex = originalCallRecord.get(index).getDisplayName().indexOf(curSearchUnit.getMatchKeyword().toString());
                originalCallRecord.get(index).setMatchStartIndex(startIndex);
                originalCallRecord.get(index).setMatchLength(originalCallRecord.get(index).getMatchKeywords().length());
                searchResults.add(originalCallRecord.get(index));
                continue;
            }
        }
        // Sort the results of the search
        if (searchResults.size() > 0) {
            // Collections.sort is stable, so entries with equal start indices keep their input
            // order.
            Collections.sort(searchResults, CallRecordSearchModel.mSearchComparator);
        }
        return searchResults;
    }
}
