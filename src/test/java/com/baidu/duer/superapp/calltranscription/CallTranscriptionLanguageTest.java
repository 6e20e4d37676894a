package com.baidu.duer.superapp.calltranscription;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.calltranscription.model.CallTransLanguageConfig;
import com.baidu.duer.superapp.calltranscription.model.Language;
import com.baidu.duer.superapp.calltranscription.model.SpeakConfig;
import com.baidu.duer.superapp.calltranscription.utils.AsrParamsFactoryKt;
import com.baidu.duer.superapp.core.HostApplication;

import java.util.Map;

import app.util5.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Call transcription: the language picked in the language dialog is stored, and the next "asr.start"
 * (CallSpeaker.startSpeak) is sent with that language's recognition pid.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTranscriptionLanguageTest {

    @Before
    public void setUp() {
        HostApplication.install();   // the manager reads BaseApplication.getInstance()
        PrefsUtils.getDefaultPrefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    private static Map<String, Object> asrStartParams() {
        return AsrParamsFactoryKt.generateAsrParams(new SpeakConfig("UP", "#infile", (name, params, data, offset, length) -> { }, true));
    }

    @Test
    public void pickedDialectIsStoredAndSentWithTheDialectPid() {
        CallTranscriptionLanguageManager languages = CallTranscriptionLanguageManager.INSTANCE;
        assertEquals(Language.STANDARD, languages.getSelectedLanguage().getLanguage());
        assertEquals(1612, asrStartParams().get("pid"));

        CallTransLanguageConfig sichuan = languages.getLanguageList().get(3);
        languages.setSelectedLanguage(sichuan);

        assertEquals(Language.SICHUAN, languages.getSelectedLanguage().getLanguage());
        assertEquals(3, languages.getSelectPosition());
        Map<String, Object> params = asrStartParams();
        assertEquals(1618, params.get("pid"));
        assertEquals("#infile", params.get("infile"));
        assertEquals(true, params.get("websocket-double"));
        assertEquals(0, params.get("vad.endpoint-timeout"));
    }

    @Test
    public void storedLanguageNoLongerOfferedFallsBackToMandarin() {
        PrefsUtils.putDefaultPref(RuntimeEnvironment.getApplication(), "key_calltrans_select_language", "粤语");

        assertEquals(Language.STANDARD, CallTranscriptionLanguageManager.INSTANCE.getSelectedLanguage().getLanguage());
        assertEquals(0, CallTranscriptionLanguageManager.INSTANCE.getSelectPosition());
        assertEquals(1612, asrStartParams().get("pid"));
    }
}
