package app.resource;

import app.params.Params;

/** A resource and its parameters, as app.list.items.ResourceItem lists it. */
public class Resource {
    private final Params params;

    public Resource(Params params) {
        this.params = params;
    }

    public Params getParams() {
        return params;
    }
}
