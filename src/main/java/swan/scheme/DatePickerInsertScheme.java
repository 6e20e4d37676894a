/*
 * Declares "datePicker.insert" with five "string=" arguments and a "string" cb, calling
 * "_naInteraction.showDatePickerView" at "/showDatePickerView" in jsonString style.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(
        classify = "swan/webview"
)
public class DatePickerInsertScheme {
    /**
     * Its authority is "utils", while every other scheme here uses "swanAPI". Keys and their
     * values are split across literals, so check edits on the joined string.
     */
    public static final String schemaJson = "{\"args\":[{\"name\":\"start\",\"value\":" +
            "\"string=\"},{\"name\":\"end\",\"value\":\"string=\"},{\"name\":\"mode\",\"value\":" +
            "\"string=\"},{\"name\":\"value\",\"value\":\"string=\"},{\"name\":\"fields\",\"value\":" +
            "\"string=\"},{\"name\":\"cb\",\"value\":\"string\"}],\"path\":\"/showDatePickerView\",\"method\":" +
            "\"_naInteraction.showDatePickerView\",\"authority\":\"utils\",\"name\":" +
            "\"datePicker.insert\",\"invoke\":\"swan.method.jsonString\"}";
}
