package stats;

import swan.ubc.UbcReporter;

/**
 * Sends a statistics event through the UBC statistics reporter.
 */
public final class ReportSender {

    private ReportSender() {
    }

    public static void send(ReportRequest request) {
        UbcReporter.report(request.eventId, request.params);
    }
}
