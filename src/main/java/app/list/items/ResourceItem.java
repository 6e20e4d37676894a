/*
 * Wraps a resource with a checked flag as a TYPE_6 list entry whose title comes from the
 * resource's parameters.
 */
package app.list.items;

import app.params.Params;
import app.resource.Resource;

public class ResourceItem extends ListItem {

    public final Resource resource;

    public final boolean checked;

    public ResourceItem(final Resource resource, final boolean checked) {
        super(ListItem.TYPE_6);
        this.checked = checked;
        this.resource = resource;
    }

    @Override
    public String getTitle() {
        if (resource != null) {
            Params params = resource.getParams();
            if (params != null) {
                return params.title;
            }
        }
        return null;
    }

    public boolean isChecked() {
        return checked;
    }
}
