/* Stand-in for the app's resource parameters app.params.Params (package absent from the first commit): a resource's
 * title, which its list row (app.list.items.ResourceItem) shows. */
package app.params;

public class Params {
    public String title;
}
