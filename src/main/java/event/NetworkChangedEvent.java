package event;

import report.ReportSender;
import tasks.ReportTask;

/**
 * Posted to the OTA plug-in's task dispatcher when a usable network is (again) available: the reports kept while
 * offline are sent.
 */
public class NetworkChangedEvent extends ReportTask {
    @Override
    public String name() {
        return "networkChanged";
    }

    @Override
    public void execute(ReportSender sender) {
        sender.sendPending();
    }
}
