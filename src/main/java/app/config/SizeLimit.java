package app.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A firmware part's size rule in the OTA configuration: whether the part is required and its
 * largest size (written in hex, e.g. "0x10000").
 */
@Root(name = "size")
public class SizeLimit {

    @Attribute(name = "required", required = false)
    public int required;

    @Attribute(name = "max")
    public String maxSize;

    public SizeLimit() {
    }

    public SizeLimit(int required, String maxSize) {
        this.required = required;
        this.maxSize = maxSize;
    }

    public boolean isRequired() {
        return required != 0;
    }

    public int getMaxSize() {
        String value = maxSize.trim().toLowerCase();
        return value.startsWith("0x") ? Integer.parseInt(value.substring(2), 16) : Integer.parseInt(value);
    }
}
