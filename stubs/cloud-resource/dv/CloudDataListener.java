/* Stand-in for the cloud resource SDK's data listener (package dv, absent from the first commit): told when a
 * resource item it waits for is ready or failed. */
package dv;

import com.baidu.resource.cloud.ICloudItem;

public interface CloudDataListener {

    void onCloudDataReday(ICloudItem item);

    void onCloudDataFail(Throwable throwable);
}
