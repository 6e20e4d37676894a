package app.timbre;

import static org.junit.Assert.assertEquals;

import app.speech.AlignmentListener;

import com.baidu.duer.superapp.timbre.TextBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Media, recording the user's own timbre: a take that the speech server judged with errors shows the text with the
 * words read wrongly in red. The server's aligned recognition and reference come word by word ("**" for a gap);
 * numbers are compared as they are read aloud (25 as 二十五), and the type tells the screen which hint to show
 * (2 all read right, 1 right but for gaps, 0 words read wrongly).
 */
@RunWith(RobolectricTestRunner.class)
public class TimbreTextMatchTest {
    private final TimbreRecordPresenter presenter = new TimbreRecordPresenter(new AlignmentListener() {
        @Override
        public void onAlignResult(int index, int errCode, String alignedRecog, String alignedRef, int speechSpeed) {
        }

        @Override
        public void onAutoToNext(int index, boolean autoToNext) {
        }
    });

    private static final String RED = "<font color=\"#ff0000\">";

    @Test
    public void aTakeReadAsWrittenHighlightsNothing() {
        TextBean bean = presenter.matchText("今天天气", "今 天 天 气", "今 天 天 气");
        assertEquals("今天天气", bean.text);
        assertEquals(2, bean.type);
    }

    @Test
    public void aWordReadWronglyIsShownInRed() {
        TextBean bean = presenter.matchText("今天天气", "今 天 天 汽", "今 天 天 气");
        assertEquals("今天天" + RED + "气</font>", bean.text);
        assertEquals(0, bean.type);
    }

    @Test
    public void aGapInTheReferenceIsNoError() {
        TextBean bean = presenter.matchText("今天好", "今 天 好", "今 ** 好");
        assertEquals("今天好", bean.text);
        assertEquals(1, bean.type);
    }

    @Test
    public void numbersAreComparedAsTheyAreReadAloud() {
        assertEquals(2, presenter.matchText("二十五岁", "25 岁", "25 岁").type);
        TextBean bean = presenter.matchText("二十五岁", "24 岁", "25 岁");
        assertEquals("二十" + RED + "五</font>岁", bean.text);
        assertEquals(0, bean.type);
    }
}
