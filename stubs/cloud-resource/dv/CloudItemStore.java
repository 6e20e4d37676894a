/* Stand-in for the cloud resource SDK's item table (package dv, absent from the first commit): the resource items by
 * name. */
package dv;

import com.baidu.resource.cloud.ICloudItem;

import java.util.Collection;

public interface CloudItemStore {

    ICloudItem getItem(String name);

    boolean containsItem(String name);

    void putItem(String name, ICloudItem item);

    Collection values();

    int size();
}
