package app.config;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The OTA configuration of a firmware (the app's OTA.xml asset): its parts.
 */
@Root(name = "config")
public class UpdateConfig {

    @ElementList(entry = "part", inline = true)
    public List<PartInfo> parts;

    public UpdateConfig() {
    }

    public UpdateConfig(List<PartInfo> parts) {
        this.parts = parts;
    }

    public List<PartInfo> getParts() {
        return parts;
    }
}
