/*
 * Declares input.update for swan/v8, with twenty args and no cb, sent to /updateInput through the
 * _naSwan. dispatch method.
 */
package swan.scheme;

import com.baidu.pyramid.annotation.Scheme;

@Scheme(classify = "swan/v8")
public class UpdateInputScheme2 {
    /**
     * Every arg carries a trailing =. Only style, position and placeholderStyle are Objects, and
     * the other seventeen, among them maxLength, password, focus, hide, selectionStart and
     * selectionEnd, are typed as strings. Being a static final String literal, the constant is
     * inlined by the Java compiler into the classes that read it, so they must be rebuilt to see
     * edits.
     */
    public static final String DESCRIPTOR = "{\"args\":[{\"name\":\"id\",\"value\":\"string=\"},{\"name\":\"slaveId\",\"value\":\"string=\"},{\"name\":\"viewId\",\"value\":\"string=\"},{\"name\":\"type\",\"value\":\"string=\"},{\"name\":\"value\",\"value\":\"string=\"},{\"name\":\"maxLength\",\"value\":\"string=\"},{\"name\":\"password\",\"value\":\"string=\"},{\"name\":\"style\",\"value\":\"Object=\"},{\"name\":\"position\",\"value\":\"Object=\"},{\"name\":\"cursorSpacing\",\"value\":\"string=\"},{\"name\":\"cursor\",\"value\":\"string=\"},{\"name\":\"focus\",\"value\":\"string=\"},{\"name\":\"hide\",\"value\":\"string=\"},{\"name\":\"placeholder\",\"value\":\"string=\"},{\"name\":\"placeholderStyle\",\"value\":\"Object=\"},{\"name\":\"confirmHold\",\"value\":\"string=\"},{\"name\":\"confirmType\",\"value\":\"string=\"},{\"name\":\"selectionStart\",\"value\":\"string=\"},{\"name\":\"selectionEnd\",\"value\":\"string=\"},{\"name\":\"adjustPosition\",\"value\":\"string=\"}],\"path\":\"/updateInput\",\"method\":\"_naSwan.Bdbox_android_jsbridge.dispatch\",\"authority\":\"swanAPI\",\"name\":\"input.update\",\"invoke\":\"swan.method.url\"}";
}
