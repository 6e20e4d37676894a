package app.welvono;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.rtc.api.WelvoNoUploadLogRules;
import com.baidu.duer.superapp.show.card.welvono.utilities.CallRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home-watch (WelvoNo) log upload: the rules the common config sends decide, as each home-watch call ends, whether
 * the recent calls are bad enough to upload the log. Calls that failed to start, calls cut off soon after connecting
 * and calls that rang too long each have a rule; the config's filtered fail reasons do not count, and calls older
 * than five minutes are forgotten.
 */
@RunWith(RobolectricTestRunner.class)
public class WelvoNoUploadRulesTest {
    private final List<String> matched = new ArrayList<>();

    @Before
    public void setUp() {
        // two failed starts in a minute; one call cut off under 10 s; one call ringing over 20 s; CANCEL never counts
        WelvoNoLogManager.INSTANCE.updateRules(new WelvoNoUploadLogRules(60, 2, 60, 1, 10, 60, 1, 20,
                Collections.singletonList("CANCEL"), Collections.singletonList("CANCEL"), Collections.singletonList("CANCEL")));
        WelvoNoLogManager.INSTANCE.setUploadCallback(rules -> {
            matched.clear();
            matched.addAll(rules);
        });
    }

    @After
    public void tearDown() {
        WelvoNoLogManager.INSTANCE.reset();
    }

    private static void call(long start, long connected, long end, String failReason) {
        CallRecord record = new CallRecord();
        record.setStartTime(start);
        record.setConnectedTime(connected);
        record.setEndTime(end);
        record.setFailReason(failReason);
        WelvoNoLogManager.INSTANCE.addRecord(record);
        WelvoNoLogManager.INSTANCE.notifyUploadRules();
    }

    @Test
    public void secondFailedStartWithinTheWindowMatchesButACancelDoesNotCount() {
        call(1000, 0, 1005, "PEER_NOT_FOUND");
        call(1030, 0, 1032, "CANCEL");
        assertEquals(Collections.emptyList(), matched);

        call(1040, 0, 1041, "BUSY");
        assertEquals(Collections.singletonList(RuleNames.RULE_INITIATE_FAILED), matched);
    }

    @Test
    public void aCallCutOffSoonAfterConnectingMatchesInterrupted() {
        call(2000, 2003, 2040, "PEER_NET_DISCONNECT");
        assertEquals(Collections.emptyList(), matched);

        call(2050, 2052, 2057, "PEER_NET_DISCONNECT");
        assertEquals(Collections.singletonList(RuleNames.RULE_INTERRUPTED), matched);
    }

    @Test
    public void aCallRingingPastTheLimitMatchesCallingTimeout() {
        call(3000, 0, 3025, "TIMEOUT");
        assertEquals(Collections.singletonList(RuleNames.RULE_CALLING_TIMEOUT), matched);
    }

    @Test
    public void callsOlderThanFiveMinutesAreForgotten() {
        call(4000, 0, 4001, "BUSY");
        call(4301, 0, 4302, "BUSY");     // the first is 301 s older: dropped, so one failed start is left
        assertEquals(Collections.emptyList(), matched);

        call(4310, 0, 4311, "BUSY");
        assertEquals(Arrays.asList(RuleNames.RULE_INITIATE_FAILED), matched);
    }
}
