/*
 * Keeps a fixed list of language configurations for recognition and stores the user's choice in
 * the default preferences, saved as the language's dec string. Reading selectedLanguage looks that
 * string up in the list and falls back to a standard configuration. getSelectPosition turns the
 * selection into a list index.
 */
package com.baidu.duer.superapp.calltranscription

import com.baidu.duer.superapp.calltranscription.model.CallTransLanguageConfig
import com.baidu.duer.superapp.calltranscription.model.Language
import com.baidu.duer.superapp.core.BaseApplication

import app.util5.PrefsUtils

object CallTranscriptionLanguageManager {
    /**
     * All entries share one key. The standard entry uses one PID and every dialect uses the other.
     */
    private val languageList = arrayListOf(
        CallTransLanguageConfig(Language.STANDARD, CALL_TRANSCRIPTION_ASR_PID, CALL_TRANSCRIPTION_ASR_KEY),
        CallTransLanguageConfig(Language.HENAN, CALL_TRANSCRIPTION_ASR_PID_FANGYAN, CALL_TRANSCRIPTION_ASR_KEY),
        CallTransLanguageConfig(Language.DONGBEI, CALL_TRANSCRIPTION_ASR_PID_FANGYAN, CALL_TRANSCRIPTION_ASR_KEY),
        CallTransLanguageConfig(Language.SICHUAN, CALL_TRANSCRIPTION_ASR_PID_FANGYAN, CALL_TRANSCRIPTION_ASR_KEY),
        CallTransLanguageConfig(Language.XIAN, CALL_TRANSCRIPTION_ASR_PID_FANGYAN, CALL_TRANSCRIPTION_ASR_KEY),
        CallTransLanguageConfig(Language.HEFEI, CALL_TRANSCRIPTION_ASR_PID_FANGYAN, CALL_TRANSCRIPTION_ASR_KEY),
        CallTransLanguageConfig(Language.SHANDONG, CALL_TRANSCRIPTION_ASR_PID_FANGYAN, CALL_TRANSCRIPTION_ASR_KEY),
        CallTransLanguageConfig(Language.HEBEI, CALL_TRANSCRIPTION_ASR_PID_FANGYAN, CALL_TRANSCRIPTION_ASR_KEY),
        CallTransLanguageConfig(Language.KUNMING, CALL_TRANSCRIPTION_ASR_PID_FANGYAN, CALL_TRANSCRIPTION_ASR_KEY),
        CallTransLanguageConfig(Language.WUHAN, CALL_TRANSCRIPTION_ASR_PID_FANGYAN, CALL_TRANSCRIPTION_ASR_KEY)
    )

    /**
     * Returns the list itself, so any change to it also changes the lookups below.
     */
    fun getLanguageList() = languageList

    var selectedLanguage: CallTransLanguageConfig
        get() {
            // When nothing is stored yet, the default is Language.STANDARD.dec.
            val default = PrefsUtils.getDefaultPref(
                BaseApplication.getInstance(), "key_calltrans_select_language", Language.STANDARD.dec
            )
            languageList.forEach {
                if (default == it.language.dec) {
                    return it
                }
            }
            // Used when the stored dec matches no entry. It is a new object, not the list's first
            // element.
            return CallTransLanguageConfig(
                Language.STANDARD,
                CALL_TRANSCRIPTION_ASR_PID,
                CALL_TRANSCRIPTION_ASR_KEY
            )
        }
        set(value) {
            // Only dec is saved; pid and key are rebuilt from the list when read.
            PrefsUtils.putDefaultPref(BaseApplication.getInstance(), "key_calltrans_select_language", value.language.dec)
        }

    /**
     * Entries are compared by dec, and the getter re-reads preferences on each iteration. If
     * nothing matches, the result is 0, which is the standard entry's index.
     */
    fun getSelectPosition(): Int {
        languageList.forEachIndexed { index, language ->
            if (language.language.dec == selectedLanguage.language.dec) {
                return index
            }
        }
        return 0
    }
}
