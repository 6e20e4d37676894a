/*
 * Describes one translation entry, its source text and its translated text, used both as a Room
 * row in transhistory and as display state. Only transFrom, transTo, transDate, flag, queryDate,
 * tranMode and the auto _id are stored. showArea, isFinalResult, isHint and languageFlag are
 * marked @Ignore and exist only in memory, so they come back at their defaults after a read. copy
 * and update transfer every field except _id, and getFinalResultData uses copy to move a source
 * entry to its mirrored result area.
 */
package com.baidu.duer.superapp.device.trans.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "transhistory")
public class TransData implements Serializable {
    /**
     * Starts at 0; with autoGenerate, Room treats 0 as unset and assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int _id;
    @ColumnInfo(name = "trans_from")
    private String transFrom;
    @ColumnInfo(name = "trans_to")
    private String transTo;
    @Ignore
    private ShowArea showArea;
    @Ignore
    private boolean isFinalResult;
    @ColumnInfo(name = "trans_date")
    private long transDate;
    @ColumnInfo(name = "flag")
    private int flag;
    @Ignore
    private boolean isHint;
    @ColumnInfo(name = "query_date")
    private long queryDate;
    private String tranMode;
    @Ignore
    private int languageFlag;

    public int getLanguageFlag() {
        return languageFlag;
    }

    public void setLanguageFlag(int languageFlag) {
        this.languageFlag = languageFlag;
    }

    public boolean isHint() {
        return isHint;
    }

    public void setHint(boolean hint) {
        isHint = hint;
    }

    public long getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(long queryDate) {
        this.queryDate = queryDate;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public static enum ShowArea {
        SOURCE_UP_AREA, SOURCE_DOWN_AREA, RESULTS_UP_AREA, RESULTS_DOWN_AREA
    }

    public ShowArea getShowArea() {
        return showArea;
    }

    public void setShowArea(ShowArea showArea) {
        this.showArea = showArea;
    }

    public String getTransFrom() {
        return transFrom;
    }

    public void setTransFrom(String transFrom) {
        this.transFrom = transFrom;
    }

    public String getTransTo() {
        return transTo;
    }

    public void setTransTo(String transTo) {
        this.transTo = transTo;
    }

    public boolean isFinalResult() {
        return isFinalResult;
    }

    public void setFinalResult(boolean finalResult) {
        isFinalResult = finalResult;
    }

    public long getTransDate() {
        return transDate;
    }

    public void setTransDate(long transDate) {
        this.transDate = transDate;
    }

    public String getTranMode() {
        return tranMode;
    }

    public void setTranMode(String tranMode) {
        this.tranMode = tranMode;
    }


    /**
     * Overwrites every field with the other entry's values but keeps this object's own _id.
     */
    public void update(TransData transData) {
        transFrom = transData.getTransFrom();
        transTo = transData.getTransTo();
        showArea = transData.getShowArea();
        isFinalResult = transData.isFinalResult();
        transDate = transData.getTransDate();
        flag = transData.getFlag();
        queryDate = transData.getQueryDate();
        tranMode = transData.getTranMode();
        isHint = transData.isHint();
        languageFlag = transData.getLanguageFlag();
    }

    /**
     * Source-up becomes results-down and source-down becomes results-up; results areas and null
     * are left as they are. For example, a SOURCE_DOWN_AREA entry returns a copy in
     * RESULTS_UP_AREA, and the original keeps SOURCE_DOWN_AREA.
     */
    public TransData getFinalResultData() {
        TransData data = copy();
        if (data.getShowArea() == ShowArea.SOURCE_UP_AREA) {
            data.setShowArea(ShowArea.RESULTS_DOWN_AREA);
        } else if (data.getShowArea() == ShowArea.SOURCE_DOWN_AREA) {
            data.setShowArea(ShowArea.RESULTS_UP_AREA);
        }
        return data;
    }

    /**
     * The copy has _id 0, so inserting it adds a new row instead of replacing the original.
     */
    public TransData copy() {
        TransData transData = new TransData();
        transData.setTransFrom(transFrom);
        transData.setTransTo(transTo);
        transData.setShowArea(showArea);
        transData.setFinalResult(isFinalResult);
        transData.setTransDate(transDate);
        transData.setFlag(flag);
        transData.setQueryDate(queryDate);
        transData.setTranMode(tranMode);
        transData.setHint(isHint);
        transData.setLanguageFlag(languageFlag);
        return transData;
    }

    @NonNull
    @Override
    public String toString() {
        return "transFrom: " + transFrom + " transTo: " + transTo + " showArea: " + showArea + " isFinalResult: " +
                isFinalResult + " transDate: " + transDate + " flag: " + flag + " queryDate: " + queryDate + " tranMode: "
                + tranMode + " isHint: " + isHint + " languageFlag: " + languageFlag;

    }
}
