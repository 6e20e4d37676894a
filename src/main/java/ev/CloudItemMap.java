/*
 * Name-keyed item store backed by a TreeMap. values() iterates in ascending name order rather than
 * by priority, putting an existing name replaces its item, and a null name throws
 * NullPointerException.
 */
package ev;

import com.baidu.resource.cloud.ICloudItem;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class CloudItemMap implements dv.CloudItemStore {

    public Map<String, ICloudItem> items = new TreeMap<>();

    @Override
    public ICloudItem getItem(String name) {
        return items.get(name);
    }

    @Override
    public boolean containsItem(String name) {
        return items.containsKey(name);
    }

    @Override
    public void putItem(String name, ICloudItem item) {
        items.put(name, item);
    }

    @Override
    public Collection values() {
        return items.values();
    }

    @Override
    public int size() {
        return items.size();
    }
}
