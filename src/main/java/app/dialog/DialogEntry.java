/*
 * Pairs a dialog's identifier and show callback with its priority, and orders entries by that
 * priority.
 */
package app.dialog;

import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum;

public class DialogEntry implements Comparable<DialogEntry>{
    public DialogCallback callback;
    public DialogPriorityEnum priority;
    public String identifier;

    public DialogEntry(String identifier, DialogCallback callback, DialogPriorityEnum priority) {
        this.callback = callback;
        this.priority = priority;
        this.identifier = identifier;
    }

    @Override
    public int compareTo(DialogEntry o) {
        // Subtracts the priority values, so a lower value sorts first: values 1 and 3 give -2,
        // placing the 1 entry ahead.
        return priority.getValue() - o.priority.getValue();
    }
}
