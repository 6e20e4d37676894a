package app.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A file a firmware data part may hold, by name, in the OTA configuration.
 */
@Root(name = "file")
public class PartFileEntry {

    @Attribute(name = "name")
    public String name;

    public PartFileEntry() {
    }

    public PartFileEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
