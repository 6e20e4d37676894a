/*
 * A tag and name pair with a priority. Only the priority is set at construction.
 */
package app.pkg.model;

public class AppTagInfo extends PmsAppInfoBase {

    public String tag;
    public String name;

    /**
     * tag and name stay null until their setters run.
     */
    public AppTagInfo(int priority) {
        super(priority);
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public AppTagInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AppTagInfo setName(String name) {
        this.name = name;
        return this;
    }

}
