/* Stand-in for the cloud resource SDK's file store contract (package dv, absent from the first commit): keeps a
 * fetched file for its item, finds an item's kept file, and removes files no item of the store names. */
package dv;

import com.baidu.resource.cloud.ICloudItem;

import java.io.File;

public interface CloudFileSaver {

    boolean saveFile(File cache, ICloudItem item);

    boolean loadFromCache(ICloudItem item);

    void cleanUnused(CloudItemStore itemStore);
}
