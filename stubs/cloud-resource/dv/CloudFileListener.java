/* Stand-in for the cloud resource SDK's file loader contract (package dv, absent from the first commit): fetches an
 * item's file, hands a fetched file to its saver, and reports a failed fetch. */
package dv;

import android.content.Context;

import com.baidu.resource.cloud.ICloudItem;

import java.io.File;

public interface CloudFileListener {

    void fetchFile(Context context, ICloudItem item);

    void onFileFetched(File file, ICloudItem item);

    void onLoadError(Throwable exception, ICloudItem item);

    void setFileSaver(CloudFileSaver saver);
}
