/* Stand-in for the cloud resource SDK's data listener (package dv, absent from the first commit): told when a
 * resource item it waits for is ready or failed, or is not ready yet (a placeholder may show meanwhile); its
 * context is the one it shows the item in. */
package dv;

import android.content.Context;

import com.baidu.resource.cloud.ICloudItem;

public interface CloudDataListener {

    Context context();

    void onCloudDataNeedPretreatment(ICloudItem item);

    void onCloudDataReday(ICloudItem item);

    void onCloudDataFail(Throwable throwable);
}
