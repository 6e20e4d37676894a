/* Stand-in for the browser core database library's where clause com.baidu.browser.core.database.Condition (not in
 * the first commit): a selection with "?" placeholders and the arguments bound to them, in order. */
package com.baidu.browser.core.database;

import java.util.Arrays;
import java.util.Vector;

public class Condition {
    private final String selection;
    private final Vector<String> selectionArgs = new Vector<>();

    public Condition(String selection, String... args) {
        this.selection = selection;
        if (args != null) {
            selectionArgs.addAll(Arrays.asList(args));
        }
    }

    public String getSelection() {
        return selection;
    }

    public Vector<String> getSelectionArgs() {
        return selectionArgs;
    }
}
