/*
 * Represents one translation exchange both as a row of the transhistory table and as an in-memory
 * display item. Room stores the id, source and target text, the two timestamps, the flag and the
 * mode. The @Ignore fields (display area, final-result, hint and language flags) live only in
 * memory and are lost on a round trip through the database. copy() and update() move every field
 * except _id, and getFinalResultData() builds on copy() to move a source entry into the matching
 * result area.
 */
package com.baidu.duer.superapp.trans.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "transhistory")
public class TransData implements Serializable {

    /**
     * Room assigns this when a row is inserted with 0; because copy() leaves it at 0, inserting a
     * copy adds a new row instead of replacing the original.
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

    /**
     * The flagged and per-mode queries in TransHistoryDatabase select only rows where this equals
     * 1.
     */
    @ColumnInfo(name = "flag")
    private int flag;

    /**
     * Rows are grouped by this value: queryByQueryDate and deleteByQueryDate match it exactly.
     */
    @ColumnInfo(name = "query_date")
    private long queryDate;

    private String tranMode;

    @Ignore
    private boolean isHint;

    @Ignore
    private int languageFlag;

    /**
     * Four display regions; getFinalResultData() pairs the two source areas crosswise with the two
     * result areas.
     */
    public enum ShowArea{
        SOURCE_UP_AREA,
        SOURCE_DOWN_AREA,
        RESULTS_UP_AREA,
        RESULTS_DOWN_AREA
    }

    public TransData copy(){
        TransData transData=new TransData();
        transData.setTransFrom(this.transFrom);
        transData.setTransTo(this.transTo);
        transData.setShowArea(this.showArea);
        transData.setFinalResult(this.isFinalResult);
        transData.setTransDate(this.transDate);
        transData.setFlag(this.flag);
        transData.setQueryDate(this.queryDate);
        transData.setTranMode(this.tranMode);
        transData.setHint(this.isHint);
        transData.setLanguageFlag(this.languageFlag);
        return transData;
    }

    /**
     * Returns a copy with the area mirrored: SOURCE_UP_AREA becomes RESULTS_DOWN_AREA and
     * SOURCE_DOWN_AREA becomes RESULTS_UP_AREA, while a result area or a null area is copied
     * unchanged. The receiver itself is left untouched.
     */
    public TransData getFinalResultData(){
        TransData transData=copy();
        if(transData.getShowArea()==ShowArea.SOURCE_UP_AREA){
            transData.setShowArea(ShowArea.RESULTS_DOWN_AREA);
        }else if(transData.getShowArea()==ShowArea.SOURCE_DOWN_AREA){
            transData.setShowArea(ShowArea.RESULTS_UP_AREA);
        }
        return transData;
    }

    @Override
    public String toString(){
        return "transFrom: " + transFrom+" transTo: " + transTo+" showArea: " + showArea+" isFinalResult: " +
                isFinalResult+" transDate: " + transDate+" flag: " + flag+" queryDate: " + queryDate+" tranMode: " +
                tranMode+" isHint: " + isHint+" languageFlag: " + languageFlag;
    }

    /**
     * Overwrites every field except _id with the values of result, so this object keeps its own
     * row identity; result must not be null.
     */
    public void update(TransData result){
        transFrom=result.getTransFrom();
        transTo=result.getTransTo();
        showArea=result.getShowArea();
        isFinalResult=result.isFinalResult();
        transDate=result.getTransDate();
        flag=result.getFlag();
        queryDate=result.getQueryDate();
        tranMode=result.getTranMode();
        isHint=result.isHint();
        languageFlag=result.getLanguageFlag();
    }

    public int getFlag() {
        return flag;
    }

    public int getLanguageFlag() {
        return languageFlag;
    }

    public long getQueryDate() {
        return queryDate;
    }

    public ShowArea getShowArea() {
        return showArea;
    }

    public String getTranMode() {
        return tranMode;
    }

    public long getTransDate() {
        return transDate;
    }

    public String getTransFrom() {
        return transFrom;
    }

    public String getTransTo() {
        return transTo;
    }

    public boolean isFinalResult() {
        return isFinalResult;
    }

    public boolean isHint() {
        return isHint;
    }

    public void setFinalResult(boolean finalResult) {
        isFinalResult = finalResult;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHint(boolean hint) {
        isHint = hint;
    }

    public void setLanguageFlag(int languageFlag) {
        this.languageFlag = languageFlag;
    }

    public void setQueryDate(long queryDate) {
        this.queryDate = queryDate;
    }

    public void setShowArea(ShowArea showArea) {
        this.showArea = showArea;
    }

    public void setTranMode(String tranMode) {
        this.tranMode = tranMode;
    }

    public void setTransDate(long transDate) {
        this.transDate = transDate;
    }

    public void setTransFrom(String transFrom) {
        this.transFrom = transFrom;
    }

    public void setTransTo(String transTo) {
        this.transTo = transTo;
    }


}
