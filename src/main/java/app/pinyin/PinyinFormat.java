/*
 * Holds the formatting options for a pinyin string: ToneType, YuCharType, CaseType, separator and
 * retainEnglish. Instances are plain mutable holders, and applyFormat reads their tone, YuCharType
 * and case options.
 */
package app.pinyin;

import com.luhuiguo.chinese.pinyin.CaseType;
import com.luhuiguo.chinese.pinyin.ToneType;
import com.luhuiguo.chinese.pinyin.YuCharType;

public class PinyinFormat {

    /**
     * Uses the field defaults: WITH_TONE_NUMBER, WITH_U_AND_COLON, LOWERCASE, a single-space
     * separator and retainEnglish off.
     */
    public final static PinyinFormat DEFAULT = new PinyinFormat();

    /**
     * These shared constants are mutable, and applyFormat may change a format's YuCharType, so a
     * change to one is seen by every user.
     */
    public final static PinyinFormat TONE_NUMBER_FORMAT = new PinyinFormat(
            YuCharType.WITH_V, ToneType.WITH_TONE_NUMBER);

    public final static PinyinFormat TONE_MARK_FORMAT = new PinyinFormat(
            YuCharType.WITH_U_UNICODE, ToneType.WITH_TONE_MARK);

    /**
     * Uses WITH_ABBR, for which applyFormat keeps only the first character, and turns
     * retainEnglish on.
     */
    public final static PinyinFormat ABBR_FORMAT = new PinyinFormat(
            YuCharType.WITH_U_AND_COLON, ToneType.WITH_ABBR, CaseType.LOWERCASE, "", true);

    /**
     * Field defaults match DEFAULT; the full constructor overwrites all five fields, with null if
     * null is passed.
     */
    public ToneType toneType = ToneType.WITH_TONE_NUMBER;
    public YuCharType yuCharType = YuCharType.WITH_U_AND_COLON;
    public CaseType caseType = CaseType.LOWERCASE;
    public String separator = " ";
    public boolean retainEnglish = false;

    public PinyinFormat() {

    }

    /**
     * The shorter constructors chain to the five-argument one, filling in LOWERCASE, a
     * single-space separator and retainEnglish false.
     */
    public PinyinFormat(YuCharType yuCharType, ToneType toneType) {
        this(yuCharType, toneType, CaseType.LOWERCASE);
    }

    public PinyinFormat(YuCharType yuCharType, ToneType toneType, CaseType caseType) {
        this(yuCharType, toneType, caseType, " ");
    }

    public PinyinFormat(YuCharType yuCharType, ToneType toneType, CaseType caseType, String separator) {
        this(yuCharType, toneType, caseType, separator, false);
    }

    public PinyinFormat(YuCharType yuCharType, ToneType toneType, CaseType caseType, String separator, boolean retainEnglish) {
        this.yuCharType = yuCharType;
        this.toneType = toneType;
        this.caseType = caseType;
        this.separator = separator;
        this.retainEnglish = retainEnglish;
    }


    public CaseType getCaseType() {
        return caseType;
    }

    public String getSeparator() {
        return separator;
    }

    public ToneType getToneType() {
        return toneType;
    }

    public YuCharType getYuCharType() {
        return yuCharType;
    }

    public boolean isRetainEnglish() {
        return retainEnglish;
    }

    /**
     * Setters change the object in place with no checks.
     */
    public void setCaseType(CaseType caseType) {
        this.caseType = caseType;
    }

    public void setRetainEnglish(boolean retainEnglish) {
        this.retainEnglish = retainEnglish;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setToneType(ToneType toneType) {
        this.toneType = toneType;
    }

    public void setYuCharType(YuCharType yuCharType) {
        this.yuCharType = yuCharType;
    }


}
