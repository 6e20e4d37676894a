/*
 * Wraps one CallRecord with the match state that a T9 search leaves on it: which field matched,
 * the matched text, where the match starts and how long it is. The constructor builds a
 * PinyinSearchUnit from the record's display name and resets the match state to "no match". A
 * search then overwrites that state through the setters, and mSearchComparator orders the results
 * by start index. Most record getters pass straight through to the wrapped CallRecord, but the
 * device type is kept here instead, and getDailNumber passes the number through BaseUtils.toStr
 * with an empty-string default.
 */
package com.valvirex.vulture.business.call.utils;

import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.t9search.model.PinyinSearchUnit;

import java.util.Comparator;

public class CallRecordSearchModel {
    /**
     * Which field a search matched: none, the display name or the dial number.
     */
    public enum SearchByType {
        SearchByNull,
        SearchByName,
        SearchByPhoneNumber
    }

    /**
     * The wrapped record must be non-null, because the constructor reads its display name right
     * away.
     */
    private CallRecord record;
    // Match keywords. (result of t9 search)
    private StringBuffer mMatchKeywords;
    // Match start index. (result of t9 search)
    private int mMatchStartIndex;
    // Match length. (result of t9 search)
    private int mMatchLength;
    // Search by. (result of t9 search)
    private SearchByType mSearchByType;
    // name Pinyin Search item. (result of the conversion)
    private PinyinSearchUnit mNamePinyinSearchUnits;
    // Device type.
    private int mDeviceType;
    // search comparator.
    public static Comparator<CallRecordSearchModel> mSearchComparator = new Comparator<CallRecordSearchModel>() {
        // Orders by match start index, so earlier matches come first: a start of 0 sorts before 3,
        // and -1 sorts ahead of both. Phone matches index into the dial number and name matches
        // into the display name, yet both are compared on one scale.
        public int compare(CallRecordSearchModel o1, CallRecordSearchModel o2) {
            return (o1.mMatchStartIndex - o2.mMatchStartIndex);
        }
    };

    public CallRecordSearchModel(CallRecord record) {
        this.record = record;
        setNamePinyinSearchUnits(new PinyinSearchUnit(this.record.getDisplayName()));
        setSearchByType(SearchByType.SearchByNull);
        mMatchKeywords = new StringBuffer();
        mMatchKeywords.delete(0, mMatchKeywords.length());
        // A start of -1 and a length of 0 mark "no match" until a search sets real values.
        setMatchStartIndex(-1);
        setMatchLength(0);
    }

    public PinyinSearchUnit getNamePinyinSearchUnits() {
        return mNamePinyinSearchUnits;
    }

    public void setNamePinyinSearchUnits(PinyinSearchUnit namePinyinSearchUnits) {
        this.mNamePinyinSearchUnits = namePinyinSearchUnits;
    }

    public SearchByType getSearchByType() {
        return mSearchByType;
    }

    public void setSearchByType(SearchByType mSearchByType) {
        this.mSearchByType = mSearchByType;
    }

    public StringBuffer getMatchKeywords() {
        return mMatchKeywords;
    }

    /**
     * Replaces the buffer's contents in place rather than swapping in a new buffer, so a
     * StringBuffer already returned by getMatchKeywords sees the new keywords.
     */
    public void setMatchKeywords(String keywords) {
        mMatchKeywords.delete(0, mMatchKeywords.length());
        mMatchKeywords.append(keywords);
    }

    public void clearMatchKeywords() {
        mMatchKeywords.delete(0, mMatchKeywords.length());
    }

    public int getMatchStartIndex() {
        return mMatchStartIndex;
    }

    public void setMatchStartIndex(int mMatchStartIndex) {
        this.mMatchStartIndex = mMatchStartIndex;
    }

    public int getMatchLength() {
        return mMatchLength;
    }

    public void setMatchLength(int mMatchLength) {
        this.mMatchLength = mMatchLength;
    }

    public CallRecord getCallRecord(){
        return  this.record;
    }

    public String getRemoteUrl() {
        return record.getRemoteUrl();
    }

    public String getDailNumber() {
        return BaseUtils.toStr(record.getDailNumber(), "");
    }

    public String getDisplayName() {
        return this.record.getDisplayName();
    }

    public int getCallStatus() {
        return this.record.getCallStatus();
    }

    public long getStartTime() {
        return this.record.getStartTime();
    }

    public long getEndTime() {
        return this.record.getEndTime();
    }

    public int getCallType() {
        return this.record.getCallType();
    }

    public String getUserPictureUrl() {
        return this.record.getUserPictureUrl();
    }

    public String getRoompwd() {
        return this.record.getRoompwd();
    }

    public long getDeviceId() {
        return this.record.getDeviceId();
    }

    public int getHasRead() {
        return this.record.getHasRead();
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    @Override
    public String toString() {
        return "CallRecordSearchModel{" +
                "record=" + record +
                ", mDeviceType=" + mDeviceType +
                '}';
    }
}
