/* Stand-in for the OTA SDK's follow-up task (followup.FollowUpTask): queued by the report drainer after each task it
 * runs, so that a drainer is scheduled again for what was queued meanwhile; it has no work of its own and is
 * skipped when taken. */
package followup;

import report.ReportSender;
import tasks.ReportTask;

public class FollowUpTask extends ReportTask {
    @Override
    public String name() {
        return "followUp";
    }

    @Override
    public boolean canSkip() {
        return true;
    }

    @Override
    public void execute(ReportSender sender) {
    }
}
