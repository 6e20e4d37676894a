/* Stand-in for the app's resource app.resource.Resource (package absent from the first commit): a resource and its
 * parameters, listed by app.list.items.ResourceItem. */
package app.resource;

import app.params.Params;

public class Resource {
    private final Params params;

    public Resource(Params params) {
        this.params = params;
    }

    public Params getParams() {
        return params;
    }
}
