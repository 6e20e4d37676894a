/* Stand-in for the OTA SDK's report task (tasks.ReportTask): a unit of work that report.TaskDispatcher queues and
 * its drainer runs with the report sender; a task that canSkip() is taken off the queue without running. */
package tasks;

import report.ReportSender;

public abstract class ReportTask {
    public abstract String name();

    public boolean canSkip() {
        return false;
    }

    public abstract void execute(ReportSender sender);
}
