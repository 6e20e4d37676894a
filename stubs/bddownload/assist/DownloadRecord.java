/* Stand-in for the bddownload library's task record (renamed package assist, absent from the first commit; the
 * library is an OkDownload fork, not served): what a task resumed from a breakpoint brings; this stand-in keeps no
 * breakpoints, so every task starts from the beginning with an empty record. */
package assist;

public final class DownloadRecord {
    private DownloadRecord() {
    }

    public static final class ResumeInfo {
    }
}
