/*
 * Base loader that checks a fetched file and passes it to the optional file saver. A null item, a
 * missing file or a failed save is reported through onLoadError, which forwards the exception to
 * the item's notifyFail. Subclasses do the fetching.
 */
package ev;

import com.baidu.resource.cloud.ICloudItem;

import java.io.File;

public abstract class AbstractCloudLoader implements dv.CloudFileListener{

    public dv.CloudFileSaver mFileSaver;

    @Override
    public void onFileFetched(File file, ICloudItem item) {
        if (item == null || file == null || !file.exists()) {
            onLoadError(new RuntimeException("fetch file error"), item);
            return;
        }
        if (mFileSaver != null) {
            if (!mFileSaver.saveFile(file, item)) {
                onLoadError(new RuntimeException("save file error"), item);
            }
        }
    }

    @Override
    public void setFileSaver(dv.CloudFileSaver saver) {
        mFileSaver = saver;
    }

    @Override
    public void onLoadError(Throwable exception, ICloudItem item) {
        if (item != null) {
            item.notifyFail(exception);
        }
    }
}
