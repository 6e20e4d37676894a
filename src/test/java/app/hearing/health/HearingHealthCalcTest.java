package app.hearing.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.superapp.hearinghealth.bean.HearingHealthData;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hearing health: the earphone's listening records become the daily figures the card and the charts show. */
@RunWith(RobolectricTestRunner.class)
public class HearingHealthCalcTest {

    private static Dma.HealthDataArray array(int flag, int timestamp, int... counts) {
        Dma.HealthDataArray.Builder b = Dma.HealthDataArray.newBuilder().setDataFlag(flag).setTimestamp(timestamp);
        for (int c : counts) b.addListenTime(c);
        return b.build();
    }

    @Test
    public void peripheralRecordsGiveListenTimeAverageLevelAndDose() {
        LinkedList<Dma.HealthData> records = new LinkedList<>();
        records.add(Dma.HealthData.newBuilder().setNeedClearData(true)
                .addDataArray(array(1 << 20, 1000, 0, 2, 1))
                .addDataArray(array(7, 2000, 3600)).build());

        List<HearingHealthData> data = HearingHealthCalc.INSTANCE.convertPeripheralData(records);

        assertEquals(2, data.size());
        assertEquals("0,2,1", data.get(0).getListen_time());
        assertFalse(data.get(0).getData_type());          // bit 20 set
        assertEquals(0, data.get(0).getData_flag());      // only the last array carries the flag
        assertTrue(data.get(1).getData_type());
        assertEquals(7, data.get(1).getData_flag());
        assertEquals(2000, data.get(1).getTimestamp());

        assertEquals(4, HearingHealthCalc.INSTANCE.getAverageFrequency(data.get(0)));
        assertEquals(3603, HearingHealthCalc.INSTANCE.sumListenTime(data));
        assertEquals(0, HearingHealthCalc.INSTANCE.getTotalAverageFrequency(Arrays.asList(data.get(1))));

        // a full hour at level 0, a week after the first record: (20e-6)^2 / 1.6
        data.get(1).setTimestamp((int) (System.currentTimeMillis() / 1000) - 168 * 3600);
        assertEquals(4e-10 / 1.6, HearingHealthCalc.INSTANCE.calculateNoiseDose(Arrays.asList(data.get(1))), 1e-15);
    }

    @Test
    public void emptyOrSilentDataGivesZeroes() {
        HearingHealthData silent = new HearingHealthData();
        silent.setListen_time("0,0,0");
        assertEquals(0, HearingHealthCalc.INSTANCE.getAverageFrequency(silent));
        assertEquals(0, HearingHealthCalc.INSTANCE.getTotalAverageFrequency(Arrays.asList(silent)));
        assertEquals(0.0, HearingHealthCalc.INSTANCE.calculateNoiseDose(new LinkedList<HearingHealthData>()), 0.0);
    }

    @Test
    public void weekChartsStartOnTheComingSunday() {
        java.util.Calendar wednesday = java.util.Calendar.getInstance();
        wednesday.set(2026, java.util.Calendar.DECEMBER, 16, 15, 30, 10);
        java.util.Calendar start = HearingHealthCalc.INSTANCE.toStartOfWeek(wednesday);
        assertEquals(java.util.Calendar.SUNDAY, start.get(java.util.Calendar.DAY_OF_WEEK));
        assertEquals(20, start.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals(0, start.get(java.util.Calendar.HOUR_OF_DAY));
    }
}
