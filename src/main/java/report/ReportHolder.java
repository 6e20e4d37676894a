/*
 * Holds one process-wide TaskDispatcher, created eagerly with the static instance.
 */
package report;

public class ReportHolder 
{
    public static final ReportHolder instance = new ReportHolder();

    public final TaskDispatcher dispatcher;

    public ReportHolder() 
    {
        this.dispatcher = new TaskDispatcher();
    }

}
