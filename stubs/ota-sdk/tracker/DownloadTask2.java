/* Stand-in for the OTA SDK's download handle (tracker.DownloadTask2): what an OTA download command keeps of each
 * running download, to cancel it and to add its figures to the command's statistics event. */
package tracker;

import common.ReportClient;

public interface DownloadTask2 {
    void cancel();

    void fillStat(ReportClient.StatEvent event);
}
