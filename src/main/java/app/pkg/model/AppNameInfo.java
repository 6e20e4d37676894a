/*
 * A name and label pair tied to a package priority. The setters return this so calls can be
 * chained.
 */
package app.pkg.model;

public class AppNameInfo extends PmsAppInfoBase {

    public String name;
    public String label;

    /**
     * The priority is passed to the base class. The name and label are stored as given.
     */
    public AppNameInfo(String name, String label, int priority) {
        super(priority);
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public AppNameInfo setName(String name) {
        this.name = name;
        return this;
    }

    public AppNameInfo setLabel(String label) {
        this.label = label;
        return this;
    }

}
