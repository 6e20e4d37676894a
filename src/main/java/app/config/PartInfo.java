package app.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A firmware part in the OTA configuration: its description, id, size rule and the files it may hold.
 */
@Root(name = "part")
public class PartInfo {

    @Attribute(name = "name", required = false)
    public String name;

    @Attribute(name = "id")
    public int id;

    @Element(name = "size")
    public SizeLimit sizeLimit;

    @ElementList(entry = "file", inline = true, required = false)
    public List<PartFileEntry> files;

    public PartInfo() {
    }

    public PartInfo(String name, int id, SizeLimit sizeLimit, List<PartFileEntry> files) {
        this.name = name;
        this.id = id;
        this.sizeLimit = sizeLimit;
        this.files = files;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public SizeLimit getSizeLimit() {
        return sizeLimit;
    }

    public List<PartFileEntry> getFiles() {
        return files;
    }
}
