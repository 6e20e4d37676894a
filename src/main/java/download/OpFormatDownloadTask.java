/*
 * Variant that refuses to plan blocks: initBlocks always throws, and its file and failure hooks do
 * nothing. A start without cached blocks therefore fails in prepareBlocks, and startDownload ends
 * it with state 4.
 */
package download;

public class OpFormatDownloadTask extends FileDownloadTask {
    public OpFormatDownloadTask(DownloadSession entry, String baseUrl) {
        super(entry, baseUrl);
    }

    @Override
    public void initBlocks() {
        try {
            throw new Exception("unsupport OPFormat file");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void closeFile(boolean iUpdate) {

    }

    @Override
    public void openFile(boolean setPosition) {

    }

    @Override
    public void notifyFailed() {
    }

    /**
     * Erasure of T lets a checked exception leave the caller without a throws clause; the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
