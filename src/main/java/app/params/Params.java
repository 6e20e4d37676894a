package app.params;

/** A resource's parameters: its title, which its list row (app.list.items.ResourceItem) shows. */
public class Params {
    public String title;
}
