package app.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.superapp.device.config.TwsConfigManager;
import com.baidu.duer.superapp.trans.TransPayload;
import com.baidu.duer.superapp.device.config.TwsConfigInfoList;
import com.baidu.duer.superapp.trans.data.TransData;

import app.config9.HistoryState;
import app.config9.LanguageTree;
import transport.TransDataTransport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Translation: a dialogue session picks its recognition config (mode, pid, key) from who is speaking, the
 * server's config overriding the built-in one, and turns the engine's payloads into the rows the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TransSessionTest {

    @After
    public void tearDown() {
        TwsConfigManager.getInstance().configInfos.clear();
    }

    private static TransSession dialogue(LanguageTree languages) {
        return new TransSession.TransSessionBuilder()
                .setLanguageConfig(languages)
                .setShowArea(TransData.ShowArea.SOURCE_UP_AREA)
                .setTransDataTransport(new TransDataTransport())
                .setAudioRecorder(new PcmAudioRecorderImpl())
                .setTransMode("DIALOGUE")
                .setAudioFormat("OPUS_16KHZ_16KBPS_CBR_0_20MS")
                .build();
    }

    @Test
    public void dialogueConfigFollowsTheSpeakerAndTheServerConfig() {
        LanguageTree languages = new LanguageTree();
        languages.linkNodes("ENGLISH", "CHINESE");
        TransSession session = dialogue(languages);

        TwsConfigInfoList.TwsConfigInfo english = session.transInfo.getTwsConfigInfo();
        assertEquals("dialogue-zh-en", english.mode);
        assertEquals(1502, english.pid);

        languages.moveNext();   // the other side speaks
        assertEquals("dialogue-en-zh", session.transInfo.getTwsConfigInfo().mode);
        assertEquals(1503, session.transInfo.getPid());

        assertTrue(TwsConfigManager.getInstance().parseConfigJson(
                "{\"data\":[{\"mode\":\"dialogue_en_zh\",\"pid\":1777,\"key\":\"server-key\",\"ttscontrol\":null}]}"));
        assertEquals(1777, session.transInfo.getPid());
        assertEquals("server-key", session.transInfo.getKey());
        assertEquals(6, session.transInfo.getTwsConfigInfo().ttscontrol.tts_speed);
    }

    @Test
    public void finalPayloadStartsANewQueryAndPartialOnesStayOpen() {
        LanguageTree languages = new LanguageTree();
        languages.linkNodes("CHINESE", "ENGLISH");
        TransSession session = dialogue(languages);
        HistoryState query = new HistoryState();
        session.setQueryTimeTracker(query);

        TransPayload partial = new TransPayload();
        partial.text = TransPayload.INTERMEDIATE_TYPE;
        partial.translation = "你好";
        partial.type = "Hello";
        TransData row = session.createTransData(partial);
        assertFalse(row.isFinalResult());
        assertEquals("你好", row.getTransFrom());
        assertEquals("Hello", row.getTransTo());
        assertEquals(1, row.getLanguageFlag());
        assertEquals("DIALOGUE", row.getTranMode());

        TransPayload last = new TransPayload();
        last.text = TransPayload.FINAL_TYPE;
        last.translation = "";
        last.type = "Hello there";
        row = session.createTransData(last);
        assertTrue(row.isFinalResult());
        assertEquals("你好", row.getTransFrom());           // an empty recognition keeps the last text
        assertEquals("Hello there", row.getTransTo());
        assertEquals(HistoryState.FLAG_SET, row.getFlag());
        assertEquals(row.getTransDate(), row.getQueryDate());
        assertFalse(query.isEnded());
        assertEquals(TransData.ShowArea.RESULTS_DOWN_AREA, row.getFinalResultData().getShowArea());
    }
}
